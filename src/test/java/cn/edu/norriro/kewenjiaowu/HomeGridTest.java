/*
 * Checks the home grid after login. It has eleven items with the user card spanning both columns,
 * and the test checks each card's click intent and extras plus the toast for a card title the app
 * does not handle. click relies on the grid's context being the MainActivity whose started intents
 * it reads.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.edu.norriro.kewenjiaowu.activity.CommonActivity;
import cn.edu.norriro.kewenjiaowu.activity.HuankaoActivity;
import cn.edu.norriro.kewenjiaowu.activity.KebiaoActivity;
import cn.edu.norriro.kewenjiaowu.activity.MainActivity;
import cn.edu.norriro.kewenjiaowu.activity.SavePersonPhotoActivity;
import cn.edu.norriro.kewenjiaowu.activity.SelectCourseActivity;
import cn.edu.norriro.kewenjiaowu.activity.TeachingEvaluationActivity;
import cn.edu.norriro.kewenjiaowu.adapter.HomeRecyclerViewAdapter;

public class HomeGridTest extends BackendTest {

    private static RecyclerView openGrid() {
        // The user must be logged in first; otherwise the home tab asks for login instead.
        MainActivity main = launchMain();
        openHomeTab(main);
        return shownList(main, R.id.home_recyclerView);
    }

    private static Intent click(RecyclerView grid, int position) {
        clickItem(grid, position);
        return nextStarted((MainActivity) grid.getContext());
    }

    @Test
    public void cardsOpenTheirScreensWithTheirExtras() {
        login("2020001", "张晓明");
        RecyclerView grid = openGrid();
        // The user card plus ten function cards.
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals("2020001", ((TextView) itemView(grid, 0).findViewById(R.id.home_item_user_id)).getText().toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        String[] actions = {"chengji", "xsxx", "gxk", "kaoshi", "cet"};
        for (int i = 0; i < actions.length; i++) {
            // Positions 1 to 5 open CommonActivity with the action for each query.
            Intent intent = click(grid, i + 1);
            assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(actions[i], intent.getStringExtra("action"));
        }
        assertEquals("成绩查询", click(grid, 1).getStringExtra("tag"));
        // Position 6 opens KebiaoActivity.
        assertEquals(KebiaoActivity.class.getName(), click(grid, 6).getComponent().getClassName());
        Class<?>[] tagged = {TeachingEvaluationActivity.class, HuankaoActivity.class, SelectCourseActivity.class,
                SavePersonPhotoActivity.class};
        String[] titles = {"学生评教", "缓考申请", "学生选课", "电子照片"};
        for (int i = 0; i < tagged.length; i++) {
            // Positions 7 to 10 open their own screens, each with its title as the tag.
            Intent intent = click(grid, i + 7);
            assertEquals(tagged[i].getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("tag"));
        }
        // the user card opens nothing
        clickItem(grid, 0);
        // Each earlier click's intent was already taken, so null means this click started nothing.
        assertNull(nextStarted((MainActivity) grid.getContext()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCardTheAppDoesNotKnowIsNotOpenYet() throws Exception {
        login("2020001", "张晓明");
        RecyclerView grid = openGrid();
        HomeRecyclerViewAdapter adapter = (HomeRecyclerViewAdapter) grid.getAdapter();
        // The adapter's private list is edited through reflection to give the last card a title
        // the app has no screen for.
        Field field = HomeRecyclerViewAdapter.class.getDeclaredField("list");
        field.setAccessible(true);
        ((List<Map<String, String>>) field.get(adapter)).get(10).put("title", "图书借阅");
        adapter.notifyItemChanged(10);
        // Waits for the rebind to finish so the click lands on the updated row.
        waitFor(() -> !grid.isLayoutRequested());
        clickItem(grid, 10);
        assertEquals("图书借阅功能尚未开放", latestToast());
    }
}
