/*
 * Generic list screen whose "action" extra selects which server API script to query for the
 * logged-in student. loadData fetches and parses the JSON on a worker thread, then sends the
 * main-thread handler message 0 when a body arrived or 1 when it was empty. The handler either
 * fills the RecyclerView with CommonRecyclerViewAdapter or shows a toast and closes the page after
 * three seconds. The list field is shared between the two threads. If loadData throws, it only
 * shows an error toast and sends no message, so the page stays open and empty.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.adapter.CommonRecyclerViewAdapter;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonActivity extends AppCompatActivity {

    private String id;
    private String action;
    private String url;
    /**
     * Starts as an empty map in onCreate and is replaced by the parsed response on the worker
     * thread before a message is sent.
     */
    private Map<String, List<Map<String, String>>> list;
    private CountDownTimer countDownTimer;
    /**
     * The handler is bound to the main looper so handleMessage can touch views even though the
     * messages come from the worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // A parsed body of "{}" gives an empty map, and a body of "null" gives a null map;
                // both take the close-after-countdown path, like an empty response.
                if (list != null && !list.isEmpty()) {
                    RecyclerView recyclerView = findViewById(R.id.common_recycler_view);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommonActivity.this, RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.addItemDecoration(new DividerItemDecoration(CommonActivity.this, DividerItemDecoration.VERTICAL));
                    CommonRecyclerViewAdapter recyclerViewAdapter = new CommonRecyclerViewAdapter(list, action);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(recyclerViewAdapter);
                }else {
                    countToCloseActivity();
                }
            } else if (msg.what == 1) {
                countToCloseActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // 获取当前用户的学号
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // "null" is the fallback string when no user is stored, and it is then sent literally as
        // the xh query value.
        id = sharedPreferences.getString("userId", "null");
        action = getIntent().getStringExtra("action");
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(v -> finish());
        toolBar.setTitle(getIntent().getStringExtra("tag"));
        // Keeps list non-null before the worker replaces it.
        list = new HashMap<>();
        loadData();
    }

    private void loadData() {
        new Thread(() -> {
            try {
                // For example, action "grades" and id "123" give
                // .../myjw/api/grades.php?xh=123&type=android.
                url = "http://203.0.113.10//myjw/api/" + action + ".php?xh=" + id + "&type=android";
                Okhttp3 okhttp3 = new Okhttp3();
                String result = okhttp3.run(url);

                // 打印调试信息
                Log.i("CommonActivity", "loadData: \n request \n action " + action + " \n url http://203.0.113.10//myjw/api/" +
                        action + ".php?xh=" + id + "&type=android" + "\n result: " + result);

                // An empty body skips parsing and sends message 1, which closes the page after the
                // countdown.
                if (!result.isEmpty()) {
                    Gson gson = new Gson();
                    list = gson.fromJson(result, new TypeToken<Map<String, List<Map<String, String>>>>() {
                    }.getType());
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                // The toast is marshalled to the UI thread; no handler message follows, so the
                // page remains open without a list.
                runOnUiThread(() -> Toast.makeText(CommonActivity.this, "加载数据出错，请稍后再试！", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * 3秒后任务结束，关闭页面
     */
    private void countToCloseActivity() {
        Toast.makeText(this, "未查到相应信息！3S后返回", Toast.LENGTH_SHORT).show();
        System.out.println("Timer start....");
        // Cancelling any earlier timer means repeated calls restart the three-second wait instead
        // of stacking finish calls.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 3000 ms with 50 ms ticks; onTick is empty, so only onFinish matters.
        countDownTimer = new CountDownTimer(3000L, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                CommonActivity.this.finish();
            }
        }.start();
    }
}
