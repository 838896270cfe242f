/*
 * Handles the choice made in the avatar's photo-source dialog. Item 0 opens a gallery picker with
 * request code 1. Item 1 creates an empty MediaStore image entry and starts a camera capture that
 * writes into it, with request code 0. The entry's URI is kept on the host activity's mTempUri
 * field, so it outlives this call. A toast is shown when the entry or a camera handler is
 * unavailable. Any other index does nothing.
 */
package com.fendetia.facesdk.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;

class PhotoSourceListener implements DialogInterface.OnClickListener {
    final AvatarClickListener host;

    PhotoSourceListener(AvatarClickListener startCameraListener) {
        this.host = startCameraListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.host.activity.startActivityForResult(intent, 1);
                break;
            case 1:
                this.host.activity.mContentResolver = this.host.activity
                        .getContentResolver();
                // Inserting empty ContentValues creates a placeholder image row. A null URI means
                // the provider created none, which is handled by the error toast below.
                this.host.activity.mTempUri = this.host.activity
                        .getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new ContentValues());
                if (this.host.activity.mTempUri != null) {
                    Intent cameraIntent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    // The "output" extra is MediaStore's output key, so the capture app writes the
                    // full image to this URI.
                    cameraIntent.putExtra("output",
                            this.host.activity.mTempUri);
                    // The capture is started only when isIntentSafe returns true; otherwise a
                    // toast is shown instead.
                    if (SuperIDUtils.isIntentSafe(this.host.activity,
                            cameraIntent))
                        this.host.activity.startActivityForResult(cameraIntent,
                                0);
                    else {
                        // A duration of 0 equals Toast.LENGTH_SHORT.
                        Toast.makeText(
                                this.host.activity,
                                MResource.getIdByName(
                                        this.host.activity.getApplication(),
                                        "string", "superid_title_srvitem"),
                                0).show();
                    }
                } else {
                    Toast.makeText(
                            this.host.activity,
                            MResource.getIdByName(
                                    this.host.activity.getApplication(),
                                    "string", "superid_tips_takepicerror"), 0)
                            .show();
                }
                break;
        }
    }
}
