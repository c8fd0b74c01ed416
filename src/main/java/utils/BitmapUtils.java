/*
 * Loads asset images at reduced resolution: one pass reads only the dimensions, the next decodes
 * with a sample size chosen from them.
 */
package utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes an image from the assets, sampled down to about width x height; null when it cannot be read.
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName, int width, int height) {
        AssetManager assetManager = context.getAssets();
        // Two streams are opened because the bounds pass consumes the first; both close on exit.
        try (InputStream boundsStream = assetManager.open(fileName);
             InputStream bitmapStream = assetManager.open(fileName)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, options);
            // The smaller ratio keeps both sides at or above the target, e.g. 2000x1500 into
            // 500x500 gives min(4, 3) = 3; a smaller image gives 0, raised to 1; width and height
            // must be nonzero as they divide.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(bitmapStream, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
