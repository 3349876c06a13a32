/*
 * Lets the logged-in student register courses for a deferred exam. onCreate reads the student id
 * and name from preferences, shows a notice dialog and starts loadClassAndTermInfo. That method
 * fetches the course list on a worker thread, then on the UI thread sets the term label and builds
 * one checkbox per course. selectedClasses holds the tzdid of every ticked box:
 * refreshClassLinearLayout seeds it with courses already registered, and onCheckedChanged keeps it
 * in step with later taps. The submit button sends that selection with the term to the apply
 * action. The reply is shown either as a count of registered courses or as an error message.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.other.DialogMessage;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HuankaoActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private String xh;
    private Button submitButton;
    private LinearLayout classListLinearLayout;
    private TextView xqTextView;
    private DialogMessage dialogMessage;
    private List<Map<String, String>> list;
    /**
     * Entries are tzdid strings added when a box is checked and removed when unchecked. Because it
     * is an ArrayList, each add must match exactly one check event to avoid duplicates.
     */
    private final List<String> selectedClasses = new ArrayList<>(); // 储存选中的课程
    /**
     * Written on the worker thread in applySubmit and read inside the posted dialog code.
     */
    private String result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huankao);
        // 获得并设置标题
        String tag = getIntent().getStringExtra("tag");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(tag);
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // "null" is used when no user id is stored and then goes into every request as xh.
        xh = sharedPreferences.getString("userId", "null");
        String xm = sharedPreferences.getString("userName", "null");
        ((TextView) findViewById(R.id.xh)).setText(xh);
        ((TextView) findViewById(R.id.xm)).setText(xm);
        xqTextView = findViewById(R.id.xq);
        classListLinearLayout = findViewById(R.id.list_kc);

        // 重要提示
        showAlertInfo(this, "重要提示", "缓考手续办理已纸质申请单为准！！！\n只有提交了纸质申请方可在此登记，以便于后期安排考试！", "明白");
        loadClassAndTermInfo(xh);
        submitButton = findViewById(R.id.submit);
        // listToString runs at click time, so the request carries the selection as it stands when
        // the button is pressed.
        submitButton.setOnClickListener(v -> applySubmit(listToString(selectedClasses)));
    }

    /**
     * 申请提交
     */
    private void applySubmit(String courseIds) {
        new Thread(() -> {
            Log.i("HuankaoActivity", "提交申请 - Starting...");
            Okhttp3 okhttp3 = new Okhttp3();
            try {
                // courseIds arrives already quoted and comma-joined, such as 'A1','B2', and xnxqh
                // is whatever the term label shows at submit time.
                result = okhttp3.run("http://203.0.113.10//myjw/api/huankao.php" + "?type=android" +
                        "&xh=" + xh + "&action=apply" + "&s=" + courseIds + "&xnxqh=" + xqTextView.getText().toString());
                Log.i("HuankaoActivity", "提交申请 - Data:" + result);
            } catch (Exception e) {
                Log.i("HuankaoActivity", "提交申请 - Error:" + e.toString());
                // The fallback message cannot parse as an integer, so it is later shown in the
                // error dialog.
                result = "出现未知错误请稍后再试。";
            }
            xqTextView.post(() -> {
                Log.i("HuankaoActivity", "提交申请 - Result:" + result);
                try {
                    // A numeric reply such as "2" is treated as the count of applied courses. Any
                    // other text, including server error text, falls into the catch and is shown
                    // unchanged.
                    showAlertInfo(HuankaoActivity.this, "提交成功", "已申请 " + Integer.parseInt(result) + " 门课程", "确认");
                } catch (NumberFormatException e) {
                    showAlertInfo(HuankaoActivity.this, "错误", result, "确认");
                }
            });
        }).start();
    }

    /**
     * 列表转字符串
     */
    private String listToString(List<String> list) {
        // Wraps each id in single quotes and separates them with commas: ["11","22"] gives
        // '11','22', and an empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append("'").append(list.get(i)).append("'");
            if (i != list.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 获取课程信息及学期信息
     */
    private void loadClassAndTermInfo(String xh) {
        new Thread(() -> {
            try {
                Okhttp3 okhttp3 = new Okhttp3();
                String data = okhttp3.run("http://203.0.113.10//myjw/api/huankao.php?type=android&xh=" + xh + "&action=list");
                Gson gson = new Gson();
                list = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {
                }.getType());
            } catch (Exception e) {
                Log.i("HuankaoActivity", "获取课程信息进程 - Error - 1:" + e.toString());
            }
            xqTextView.post(() -> {
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The term code is taken from the first row only.
                xqTextView.setText(list.get(0).get("xnxqh"));
                refreshClassLinearLayout();
                // Submit is enabled only when the first row has no sfr value; otherwise this code
                // leaves the button in its layout state.
                if (list.get(0).get("sfr") == null) {
                    submitButton.setEnabled(true);
                }
            });
        }).start();
    }

    /**
     * 加载课程列表（选项卡）
     */
    private void refreshClassLinearLayout() {
        // Reached only from the post in loadClassAndTermInfo after list was checked to be non-null
        // and non-empty.
        if (!list.isEmpty()) {
            for (Map<String, String> map : list) {
                CheckBox choiceView = new CheckBox(this);
                choiceView.setText(map.get("kcmc"));
                if (map.get("sfbm") != null && "1".equals(map.get("sfbm"))) {
                    // The box is checked before the listener is attached at the
                    // setOnCheckedChangeListener call below, so this pre-tick does not fire
                    // onCheckedChanged. The explicit add below is the only entry for the course.
                    choiceView.setChecked(true);
                    selectedClasses.add(map.get("tzdid")); // 保存已报名课程
                }
                // Rows with an sfr value are disabled and relabelled as already handled, but they
                // keep whatever check state was set above.
                if (map.get("sfr") != null) {
                    choiceView.setEnabled(false);
                    choiceView.setText(map.get("kcmc") + "(已办理缓考)");
                }
                choiceView.setOnCheckedChangeListener(this);
                // The hint carries the tzdid so onCheckedChanged can map a box back to its course.
                // Because the box has text, the hint is not displayed.
                choiceView.setHint(map.get("tzdid"));
                // 设置复选框样式并使其充满屏幕
                choiceView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                classListLinearLayout.addView(choiceView);
            }
        }
    }

    /**
     * 复选框事件监听器
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedClasses.add(buttonView.getHint().toString());
        } else {
            // List.remove(Object) drops the first entry equal to this tzdid.
            selectedClasses.remove(buttonView.getHint().toString());
        }
    }

    /**
     * 显示对话框
     */
    private void showAlertInfo(Context context, String title, String message, String buttonString) {
        // The screen width in pixels and the message length are passed to DialogMessage.Builder
        // for sizing the dialog.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Only the most recent dialog is kept in the field, and only that one is dismissed in
        // onDestroy.
        dialogMessage = new DialogMessage.Builder(context, size.x, message.length())
                .setTitle(title)
                .setMessage(message)
                .setEnterButton(buttonString, view -> Log.i("HuankaoActivity", "showAlertInfo: Confirm, do nothing..."))
                .create();
        dialogMessage.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (dialogMessage != null) {
            dialogMessage.dismiss();
        }
        super.onDestroy();
    }
}
