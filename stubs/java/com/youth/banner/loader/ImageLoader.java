// Stand-in for the banner library's image loader com.youth.banner.loader.ImageLoader: the Banner
// hands each of its pages' ImageViews to it to show one image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Shows the image {@code path} (whatever the banner was given) in {@code imageView}.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
