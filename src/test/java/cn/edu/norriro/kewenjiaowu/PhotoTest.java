/*
 * Tests the personal photo screen. A logged-in student's photo is loaded into the image view and
 * saved to a file named after the student number. An unknown number instead ends in a load-failure
 * toast.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;

import cn.edu.norriro.kewenjiaowu.activity.SavePersonPhotoActivity;

public class PhotoTest extends BackendTest {

    @Test
    public void thePhotoIsShownAndSavedToAFile() {
        login("2020001", "张晓明");
        SavePersonPhotoActivity activity = start(SavePersonPhotoActivity.class, new Intent().putExtra("tag", "电子照片"));
        ImageView photo = activity.findViewById(R.id.photo_image);
        // The save click waits until the photo has been set on the view.
        waitFor(() -> photo.getDrawable() != null);
        activity.findViewById(R.id.photo_save).performClick();
        String toast = latestToast();
        assertTrue(toast, toast.startsWith("照片已保存到："));
        // The saved path is taken from the toast itself, as the text after the prefix. For 2020001
        // the file must be named 2020001.png and must not be empty.
        File file = new File(toast.substring("照片已保存到：".length()));
        assertTrue(file.getName().equals("2020001.png") && file.length() > 0);
    }

    @Test
    public void anUnknownStudentsPhotoFailsToLoad() {
        login("1999999", "无名");
        start(SavePersonPhotoActivity.class, new Intent().putExtra("tag", "电子照片"));
        waitForToast("照片加载失败！");
    }
}
