/*
 * Traces an avatar image through saving, shrinking and Base64 encoding.
 * AdvancedImageUtils.saveBitmap writes files into a folder that does not exist yet. getImage fits
 * a bitmap into a box and keeps its aspect. ImageFileBase64.base64 must encode the saved file's
 * exact bytes.
 */
package com.draranor.module.commonui.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUploadFilesTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The avatar path of UpdateHeaderActivity: save, shrink to the view's size, save again, Base64. */
    @Test
    public void savesShrinksAndEncodesAnImage() throws Exception {
        // The trailing separator is needed because paths below are built as dir plus name.
        // crop/img does not exist under the temporary root, so saveBitmap has to create it.
        String dir = new File(tmp.getRoot(), "crop/img").getPath() + File.separator;
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        AdvancedImageUtils.saveBitmap(dir, "a.jpg", photo);
        byte[] saved = Files.readAllBytes(new File(dir + "a.jpg").toPath());
        assertEquals(800, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());

        // An 800x600 image in a 200x200 box is limited by its width: the scale is 200/800 = 0.25,
        // so the height becomes 600 × 0.25 = 150.
        Bitmap small = AdvancedImageUtils.getImage(RuntimeEnvironment.getApplication(), photo, 200, 200);
        assertEquals(200, small.getWidth());
        assertEquals(150, small.getHeight());
        AdvancedImageUtils.saveBitmap(dir, "b.jpg", small);

        // Decoding the Base64 text must give back b.jpg byte for byte, and those bytes must still
        // decode to an image 150 pixels high.
        byte[] decoded = Base64.decode(ImageFileBase64.base64(dir + "b.jpg"), Base64.DEFAULT);
        assertArrayEquals(Files.readAllBytes(new File(dir + "b.jpg").toPath()), decoded);
        assertEquals(150, BitmapFactory.decodeByteArray(decoded, 0, decoded.length).getHeight());
    }
}
