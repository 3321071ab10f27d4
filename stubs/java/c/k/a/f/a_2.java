// Stand-in for the banner library's image loader (com.youth.banner.loader.ImageLoader, shrunk to
// c.k.a.f.a_2): the Banner hands each of its pages' ImageViews to it to show one image.
package c.k.a.f;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {

    /**
     * Shows the image {@code path} (whatever the banner was given) in {@code imageView}.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
