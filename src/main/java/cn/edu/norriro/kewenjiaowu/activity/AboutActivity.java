/*
 * Shows the installed version on the about screen and checks the server for a newer one.
 * checkForUpdate runs the request on a background thread, reads the "version" field from the
 * returned JSON map and posts the comparison back to the UI thread. The isUpdate flag links that
 * result to the version label's click listener. Until a newer version is found, tapping the label
 * does nothing; afterwards, it opens the download page in a browser.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.other.Constants;
import cn.edu.norriro.kewenjiaowu.other.Okhttp3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AboutActivity extends AppCompatActivity {
    private TextView versionButton;
    private String currentVersion;
    private String newVersion = "";
    private Map<String, String> appInfo;
    /**
     * Set only inside the UI-thread post in checkForUpdate and read by the click listener, so both
     * run on the main thread.
     */
    private boolean isUpdate = false;  // 是否更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // 获得并设置标题
        String tag = getIntent().getStringExtra("tag");
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        toolbar.setTitle(tag);
        versionButton = findViewById(R.id.about_version);
        // 显示版号
        currentVersion = Constants.versionName(this);
        versionButton.setText(currentVersion);
        // Taps are ignored while isUpdate is false, which holds until the update check confirms a
        // newer version.
        versionButton.setOnClickListener(v -> {
            if (isUpdate) {
                Uri uri = Uri.parse("http://203.0.113.10/app");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        // Runs after currentVersion is assigned because the posted comparison reads it.
        checkForUpdate();
    }

    /**
     * 通过okhttp3查询最新版本信息
     */
    private void checkForUpdate() {
        // The request runs on its own thread because Android rejects network calls on the main
        // thread.
        new Thread(() -> {
            Log.i("AboutActivity", "获取版本信息进程 - Starting...");
            Okhttp3 okhttp = new Okhttp3();
            try {
                // 获取最新版本信息
                newVersion = okhttp.run("http://203.0.113.10//app/version.json");
                Gson gson = new Gson();
                // 解析版本信息
                appInfo = gson.fromJson(newVersion, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                Log.i("AboutActivity", "获取版本信息进程 - Error:" + e.toString());
            }
            // appInfo is still null when the request or parsing threw, so the label keeps showing
            // only the current version.
            if (appInfo == null) {
                return;
            }
            // newVersion now holds the version field instead of the raw JSON, and is null if that
            // key is absent.
            newVersion = appInfo.get("version");
            Log.i("AboutActivity", "checkForUpdate新版本号为: " + newVersion);
            // View changes must happen on the main thread, so the result is handed over with post.
            versionButton.post(() -> {
                if (newVersion != null && newVersion.length() != 0) {
                    // Only when compareVersion returns true for this pair does the label gain the
                    // update suffix and become clickable.
                    if (Constants.compareVersion(this.currentVersion, newVersion)) {
                        isUpdate = true;
                        versionButton.setText(currentVersion + getString(R.string.update_version));
                    }
                }
            });
        }).start();
    }
}
