/*
 * Holds static helpers: reading an asset file as UTF-8 text, reading the app's versionName, and
 * comparing two dotted version strings.
 */
package cn.edu.norriro.kewenjiaowu.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Constants {

    /**
     * 读取 assets 中的文件内容（UTF-8）
     */
    public static String loadLocalJsonFile(Context context, String fileName) {
        // Every line read is followed by '\n', so the result always ends with a newline unless it
        // is empty. On an IOException the text read so far is returned, possibly "".
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.i("Constants", "loadLocalJsonFile: " + e.toString());
        }
        return builder.toString();
    }

    /**
     * 当前 APP 的版本号（versionName）
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Constants", "versionName: " + e.toString());
            // An empty string is returned when the package cannot be found.
            return "";
        }
    }

    /**
     * 比较版本号，latest 比 current 新时返回 true（逐段按数字比较，缺少的段按 0 计）
     */
    public static boolean compareVersion(String current, String latest) {
        // Each segment must parse as an int after trimming, or NumberFormatException propagates.
        // Example: "1.2" against "1.10" compares 1=1, then 2<10, so it returns true. "1.0" against
        // "1" pads the missing segment with 0, so it returns false.
        String[] c = current.split("\\.");
        String[] l = latest.split("\\.");
        for (int i = 0; i < Math.max(c.length, l.length); i++) {
            int cv = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
            int lv = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            if (lv != cv) {
                return lv > cv;
            }
        }
        return false;
    }
}
