/*
 * Shows the signed-in user's class timetable. The account id, name and two display flags are read
 * from shared preferences in onCreate, and loadTimeTable then fetches the timetable JSON on a
 * worker thread. Gson parses it into the list field, and the result is handed back to the UI
 * thread through recyclerView.post. There, a non-empty result builds the grid in initRecyclerView;
 * otherwise a toast is shown and the activity closes after three seconds. The list field is
 * written by the worker thread and read only inside posted UI callbacks and the item click
 * handler.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.adapter.KebiaoRecyclerViewAdapter;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class KebiaoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Kept so that a pending timer can be cancelled before a new one starts.
     */
    private CountDownTimer countDownTimer;

    //UI 配置信息
    private boolean colorBackground; //是否彩色背景
    private boolean isShowWeekend; //是否显示周六和周日
    //数据信息
    private Map<String,List<Map<String,String>>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化界面
        setContentView(R.layout.activity_common);
        //获取账号信息
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // When no id is stored, the literal text "null" is what gets sent in the request.
        final String userId = sharedPreferences.getString("userId", "null");
        final String userName = sharedPreferences.getString("userName", "null");
        //获取配置信息
        colorBackground = sharedPreferences.getBoolean("colorBackground", true);
        isShowWeekend = sharedPreferences.getBoolean("showWeekend", true);
        //配置Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.setTitle(userName + "的课表");
        //recyclerView
        recyclerView = findViewById(R.id.common_recycler_view);
        //加载数据
        loadTimeTable(userId);
    }

    /**
     * Network I/O runs on a plain thread because it cannot run on the main thread; every view
     * access is posted back to the UI thread.
     */
    public void loadTimeTable(final String id) {
        new Thread() {
            public void run() {
                Log.i("KebiaoActivity", "获取课表进程 - Starting...");
                Okhttp3 okhttp = new Okhttp3();
                String response;
                try {
                    // The id is appended to the query string without encoding.
                    response = okhttp.run("http://203.0.113.10//myjw/api/kebiao.php?type=android&xh=" + id);
                    Log.i("KebiaoActivity", "获取课表进程 - Data:" + response);
                    Gson gson = new Gson();
                    // Gson can return null, for example for an empty body, which the null check in
                    // the posted block handles.
                    list = gson.fromJson(response, new TypeToken<Map<String, List<Map<String, String>>>>() {
                    }.getType());
                } catch (Exception e) {
                    Log.i("KebiaoActivity", "获取课表进程 - Error:" + e.toString());
                    //Toast 需在主线程显示
                    recyclerView.post(() -> Toast.makeText(KebiaoActivity.this,"加载数据出错，请稍后再试！",Toast.LENGTH_SHORT).show());
                    return;
                }

                // initRecyclerView touches views, so it must run on the UI thread; posting also
                // orders it after the list assignment above.
                recyclerView.post(() -> {
                    if (list != null && !list.isEmpty()) {
                        initRecyclerView();
                    } else {
                        Toast.makeText(KebiaoActivity.this, "未查到相应信息！3S后返回", Toast.LENGTH_SHORT).show();
                        Log.i("KebiaoActivity", "Timer start....");
                        // Cancelling first leaves at most one pending finish.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Runs 3000 ms in total; the 50 ms ticks do nothing, and only onFinish
                        // matters.
                        countDownTimer = new CountDownTimer(3000, 50) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                finish();
                            }
                        };
                        countDownTimer.start();
                    }
                });
            }
        }.start();
    }

    //初始化RecyclerView
    public void initRecyclerView() {
        // 37 columns fit both layouts. With weekends, 8 cells per row give 2 + 7×5 = 37; without
        // them, 6 cells give 2 + 5×7 = 37.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 37);
        //设置item所占的列数
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Positions 0, 8, 16… (or 0, 6, 12…) start a row and get the narrow 2-column
                // header cell.
                if (i % (isShowWeekend ? 8 : 6) == 0) {
                    return 2;
                }
                return isShowWeekend ? 5 : 7;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        KebiaoRecyclerViewAdapter recyclerViewAdapter = new KebiaoRecyclerViewAdapter(
                list, isShowWeekend, colorBackground);
        //设置Item监听器
        recyclerViewAdapter.setOnItemClickListener((view, position, pos) -> {
            // Builds one dialog line per entry at that slot, in the form "[zc]kcmc-jsxm@jiaos".
            final int length = list.get(pos).size();
            String[] strings = new String[length];
            for (int i = 0; i < length; i++) {
                strings[i] = "[" + list.get(pos).get(i).get("zc") + "]" + list.get(pos).get(i).get("kcmc")
                        + "-" + list.get(pos).get(i).get("jsxm") + "@" + list.get(pos).get(i).get("jiaos");
            }
            // The title uses kcsj from the first entry, so the slot is assumed to hold at least
            // one entry.
            new AlertDialog.Builder(KebiaoActivity.this).setTitle(list.get(pos).get(0).get("kcsj") + "课程明细")
                    .setItems(strings, null)
                    .setIcon(R.mipmap.ic_launcher).create().show();
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerViewAdapter);
    }
}
