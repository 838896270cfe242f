package com.zaltano.chcredit.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from the net into an ImageView (avatars, book covers, bank logos).
 */
public class YDUtil {

    public static void setImage(ImageView imageView, String url) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }
}
