package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import cn.edu.norriro.kewenjiaowu.activity.CommonActivity;

public class RecordsTest extends BackendTest {

    private static CommonActivity open(String action, String tag) {
        return start(CommonActivity.class, new Intent().putExtra("action", action).putExtra("tag", tag));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachQueryShowsTheStudentsRowsGroupedInItsOwnLayout() {
        login("2020001", "张晓明");
        // action, item count (groups and rows), the first group's title, a view of the action's row layout, its text
        Object[][] queries = {
                {"chengji", 10, "2023-2024学年第二学期", R.id.common_item_cj_kcmc, "高等数学（上）"},
                {"xsxx", 2, "", R.id.common_item_xsxx_xh, "2020001"},
                {"gxk", 4, "2023-2024学年第二学期", R.id.common_item_gxk_kcmc, "音乐欣赏"},
                {"kaoshi", 7, "2024-2025学年第一学期", R.id.common_item_ks_kc, "高等数学（下）"},
                {"cet", 5, "大学英语四级", R.id.common_item_cet_cj, "468"}};
        for (Object[] query : queries) {
            CommonActivity activity = open((String) query[0], "记录");
            RecyclerView list = activity.findViewById(R.id.common_recycler_view);
            waitFor(() -> list.getAdapter() != null);
            assertEquals((String) query[0], query[1], list.getAdapter().getItemCount());
            assertEquals((String) query[0], query[2], text(itemView(list, 0), R.id.common_item_group_title));
            assertEquals((String) query[0], query[4], text(itemView(list, 1), (Integer) query[3]));
        }
    }

    @Test
    public void chengjiRowsShowCategoryCreditAndExamKind() {
        login("2020001", "张晓明");
        RecyclerView list = open("chengji", "成绩查询").findViewById(R.id.common_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        View row = itemView(list, 6);
        assertEquals("高等数学（下）", text(row, R.id.common_item_cj_kcmc));
        assertEquals("81", text(row, R.id.common_item_cj));
        assertEquals(" 必修课 ", text(row, R.id.common_item_cj_kcxz));
        assertEquals(" 5.0 ", text(row, R.id.common_item_cj_xf));
        assertEquals(" 正常考试 ", text(row, R.id.common_item_cj_ksxz));
        assertEquals("2024-2025学年第一学期", text(itemView(list, 5), R.id.common_item_group_title));
    }

    @Test
    public void noDataToastsAndClosesAfterThreeSeconds() {
        login("2021015", "王浩然");
        CommonActivity activity = open("cet", "英语四六级");
        waitForToast("未查到相应信息！3S后返回");
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
