/*
 * Drives CommonActivity through its "action" and "tag" intent extras against the test backend
 * inherited from BackendTest. Each record query must list the logged-in student's rows under group
 * header items. An empty answer must show a toast and finish the activity only after three seconds
 * of main-looper time.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import cn.edu.norriro.kewenjiaowu.activity.CommonActivity;

public class RecordsTest extends BackendTest {

    /**
     * Only the two extras are set, so the activity is chosen by its action, and the tag is passed
     * through unchanged.
     */
    private static CommonActivity open(String action, String tag) {
        return start(CommonActivity.class, new Intent().putExtra("action", action).putExtra("tag", tag));
    }

    @Test
    public void eachQueryShowsTheStudentsRowsGroupedInItsOwnLayout() {
        login("2020001", "张晓明");
        // action, item count (groups and rows), the first group's title, a view of the action's row layout,
        // its text in the first row and in the last row (the last group's)
        Object[][] queries = {
                {"chengji", 10, "2023-2024学年第二学期", R.id.common_item_cj_kcmc, "高等数学（上）", "马克思主义基本原理"},
                {"xsxx", 2, "", R.id.common_item_xsxx_xh, "2020001", "2020001"},
                {"gxk", 4, "2023-2024学年第二学期", R.id.common_item_gxk_kcmc, "音乐欣赏", "大学生心理健康教育"},
                {"kaoshi", 7, "2024-2025学年第一学期", R.id.common_item_ks_kc, "高等数学（下）", "概率论与数理统计"},
                {"cet", 5, "大学英语四级", R.id.common_item_cet_cj, "468", "436"}};
        // Columns are read by index: 0 action, 1 item count, 2 first group title, 3 row view id, 4
        // first-row text, 5 last-row text; the id is boxed, hence the Integer casts.
        for (Object[] query : queries) {
            String action = (String) query[0];
            int count = (Integer) query[1];
            RecyclerView list = open(action, "记录").findViewById(R.id.common_recycler_view);
            // The adapter only appears once the query's answer is handled, so counting items
            // before this would meet a null adapter.
            waitFor(() -> list.getAdapter() != null);
            assertEquals(action, count, list.getAdapter().getItemCount());
            // Position 0 is a group header and position 1 the first data row; count - 1 is the
            // last group's last row, for example 9 of chengji's 10 items.
            assertEquals(action, query[2], text(list, 0, R.id.common_item_group_title));
            assertEquals(action, query[4], text(list, 1, (Integer) query[3]));
            assertEquals(action, query[5], text(list, count - 1, (Integer) query[3]));
        }
    }

    @Test
    public void noDataToastsAndClosesAfterThreeSeconds() throws IOException {
        login("2021015", "王浩然");
        CommonActivity activity = open("cet", "英语四六级");
        waitForToast("未查到相应信息！3S后返回");
        // Checking before idling proves the finish is delayed rather than immediate; idling
        // exactly three seconds then triggers it.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());

        // an answer of null is no data too
        ShadowToast.reset();
        // Toasts were reset above, so the wait below cannot be satisfied by the first query's
        // toast.
        serve("null");
        open("chengji", "成绩查询");
        waitForToast("未查到相应信息！3S后返回");
    }
}
