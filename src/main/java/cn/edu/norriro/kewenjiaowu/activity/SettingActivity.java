/*
 * Shows the settings screen as a RecyclerView built from the bundled settingConfig.json, with
 * three entries overwritten by the current flags. Switch rows store their new state in the
 * "app_data" preferences under the row's "tag" key. Tapping a row toggles its switch, and for
 * three labels it opens password reset, opens the about screen, or clears the login data and
 * finishes with result code 10002. isUpdate comes from the starting Intent; colorBackground and
 * isShowWeekend come from preferences with a default of true.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;
import cn.edu.norriro.kewenjiaowu.adapter.SettingRecycleViewAdapter;
import cn.edu.norriro.kewenjiaowu.other.Constants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class SettingActivity extends AppCompatActivity {
    /**
     * Current values shown on the switches. onCreate sets all three before initView reads them.
     */
    Boolean isUpdate;
    Boolean isShowWeekend;
    Boolean colorBackground;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.title_notifications);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // 获取传递过来的参数
        Intent intent = getIntent();
        isUpdate = intent.getBooleanExtra("isUpdate",false);

        // 获取当前配置
        SharedPreferences pref = getSharedPreferences("app_data",Context.MODE_PRIVATE);
        colorBackground = pref.getBoolean("colorBackground",true);
        isShowWeekend = pref.getBoolean("showWeekend",true);

        // 创建页面元素
        initView();
    }

    private void initView(){
        String jsonData = Constants.loadLocalJsonFile(SettingActivity.this, "settingConfig.json");
        Gson gson = new Gson();
        // 反序列化Json
        List<Map<String,String>> itemList = gson.fromJson(jsonData, new TypeToken<List<Map<String, String>>>() {}.getType());

        // 根据变量更新列表值
        itemList.get(1).put("value", String.valueOf(isShowWeekend));
        // Together with the line above, this hard-codes indices 1, 2 and 6 of the JSON list.
        // settingConfig.json needs at least seven entries in that order, or get throws
        // IndexOutOfBoundsException.
        itemList.get(2).put("value", String.valueOf(colorBackground));
        itemList.get(6).put("value", String.valueOf(isUpdate));

        RecyclerView recyclerView = findViewById(R.id.setting_recyclerView);
        // Returning here leaves the list without an adapter, so no setting can be changed.
        if (recyclerView == null) {
            System.out.println("获取 R.id.setting_recyclerView 失败");
            return;
        }
        // 创建 LinearLayoutManager 对象
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 创建 RecycleViewAdapter 对象，传入相关参数
        SettingRecycleViewAdapter adapter = new SettingRecycleViewAdapter(this,itemList);
        // 处理点击事件
        adapter.setOnItemClickListener((view, position, data, context) -> {
            // 获取当前布局上的 开关 控件
            SwitchCompat switchButton = view.findViewById(R.id.setting_item_switch);
            if (switchButton != null) {
                // Makes a tap anywhere on a row flip that row's switch. Rows without a switch skip
                // this step.
                switchButton.setChecked(!switchButton.isChecked());
            }
            // Matches the row's data string against the row labels. Any other row only toggles its
            // switch.
            switch (data) {
                case "重置教务系统密码":{
                    Intent intent = new Intent(SettingActivity.this,ResetPasswordActivity.class);
                    intent.putExtra("tag",data);
                    startActivity(intent);
                    break;
                }
                case "关于":{
                    view.findViewById(R.id.setting_item_badge).setVisibility(View.GONE);
                    Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                    aboutIntent.putExtra("tag", data);
                    startActivity(aboutIntent);
                    break;
                }
                case "退出登录":{
                    SharedPreferences.Editor editor = getSharedPreferences("app_data", Context.MODE_PRIVATE).edit();
                    // Logout overwrites the user entries with placeholder values instead of
                    // removing them. userId goes back to "null", the same default
                    // SelectCourseListActivity reads when no user is stored.
                    editor.putString("userId","null");
                    editor.putString("userIdX","YQ==");
                    editor.putString("userName","null");
                    editor.putBoolean("userType",false);
                    editor.apply();
                    Toast.makeText(SettingActivity.this,"已退出登录！",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("Logout", "exit");
                    // Sets result code 10002 with the Logout extra "exit" before finishing, so a
                    // caller that started this screen for a result can react to the logout.
                    setResult(10002, intent);
                    finish();
                    break;
                }
            }
        });
        // 处理 Switch 开关改变事件
        adapter.setOnSwitchCheckedChangeListener((buttonView, position, data, isChecked) -> {
            SharedPreferences.Editor editor = getSharedPreferences("app_data", Context.MODE_PRIVATE).edit();
            // Stores the switch state under the "tag" of the item at the same position in
            // itemList, the list the adapter shows. Rows map to keys such as showWeekend and
            // colorBackground through the JSON file.
            editor.putBoolean(itemList.get(position).get("tag"), buttonView.isChecked());
            editor.apply();
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
