/*
 * Runs the course-selection screens against the back end from BackendTest. openRound logs in and
 * waits for the round screen's term text, which shows that its load has finished. openLists then
 * taps the button, checks the xkpc passed on, and starts the list screen with that same intent.
 * The tests cover: choosing and deleting courses, re-choosing a course failed before, reading a
 * tapped row from its own tab, error pages on every screen, and the button outside the round. The
 * last test binds the list adapter directly to check how names and capacities are shown.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.edu.norriro.kewenjiaowu.activity.SelectCourseActivity;
import cn.edu.norriro.kewenjiaowu.activity.SelectCourseListActivity;
import cn.edu.norriro.kewenjiaowu.adapter.SelectCourseListViewAdapter;

public class CourseSelectionTest extends BackendTest {

    /**
     * The term text is set in the same onPostExecute that sets isReady, so once it appears the
     * button's behaviour is final.
     */
    private static SelectCourseActivity openRound(String id, String name) {
        login(id, name);
        SelectCourseActivity round = start(SelectCourseActivity.class, new Intent().putExtra("tag", "学生选课"));
        TextView term = round.findViewById(R.id.sc_current_text);
        waitFor(() -> "2024-2025学年第二学期".equals(term.getText().toString()));
        return round;
    }

    /**
     * Waits for the exact item count, not just an adapter, because after a tab switch or an action
     * the list can still show its previous contents.
     */
    private static RecyclerView list(SelectCourseListActivity activity, int id, int count) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return activity.findViewById(id);
    }

    /** Taps a course and the dialog's button that selects or deletes it. */
    private static void choose(RecyclerView list, int position) {
        // Expects the tap to show the tip dialog at once; that dialog's enter button confirms the
        // selection or deletion.
        itemView(list, position).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.dialog_tip_enter).performClick();
    }

    private static void showTab(SelectCourseListActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.sc_navigation)).setSelectedItemId(item);
    }

    private static SelectCourseListActivity openLists(String id, String name) {
        SelectCourseActivity round = openRound(id, name);
        round.findViewById(R.id.sc_button).performClick();
        Intent intent = nextStarted(round);
        // The xkpc from the round response must reach the list screen unchanged.
        assertEquals("2025002", intent.getStringExtra("xkpc"));
        return start(SelectCourseListActivity.class, intent);
    }

    @Test
    public void choosingAndDeletingCoursesChangesTheLists() {
        SelectCourseListActivity activity = openLists("2020001", "张晓明");

        RecyclerView selected = list(activity, R.id.sc_selected_course_recyclerView, 2);
        assertEquals("1.Python程序设计基础", text(selected, 0, R.id.sc_select_course_list_title));

        showTab(activity, R.id.navigation_optional_course);
        RecyclerView optional = list(activity, R.id.sc_optional_course_recyclerView, 4);
        // Row 1 is a course already passed; its toast is checked without waiting, so it must
        // appear on the tap itself.
        choose(optional, 1);
        assertEquals("已通过的课程，成绩为85", latestToast());
        choose(optional, 0);
        // Row 0 is full, and the back end's message is shown as the toast text.
        waitForToast("103-课程人数已满（40/40）");
        choose(optional, 2);
        waitForToast("选课成功：摄影基础与技巧");

        showTab(activity, R.id.navigation_selected_course);
        // The course chosen above makes the selected list grow from two to three.
        selected = list(activity, R.id.sc_selected_course_recyclerView, 3);
        choose(selected, 0);
        waitForToast("已删除课程：Python程序设计基础");
        // Deleting the first selected course brings the count back to two.
        list(activity, R.id.sc_selected_course_recyclerView, 2);
    }

    @Test
    public void aCourseFailedBeforeCanBeChosenAgain() {
        SelectCourseListActivity activity = openLists("2020002", "李思雨");
        showTab(activity, R.id.navigation_optional_course);
        RecyclerView optional = shownList(activity, R.id.sc_optional_course_recyclerView);
        // For this student the third optional row is a course they failed before, and choosing it
        // must succeed.
        assertEquals("3.大学生心理健康教育", text(optional, 2, R.id.sc_select_course_list_title));
        choose(optional, 2);
        waitForToast("选课成功：大学生心理健康教育");
    }

    @Test
    public void aTappedRowIsReadFromItsOwnTabsList() {
        SelectCourseListActivity activity = openLists("2020001", "张晓明");
        RecyclerView selected = list(activity, R.id.sc_selected_course_recyclerView, 2);
        showTab(activity, R.id.navigation_optional_course);
        list(activity, R.id.sc_optional_course_recyclerView, 4);
        // back on the selected tab, tapped before its list has loaded again
        Runnable release = holdRequests();
        try {
            showTab(activity, R.id.navigation_selected_course);
            itemView(selected, 0).performClick();
            TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_message);
            assertEquals("「网络」Python程序设计基础", name.getText().toString());
        } finally {
            // Always released, since the held ProxySelector is process-wide and would block every
            // later request.
            release.run();
        }
    }

    @Test
    public void anErrorPageIsReportedOnEachScreen() throws IOException {
        SelectCourseListActivity activity = openLists("2020001", "张晓明");
        RecyclerView selected = list(activity, R.id.sc_selected_course_recyclerView, 2);
        // From here on every request gets an HTML page, so each screen has to turn a parse failure
        // into its own error toast.
        serve("<b>Fatal error</b>");
        choose(selected, 0);
        waitForToast("操作失败，请重试！");
        showTab(activity, R.id.navigation_optional_course);
        waitForToast("加载数据失败，请重试！");
        start(SelectCourseActivity.class, new Intent().putExtra("tag", "学生选课"));
        waitForToast("加载数据出错，请稍后再试！");
    }

    @Test
    public void outsideTheRoundTheButtonOnlyToasts() throws Exception {
        // Moves the back end's date a year ahead, so the round it reports is not open.
        startBackend(LocalDate.now().plusYears(1));
        SelectCourseActivity round = openRound("2020001", "张晓明");
        round.findViewById(R.id.sc_button).performClick();
        assertEquals("现在不是选课时间！", latestToast());
        assertNull(nextStarted(round));
    }

    /**
     * cj is put in only when given, so a row without any grade can be built.
     */
    private static HashMap<String, String> course(String kcmc, String cj) {
        HashMap<String, String> course = new HashMap<>();
        course.put("kcmc", kcmc);
        course.put("jxbmc", "01班");
        course.put("zdrs", "50");
        course.put("pkrs", "12");
        if (cj != null) {
            course.put("cj", cj);
        }
        return course;
    }

    @Test
    public void namesLoseTheirBracketPrefixAndOnlyAPassingGradeShowsPassed() {
        List<HashMap<String, String>> courses = new ArrayList<>();
        courses.add(course("「网络」摄影", null));
        courses.add(course("『艺术』影视鉴赏", "60"));
        courses.add(course("书法", "59.5"));
        courses.add(course("「网络」", null));
        SelectCourseListViewAdapter adapter = new SelectCourseListViewAdapter(courses, "kxkc");
        // Each pair is the expected title and capacity text. Titles get a 1-based number, and a
        // leading 「…」 or 『…』 prefix is removed, so "「网络」" alone becomes "4.". The capacity shows
        // zdrs/pkrs, here "50/12", unless the grade is passing. "60" counts as passed but "59.5"
        // does not.
        String[][] shown = {{"1.摄影", "50/12"}, {"2.影视鉴赏", "已通过的课程"}, {"3.书法", "50/12"}, {"4.", "50/12"}};
        for (int i = 0; i < shown.length; i++) {
            // A fresh holder for each row keeps one row's binding from leaking into the next.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(shown[i][0], ((TextView) holder.itemView.findViewById(R.id.sc_select_course_list_title)).getText().toString());
            assertEquals(shown[i][1], ((TextView) holder.itemView.findViewById(R.id.sc_select_course_list_capacity)).getText().toString());
        }
    }
}
