/*
 * Shows the current teaching-evaluation round fetched from the server and decides whether the user
 * may go on to the teacher list. onCreate sets the toolbar title from the "tag" extra, loads a
 * banner ad, shows a loading dialog, binds five text views and starts GetTeachingEvaluationInfo.
 * That task waits, fetches JSON, and parses it into a flat string map. Its onPostExecute fills the
 * views, and sets isReady when "intime" is not "0". The button reads isReady to either open
 * TeachingEvaluationListActivity or show a toast; an empty result closes the screen after three
 * seconds.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.other.DialogLoading;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TeachingEvaluationActivity extends AppCompatActivity {

    private TextView teCurrent;
    private TextView teCat1;
    private TextView teCat2;
    private TextView teTimeEnd;
    private TextView teTimeStart;

    /**
     * Holds only the auto-close countdown started when the server returns no data.
     */
    private CountDownTimer countDownTimer;

    // Loading - 加载弹窗
    private DialogLoading mDialogLoadingView;

    // 评教是否已经开始
    private Boolean isReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_evaluation);

        isReady = false;

        //接收传递过来的数据
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");

        // 返回按钮
        Toolbar toolbar = findViewById(R.id.te_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeachingEvaluationActivity.this.finish();
            }
        });
        toolbar.setTitle(tag);

        initLoadingView();

        AdView adView = findViewById(R.id.te_ad);
        AdRequest adRequest = new AdRequest.Builder().build();

        // 加载广告
        adView.loadAd(adRequest);

        // Shown before the task starts; the task's onPostExecute dismisses it on both success and
        // failure.
        mDialogLoadingView.show();

        teCurrent = findViewById(R.id.te_current_text);
        teCat1 = findViewById(R.id.te_cat1);
        teCat2 = findViewById(R.id.te_cat2);
        teTimeEnd = findViewById(R.id.te_end);
        teTimeStart = findViewById(R.id.te_start);

        final String reqUrl = "http://203.0.113.10//myjw/api/xspj.php?action=pjxx";

        // onPostExecute writes to the text views assigned just above, so they are bound before the
        // task is started.
        new GetTeachingEvaluationInfo(reqUrl).execute((Void) null);

        Button teButton = findViewById(R.id.te_button);
        teButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果isReady
                if (isReady){
                    Intent intent = new Intent(TeachingEvaluationActivity.this, TeachingEvaluationListActivity.class);
                    // isReady only becomes true after teCurrent has been filled, so this passes
                    // the fetched "xnxqh" term, which the list screen uses in its title and query.
                    intent.putExtra("tag", teCurrent.getText());
                    //启动
                    startActivity(intent);
                } else {
                    Toast.makeText(TeachingEvaluationActivity.this, "现在不是评教时间！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a new dialog sized to the default display; it is called again after each dismiss so a
     * later show gets a fresh instance.
     */
    private void initLoadingView() {
        if (mDialogLoadingView != null) {
            mDialogLoadingView = null;
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        mDialogLoadingView = new DialogLoading.Builder(this, point.x, point.y)
                .setTitle("正在获取信息")
                .setMessage("请耐心等待，不要走开！")
                .showProgressBar(true)
                .create();
    }

    /**
     * Fetches the evaluation info off the main thread and returns true only if the request and the
     * parse both complete without an exception.
     */
    private class GetTeachingEvaluationInfo extends AsyncTask<Void, Void, Boolean> {

        private String url;
        /**
         * Written in doInBackground and read in onPostExecute; it stays null if the request or
         * parse throws.
         */
        private HashMap<String, String> info;

        GetTeachingEvaluationInfo(String url) {
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            //get the json content
            System.out.println("GetTeachingEvaluationInfo - Starting...");
            Okhttp3 mOkhttp3 = new Okhttp3();
            String json;

            try {
                //sleep 1.5s
                Thread.sleep(1500);
                // Any exception here or in the sleep, including an interruption, makes the task
                // return false and skips parsing.
                json = mOkhttp3.run(url);
                System.out.println("GetTeachingEvaluationInfo - Data:" + json);
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                Gson gson = new Gson();
                // Expects a single JSON object whose values are strings; a null or empty map is
                // handled as "no information" in onPostExecute.
                info = gson.fromJson(json, type);
            } catch (Exception e) {
                System.out.println("GetTeachingEvaluationInfo - Error - 1:" + e.toString());
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (mDialogLoadingView != null) {
                mDialogLoadingView.dismiss();
                // Recreates the dialog so the field never points to the dismissed one.
                initLoadingView();
            }

            if (success) {
                if (info != null && !info.isEmpty()) {
                    teCurrent.setText(info.get("xnxqh"));
                    teCat1.setText(info.get("pjdlmc"));
                    teCat2.setText(info.get("pjflmc"));
                    teTimeStart.setText(info.get("pjqssj"));
                    teTimeEnd.setText(info.get("pjjssj"));

                    // Any value other than "0" opens the round, for example "1" sets isReady to
                    // true, while "0" leaves it false.
                    if (!info.get("intime").equals("0")) {
                        isReady = true;
                    }

                } else {
                    Toast.makeText(TeachingEvaluationActivity.this, "未查到相应信息！3S后返回", Toast.LENGTH_SHORT).show();
                    //倒计时结束后自动关闭本页面
                    System.out.println("Timer start....");
                    // Cancels an earlier countdown so at most one is pending.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Runs 3000 ms in total; the 50 ms ticks do nothing, and onFinish closes the
                    // screen.
                    countDownTimer = new CountDownTimer(3000, 50) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            TeachingEvaluationActivity.this.finish();
                        }
                    }.start();
                }
            } else {
                // Reached when doInBackground returned false; the screen stays open and isReady
                // stays false.
                Toast.makeText(TeachingEvaluationActivity.this, "加载数据出错，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
