/*
 * Follows a new avatar from the gallery to the profile. The photo screen picks a gallery picture
 * and starts the crop screen, then uploads the square crop the crop screen saves. The test then
 * checks that the application singleton and the backend user share the new path and that the
 * uploaded bytes match the saved file. Last, it waits until the profile image view shows the new
 * picture. The profile screen is built before the upload so its avatar view is the one watched for
 * the change.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.CropImgAct;
import com.zaltano.chcredit.activity.Me.MePersonActivity;
import com.zaltano.chcredit.activity.Me.MePhotoActivity;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Test
    public void galleryPictureCroppedUploadedAndShownOnTheProfile() throws Exception {
        Backend backend = backend();
        // The current avatar path from the login reply is put on the application singleton, giving
        // the later check a value to differ from.
        MyApplication.getInstance().headSculpture = login("13800138000", "123456")
                .getJSONObject("data").getJSONObject("basicInfo").getString("headSculpture");
        File picture = galleryPicture();

        MePersonActivity person = Robolectric.buildActivity(MePersonActivity.class).setup().get();
        final ImageView avatar = (ImageView) person.findViewById(R.id.circularImage1);
        MePhotoActivity photo = Robolectric.setupActivity(MePhotoActivity.class);
        tap(photo, R.id.iv_photo);
        // The option text is matched as shown, trailing space included.
        inDialog("从相册获取 ").performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked picture is fed back as the gallery result, which leads the photo screen to
        // start the crop screen for a result.
        shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        CropImgAct cropScreen = Robolectric.buildActivity(CropImgAct.class, crop.intent).setup().get();
        tap(cropScreen, R.id.ll_save);
        // the framed square, saved where the upload reads it
        Bitmap clipped = BitmapFactory.decodeFile(shadowOf(cropScreen).getResultIntent().getStringExtra("fileName"));
        // The saved crop is as wide as the clip layout and as tall as it is wide.
        assertEquals(cropScreen.findViewById(R.id.id_clipImageLayout).getWidth(), clipped.getWidth());
        assertEquals(clipped.getWidth(), clipped.getHeight());
        // Passing the crop result back to the photo screen starts the upload that the toast
        // confirms.
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        toast("上传成功");

        String path = MyApplication.getInstance().headSculpture;
        // The path must have changed from the seeded one and match the backend user's record.
        assertNotEquals("upload/head/1001.png", path);
        assertEquals(path, backend.store.userByMobile("13800138000").getString("headSculpture"));
        // The last stored image must hold exactly the bytes of logo.jpg, so the upload sends the
        // saved crop unchanged.
        assertArrayEquals(Files.readAllBytes(new File(Constant.SDCARD_DIR + "logo.jpg").toPath()),
                (byte[]) backend.store.list("images").getJSONObject(backend.store.list("images").size() - 1).get("bytes"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso hands its results on in batches a moment apart: let time pass
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Drawable shown = avatar.getDrawable();
                if (!(shown instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap image = ((BitmapDrawable) shown).getBitmap();
                // Passes only once the shown picture has a red channel above 200 at its centre
                // pixel.
                return Color.red(image.getPixel(image.getWidth() / 2, image.getHeight() / 2)) > 200;
            }
        });
    }
}
