// Stand-in for the sticker-view library's ZoomIconEvent: dragging scales the current sticker.
package sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        // Only scales, about the centre taken at touch-down; the library's zoom icon also rotates
        // the sticker.
        stickerView.zoomCurrentSticker(event.getX(), event.getY());
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.listener.onStickerZoomFinished(stickerView.currentSticker);
    }
}
