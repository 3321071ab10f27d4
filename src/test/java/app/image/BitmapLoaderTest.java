/*
 * Checks that BitmapLoader decodes an image file into a bitmap of exactly the requested width and
 * height. It also checks that an unreadable file gives null from decodeFile while load still
 * returns a bitmap of the requested size.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BitmapLoaderTest extends AppTest {

    @Test
    public void decodesOrFallsBackToLogoAndCropsToTheViewSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapLoader loader = new BitmapLoader() { };
        File wide = File.createTempFile("wide", ".png");
        wide.deleteOnExit();
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", wide);

        // A 400x200 source comes out as 100x100 and as 200x50, so the result follows the requested
        // size rather than the source's aspect ratio.
        Bitmap b = loader.load(context, wide, 100, 100);
        assertEquals(100, b.getWidth());
        assertEquals(100, b.getHeight());
        b = loader.load(context, wide, 200, 50);
        assertEquals(200, b.getWidth());
        assertEquals(50, b.getHeight());

        File missing = new File(wide.getPath() + ".missing");
        assertNull(loader.decodeFile(missing.getAbsolutePath()));
        // Only the asset logo.png (48x48) can give this bitmap.
        b = loader.load(context, missing, 30, 60);
        assertEquals(30, b.getWidth());
        assertEquals(60, b.getHeight());
    }
}
