package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.edu.norriro.kewenjiaowu.activity.MainActivity;
import stubs.server.BackendStub;

/** Starts the back-end stand-in and points the app's fixed addresses at it through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected HttpServer server;

    protected LocalDate today() {
        return LocalDate.now();
    }

    @Before
    public void startBackend() throws Exception {
        server = new BackendStub(today()).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    protected static void login(String id, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putString("userId", id).putString("userName", name).putString("userIdX", "x").commit();
    }

    /**
     * Starts the app as Android does, from the launcher activity. The app's first requests wait
     * until its first frame is drawn, as they do on a device, where the network is slower than a frame.
     */
    protected static MainActivity launchMain() {
        CountDownLatch firstFrame = new CountDownLatch(1);
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    firstFrame.await();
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
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } finally {
            ProxySelector.setDefault(proxies);
            firstFrame.countDown();
        }
    }

    /** Runs the main looper until the condition holds, as the app's threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
