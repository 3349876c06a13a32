/*
 * Shows a teaching-evaluation questionnaire that is built at runtime from a list the server sends,
 * records the option chosen for each question, and submits the answers with a total score.
 * onCreate reads the student id from shared preferences and pgid/xnxqh from the intent. An empty
 * pgid switches to a mode that adds "&bzr=1" to the query, expects four options per question and
 * shows no comment box. loadExam downloads and parses the rows on a worker thread, then posts
 * initLinearLayout to build headings, question RadioGroups and option buttons. onCheckedChanged
 * fills scoreRecord; the submit button calls applyResult, which reports the server's reply in a
 * dialog whose button finishes the activity with a result.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.other.DialogMessage;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;
import cn.edu.norriro.kewenjiaowu.other.PxUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TeachingEvaluationQuestionActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Parsed server rows, each a map read by the keys levels, pjzbmc, pjzbdm and fz; it is
     * replaced on the worker thread and read on the UI thread.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    private LinearLayout answerLinearLayout;
    /**
     * Keyed by the question code stored as the RadioGroup tag, with the value [fz score, option
     * code]; choosing again overwrites, so there is one entry per answered question.
     */
    private final Map<String, String[]> scoreRecord = new HashMap<>();//获取题目选项的答案
    private String score;//总分
    /**
     * extraQuery is "" or "&bzr=1" while questions load; in comment mode applyResult overwrites it
     * with the encoded comment plus the pgid parameter.
     */
    private String extraQuery = "", xh, pgid, xnxqh, applyResult;
    private EditText editText;
    /**
     * After this many level-3 rows, initLinearLayout moves on to the next question's RadioGroup.
     */
    private int selectionCount = 5;//每题的选项数
    private boolean isShowEditText = true;//是否显示教师评语


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_evaluation_question);

        String tag = getIntent().getStringExtra("tag");
        Toolbar toolbar = findViewById(R.id.teq_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(tag);

        //获取数据 学号
        SharedPreferences sp = getSharedPreferences("app_data", MODE_PRIVATE);
        // Falls back to the literal text "null" when no userId is stored.
        this.xh = sp.getString("userId", "null");
        Intent intent = getIntent();
        this.pgid = intent.getStringExtra("pgid");
        this.xnxqh = intent.getStringExtra("xnxqh");

        this.answerLinearLayout = findViewById(R.id.answer_list);

        // This mode switch must come before loadExam, because the load URL reads extraQuery and
        // initLinearLayout reads selectionCount and isShowEditText.
        if (this.pgid.equals("")) {
            this.extraQuery = "&bzr=1";
            this.selectionCount = 4;
            this.isShowEditText = false;
        }

        loadExam();

        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(view -> {
            // Counts distinct answered questions, so submitting proceeds only once at least ten
            // groups have a selection.
            if (scoreRecord.size() < 10) {
                Toast.makeText(this, "请完成所有选项再提交！", Toast.LENGTH_SHORT).show();
            } else {
                applyResult();
            }
        });
    }

    /**
     * 提交评教结果
     */
    private void applyResult() {
        // The comment is appended directly after the results string, followed by the pgid
        // parameter; UTF-8 is a charset every Java platform must support, so the ignored exception
        // does not arise.
        if (isShowEditText) {
            String comment = editText.getText().toString();
            try {
                comment = URLEncoder.encode(comment, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            extraQuery = comment + "&pgid=" + pgid;
        }

        new Thread(() -> {
            String TAG = "TeachingEvaluationQuestionActivity";
            Log.i(TAG, "提交评教结果 - Starting...");
            Okhttp3 okhttp3 = new Okhttp3();
            // Java evaluates the concatenation left to right, so listToString runs and sets score
            // before score is read further along the same expression.
            String url = "http://203.0.113.10//myjw/api/xspj.php?type=android&action=apply&results=" + listToString() + extraQuery + "&score=" + score + "&xh=" + xh + "&xnxqh=" + xnxqh;
            Log.i(TAG, "提交评教结果 - url:" + url);
            try {
                // If the request throws, applyResult keeps its previous value, which is null on
                // the first submit.
                applyResult = okhttp3.run(url.trim());
            } catch (Exception e) {
                Log.i(TAG, "提交评教结果 - Error:" + e.toString());
            }
            Log.i(TAG, "applyResult: " + applyResult);
            // Dialogs must be shown on the main thread, so the outcome is posted through a view.
            answerLinearLayout.post(() -> {
                try {
                    // Any reply that parses as an integer counts as success; text or null throws
                    // NumberFormatException and leads to the error dialog, which passes isCancel
                    // false instead of true.
                    Integer.parseInt(applyResult);
                    showAlertInfo(TeachingEvaluationQuestionActivity.this,
                            "评教完成",
                            "感谢你对学评教工作的支持！\n‘（*∩_∩*）′ ",
                            "确认",
                            true);
                } catch (NumberFormatException e) {
                    showAlertInfo(TeachingEvaluationQuestionActivity.this,
                            "错误",
                            "出现未知错误请稍后再试。",
                            "确认",
                            false);
                }

            });
        }).start();
    }

    /**
     * 将评价结果拼接为字符串并计算总分
     *
     * @return 字符串
     */
    private String listToString() {
        StringBuilder sb = new StringBuilder();
        double total = 0;
        // HashMap iteration order is unspecified, so option codes come out in no fixed order.
        // Example: answers with fz "5" code A and fz "4" code B give "A-B-" or "B-A-" and a total
        // of 9.
        for (Map.Entry<String, String[]> entry : scoreRecord.entrySet()) {
            total += Double.parseDouble(entry.getValue()[0]);
            sb.append(entry.getValue()[1]).append("-");
        }
        // Concatenating a double gives text such as "9.0", which is sent as the score parameter.
        score = total + "";
        return sb.toString();
    }


    /**
     * 获取题目
     */
    private void loadExam() {
        new Thread(() -> {
            String TAG = "TeachingEvaluationQuestionActivity";
            Log.i(TAG, "获取题目 - Starting...");
            Okhttp3 okhttp3 = new Okhttp3();
            String url = "http://203.0.113.10//myjw/api/xspj.php?type=android&action=kspj&xnxqh=" + xnxqh + extraQuery;
            Log.i(TAG, "获取题目 - URL:" + url);
            String data = "";
            try {
                data = okhttp3.run(url);
                Log.i(TAG, "获取题目 - Data:" + data);
                Gson gson = new Gson();
                // If the download or parsing throws, list keeps its earlier value, the empty
                // initial list; a null parse result is caught by the check in initLinearLayout.
                this.list = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {
                }.getType());
            } catch (Exception e) {
                Log.i(TAG, "获取题目 - Error - 1:" + e.toString());
                runOnUiThread(() -> Toast.makeText(this, "加载数据出错，请稍后再试！", Toast.LENGTH_SHORT).show());
            }
            // Posted whether or not loading succeeded, so a failed load simply builds nothing.
            this.answerLinearLayout.post(
                    this::initLinearLayout);
        }).start();
    }

    /**
     * 加载题目信息
     */
    @SuppressLint("SetTextI18n")
    private void initLinearLayout() {
        if (this.list != null && !this.list.isEmpty()) {
            LinearLayout.LayoutParams headLayoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            List<Integer> rgIds = new ArrayList<>();
            // i counts options added to the current group; j indexes rgIds to pick the group that
            // receives them.
            int i = 0, j = 0;
            for (Map<String, String> map : list) {

                // A row without a levels value throws here; unknown levels are skipped by default.
                switch (Objects.requireNonNull(map.get("levels"))) {
                    //一级目录
                    case "1":
                        TextView item1 = new TextView(this);
                        item1.setText(map.get("pjzbmc"));
                        item1.setBackgroundColor(Color.LTGRAY);
                        item1.setGravity(Gravity.CENTER);
                        item1.setTextSize(17);
                        item1.setPadding(0, 15, 0, 15);
                        item1.setLayoutParams(headLayoutParams);
                        // Inserting at childCount - 1 keeps the layout's existing last child below
                        // every generated view.
                        this.answerLinearLayout.addView(item1, (
                                answerLinearLayout.getChildCount() - 1));
                        break;
                    //题
                    case "2":
                        TextView item2 = new TextView(this);
                        item2.setText(map.get("pjzbmc"));
                        item2.setTextSize(15);
                        item2.setTextColor(Color.BLACK);
                        item2.setPadding(20, 20, 20, 0);
                        item2.setLayoutParams(headLayoutParams);
                        this.answerLinearLayout.addView(item2, this.answerLinearLayout.getChildCount() - 1);

                        RadioGroup rg = new RadioGroup(this);
                        // A generated id lets later option rows find this group with findViewById;
                        // the pjzbdm tag becomes the scoreRecord key.
                        int id = View.generateViewId();
                        rgIds.add(id);
                        rg.setId(id);
                        rg.setTag(map.get("pjzbdm"));

                        rg.setOrientation(LinearLayout.HORIZONTAL);
                        rg.setPadding(15, 10, 10, 30);
                        LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rg.setLayoutParams(rgParams);
                        rg.setOnCheckedChangeListener(this);
                        this.answerLinearLayout.addView(rg, this.answerLinearLayout.getChildCount() - 1);
                        break;
                    //选项
                    case "3":
                        // Relies on each question row being followed by exactly selectionCount
                        // option rows. With 5, the first five option rows go to rgIds[0] and the
                        // sixth goes to rgIds[1].
                        RadioGroup radioGroup = findViewById(rgIds.get(j));
                        RadioButton radioButton = new RadioButton(this);
                        // Zero width with weight 1 spreads the buttons evenly across the row.
                        radioButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        radioButton.setText(map.get("pjzbmc"));
                        radioButton.setTextSize(15);
                        radioButton.setButtonDrawable(R.drawable.radio_button);
                        // The tag carries the fz score and the hint carries the option code, and
                        // onCheckedChanged reads both back.
                        radioButton.setTag(map.get("fz"));
                        radioButton.setHint(map.get("pjzbdm"));
                        radioGroup.addView(radioButton);
                        i++;
                        if (i == selectionCount) {
                            j++;
                            i = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
            //显示增加一个教师评语
            if (isShowEditText) {
                TextView textView = new TextView(this);
                textView.setText(R.string.pingjiao_1);
                textView.setBackgroundColor(Color.LTGRAY);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(17);
                textView.setPadding(0, 15, 0, 15);
                textView.setLayoutParams(headLayoutParams);
                this.answerLinearLayout.addView(textView, (
                        answerLinearLayout.getChildCount() - 1));
                editText = new EditText(this);
                editText.setMinHeight((int) PxUtil.dpToPx(this, 100));
                editText.setPadding(40, 10, 40, 10);
                editText.setHint(R.string.pingjiao_hint);
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(editParams);
                this.answerLinearLayout.addView(editText, this.answerLinearLayout.getChildCount() - 1);
            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's score and code are stored under its group's question code,
        // replacing any earlier choice for that question.
        RadioButton radioButton = findViewById(checkedId);
        scoreRecord.put(group.getTag().toString(), new String[]{radioButton.getTag().toString(), radioButton.getHint().toString()});
    }

    /**
     * 显示提示信息
     *
     * @param context       context
     * @param title         标题
     * @param message       内容
     * @param buttonMessage 按钮信息
     * @param isCancel      布尔是否返回
     */
    private void showAlertInfo(Context context, String title, String message, String buttonMessage, boolean isCancel) {
        // The screen width and the message length are handed to the DialogMessage builder.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        DialogMessage.Builder builder = new DialogMessage.Builder(
                context,
                size.x,
                message.length());
        builder.setTitle(title)
                .setMessage(message)
                .setEnterButton(buttonMessage,
                        view -> returnResult(isCancel)
                )
                .create().show();
    }

    /**
     * 处理是否返回
     *
     * @param isCancel 布尔
     */
    private void returnResult(boolean isCancel) {
        // Result code 2 carries isCancel back to the caller: true after a successful submit, false
        // after an error.
        Intent intent = new Intent();
        intent.putExtra("isCancel", isCancel);
        setResult(2, intent);
        finish();
    }

}
