/*
 * Runs the teaching-evaluation flow: the round screen, the teacher list, and the question form. It
 * checks which rows may be evaluated, that the form refuses incomplete answers, and how the
 * submitted URL carries the answers and the score. It also checks that returning result code 2
 * marks the row as done, and what each screen shows for an error page or outside the round. The
 * submitted URL is read back from the form's log output.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.edu.norriro.kewenjiaowu.activity.TeachingEvaluationActivity;
import cn.edu.norriro.kewenjiaowu.activity.TeachingEvaluationListActivity;
import cn.edu.norriro.kewenjiaowu.activity.TeachingEvaluationQuestionActivity;

public class EvaluationTest extends BackendTest {
    private static final String TERM = "2024-2025学年第二学期";

    /**
     * Returns once the term text has been filled, meaning the round load has finished.
     */
    private static TeachingEvaluationActivity openRound() {
        login("2020001", "张晓明");
        TeachingEvaluationActivity round = start(TeachingEvaluationActivity.class, new Intent().putExtra("tag", "学生评教"));
        TextView term = round.findViewById(R.id.te_current_text);
        waitFor(() -> TERM.equals(term.getText().toString()));
        return round;
    }

    /**
     * The answer list mixes question labels, radio groups and a comment box; only the RadioGroup
     * children are collected. Waiting for more than one child means the questions have been built.
     */
    private static List<RadioGroup> questions(TeachingEvaluationQuestionActivity form) {
        LinearLayout answers = form.findViewById(R.id.answer_list);
        waitFor(() -> answers.getChildCount() > 1);
        List<RadioGroup> groups = new ArrayList<>();
        for (int i = 0; i < answers.getChildCount(); i++) {
            if (answers.getChildAt(i) instanceof RadioGroup) {
                groups.add((RadioGroup) answers.getChildAt(i));
            }
        }
        return groups;
    }

    /**
     * Returns "" when no submit line was logged, so the contains-checks that follow fail instead
     * of throwing.
     */
    private static String submittedUrl() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TeachingEvaluationQuestionActivity")) {
            if (item.msg.startsWith("提交评教结果 - url:")) {
                return item.msg;
            }
        }
        return "";
    }

    @Test
    public void evaluatingATeacherStoresTheAnswersAndTheListShowsItDone() {
        TeachingEvaluationActivity round = openRound();
        round.findViewById(R.id.te_button).performClick();
        TeachingEvaluationListActivity listActivity = start(TeachingEvaluationListActivity.class, nextStarted(round));
        RecyclerView list = listActivity.findViewById(R.id.teacher_list_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is already evaluated and row 1 is still open, out of four teachers.
        assertEquals("已评", text(list, 0, R.id.te_note));
        assertEquals("可评", text(list, 1, R.id.te_note));

        itemView(list, 0).performClick();
        assertEquals("已评价,无需重复评价。", latestToast());
        itemView(list, 1).performClick();
        // The open row starts the form for a result, passing its pgid and the term.
        ShadowActivity.IntentForResult request = shadowOf(listActivity).getNextStartedActivityForResult();
        assertEquals("PG1002", request.intent.getStringExtra("pgid"));
        assertEquals(TERM, request.intent.getStringExtra("xnxqh"));

        TeachingEvaluationQuestionActivity form = start(TeachingEvaluationQuestionActivity.class, request.intent);
        List<RadioGroup> groups = questions(form);
        assertEquals(10, groups.size());
        assertEquals(5, groups.get(0).getChildCount());
        // Only nine of the ten groups are answered, so submitting must be refused with a toast.
        for (int i = 0; i < 9; i++) {
            ((RadioButton) groups.get(i).getChildAt(0)).setChecked(true);
        }
        form.findViewById(R.id.submit).performClick();
        assertEquals("请完成所有选项再提交！", latestToast());

        ((RadioButton) groups.get(9).getChildAt(1)).setChecked(true);
        LinearLayout answers = form.findViewById(R.id.answer_list);
        ((EditText) answers.getChildAt(answers.getChildCount() - 2)).setText("讲得好");
        form.findViewById(R.id.submit).performClick();
        Dialog done = waitForMessage("评教完成");
        // results: each chosen option's code and a dash, then the comment; score: the sum of the options' scores
        String url = submittedUrl();
        assertTrue(url, url.contains("JS01A-") && url.contains("JS10B-"));
        // The comment follows the last dash, URL-encoded as UTF-8, and is followed by pgid, the
        // score summed from the chosen options (98.0 here) and the student id.
        assertTrue(url, url.contains("-%E8%AE%B2%E5%BE%97%E5%A5%BD&pgid=PG1002&score=98.0&xh=2020001"));

        done.findViewById(R.id.dialog_message_button).performClick();
        assertTrue(form.isFinishing());
        // Result code 2 is what the list screen treats as "evaluated"; feeding it back must change
        // row 1's note.
        assertEquals(2, shadowOf(form).getResultCode());
        shadowOf(listActivity).receiveResult(request.intent, 2, shadowOf(form).getResultIntent());
        waitFor(() -> "已评".equals(text(list, 1, R.id.te_note)));
    }

    @Test
    public void theClassTeacherFormHasFourOptionsAndNoComment() {
        login("2020001", "张晓明");
        TeachingEvaluationQuestionActivity form = start(TeachingEvaluationQuestionActivity.class, new Intent()
                .putExtra("tag", "陈静 - 班主任工作评价").putExtra("pgid", "").putExtra("xnxqh", TERM));
        List<RadioGroup> groups = questions(form);
        assertEquals(10, groups.size());
        for (RadioGroup group : groups) {
            assertEquals(4, group.getChildCount());
            ((RadioButton) group.getChildAt(3)).setChecked(true);
        }
        LinearLayout answers = form.findViewById(R.id.answer_list);
        for (int i = 0; i < answers.getChildCount(); i++) {
            assertFalse(answers.getChildAt(i) instanceof EditText);
        }
        form.findViewById(R.id.submit).performClick();
        waitForMessage("评教完成");
        // Choosing the fourth option of all ten questions gives a score of 20.0. An empty comment
        // leaves the results ending in a bare dash, and bzr=1 is added.
        assertTrue(submittedUrl().contains("-&bzr=1&score=20.0&xh=2020001"));
    }

    @Test
    public void anErrorPageIsALoadErrorOnEachScreen() throws IOException {
        login("2020001", "张晓明");
        serve("<b>Fatal error</b>");
        start(TeachingEvaluationActivity.class, new Intent().putExtra("tag", "学生评教"));
        waitForToast("加载数据出错，请稍后再试！");
        start(TeachingEvaluationListActivity.class, new Intent().putExtra("tag", TERM));
        // The teacher list reports an error page as having no information rather than as a load
        // error.
        waitForToast("无可用信息！");
        start(TeachingEvaluationQuestionActivity.class, new Intent().putExtra("pgid", "").putExtra("xnxqh", TERM));
        waitForToast("加载数据出错，请稍后再试！");
    }

    @Test
    public void outsideTheRoundTheButtonOnlyToasts() throws Exception {
        startBackend(LocalDate.now().plusYears(1));
        TeachingEvaluationActivity round = openRound();
        round.findViewById(R.id.te_button).performClick();
        assertEquals("现在不是评教时间！", latestToast());
        assertEquals(null, nextStarted(round));
    }
}
