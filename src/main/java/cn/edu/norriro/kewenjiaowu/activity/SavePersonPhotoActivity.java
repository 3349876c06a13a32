/*
 * Downloads the current user's photo as raw bytes on a background thread, decodes it to a Bitmap
 * and shows it. The save button then writes that Bitmap as a PNG into the app's external Pictures
 * directory. The student number from "app_data" serves both as the request parameter and as the
 * file name. The photo field is set only on the UI thread after a successful decode. savePhoto
 * refuses to run while photo is null, so tapping save before the download finishes shows the
 * load-failed toast.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SavePersonPhotoActivity extends AppCompatActivity {
    private String xh;
    private ImageView photoImageView;
    /**
     * Null until a download decodes successfully; savePhoto checks it before writing.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_person_photo);
        // 获得并设置标题
        String tag = getIntent().getStringExtra("tag");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(tag);
        // 获取当前用户的学号
        xh = getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("userId", "null");
        photoImageView = findViewById(R.id.photo_image);
        Button saveButton = findViewById(R.id.photo_save);
        saveButton.setOnClickListener(v -> savePhoto());
        loadPhoto();
    }

    /**
     * 下载照片（图片数据，故直接使用OkHttpClient）
     */
    private void loadPhoto() {
        new Thread(() -> {
            // bitmap stays null on a non-2xx reply, on any exception, or when decodeByteArray
            // cannot decode the bytes and returns null; all three end in the same toast.
            Bitmap bitmap = null;
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://203.0.113.10//myjw/api/photo.php?xh=" + xh)
                        .build();
                // try-with-resources closes the response and its body even if reading or decoding
                // throws.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                }
            } catch (Exception e) {
                Log.i("SavePersonPhotoActivity", "下载照片 - Error:" + e.toString());
            }
            // Copied into a final local because the lambda may only capture effectively final
            // variables, and bitmap is reassigned above.
            final Bitmap result = bitmap;
            runOnUiThread(() -> {
                if (result == null) {
                    Toast.makeText(SavePersonPhotoActivity.this, "照片加载失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                photo = result;
                photoImageView.setImageBitmap(photo);
            });
        }).start();
    }

    /**
     * 保存照片为PNG文件
     */
    private void savePhoto() {
        if (photo == null) {
            Toast.makeText(this, "照片加载失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is named after the student number plus .png, so saving again overwrites the
        // earlier file for the same user.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), xh + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect for this format.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The absolute path is shown so the user can locate the saved file.
            Toast.makeText(this, "照片已保存到：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.i("SavePersonPhotoActivity", "保存照片 - Error:" + e.toString());
            Toast.makeText(this, "照片保存失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
