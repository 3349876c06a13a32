/*
 * Drives MainActivity from a cold launch, using launchMain so the first requests wait for the
 * first frame. The tests cover: paging, refreshing and opening news, recovery from failed loads
 * after a tab switch, the once-only notice, the new-version badge, and leaving with a double back
 * press.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.edu.norriro.kewenjiaowu.activity.MainActivity;
import cn.edu.norriro.kewenjiaowu.activity.NewsDetailActivity;

public class MainActivityTest extends BackendTest {

    @Test
    public void newsFeedLoadsRefreshesPagesAndOpensAnArticle() {
        MainActivity activity = launchMain();
        RecyclerView list = shownList(activity, R.id.news_recyclerView);
        // The first page holds ten articles.
        assertEquals(10, list.getAdapter().getItemCount());
        // image rows and text rows, each in its own layout
        assertNotNull(itemView(list, 0).findViewById(R.id.news_item_image_view));
        // Row 0 uses the image layout and row 1 the text-only layout.
        assertNotNull(itemView(list, 1).findViewById(R.id.news_item_text_title));

        RefreshLayout refresh = activity.findViewById(R.id.news_refreshLayout);
        refresh.autoLoadMore();
        // Waiting for RefreshState.None as well as the count means the load has fully ended before
        // the next refresh or load-more starts.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // A refresh drops the extra pages and shows only the first ten again.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);

        String title = ((TextView) itemView(list, 1).findViewById(R.id.news_item_text_title)).getText().toString();
        clickItem(list, 1);
        Intent intent = nextStarted(activity);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));

        NewsDetailActivity detail = start(NewsDetailActivity.class, intent);
        WebView webView = detail.findViewById(R.id.news_detail_web_view);
        // The detail page loads the news site's base address joined with the article's href and
        // shows the title in its toolbar.
        assertEquals("http://news.example/" + intent.getStringExtra("href"), shadowOf(webView).getLastLoadedUrl());
        assertEquals(title, ((Toolbar) detail.findViewById(R.id.news_detail_toolbar)).getTitle());
    }

    @Test
    public void failedLoadsEndAndTheNextPageFollowsTheShownOnesAfterATabSwitch() throws Exception {
        login("2020001", "张晓明");
        MainActivity activity = launchMain();
        RecyclerView list = shownList(activity, R.id.news_recyclerView);
        RefreshLayout refresh = activity.findViewById(R.id.news_refreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        String pageTwo = text(list, 10, R.id.news_item_text_title);
        refresh.autoLoadMore();
        // The third page adds only five articles, giving 25.
        waitFor(() -> list.getAdapter().getItemCount() == 25 && refresh.getState() == RefreshState.None);

        openHomeTab(activity);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_news);
        // Switching to home and back reloads the news tab to its first ten articles.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        networkDown();
        refresh.autoRefresh();
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> refresh.getState() == RefreshState.None);
        // With the network down, both the refresh and the load-more must end without changing the
        // ten rows shown.
        assertEquals(10, list.getAdapter().getItemCount());

        startBackend();
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        // The next page after recovery must follow the ten rows now shown, so row 10 again holds
        // page two's first title, not an article after the 25 shown before.
        assertEquals(pageTwo, text(list, 10, R.id.news_item_text_title));
    }

    @Test
    public void newerVersionShowsBadgeAndNoticeIsShownOnce() {
        MainActivity activity = launchMain();
        Dialog notice = waitForMessage("系统通知");
        assertTrue(dialogText(notice).length() > 0);

        waitForToast("有新版本啦，赶快去更新吧！");
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        TextView badge = toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.setting_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The back end reports a newer version, so the badge on the first menu item is visible and
        // shows "1".
        assertEquals("1", badge.getText().toString());

        notice.findViewById(R.id.dialog_message_button).performClick();
        assertFalse(notice.isShowing());
        // Dismissing the notice records its id in noticeRead, which stops it being shown on the
        // next launch.
        assertTrue(prefs().getString("noticeRead", "").contains("n0001"));

        // Clearing the dialog record means a null latest dialog after relaunch proves that no
        // notice was shown.
        ShadowDialog.reset();
        launchMain();
        waitForToast("有新版本啦，赶快去更新吧！");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesTheApp() {
        MainActivity activity = launchMain();
        activity.onBackPressed();
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(activity.isFinishing());
        // After 2100 ms the two-second window has passed, so the next press only toasts again. The
        // press after that falls inside the window and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
