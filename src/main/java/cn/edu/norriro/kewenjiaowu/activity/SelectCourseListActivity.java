/*
 * Shows two course lists for one term and selection batch in a ViewPager kept in step with a
 * bottom navigation bar: page 0 holds the selected courses and page 1 the optional ones. Selecting
 * a page cancels the running LoadCourseTask and starts a new one with action "yxkc" or "kxkc".
 * That task's onPostExecute binds the parsed list to the RecyclerView found on that page. Tapping
 * a row opens a TipDialog whose confirm button calls attemptSelectCourse, which runs a
 * SelectCourseTask with "sckc" or "xzkc" and rebuilds the pager after a successful reply while
 * page 0 is shown. onCreate must read xh, xkpc and tag before any task builds its URL, and the two
 * task fields act as guards, so a new task of each kind starts only when its field is null.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.adapter.SelectCourseListViewAdapter;
import cn.edu.norriro.kewenjiaowu.adapter.ViewPagerAdapter;
import cn.edu.norriro.kewenjiaowu.other.DialogLoading;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;
import cn.edu.norriro.kewenjiaowu.other.TipDialog;
import cn.edu.norriro.kewenjiaowu.view.FragmentOptionalCourseList;
import cn.edu.norriro.kewenjiaowu.view.FragmentSelectedCourseList;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SelectCourseListActivity extends AppCompatActivity {
    // 加载对话框
    private DialogLoading mDialogLoadingView;
    private BottomNavigationView bottomNavigationView;
    private ViewPager selectCourseViewPager;
    // 当前学期
    private String tag;
    // 用户学号
    private String xh;
    // 选课批次
    private String xkpc;
    /**
     * Reference to the current list load, or null. onPageScrolled and onPageSelected start a load
     * only when it is null. It is reset by onPostExecute, by the failing path of doInBackground,
     * and by the cancel in onPageSelected.
     */
    private LoadCourseTask mLoadCourseTask;
    /**
     * Non-null while a select or delete request is in flight; attemptSelectCourse ignores taps
     * until the task clears it.
     */
    private SelectCourseTask mSelectCourseTask;

    /**
     * Registered on the pager but only logs; it has no effect on state.
     */
    private ViewPager.OnAdapterChangeListener mOnAdapterChangeListener = new ViewPager.OnAdapterChangeListener(){
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            System.out.println("Function: mOnAdapterChangeListener");
        }
    };

    /**
     * Maps the selected-course item to page 0 and the optional-course item to page 1. Any other id
     * still returns true, so the item is shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            System.out.println("menu item positon: "+selectCourseViewPager.getCurrentItem());
            switch (item.getItemId()){
                case R.id.navigation_selected_course:
                    selectCourseViewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_optional_course:
                    selectCourseViewPager.setCurrentItem(1);
                    return true;
            }
            return true;
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            System.out.println("function:onPageScrolled");
            // Called on every scroll callback. The null check lets only one selected-course load
            // start until the current load ends or is cancelled.
            if (position == 0) {
                if (mLoadCourseTask == null) {
                    // 开启一个加载任务
                    mLoadCourseTask = new LoadCourseTask("yxkc");
                     mLoadCourseTask.execute((Void) null);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("function:onPageSelected");
            // cancel(true) stops AsyncTask from calling the old task's onPostExecute, so a list
            // from the previous page never lands on the new one. Clearing the field lets the
            // checks below start a fresh load.
            if (mLoadCourseTask != null) {
                System.out.println("mLoadCourseTask stop.");
                mLoadCourseTask.cancel(true);
                mLoadCourseTask = null;
            }
            // Keeps the bottom bar in step when the page changes by swiping. getItem(position)
            // expects the menu to have at least as many items as the pager has pages.
            bottomNavigationView.getMenu().getItem(position).setChecked(true);
            if (position == 0) {
                if (mLoadCourseTask == null) {
                    // 开启一个加载任务
                    mLoadCourseTask = new LoadCourseTask("yxkc");
                    mLoadCourseTask.execute((Void) null);
                }
            } else if (position == 1) {
                // Only the optional-course load shows the dialog. LoadCourseTask.onPostExecute
                // dismisses it and builds a new one.
                mDialogLoadingView.show();
                if (mLoadCourseTask == null) {
                    // 开启一个加载任务
                    mLoadCourseTask = new LoadCourseTask("kxkc");
                    mLoadCourseTask.execute((Void) null);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            System.out.println("function:onPageScrollStateChanged");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course_list);
        // 获取已登录用户信息
        SharedPreferences pref = getSharedPreferences("app_data",Context.MODE_PRIVATE);
        // With no logged-in user, xh is the text "null", which then goes into every request URL as
        // the xh value.
        xh = pref.getString("userId","null");
        // 获取传递过来的选课批次和学期
        Intent intent = getIntent();
        // A missing extra leaves xkpc or tag null; string concatenation then writes "null" into
        // the title and the URLs.
        xkpc = intent.getStringExtra("xkpc");
        tag = intent.getStringExtra("tag");
        // 设置 toolbar
        Toolbar toolbar = findViewById(R.id.sc_course_list_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle(tag+"学期选课");
        // 创建viewPager
        selectCourseViewPager = findViewById(R.id.sc_viewpager);
        // 创建BottomNavigationView
        bottomNavigationView = findViewById(R.id.sc_navigation);
        // 设置 bottomNavigationBar 监听器
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // 设置 viewPager 监听器
        selectCourseViewPager.addOnPageChangeListener(mOnPageChangeListener);
        selectCourseViewPager.addOnAdapterChangeListener(mOnAdapterChangeListener);
        // 设置 viewPager 内容
        setupViewPager(selectCourseViewPager);
        // 设置加载进度对话框
        initLoadingView();
    }

    /**
     * Builds a new loading dialog sized to the current display. It runs once in onCreate and again
     * after each dismiss, so every show() uses a fresh instance.
     */
    @SuppressWarnings("deprecation")
    private void initLoadingView(){
        if (mDialogLoadingView != null) {
            mDialogLoadingView = null;
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mDialogLoadingView = new DialogLoading.Builder(this,size.x,size.y)
                .setTitle("正在努力加载数据")
                .setMessage("请耐心等待，不要走开！")
                .showProgressBar(true)
                .create();
    }

    // viewPager 适配器
    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment calls fixes the page indices. Index 0 and index 1 must match
        // the navigation mapping and the actions chosen in onPageSelected.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // 已选课程列表，页面0
        adapter.addFragment(new FragmentSelectedCourseList());
        // 可选课程列表，页面1
        adapter.addFragment(new FragmentOptionalCourseList());
        viewPager.setAdapter(adapter);
    }

    // 选课任务
    private void attemptSelectCourse(HashMap<String,String> course,String action){
        // A course whose "cj" value parses to 60 or more is refused with a toast and no request is
        // sent. For example, "75.5" is reported as already passed. A missing "cj" goes on to the
        // request.
        if (course.get("cj") != null
                && Double.parseDouble(Objects.requireNonNull(course.get("cj"))) >= 60) {
            Toast.makeText(this,"已通过的课程，成绩为"+course.get("cj"),Toast.LENGTH_SHORT).show();
        } else if (mSelectCourseTask == null) {
            // 开启一个加载任务
            mSelectCourseTask = new SelectCourseTask(action,course);
            mSelectCourseTask.execute((Void) null);
        }
    }

    /**
     * Removes the pager's child views, then installs a new adapter with fresh fragments, and
     * finally re-checks the menu item and page so the list for index is loaded again.
     */
    private void reloadViewPager(int index){
        selectCourseViewPager.removeAllViews();
        setupViewPager(selectCourseViewPager);
        bottomNavigationView.getMenu().getItem(index).setChecked(true);
        selectCourseViewPager.setCurrentItem(index);
        System.out.println("页面"+index+"刷新完毕······");
    }

    /**
     * Sends one request for a single course, built from the user, term and batch plus the course's
     * tzdid and szjhlbdm. The reply is read as a flat JSON object of string values.
     */
    private class SelectCourseTask extends AsyncTask<Void, Void, Boolean> {
        private String action;
        private String url;
        private HashMap<String,String> result;
        SelectCourseTask(String action, HashMap<String,String> course){
            this.action = action;
            url = "http://203.0.113.10//myjw/api/xsxk.php?"+
                    "action="+action+
                    "&xh="+xh+
                    "&xnxq="+tag+
                    "&xkpc="+xkpc+
                    "&tzdid="+course.get("tzdid")+
                    "&szjhlbdm="+course.get("szjhlbdm");
            System.out.println("Start Task - action: "+action);
            System.out.println("Start Task - url: "+url);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Okhttp3 mOkhttp3 = new Okhttp3();
            String jsonData;

            // 1、尝试向服务器发送请求
            try {
                jsonData = mOkhttp3.run(url);
                Gson gson = new Gson();
                // 反序列化Json
                result = gson.fromJson(jsonData, new TypeToken<HashMap<String, String>>() {}.getType());
            } catch (Exception ex) {
                System.out.println("SelectCourseTask - Error - 1:"+ex.toString());
                mSelectCourseTask = null;
                // 加载失败
                return false;
            }

            // 返回实际请求后的结果
            return result != null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared before the reply is handled so the next tap can start a new request.
            mSelectCourseTask = null;
            if (success) {
                // The reply must contain the "statue" key, or requireNonNull throws. Values other
                // than "success" and "error" show nothing.
                switch (Objects.requireNonNull(result.get("statue"))){
                    case "success":
                        Toast.makeText(SelectCourseListActivity.this,result.get("message"),Toast.LENGTH_SHORT).show();
                        // 重新加载已选课程列表
                        if (SelectCourseListActivity.this.selectCourseViewPager.getCurrentItem() == 0)
                            reloadViewPager(0);
                        break;
                    case "error":
                        Toast.makeText(SelectCourseListActivity.this,result.get("code")+"-"+result.get("message"),Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                Toast.makeText(SelectCourseListActivity.this,"操作失败，请重试！",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the course list for one action and binds it to the RecyclerView of the matching
     * page, then wires row taps to the select or delete dialog.
     */
    private class LoadCourseTask extends AsyncTask<Void, Void, Boolean> {
        private String action;
        private String url;
        // 本任务加载的课程列表
        private List<HashMap<String,String>> courseList;

        LoadCourseTask(String action){
            this.action = action;
            url = "http://203.0.113.10//myjw/api/xsxk.php?action="+action+"&xh="+xh+"&xnxq="+tag+"&xkpc="+xkpc;
            System.out.println("Start Task - action: "+action);
            System.out.println("Start Task - url: "+url);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Okhttp3 mOkhttp3 = new Okhttp3();
            String jsonData;

            // 1、尝试向服务器发送请求
            try {
                // 休眠一会以获取对话框
                Thread.sleep(action.equals("yxkc")?0:3000);
                // cancel(true) interrupts this thread. If that happens during the 3000 ms sleep,
                // the InterruptedException ends in the catch below.
                jsonData = mOkhttp3.run(url);
                Gson gson = new Gson();
                // 反序列化Json
                courseList = gson.fromJson(jsonData, new TypeToken<List<HashMap<String, String>>>() {}.getType());
            } catch (Exception ex) {
                System.out.println("LoadCourseTask - Error - 1:"+ex.toString());
                // The field is cleared only when it still points to this task. A cancelled older
                // task therefore cannot wipe out the newer task that onPageSelected already
                // stored.
                if (mLoadCourseTask == this) {
                    mLoadCourseTask = null;
                }
                // 加载失败
                return false;
            }

            // 返回实际请求后的结果
            return courseList != null;
        }

        @SuppressLint("ShowToast")
        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs only for tasks that were not cancelled, so clearing here always releases the
            // current load.
            mLoadCourseTask = null;
            if (mDialogLoadingView != null) {
                mDialogLoadingView.dismiss();
                initLoadingView();
            }
            if (success) {
                // An empty list only shows a toast. The RecyclerView keeps whatever rows it showed
                // before.
                if (courseList.isEmpty()) {
                    Toast.makeText(SelectCourseListActivity.this,"无可用信息！",Toast.LENGTH_LONG).show();
                } else {
                    RecyclerView recyclerView;
                    if (action.equals("yxkc")) {
                        recyclerView = findViewById(R.id.sc_selected_course_recyclerView);
                    } else {
                        recyclerView = findViewById(R.id.sc_optional_course_recyclerView);
                    }
                    // findViewById searches the whole activity, including fragment views. If the
                    // page's fragment view does not exist yet, it returns null and the loaded list
                    // is dropped.
                    if (recyclerView != null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectCourseListActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        SelectCourseListViewAdapter adapter = new SelectCourseListViewAdapter(courseList, action);
                        // 处理点击事件
                        adapter.setOnItemClickListener(new SelectCourseListViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, String data) {
                                String btnTitle, action;
                                // Qualified because the local action shadows the task field. Rows
                                // from the selected list map to "sckc" (delete), and all other
                                // rows map to "xzkc" (select).
                                if (LoadCourseTask.this.action.equals("yxkc")) {
                                    btnTitle = "删除课程";
                                    action = "sckc";
                                } else {
                                    btnTitle = "选择课程";
                                    action = "xzkc";
                                }
                                // A final copy is needed because the lambda below cannot capture
                                // the reassigned local action.
                                final String finalAction = action;
                                @SuppressLint({"NewApi", "LocalSuppress"})
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                TipDialog mTipDialog = new TipDialog.Builder(SelectCourseListActivity.this, size.x, size.y)
                                        .setTitle("课程信息")
                                        .setMessage(courseList.get(position).get("kcmc"))
                                        .setEnterButton(btnTitle, view1 -> attemptSelectCourse(courseList.get(position), finalAction))
                                        .setCancelButton("取消", dialogView -> System.out.println("关闭"))
                                        .setMessages(courseList.get(position).get("kclbmc"), courseList.get(position).get("xms"),
                                                courseList.get(position).get("jxbmc"), courseList.get(position).get("xf"),
                                                courseList.get(position).get("pkrs"), courseList.get(position).get("zdrs"))
                                        .create();
                                mTipDialog.show();
                            }
                        });
                        // 处理长点击事件
                        adapter.setOnItemLongClickListener(new SelectCourseListViewAdapter.OnItemLongClickListener() {
                            @Override
                            public void onItemLongClick(View view, int position, String data) {

                            }
                        });
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                    }
                }
            } else {
                Toast.makeText(SelectCourseListActivity.this,"加载数据失败，请重试！",Toast.LENGTH_LONG).show();
            }
            System.out.println("Start Task - Finish!. "+action);
        }
    }
}
