// Stand-in for the sticker-view library's Sticker: an item placed on a StickerView by a matrix.
package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {

    final Matrix matrix = new Matrix();
    int alpha = 255;

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    abstract int getWidth();

    abstract int getHeight();

    abstract void draw(Canvas canvas);

    RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
