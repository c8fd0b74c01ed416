// Stand-in for the sticker-view library's StickerView: a layer that draws stickers over a photo
// and, when not locked, lets the user select, drag, delete, flip and zoom them.
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends View here, with only a one-argument constructor; the library's StickerView is a
 * FrameLayout and can also be inflated from XML.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {

        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerTouchedUp(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private boolean locked;
    private BitmapStickerIcon touchedIcon;
    private boolean moved;
    private float downX, downY, midX, midY, downDistance;
    OnStickerOperationListener listener;
    Sticker currentSticker;

    public StickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isHandlingSticker() {
        return locked;
    }

    public void setHandlingSticker(boolean handlingSticker) {
        setLocked(handlingSticker);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Adds the sticker at once, even before layout, when width and height are zero and the sticker
     * is left unscaled at the origin; the library posts the add until the view is laid out. The
     * listener is called with no null check, unlike the library, so one must be set first.
     */
    public void addSticker(Sticker sticker) {
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        listener.onStickerAdded(sticker);
    }

    public void replaceSticker(Sticker sticker) {
        if (currentSticker == null) {
            return;
        }
        if (sticker != currentSticker) {
            // The new sticker is fitted into the old one's box, keeping its place, size and flip.
            Sticker old = currentSticker;
            float scale = Math.min((float) old.getWidth() / sticker.getWidth(), (float) old.getHeight() / sticker.getHeight());
            sticker.matrix.set(old.matrix);
            sticker.matrix.preTranslate((old.getWidth() - sticker.getWidth() * scale) / 2, (old.getHeight() - sticker.getHeight() * scale) / 2);
            sticker.matrix.preScale(scale, scale);
            stickers.set(stickers.indexOf(old), sticker);
            currentSticker = sticker;
        }
        invalidate();
    }

    void removeCurrentSticker() {
        Sticker sticker = currentSticker;
        stickers.remove(sticker);
        currentSticker = null;
        invalidate();
        listener.onStickerDeleted(sticker);
    }

    void flipCurrentSticker() {
        currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        invalidate();
        listener.onStickerFlipped(currentSticker);
    }

    void zoomCurrentSticker(float x, float y) {
        float scale = (float) Math.hypot(x - midX, y - midY) / downDistance;
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, midX, midY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            RectF bounds = currentSticker.getMappedBounds();
            canvas.drawRect(bounds, framePaint);
            for (BitmapStickerIcon icon : icons) {
                placeIcon(icon, bounds);
                icon.drawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked layer only takes clicks.
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only single-pointer down, move and up are handled; a second finger does nothing, so
        // there is no two-finger zoom or rotation as in the library.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = findIcon(x, y);
                if (touchedIcon == null) {
                    Sticker sticker = findSticker(x, y);
                    // A touch on no sticker and no icon is left to the parent.
                    if (sticker == null) {
                        return false;
                    }
                    currentSticker = sticker;
                    listener.onStickerTouchedDown(sticker);
                }
                downX = x;
                downY = y;
                moved = false;
                downMatrix.set(currentSticker.matrix);
                RectF bounds = currentSticker.getMappedBounds();
                midX = bounds.centerX();
                midY = bounds.centerY();
                downDistance = (float) Math.hypot(x - midX, y - midY);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else if (moved || Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                    touchedIcon = null;
                } else {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                    }
                    listener.onStickerTouchedUp(currentSticker);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        RectF bounds = currentSticker.getMappedBounds();
        for (BitmapStickerIcon icon : icons) {
            placeIcon(icon, bounds);
            if (icon.drawable.getBounds().contains((int) x, (int) y)) {
                return icon;
            }
        }
        return null;
    }

    private void placeIcon(BitmapStickerIcon icon, RectF bounds) {
        int centerX = (int) (icon.position % 2 == 0 ? bounds.left : bounds.right);
        int centerY = (int) (icon.position < 2 ? bounds.top : bounds.bottom);
        int halfWidth = icon.drawable.getIntrinsicWidth() / 2;
        int halfHeight = icon.drawable.getIntrinsicHeight() / 2;
        icon.drawable.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }
}
