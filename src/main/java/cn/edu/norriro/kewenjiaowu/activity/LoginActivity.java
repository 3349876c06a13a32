/*
 * Collects a student number and password, sends them as a GET request on a background thread, and
 * parses the JSON reply into a string map. When the reply's "statue" entry equals "success",
 * userId, userName and userIdX go into the "app_data" preferences and the activity finishes with
 * RESULT_OK and a "LoginResult" extra of "success". Any other reply toasts its "message" and
 * leaves the screen open. The toolbar arrow and the system back key both go through cancelLogin.
 * As a result, each path that closes this screen sets a "LoginResult" extra for the caller.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    private EditText xhEditText;
    private EditText pwdEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 获得并设置标题
        String tag = getIntent().getStringExtra("tag");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        // The arrow goes through cancelLogin rather than plain finish, so the caller receives a
        // RESULT_CANCELED result with "cancel".
        toolbar.setNavigationOnClickListener(v -> cancelLogin());
        toolbar.setTitle(tag);
        xhEditText = findViewById(R.id.login_xh);
        pwdEditText = findViewById(R.id.login_pwd);
        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> attemptLogin());
    }

    /**
     * 登录
     */
    private void attemptLogin() {
        String xh = xhEditText.getText().toString();
        String pwd = pwdEditText.getText().toString();
        // The check runs on the UI thread before any thread starts, so a blank field never
        // produces a request.
        if (xh.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(this, "学号和密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each tap starts a new thread, so repeated taps send repeated login requests.
        new Thread(() -> {
            try {
                Okhttp3 okhttp3 = new Okhttp3();
                // The password is URL-encoded as UTF-8, so characters such as & or = stay inside
                // the pwd parameter instead of splitting the query.
                String data = okhttp3.run("http://203.0.113.10//myjw/api/login.php?type=android&xh=" + xh +
                        "&pwd=" + URLEncoder.encode(pwd, "UTF-8"));
                Log.i("LoginActivity", "登录 - Data:" + data);
                // Gson turns the JSON object into a String-to-String map; the keys read below are
                // statue, userId, userName, userIdX and message.
                Map<String, String> result = new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
                }.getType());
                // Preference writes, setResult, finish and toasts run back on the UI thread, which
                // owns the activity's views and lifecycle.
                runOnUiThread(() -> {
                    if ("success".equals(result.get("statue"))) {
                        // 保存用户信息
                        SharedPreferences.Editor editor = getSharedPreferences("app_data", Context.MODE_PRIVATE).edit();
                        editor.putString("userId", result.get("userId"));
                        editor.putString("userName", result.get("userName"));
                        editor.putString("userIdX", result.get("userIdX"));
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so a screen reading userId right after finish already sees the
                        // new value.
                        editor.apply();
                        Intent intent = new Intent();
                        intent.putExtra("LoginResult", "success");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, result.get("message"), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // A network failure, a non-2xx reply (Okhttp3 throws IOException for these) or a
                // JSON parse error all end in the same generic toast.
                Log.i("LoginActivity", "登录 - Error:" + e.toString());
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "网络异常，稍后再试！", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * 取消登录，返回结果
     */
    private void cancelLogin() {
        Intent intent = new Intent();
        intent.putExtra("LoginResult", "cancel");
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Overridden so the system back key also reports "cancel" instead of finishing with no result
     * extra.
     */
    @Override
    public void onBackPressed() {
        cancelLogin();
    }
}
