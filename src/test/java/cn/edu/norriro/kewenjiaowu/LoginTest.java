/*
 * Tests login, cancelled login and logout through the main, login and settings screens. Results
 * travel as Android returns them: the test reads the intent started for a result and starts that
 * screen. It then passes the screen's result code and intent back to the main activity with
 * receiveResult. Saved state is checked in the app_data preferences.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import cn.edu.norriro.kewenjiaowu.activity.LoginActivity;
import cn.edu.norriro.kewenjiaowu.activity.MainActivity;
import cn.edu.norriro.kewenjiaowu.activity.SettingActivity;

public class LoginTest extends BackendTest {

    /**
     * Fills both fields and presses the login button.
     */
    private static void submit(LoginActivity login, String xh, String pwd) {
        ((EditText) login.findViewById(R.id.login_xh)).setText(xh);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void loginFromTheHomeTabShowsTheUserOnTheGrid() {
        MainActivity main = launchMain();
        openHomeTab(main);
        // With nobody logged in, opening the home tab starts the login screen for a result, with
        // request code 10001.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10001, request.requestCode);

        LoginActivity login = start(LoginActivity.class, request.intent);
        submit(login, "2020001", "123456");
        // A good login finishes the screen once the server has answered.
        waitFor(login::isFinishing);
        assertEquals("2020001", prefs().getString("userId", null));
        assertEquals("张晓明", prefs().getString("userName", null));
        // Besides the id and name, login stores a derived userIdX.
        assertEquals("MjAyMDAwMQ==", prefs().getString("userIdX", null));
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("success", result.getStringExtra("LoginResult"));

        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), result);
        RecyclerView grid = shownList(main, R.id.home_recyclerView);
        TextView name = itemView(grid, 0).findViewById(R.id.home_item_user_name);
        waitFor(() -> "张晓明".equals(name.getText().toString()));
        // The main screen stays on page 1, the home tab, after a successful login.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("tag", "登录"));
        submit(login, "2020001", "");
        // Empty fields are refused at once; a wrong password is refused only after the server
        // answers.
        assertEquals("学号和密码不能为空！", latestToast());
        submit(login, "2020001", "654321");
        waitForToast("学号或密码错误");
        // A failed login saves no user.
        assertNull(prefs().getString("userId", null));
    }

    @Test
    public void backingOutOfLoginReturnsToTheNews() {
        MainActivity main = launchMain();
        openHomeTab(main);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = start(LoginActivity.class, request.intent);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        Intent result = shadowOf(login).getResultIntent();
        // Backing out returns a result whose LoginResult is not success.
        assertNotEquals("success", result.getStringExtra("LoginResult"));

        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), result);
        waitFor(() -> main.findViewById(R.id.news_recyclerView) != null);
        // Without a login the main screen goes back to page 0, the news.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void logoutResetsTheUserAndTheHomeTabAsksForLoginAgain() {
        login("2020001", "张晓明");
        MainActivity main = launchMain();
        openHomeTab(main);
        shownList(main, R.id.home_recyclerView);
        // Already logged in, so opening the home tab requests no login.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().getItem(0).getActionView().performClick();
        // Clicking the action view of the toolbar's first menu item opens settings for a result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), request.intent.getComponent().getClassName());
        SettingActivity settings = start(SettingActivity.class, request.intent);
        // Row 8 of the settings list logs out and finishes the screen.
        clickItem(settings.findViewById(R.id.setting_recyclerView), 8);
        assertEquals("已退出登录！", latestToast());
        assertTrue(settings.isFinishing());
        // Logout stores the text null as userId rather than removing the key.
        assertEquals("null", prefs().getString("userId", null));

        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        openHomeTab(main);
        // Opening home again asks for login, so the stored text null counts as logged out.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
    }
}
