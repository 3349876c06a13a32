/*
 * Asks for an identity card number and sends it with the stored student number to a reset endpoint
 * on a background thread. The student number comes from the "app_data" preferences that
 * LoginActivity fills. The JSON reply is parsed to a string map, and its "message" is shown in a
 * DialogMessage whose title depends on whether "statue" equals "success". Network or parse
 * failures give a toast instead. The last dialog is kept in a field so onDestroy can dismiss it.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.other.DialogMessage;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ResetPasswordActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; a login that happens while this screen is open is not picked up.
     */
    private String xh;
    private EditText sfzjhEditText;
    private DialogMessage dialogMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // 获得并设置标题
        String tag = getIntent().getStringExtra("tag");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(tag);
        // The default is the literal text "null", which is what gets sent as xh when no user is
        // stored.
        xh = getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("userId", "null");
        sfzjhEditText = findViewById(R.id.reset_sfzjh);
        Button resetButton = findViewById(R.id.reset_button);
        resetButton.setOnClickListener(v -> resetPassword());
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String sfzjh = sfzjhEditText.getText().toString();
        if (sfzjh.isEmpty()) {
            Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs off the UI thread; every tap starts its own thread and request.
        new Thread(() -> {
            try {
                Okhttp3 okhttp3 = new Okhttp3();
                String data = okhttp3.run("http://203.0.113.10//myjw/api/resetpwd.php?type=android&xh=" + xh + "&sfzjh=" + sfzjh);
                Log.i("ResetPasswordActivity", "重置密码 - Data:" + data);
                Map<String, String> result = new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
                }.getType());
                runOnUiThread(() -> {
                    if ("success".equals(result.get("statue"))) {
                        // Both outcomes use the same one-button dialog and differ only in the
                        // title.
                        showAlertInfo("重置成功", result.get("message"), "确认");
                    } else {
                        showAlertInfo("重置失败", result.get("message"), "确认");
                    }
                });
            } catch (Exception e) {
                Log.i("ResetPasswordActivity", "重置密码 - Error:" + e.toString());
                runOnUiThread(() -> Toast.makeText(ResetPasswordActivity.this, "网络异常，稍后再试！", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * 显示对话框
     */
    private void showAlertInfo(String title, String message, String buttonString) {
        // The screen width in pixels goes to the dialog, and DialogViews.setContent makes the
        // window 80% of it.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // message.length() fills the builder's third argument, which DialogMessage does not use
        // for layout.
        dialogMessage = new DialogMessage.Builder(this, size.x, message.length())
                .setTitle(title)
                .setMessage(message)
                .setEnterButton(buttonString, view -> Log.i("ResetPasswordActivity", "showAlertInfo: Confirm."))
                .create();
        // The field is overwritten on each call, so onDestroy only dismisses the most recent
        // dialog.
        dialogMessage.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (dialogMessage != null) {
            dialogMessage.dismiss();
        }
        super.onDestroy();
    }
}
