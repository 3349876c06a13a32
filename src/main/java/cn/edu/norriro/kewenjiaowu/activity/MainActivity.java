/*
 * Runs the app's main screen: a two-page ViewPager (news list at index 0, home dashboard at index
 * 1) kept in step with a bottom navigation bar. News pages are fetched and parsed on background
 * threads and handed to a main-looper Handler, which alone changes newsList and newsPage and
 * drives the pull-to-refresh and load-more controls. The dashboard grid is rebuilt from a bundled
 * JSON config merged with the user fields stored in SharedPreferences, and opens the login screen
 * when no user id is stored. A startup thread fetches version JSON, sets the settings badge when
 * an update is reported and shows a notice dialog once per notice id. Login and settings results
 * come back through onActivityResult, which rebuilds the pager.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.adapter.HomeRecyclerViewAdapter;
import cn.edu.norriro.kewenjiaowu.adapter.NewsRecyclerViewAdapter;
import cn.edu.norriro.kewenjiaowu.adapter.ViewPagerAdapter;
import cn.edu.norriro.kewenjiaowu.other.Constants;
import cn.edu.norriro.kewenjiaowu.other.DialogMessage;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;
import cn.edu.norriro.kewenjiaowu.view.FragmentHomeActivity;
import cn.edu.norriro.kewenjiaowu.view.FragmentNewsActivity;
import cn.edu.norriro.kewenjiaowu.view.NewsSpaceItemDecoration;
import cn.edu.norriro.kewenjiaowu.view.SpaceItemDecoration;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    /**
     * Page number of the last news page merged into newsList; load-more requests newsPage + 1, and
     * the handler resets it to 1 or advances it only after a page arrives.
     */
    private int newsPage = 1;
    /**
     * Changed only inside mHandler on the main thread; it is cleared and refilled rather than
     * replaced, so the same list object is handed to each new news adapter.
     */
    private final List<Map<String, String>> newsList = new ArrayList<>();
    private ViewPager mainActivityViewPager;
    private BottomNavigationView bottomNavigationView;
    private NewsRecyclerViewAdapter newsAdapter;
    private Toolbar toolbar;
    private SharedPreferences shared;
    /**
     * Set by the first back press and cleared by handler message 0 two seconds later.
     */
    private boolean isExit = false;
    /**
     * Written on the update thread when a newer version is reported and passed to SettingActivity
     * as the "isUpdate" extra.
     */
    private boolean isUpdate = false;
    /**
     * Filled by the update thread; read later by handler message 11 and by recordNoticeRead.
     */
    private Map<String, String> versionInfo;
    /**
     * Most recently started news loader thread, interrupted by onPageSelected when the page
     * changes.
     */
    private Thread thread;
    private DialogMessage dialogMessage;
    /**
     * Stays null until the first non-empty news load configures it, which is why the loader's
     * error path checks it.
     */
    private RefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.tool_bar);
        mainActivityViewPager = findViewById(R.id.main_viewpager);
        bottomNavigationView = findViewById(R.id.navigation);
        //绑定底部导航
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //绑定ViewPager页面变化
        mainActivityViewPager.addOnPageChangeListener(mOnPageChangeListener);
        setupViewPager(mainActivityViewPager);
        //读取APP数据
        shared = getSharedPreferences("app_data", Context.MODE_PRIVATE);

        // 设置 默认页面
        toolbar.setTitle(R.string.title_home);
        // 绑定右上角 按钮 功能
        toolbar.inflateMenu(R.menu.toolbar_button_setting);
        // The settings button starts hidden because the news page is the default; onPageSelected
        // shows it only on the home page.
        toolbar.getMenu().getItem(0).getActionView().setVisibility(View.GONE);
        toolbar.getMenu().getItem(0).getActionView().setOnClickListener(v -> {
            // Opening settings clears the badge; request code 10003 is matched in
            // onActivityResult, where result code 10002 means the user logged out.
            toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.setting_badge).setVisibility(View.GONE);
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            intent.putExtra("isUpdate", isUpdate);
            startActivityForResult(intent, 10003);
        });


        //加载新闻列表
        loadNewsView(1, "");
        //检查更新
        checkForUpdate();
    }

    /**
     * Maps menu items to pager indices (news to 0, home to 1); setCurrentItem then fires
     * onPageSelected, which does the real page work.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            if (item.getItemId() == R.id.navigation_news) {
                mainActivityViewPager.setCurrentItem(0);

                return true;
            } else if (item.getItemId() == R.id.navigation_home) {

                mainActivityViewPager.setCurrentItem(1);

                return true;
            }

            // Returning true for every item lets the tapped item show as selected.
            return true;
        }
    };

    //ViewPager页面变化同步
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Menu item index is used as the page position, so the menu order must match the fragment
        // order set in setupViewPager.
        @Override
        public void onPageSelected(int position) {
            //同步底部导航选中项
            bottomNavigationView.getMenu().getItem(position).setChecked(true);

            // Interrupts the last news loader before this page's work starts; the second check
            // only logs whether the interrupt flag is now set.
            if (thread != null) {
                if (!thread.isInterrupted()) {
                    thread.interrupt();
                }
                if (thread.isInterrupted()) {
                    Log.i("MainActivity", "onPageSelected: Thread is stopped....");
                }
            }

            if (position == 0) {
                toolbar.setTitle(R.string.title_home);
                toolbar.getMenu().getItem(0).getActionView().setVisibility(View.GONE);
                Log.i("MainActivity", "/////////////////////////Page 0 News/////////////////////////");
                // An empty action makes the loader post message 2, which rebuilds the news list,
                // adapter and refresh controls from page 1.
                loadNewsView(1, "");
            } else if (position == 1) {
                toolbar.setTitle(R.string.title_dashboard);
                toolbar.getMenu().getItem(0).getActionView().setVisibility(View.VISIBLE);
                Log.i("MainActivity", "/////////////////////////Page 1 MainPage/////////////////////////");

                // The literal "null" default marks a user who is not logged in; the other defaults
                // are passed to the grid unchanged.
                String userId = shared.getString("userId", "null");
                String userIdX = shared.getString("userIdX", "YQ==");
                String userName = shared.getString("userName", "null");

                // The login screen is started with request code 10001, but the grid is still built
                // below with the default values so the page is not blank behind it.
                if ("null".equals(userId)) {
                    //shared为null说明用户未登录或退出了登录
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("tag", "登录");
                    startActivityForResult(intent, 10001);
                }
                loadHomeView(userId, userIdX, userName);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i("MainActivity", "onPageScrolled: ");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i("MainActivity", "onPageScrollStateChanged: ");
        }
    };

    /**
     * Fragment order fixes the page indices: news is 0 and home is 1, which navigation,
     * onPageSelected and onActivityResult all rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentNewsActivity());
        adapter.addFragment(new FragmentHomeActivity());

        viewPager.setAdapter(adapter);
    }

    /**
     * Installs a fresh adapter with new fragment instances and then selects the requested page.
     * ViewPager reports a page change only when the index differs, so reloading onto page 0 fires
     * no onPageSelected, and callers load the news themselves afterwards.
     */
    private void reloadViewPager(int currentItem) {
        mainActivityViewPager.removeAllViews();
        setupViewPager(mainActivityViewPager);

        bottomNavigationView.getMenu().getItem(currentItem).setChecked(true);
        mainActivityViewPager.setCurrentItem(currentItem);
    }

    /**
     * Fetches one news page off the main thread and posts it to mHandler with a code chosen by
     * action: "refresh" posts 3 (replace), "loadMore" posts 4 (append), "selected" posts nothing,
     * and any other value, such as "", posts 2 (full setup). Example: loadNewsView(3, "loadMore")
     * requests page=3 and posts message 4.
     */
    private void loadNewsView(int loadingPage, String action) {
        thread = new Thread(() -> {
            try {
                String url = "http://203.0.113.10//myjw/api/get_news_from_db.php?kwxy=1&page=" + loadingPage;
                Okhttp3 okhttp3 = new Okhttp3();
                String okhttpResult = okhttp3.run(url);

                Log.i("MainActivity", "loadNewsView: \n request \n action " + action + " \n url " + url + "\n result: " + okhttpResult);

                Gson gson = new Gson();
                // 新闻列表只在主线程中修改，后台线程只解析本页数据
                List<Map<String, String>> page = new ArrayList<>(gson.fromJson(okhttpResult, new TypeToken<List<Map<String, String>>>() {
                }.getType()));
                // Only the parsed page travels in the message; the handler applies it to newsList
                // on the main thread.
                switch (action) {
                    case "refresh":
                        mHandler.obtainMessage(3, page).sendToTarget();
                        break;
                    case "loadMore":
                        mHandler.obtainMessage(4, page).sendToTarget();
                        break;
                    case "selected":
                        break;
                    default:
                        mHandler.obtainMessage(2, page).sendToTarget();
                        break;
                }
            } catch (Exception e) {
                Log.i("MainActivity", "run: loadNewsView()" + e.toString());
                runOnUiThread(() -> {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
            }
        });
        thread.start();
    }


    /**
     * Re-reads appConfig.json on every call, so each selection of the home page starts from fresh
     * config entries before user fields are written into the first one, then binds a two-column
     * grid with click routing.
     */
    private void loadHomeView(final String userId, String userIdX, String userName) {
        String appConfig = Constants.loadLocalJsonFile(this, "appConfig.json");
        Gson gson = new Gson();
        final List<Map<String, String>> list = gson.fromJson(
                appConfig, new TypeToken<List<Map<String, String>>>() {
                }.getType());

        // The config must hold at least one entry; entry 0 is the user header, and its image,
        // title and content slots carry the user id, name and second id.
        list.get(0).put("image", userId);
        list.get(0).put("title", userName);
        list.get(0).put("content", userIdX);

        RecyclerView recyclerView = this.findViewById(R.id.home_recyclerView);
        // If the home page's view is not in the hierarchy yet, the grid setup is skipped entirely.
        if (recyclerView == null) {
            System.out.println("获取 R.id.home_recyclerView 失败");
            return;
        }

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        //设置分割线
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(30, list));
        }

        // Entries tagged "CARD" take one of the two columns and every other entry, including
        // untagged ones, spans the full row. Example: header, CARD, CARD, section gives the rows
        // header; card | card; section.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!Objects.equals(list.get(position).get("tag"), "CARD")) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        HomeRecyclerViewAdapter homeAdapter = new HomeRecyclerViewAdapter(this, list);
        // Position 0 is the user header and ignores clicks. Listed tags open their screens; for
        // the first five, the entry's "image" value is passed as the "action" extra. Any other tag
        // only shows a "not yet open" toast.
        homeAdapter.setOnItemClickListener((view, position, tag) -> {
            if (position == 0) {
                return;
            }

            switch (tag) {
                case "成绩查询":
                case "学籍信息":
                case "公共选修课":
                case "考试安排":
                case "英语四六级": {
                    Intent intent = new Intent(MainActivity.this, CommonActivity.class);
                    intent.putExtra("action", list.get(position).get("image"));
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                    break;
                }
                case "电子照片": {
                    Intent intent = new Intent(MainActivity.this, SavePersonPhotoActivity.class);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                    break;
                }
                case "个人课表": {
                    Intent intent = new Intent(MainActivity.this, KebiaoActivity.class);
                    startActivity(intent);
                    break;
                }
                case "学生评教": {
                    Intent intent = new Intent(MainActivity.this, TeachingEvaluationActivity.class);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                    break;
                }
                case "缓考申请": {
                    Intent intent = new Intent(MainActivity.this, HuankaoActivity.class);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                    break;
                }
                case "学生选课": {
                    Intent intent = new Intent(MainActivity.this, SelectCourseActivity.class);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                    break;
                }
                default:
                    Toast.makeText(this, tag + "功能尚未开放", Toast.LENGTH_SHORT).show();
                    break;
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(homeAdapter);
    }


    /**
     * Runs on the main looper so that worker threads can hand off UI work and news data. Codes: 0
     * resets the exit flag, 1 shows the update badge, 2 sets up the news list, 3 replaces it after
     * a refresh, 4 appends a loaded page, and 11 shows the notice dialog.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // 双击退出延迟时长 重置
                    isExit = false;
                    break;

                case 1:
                    Toast.makeText(MainActivity.this, "有新版本啦，赶快去更新吧！", Toast.LENGTH_SHORT).show();
                    TextView settingBadge = toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.setting_badge);
                    settingBadge.setText("1");
                    settingBadge.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    // Message 2 replaces the whole list and resets paging; an empty page, for
                    // example a server reply of [], only shows a network toast and leaves the
                    // recycler and refresh controls as they were.
                    newsList.clear();
                    newsList.addAll((List<Map<String, String>>) msg.obj);
                    newsPage = 1;
                    if (!newsList.isEmpty()) {
                        // 设置 RecyclerView
                        RecyclerView newsRecyclerView = findViewById(R.id.news_recyclerView);
                        //配置 LayoutManager
                        newsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
                        //分割线
                        if (newsRecyclerView.getItemDecorationCount() == 0) {
                            // Message 2 runs on every selection of the news page, so the spacing
                            // decoration is added only the first time.
                            newsRecyclerView.addItemDecoration(new NewsSpaceItemDecoration(30));
                        }
                        //配置 adapter
                        newsAdapter = new NewsRecyclerViewAdapter(MainActivity.this, newsList);
                        //绑定 item 点击事件
                        newsAdapter.setOnItemClickListener((view, position, title, href) -> {
                            Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("href", href);
                            startActivity(intent);
                        });
                        //加载动画
                        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        newsRecyclerView.setAdapter(newsAdapter);

                        //配置下拉刷新
                        refreshLayout = findViewById(R.id.news_refreshLayout);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshHeader(new BezierRadarHeader(MainActivity.this).setEnableHorizontalDrag(true));
                            refreshLayout.setRefreshFooter(new ClassicsFooter(MainActivity.this));
                            // Pull-down reloads page 1 through message 3; pull-up asks for
                            // newsPage + 1 through message 4. The lambda parameter shadows the
                            // field of the same name.
                            refreshLayout.setOnRefreshListener(refreshLayout -> loadNewsView(1, "refresh"));
                            refreshLayout.setOnLoadMoreListener(refreshLayout -> loadNewsView(newsPage + 1, "loadMore"));
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "网络异常，稍后再试！.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // A refresh discards all appended pages and starts paging again from 1.
                case 3:
                    newsList.clear();
                    newsList.addAll((List<Map<String, String>>) msg.obj);
                    newsPage = 1;
                    refreshLayout.finishRefresh();
                    newsAdapter.notifyDataSetChanged();
                    break;

                // newsPage advances only after a page arrives, so a failed load-more retries the
                // same page. Example: with newsPage at 2 the request is for page 3; success sets
                // it to 3, while failure leaves 2, and the next pull asks for 3 again.
                case 4:
                    newsList.addAll((List<Map<String, String>>) msg.obj);
                    newsPage += 1;
                    refreshLayout.finishLoadMore();
                    newsAdapter.notifyDataSetChanged();
                    break;

                // Screen width and message length are given to the dialog builder for sizing; the
                // button stores the notice id so the same notice is not shown again.
                case 11:
                    Log.i("MainActivity", "handleMessage: DialogMessage Show Time");
                    Display defaultDisplay = getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    String noticeMessage = Objects.requireNonNull(versionInfo.get("notice-message"));
                    dialogMessage = new DialogMessage.Builder(MainActivity.this, point.x, noticeMessage.length())
                            .setTitle(Objects.requireNonNull(versionInfo.get("notice-title")))
                            .setMessage(noticeMessage)
                            .setEnterButton(Objects.requireNonNull(versionInfo.get("notice-button")), v -> recordNoticeRead())
                            .create();
                    dialogMessage.show();
                    break;
            }
        }
    };

    /**
     * Two presses within two seconds exit. Example: a press at 0 ms sets isExit and queues message
     * 0 for 2000 ms; a second press at 1500 ms finishes, while one at 2500 ms starts the cycle
     * again.
     */
    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * currentVersion is set in the field initializer, so it is read on the calling thread when the
     * thread object is built, before run starts.
     */
    private void checkForUpdate() {
        Thread updateThread = new Thread() {
            final String currentVersion = Constants.versionName(MainActivity.this);

            @Override
            public void run() {
                Log.i("MainActivity", "获取版本信息进程 - Starting...");
                Okhttp3 okhttp3 = new Okhttp3();
                try {
                    //获取版本信息
                    String url = "http://203.0.113.10//app/version.json";
                    String versionData = okhttp3.run(url);

                    //读取版本信息
                    Gson gson = new Gson();
                    versionInfo = gson.fromJson(
                            versionData, new TypeToken<Map<String, String>>() {
                            }.getType());
                    // When Constants.compareVersion reports true for the installed and remote
                    // versions, isUpdate is set and the badge message is delayed by two seconds.
                    if (Constants.compareVersion(currentVersion, Objects.requireNonNull(versionInfo.get("version")))) {
                        isUpdate = true;
                        mHandler.sendEmptyMessageDelayed(1, 2000);
                    }

                    // 判断通知显示情况
                    String noticeRead = shared.getString("noticeRead", "no0000");
                    Log.i("MainActivity", "读取到通知内容ID: " + Objects.requireNonNull(versionInfo.get("notice-id")));
                    if (!noticeRead.contains(Objects.requireNonNull(versionInfo.get("notice-id")))) {
                        mHandler.sendEmptyMessage(11);
                    }
                } catch (Exception e) {
                    Log.i("MainActivity", "获取版本信息进程 - Error:" + e.toString());
                }
            }
        };
        updateThread.start();
    }

    /**
     * Appends the current notice id to the stored string. Example: "no0000" becomes "no00007"
     * after notice 7, so the next check finds 7 and shows no dialog. apply writes in the
     * background.
     */
    private void recordNoticeRead() {
        // 存在新通知，点击按钮后记录编号，下次如无变化则不再提示
        String newContent = shared.getString("noticeRead", "no0000") + versionInfo.get("notice-id");
        SharedPreferences.Editor edit = shared.edit();
        edit.putString("noticeRead", newContent);
        edit.apply();
    }

    /**
     * Request 10001 (login) rebuilds the pager on the home page when "LoginResult" is "success";
     * otherwise it rebuilds on the news page and reloads news. Request 10003 (settings) acts only
     * when the result code is 10002.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                if ("success".equals(data.getStringExtra("LoginResult"))) {
                    Log.i("MainActivity", "onActivityResult: Login success.");
                    reloadViewPager(1);
                } else {
                    Log.i("MainActivity", "onActivityResult: user exit login or others.");
                    reloadViewPager(0);
                    loadNewsView(1, "");
                }
                break;
            case 10003:
                if (resultCode != 10002) {
                    break;
                }
                Log.i("MainActivity", "onActivityResult: Logout success.");
                reloadViewPager(0);
                loadNewsView(1, "");
                break;
        }

    }

    /**
     * The dialog is dismissed before the activity is destroyed so that its window is not left
     * attached to a finished activity.
     */
    @Override
    protected void onDestroy() {
        if (dialogMessage != null) {
            dialogMessage.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 自定义 WrapContentLinearLayoutManager ，捕获布局时的 IndexOutOfBoundsException，
     * 避免数据变化时 RecyclerView 崩溃
     */
    private static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * An index error during layout is logged, and this layout pass ends early instead of the
         * exception propagating out of the RecyclerView.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("MainActivity", "onLayoutChildren: recyclerview error");
                e.printStackTrace();
            }
        }
    }

}
