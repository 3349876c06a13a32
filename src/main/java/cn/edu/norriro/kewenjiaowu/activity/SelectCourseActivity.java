/*
 * Shows the current course-selection round for the logged-in student and decides whether the
 * student may open the course lists. onCreate reads the student id from the "app_data"
 * preferences, builds the query URL and starts GetSelectCourseInfoTask. The task fetches JSON off
 * the main thread and parses it into a string map. onPostExecute then fills the four text views
 * and sets xkpc and isReady, which the button handler reads later. Until a successful load reports
 * the round as in time, a tap only toasts. An empty result closes the screen after three seconds.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SelectCourseActivity extends AppCompatActivity {

    private TextView scCurrent;
    private TextView scBatch;
    private TextView scTimeStart;
    private TextView scTimeEnd;

    private CountDownTimer countDownTimer;

    // 选课批次
    private String xkpc;

    // 选课是否已经开始
    private Boolean isReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course);

        // Starts false so that a tap before the task has answered, or after a failed load, only
        // shows the "not selection time" toast.
        isReady = false;

        //接收传递过来的数据
        Intent intent = getIntent();
        // Becomes the toolbar title; with no "tag" extra it is null.
        String tag = intent.getStringExtra("tag");

        // 返回按钮
        Toolbar toolbar = findViewById(R.id.sc_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCourseActivity.this.finish();
            }
        });
        toolbar.setTitle(tag);

        scCurrent = findViewById(R.id.sc_current_text);
        scBatch = findViewById(R.id.sc_batch);
        scTimeStart = findViewById(R.id.sc_start);
        scTimeEnd = findViewById(R.id.sc_end);

        // 获取当前用户的学号
        String xh = getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("userId", "null");
        final String reqUrl = "http://203.0.113.10//myjw/api/xsxk.php?action=xkxx&xh=" + xh;

        new GetSelectCourseInfoTask(reqUrl).execute((Void) null);

        Button scButton = findViewById(R.id.sc_button);
        scButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果isReady
                if (isReady) {
                    Intent intent = new Intent(SelectCourseActivity.this, SelectCourseListActivity.class);
                    // The next screen gets the term text currently shown and the xkpc from the
                    // response; both are null or empty until the task has filled them, but the
                    // isReady check keeps that case from getting here.
                    intent.putExtra("tag", scCurrent.getText().toString());
                    intent.putExtra("xkpc", xkpc);
                    //启动
                    startActivity(intent);
                } else {
                    Toast.makeText(SelectCourseActivity.this, "现在不是选课时间！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Loads the round information for the URL it was built with. doInBackground stores the parsed
     * map in info, and onPostExecute reads it on the main thread.
     */
    private class GetSelectCourseInfoTask extends AsyncTask<Void, Void, Boolean> {

        private String url;
        /**
         * Written only in doInBackground and read only in onPostExecute; AsyncTask runs the second
         * after the first has finished.
         */
        private HashMap<String, String> info;

        GetSelectCourseInfoTask(String url) {
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            //get the json content
            Log.i("SelectCourseActivity", "GetSelectCourseInfoTask - Starting...");
            Okhttp3 mOkhttp3 = new Okhttp3();
            String json;

            try {
                // Any network failure or unparseable body, such as an HTML error page, throws
                // inside this try and becomes a false result, which shows the load-error toast.
                json = mOkhttp3.run(url);
                Log.i("SelectCourseActivity", "GetSelectCourseInfoTask - Data:" + json);
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson returns null for an empty body, which leads to the "no information" branch
                // rather than the error branch.
                info = gson.fromJson(json, type);
            } catch (Exception e) {
                Log.i("SelectCourseActivity", "GetSelectCourseInfoTask - Error - 1:" + e.toString());
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                // A null map and an empty JSON object are both treated as "nothing found".
                if (info != null && !info.isEmpty()) {
                    scCurrent.setText(info.get("xnxq"));
                    scBatch.setText(info.get("xkpcmc"));
                    scTimeStart.setText(info.get("qssj"));
                    scTimeEnd.setText(info.get("jssj"));
                    xkpc = info.get("xkpc");

                    // Any intime value other than "0", for example "1", opens the round; "0"
                    // leaves isReady false.
                    if (!info.get("intime").equals("0")) {
                        isReady = true;
                    }

                } else {
                    Toast.makeText(SelectCourseActivity.this, "未查到相应信息！3S后返回", Toast.LENGTH_SHORT).show();
                    //倒计时结束后自动关闭本页面
                    Log.i("SelectCourseActivity", "Timer start....");
                    // Cancelling an earlier timer keeps only one pending close countdown.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Runs for 3000 ms with 50 ms ticks that do nothing; only onFinish matters,
                    // and it closes the screen.
                    countDownTimer = new CountDownTimer(3000, 50) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            SelectCourseActivity.this.finish();
                        }
                    }.start();
                }
            } else {
                // On failure the screen stays open with whatever the views held before.
                Toast.makeText(SelectCourseActivity.this, "加载数据出错，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
