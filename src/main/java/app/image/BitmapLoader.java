/*
 * Loads a bitmap sized for a view. load first tries to decode the given file and falls back to the
 * bundled "logo.png" asset when the file is absent or fails to decode. It then passes the result
 * through centerCrop. decodeFile and loadAsset return null instead of throwing, so load can chain
 * the fallback with plain null checks. centerCrop scales the source to cover the target box and
 * trims the overflow equally from both sides.
 */
package app.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapLoader {

    public Bitmap load(Context context, File imageFile, int viewWidth, int viewHeight) {
        Bitmap bitmap = null;
        if (imageFile != null && imageFile.exists() ) {
                bitmap = decodeFile(imageFile.getAbsolutePath());
        }
        // Reached with null when the file is null, missing or undecodable.
        if (bitmap == null) {
            bitmap = loadAsset(context, "logo.png");
        }
        if (bitmap != null) {
            // Crop to the requested size
            bitmap = centerCrop(bitmap, viewWidth, viewHeight);
        }
        return bitmap;
    }


    public Bitmap decodeFile(String imagePath) {
        Bitmap bitmap = null;
        try {
            File f = new File(imagePath);
            // Any exception while checking or decoding leaves the result null.
            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    public Bitmap loadAsset(Context context, String filePath) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap image_bitmap = null;
        try {
            InputStream is = assetManager.open(filePath);
            image_bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image_bitmap;
    }

    public Bitmap centerCrop(Bitmap source, float width, float height) {

        float dx = 0f;
        float dy = 0f;
        float bw = source.getWidth(); // 源图宽
        float bh = source.getHeight(); // 源图高

        Matrix matrix = new Matrix();
        float scale = 1.0f;

        if (bw / bh <= width / height) { // 左右紧贴，上下截断
            scale = width / bw;
            // The trim is kept in source pixels, hence the division by scale; a 200x400 source
            // into 100x100 gives scale 0.5 and dy = (200-100)/2/0.5 = 100.
            dy = (scale * bh - height) / 2 / scale;
        } else { // 高紧贴，左右截断
            scale = height / bh;
            // A 400x200 source into 100x100 lands here: scale 0.5 and dx = 100, so the middle
            // 200x200 region is kept.
            dx = (bw * scale - width) / 2 / scale;
        }

        matrix.postScale(scale / 1.0f, scale / 1.0f);

        // When this guard fails the result is null.
        if (bw - dx > 0 && bh - dy > 0 && source != null) {
            try {
                // The crop region, bw-2dx by bh-2dy, is scaled by matrix to about width by height;
                // an exception returns the uncropped source.
                return Bitmap.createBitmap(source, (int) Math.abs(dx), (int) Math.abs(dy), (int) Math.abs(bw - 2 * dx),
                        (int) Math.abs(bh - 2 * dy), matrix, false);
            } catch (Exception e) {
                e.printStackTrace();
                return source;
            }
        }
        return null;
    }
}
