package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.CropImgAct;
import com.zaltano.chcredit.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @Test
    public void savedCropIsTheFramedSquareWhereTheUploadReadsIt() throws Exception {
        // one external storage for the whole run, as on a phone: Constant.SDCARD_DIR is fixed once
        File external = new File(Constant.SDCARD_DIR).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        File picture = new File(external, "DCIM/photo.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent().putExtra("imgPath", picture.getPath()).putExtra("fileName", "logo.jpg");
        CropImgAct screen = Robolectric.buildActivity(CropImgAct.class, intent).setup().get();
        tap(screen, R.id.ll_save);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String saved = shadowOf(screen).getResultIntent().getStringExtra("fileName");
        assertEquals(new File(Constant.SDCARD_DIR + "logo.jpg").getPath(), saved);
        Bitmap clipped = BitmapFactory.decodeFile(saved);
        assertEquals(screen.findViewById(R.id.id_clipImageLayout).getWidth(), clipped.getWidth());
        assertEquals(clipped.getWidth(), clipped.getHeight());
        assertEquals(255, Color.red(clipped.getPixel(clipped.getWidth() / 2, clipped.getHeight() / 2)), 8);
    }
}
