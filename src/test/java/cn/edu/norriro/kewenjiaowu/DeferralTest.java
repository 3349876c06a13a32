/*
 * Runs the deferred-exam screen: loading the student's courses into check boxes, submitting the
 * checked ones, and reporting the submitted count or an error in a message dialog.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import cn.edu.norriro.kewenjiaowu.activity.HuankaoActivity;

public class DeferralTest extends BackendTest {

    @Test
    public void submitSendsTheCheckedCoursesAndShowsTheCount() {
        login("2020001", "张晓明");
        HuankaoActivity activity = start(HuankaoActivity.class, new Intent().putExtra("tag", "缓考申请"));
        // The "important notice" dialog has to be dismissed before the form is used.
        waitForMessage("重要提示").findViewById(R.id.dialog_message_button).performClick();
        LinearLayout courses = activity.findViewById(R.id.list_kc);
        waitFor(() -> courses.getChildCount() == 4);
        assertEquals("2024-2025学年第二学期", ((TextView) activity.findViewById(R.id.xq)).getText().toString());
        assertEquals("2020001", ((TextView) activity.findViewById(R.id.xh)).getText().toString());
        CheckBox notRegistered = (CheckBox) courses.getChildAt(0);
        CheckBox registered = (CheckBox) courses.getChildAt(1);
        // The third course already has a deferral granted: it stays checked, cannot be changed,
        // and carries that note in its label.
        CheckBox granted = (CheckBox) courses.getChildAt(2);
        assertFalse(notRegistered.isChecked());
        assertTrue(registered.isChecked());
        assertTrue(granted.isChecked());
        assertFalse(granted.isEnabled());
        assertEquals("大学物理(已办理缓考)", granted.getText().toString());
        assertTrue(activity.findViewById(R.id.submit).isEnabled());

        notRegistered.setChecked(true);
        activity.findViewById(R.id.submit).performClick();
        Dialog result = waitForMessage("提交成功");
        // Three are counted: the two boxes checked by hand plus the granted one, which stays
        // checked.
        assertEquals("已申请 3 门课程", dialogText(result));
        result.findViewById(R.id.dialog_message_button).performClick();

        notRegistered.setChecked(false);
        registered.setChecked(false);
        activity.findViewById(R.id.submit).performClick();
        // Only the granted course is still checked, so one course is counted.
        assertEquals("已申请 1 门课程", dialogText(waitForMessage("提交成功")));

        // a failed submit is not shown as the last count
        networkDown();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("出现未知错误请稍后再试。", dialogText(waitForMessage("错误")));
    }
}
