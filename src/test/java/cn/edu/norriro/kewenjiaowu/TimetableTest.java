/*
 * Checks KebiaoActivity's week grid, a GridLayoutManager list. Its first row is a corner cell plus
 * day headers, and each following row is a period label plus one cell per day. With the weekend
 * shown the grid is 8 columns by 6 rows (48 items). With showWeekend false it is 6 by 6 (36
 * items), and colorBackground false leaves course cells with no background. A served page
 * containing an error must produce a load-error toast.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import cn.edu.norriro.kewenjiaowu.activity.KebiaoActivity;

public class TimetableTest extends BackendTest {

    /**
     * The adapter is only set once the timetable answer has been handled, so callers get a
     * populated grid.
     */
    private static RecyclerView openTimetable() {
        login("2020001", "张晓明");
        RecyclerView grid = start(KebiaoActivity.class, new Intent()).findViewById(R.id.common_recycler_view);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void anErrorPageIsALoadError() throws IOException {
        login("2020001", "张晓明");
        // This body is served in place of the timetable answer.
        serve("<b>Fatal error</b>");
        start(KebiaoActivity.class, new Intent());
        waitForToast("加载数据出错，请稍后再试！");
    }

    @Test
    public void weekGridPlacesCoursesInTheirCellsAndListsACellsCourses() {
        RecyclerView grid = openTimetable();
        assertEquals(48, grid.getAdapter().getItemCount());
        assertEquals("星期一", text(grid, 1, R.id.kebiao_item_xq));
        assertEquals("星期日", text(grid, 7, R.id.kebiao_item_xq));
        assertEquals("第一大节", text(grid, 8, R.id.kebiao_item_jc));
        assertEquals("第五大节", text(grid, 40, R.id.kebiao_item_jc));
        // cell key weekday*6+period: 7 is Monday's first, 37 Saturday's first, 20 Wednesday's second
        assertEquals(" •数据结构 -王强 -教学楼C305[1-16周]\n", text(grid, 9, R.id.kebiao_item_kc_detail));
        // Grid position is row*8 + column, with Monday in column 1: 14 is Saturday's first period,
        // and 29 (3*8+5) is Friday's third.
        assertEquals(" •中国传统文化概论 -孙丽 -教学楼D101[2-9周]\n", text(grid, 14, R.id.kebiao_item_kc_detail));
        // A course with no teacher or room shows only its name and weeks.
        assertEquals(" •形势与政策[4-7周]\n", text(grid, 29, R.id.kebiao_item_kc_detail));
        // Position 10, Tuesday's first period, has no course, so its text is empty.
        assertEquals("", text(grid, 10, R.id.kebiao_item_kc_detail));
        assertTrue(itemView(grid, 9).findViewById(R.id.kebiao_item_kc_bg).getBackground() instanceof ColorDrawable);

        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Headers and labels span 2 and day cells 5, so a row spans 2 + 7*5 = 37; with weekdays
        // only, 2 + 5*7 is also 37.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(8));
        assertEquals(5, spans.getSpanSize(9));

        // Position 19 (2*8+3) is Wednesday's second period; clicking it lists that cell's two
        // courses in a dialog, formatted as [weeks]name-teacher@room.
        itemView(grid, 19).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("[1-8周]大学物理-赵敏@教学楼A205", dialog.getListView().getAdapter().getItem(0));
    }

    @Test
    public void withoutTheWeekendOrColoursAsSetInSettings() {
        // Both settings are committed before the activity starts, so the grid is built without
        // them.
        prefs().edit().putBoolean("showWeekend", false).putBoolean("colorBackground", false).commit();
        RecyclerView grid = openTimetable();
        assertEquals(36, grid.getAdapter().getItemCount());
        assertEquals("星期五", text(grid, 5, R.id.kebiao_item_xq));
        assertEquals("第一大节", text(grid, 6, R.id.kebiao_item_jc));
        // With six columns, position 7 is Monday's first period.
        View monday = itemView(grid, 7);
        assertEquals(" •数据结构 -王强 -教学楼C305[1-16周]\n", ((TextView) monday.findViewById(R.id.kebiao_item_kc_detail)).getText().toString());
        assertNull(monday.findViewById(R.id.kebiao_item_kc_bg).getBackground());

        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(6));
        // Each of the five day cells widens to 7 so the row still spans 37.
        assertEquals(7, spans.getSpanSize(7));
    }
}
