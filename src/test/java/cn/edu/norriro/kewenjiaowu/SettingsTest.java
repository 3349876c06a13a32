/*
 * Exercises SettingActivity's list, the about screen and the password reset under Robolectric,
 * reading back the shared preferences that the switch rows write. The "showWeekend" and
 * "colorBackground" booleans come from switches at positions 1 and 2. The "isUpdate" extra decides
 * whether the about row at position 6 shows a badge. A reset is confirmed by logging in again, so
 * the tests depend on the student data BackendTest provides.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;

import cn.edu.norriro.kewenjiaowu.activity.AboutActivity;
import cn.edu.norriro.kewenjiaowu.activity.LoginActivity;
import cn.edu.norriro.kewenjiaowu.activity.ResetPasswordActivity;
import cn.edu.norriro.kewenjiaowu.activity.SettingActivity;

public class SettingsTest extends BackendTest {

    /**
     * The isUpdate extra is the only input; the tests below expect it to control the about row's
     * badge.
     */
    private static RecyclerView openSettings(boolean isUpdate) {
        SettingActivity settings = start(SettingActivity.class, new Intent().putExtra("isUpdate", isUpdate));
        return settings.findViewById(R.id.setting_recyclerView);
    }

    /**
     * findViewById returns null for rows that have no switch, so only switch rows (1 and 2) are
     * passed here.
     */
    private static SwitchCompat switchAt(RecyclerView rows, int position) {
        return itemView(rows, position).findViewById(R.id.setting_item_switch);
    }

    @Test
    public void switchesPersistAndAboutShowsTheUpdateBadge() {
        RecyclerView rows = openSettings(true);
        // Ten rows: 1 is the weekend switch, 2 the colour switch, 5 the password reset, 6 the
        // about row.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("课表显示周末", ((TextView) itemView(rows, 1).findViewById(R.id.setting_item_switch_title)).getText().toString());
        assertTrue(switchAt(rows, 1).isChecked());
        // One switch is toggled by clicking its row and the other by clicking the switch itself,
        // so both paths must write the preference.
        itemView(rows, 1).performClick();
        switchAt(rows, 2).performClick();
        // The getBoolean default is true, so reading false proves a value was actually stored.
        assertFalse(prefs().getBoolean("showWeekend", true));
        assertFalse(prefs().getBoolean("colorBackground", true));

        View about = itemView(rows, 6);
        assertEquals(View.VISIBLE, about.findViewById(R.id.setting_item_badge).getVisibility());
        // Clicking clears the badge at once and starts AboutActivity with the tag "关于".
        about.performClick();
        assertEquals(View.GONE, about.findViewById(R.id.setting_item_badge).getVisibility());
        Intent intent = nextStarted((SettingActivity) rows.getContext());
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("关于", intent.getStringExtra("tag"));

        // A fresh activity with isUpdate false reads the stored false values back and shows no
        // badge.
        rows = openSettings(false);
        assertFalse(switchAt(rows, 1).isChecked());
        assertFalse(switchAt(rows, 2).isChecked());
        assertEquals(View.GONE, itemView(rows, 6).findViewById(R.id.setting_item_badge).getVisibility());
    }

    @Test
    public void aRecycledRowShowsItsOwnBadgeAndSwitchStateAndReportsNoToggle() throws Exception {
        // commit writes synchronously, so the value is stored before SettingActivity binds its
        // rows.
        prefs().edit().putBoolean("showWeekend", false).commit();
        RecyclerView rows = openSettings(true);
        // The private mRecycler field gives access to bindViewToPosition, which rebinds an
        // existing row view to another position, as reuse while scrolling would.
        Field field = RecyclerView.class.getDeclaredField("mRecycler");
        field.setAccessible(true);
        RecyclerView.Recycler recycler = (RecyclerView.Recycler) field.get(rows);
        // the holder of 关于, its badge shown, is reused for 重置教务系统密码
        View about = itemView(rows, 6);
        recycler.bindViewToPosition(about, 5);
        assertEquals(View.GONE, about.findViewById(R.id.setting_item_badge).getVisibility());
        // the holder of the colour switch, on, is reused for the weekend switch, off
        View colours = itemView(rows, 2);
        recycler.bindViewToPosition(colours, 1);
        assertFalse(((SwitchCompat) colours.findViewById(R.id.setting_item_switch)).isChecked());
        // Unchecking the reused switch during binding must not run its listener, or
        // colorBackground would be written false here.
        assertTrue(prefs().getBoolean("colorBackground", true));
    }

    @Test
    public void aboutShowsTheVersionAndANewerOneOpensTheDownloadPage() {
        AboutActivity about = start(AboutActivity.class, new Intent().putExtra("tag", "关于"));
        TextView version = about.findViewById(R.id.about_version);
        // The expected text is the version followed by the update_version string resource, which
        // appears once a newer version is reported.
        String update = "1.0.0" + about.getString(R.string.update_version);
        waitFor(() -> update.equals(version.getText().toString()));
        version.performClick();
        Intent intent = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://203.0.113.10/app", intent.getDataString());
    }

    @Test
    public void resetPasswordChecksTheIdCardNumberAndALaterLoginTakesTheNewPassword() {
        login("2020001", "张晓明");
        RecyclerView rows = openSettings(false);
        // Robolectric records the started intent instead of launching it, so the reset screen is
        // started from that intent.
        itemView(rows, 5).performClick();
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, nextStarted((SettingActivity) rows.getContext()));
        EditText number = reset.findViewById(R.id.reset_sfzjh);
        reset.findViewById(R.id.reset_button).performClick();
        assertEquals("请输入身份证号！", latestToast());
        // With this number the reset fails, and the dialog must be dismissed through its button
        // before the next attempt.
        number.setText("110101200205180000");
        reset.findViewById(R.id.reset_button).performClick();
        waitForMessage("重置失败").findViewById(R.id.dialog_message_button).performClick();
        number.setText("110101200205183217");
        reset.findViewById(R.id.reset_button).performClick();
        waitForMessage("重置成功");

        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("tag", "登录"));
        ((EditText) login.findViewById(R.id.login_xh)).setText("2020001");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("学号或密码错误");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("183217");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
    }
}
