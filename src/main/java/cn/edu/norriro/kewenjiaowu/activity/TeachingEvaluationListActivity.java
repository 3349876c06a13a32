/*
 * Lists the teachers a student still has to evaluate in one term and reloads the list after a
 * questionnaire reports back. onCreate reads the term from the "tag" extra and the student number
 * from the "app_data" preferences, then calls loadTeacherList(false). loadTeacherList runs a
 * worker thread that waits, requests the list for xh and the term, and stores the parsed list in
 * teacherList. It then hops to the UI thread to build or refresh the RecyclerView and swap the
 * loading dialog. Clicking an unsubmitted item opens TeachingEvaluationQuestionActivity with
 * request code 2, and a matching result with isCancel true reloads the list.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.adapter.TeachingEvaluationListViewAdapter;
import cn.edu.norriro.kewenjiaowu.other.DialogLoading;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class TeachingEvaluationListActivity extends AppCompatActivity {

    // 加载动画dialog对象
    private DialogLoading mDialogLoadingView;

    // 存储教师信息的列表
    private List<HashMap<String, String>> teacherList;

    // 请求列表信息的线程
    private Thread loadTeacherListThread;

    // RecyclerView适配器对象
    private TeachingEvaluationListViewAdapter teacherListViewAdapter;
    // RecyclerView对象
    private RecyclerView teacherListRecyclerView;

    // 学号
    private String xh;
    // 学期
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_evaluation_list);

        // ToolBar
        Toolbar toolbar = findViewById(R.id.te_list_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeachingEvaluationListActivity.this.finish();
            }
        });

        // 学期
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        // 标题
        toolbar.setTitle(tag + "学期学评教");

        //get userId
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // Falls back to the literal string "null" when no "userId" is stored, and that value is
        // sent as xh.
        xh = sharedPreferences.getString("userId", "null");

        initLoadingView();

        // RecyclerView对象
        teacherListRecyclerView = findViewById(R.id.teacher_list_recycler_view);

        // false makes the first load build the RecyclerView rather than refresh an adapter that
        // does not exist yet.
        loadTeacherList(false);
    }

    /**
     * 加载“加载动画对象”
     */
    private void initLoadingView() {

        if (mDialogLoadingView != null) {
            mDialogLoadingView = null;
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        mDialogLoadingView = new DialogLoading.Builder(this, point.x, point.y)
                .setTitle("正在努力加载中···")
                .setMessage("请耐心等待，不要走开！")
                .showProgressBar(true)
                .create();
    }

    /**
     * 加载待评教的教师列表
     * @param isRefresh 是否为刷新已有列表
     */
    private void loadTeacherList(boolean isRefresh) {

        if (mDialogLoadingView != null)
            mDialogLoadingView.show();

        // 清除上一个线程
        if (loadTeacherListThread != null) {
            // Interrupting a worker that is still in its sleep ends the sleep with an exception,
            // which lands in its catch block.
            loadTeacherListThread.interrupt();
            loadTeacherListThread = null;
        }

        // 请求和加载列表信息
        loadTeacherListThread = new Thread(() -> {
            Okhttp3 okhttp3 = new Okhttp3();

            String json = "";

            try {
                //sleep 1.5s
                Thread.sleep(1500);
                // Sends the student number as xh and the term from the intent as xnxqh.
                json = okhttp3.run("http://203.0.113.10//myjw/api/xspj.php?action=request&xh=" + xh + "&xnxqh=" + tag);
                Log.i("TeachingEvaluationListActivity", "loadTeacherList: " + json);
                Type type = new TypeToken<List<HashMap<String, String>>>() {
                }.getType();
                Gson gson = new Gson();
                // Expects a JSON array of flat string objects; on an exception teacherList keeps
                // its previous value, which is null on the first load.
                teacherList = gson.fromJson(json, type);
            } catch (Exception e) {
                Log.i("TeachingEvaluationListActivity", "loadTeacherList: " + e.toString());
                loadTeacherListThread = null;
            }

            // Runs even after a failure, so the dialog is always dismissed and the view is built
            // from whatever teacherList holds.
            runOnUiThread(() -> {

                // The refresh path hands the new list to the adapter created by initRecyclerView
                // on the first load.
                if (isRefresh) {
                    // 刷新适配器
                    teacherListViewAdapter.refreshRecyclerView(teacherList);
                } else {
                    // 初始化RecyclerView
                    initRecyclerView();
                }

                if (mDialogLoadingView != null) {
                    mDialogLoadingView.dismiss();
                    // Recreates the dialog so the next loadTeacherList call shows a fresh
                    // instance.
                    initLoadingView();
                }
            });
        });

        loadTeacherListThread.start();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {

       // A null or empty list creates no adapter and only shows the "no information" toast.
       if (teacherList != null && !teacherList.isEmpty()) {
            if (teacherListRecyclerView != null) {

                // RecyclerView 设置LayoutManager
                teacherListRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                // 创建适配器
                teacherListViewAdapter = new TeachingEvaluationListViewAdapter(teacherList);

                //监听点击事件
                teacherListViewAdapter.setOnItemClickListener(new TeachingEvaluationListViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, String data) {

                        // Only "0" opens the questionnaire; any other value shows the "already
                        // evaluated" toast.
                        if (teacherList.get(position).get("issubmit").equals("0")) {
                            Intent intent = new Intent(TeachingEvaluationListActivity.this, TeachingEvaluationQuestionActivity.class);
                            // Title is "teacher name - course name", and pgid and the term travel
                            // along for the questionnaire request.
                            intent.putExtra("tag", teacherList.get(position).get("xm") + " - " + teacherList.get(position).get("kcmc"));
                            intent.putExtra("pgid", teacherList.get(position).get("pgid"));
                            intent.putExtra("xnxqh", tag);
                            //启动
                            startActivityForResult(intent, 2);

                        } else {
                            Toast.makeText(TeachingEvaluationListActivity.this, "已评价,无需重复评价。", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // 设置动画
                teacherListRecyclerView.setItemAnimator(new DefaultItemAnimator());

                // 设置适配器
                teacherListRecyclerView.setAdapter(teacherListViewAdapter);
            }

        } else {
            Toast.makeText(TeachingEvaluationListActivity.this, "无可用信息！", Toast.LENGTH_LONG).show();
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 2; other results leave the list
        // unchanged.
        if(requestCode == 2 && resultCode == 2){
            //接收返回的数据并刷新列表
            if (data.getBooleanExtra("isCancel", false)) {
                Log.i("TeachingEvaluationListActivity", "onActivityResult: " + data.getBooleanExtra("isCancel", false));
                loadTeacherList(true);
            }
        }
    }
}
