package com.syneren.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes the ImageViews of a banner: each fills its page and loads the picture at its url.
 */
public class ImageUtil {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        // MATCH_PARENT fills the pager page, and CENTER_CROP covers it by cutting the overflow.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Asynchronous; the shared ImageLoader must already be initialised.
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}
