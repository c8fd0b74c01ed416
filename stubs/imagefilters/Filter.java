// Stand-in for the photo-filter library's Filter: a named colour-matrix change of a bitmap.
package imagefilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Filter {
    private final String name;
    private final ColorMatrix colorMatrix;

    public Filter(String name, ColorMatrix colorMatrix) {
        this.name = name;
        this.colorMatrix = colorMatrix;
    }

    public String getName() {
        return name;
    }

    // Draws the bitmap through the colour matrix onto a new mutable bitmap; the input is left as is.
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
