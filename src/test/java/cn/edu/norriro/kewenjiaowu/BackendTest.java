package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.edu.norriro.kewenjiaowu.activity.MainActivity;
import cn.edu.norriro.kewenjiaowu.other.DialogMessage;
import stubs.server.BackendStub;

/** Starts the back-end stand-in and points the app's fixed addresses at it through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected HttpServer server;

    @Before
    public void startBackend() throws Exception {
        startBackend(LocalDate.now());
    }

    /** Starts a fresh back end whose today is the given day. */
    protected void startBackend(LocalDate today) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = new BackendStub(today).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /** Answers every request with the given body, as a server in trouble does. */
    protected void serve(String body) throws IOException {
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Sends the app's requests where nothing answers, as when the network is down; startBackend() ends it. */
    protected static void networkDown() {
        System.setProperty("http.proxyPort", "1");
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    /** The state a login leaves behind. */
    protected static void login(String id, String name) {
        prefs().edit().putString("userId", id).putString("userName", name).putString("userIdX", "x").commit();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void clickItem(RecyclerView list, int position) {
        itemView(list, position).performClick();
    }

    protected static View itemView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the activity's list has its adapter, and returns the list. */
    protected static RecyclerView shownList(Activity activity, int id) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null;
        });
        return activity.findViewById(id);
    }

    protected static String text(RecyclerView list, int position, int id) {
        return ((TextView) itemView(list, position).findViewById(id)).getText().toString();
    }

    protected static void openHomeTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a DialogMessage with the given title to show, and returns it. */
    protected static Dialog waitForMessage(String title) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof DialogMessage && dialog.isShowing()
                    && title.equals(((TextView) dialog.findViewById(R.id.dialog_message_title)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message_text)).getText().toString();
    }

    /**
     * Starts the app as Android does, from the launcher activity. The app's first requests wait
     * until its first frame is drawn, as they do on a device, where the network is slower than a frame.
     */
    protected static MainActivity launchMain() {
        Runnable firstFrame = holdRequests();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } finally {
            firstFrame.run();
        }
    }

    /** Holds the app's requests, as a slow network does, until the returned task runs. */
    protected static Runnable holdRequests() {
        CountDownLatch release = new CountDownLatch(1);
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
        return () -> {
            ProxySelector.setDefault(proxies);
            release.countDown();
        };
    }

    /** Runs the main looper until the condition holds, as the app's threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
