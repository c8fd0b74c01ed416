// Stand-in for the sticker-view library's FlipIconEvent: mirrors the current sticker horizontally.
package sticker;

import android.view.MotionEvent;

public class FlipIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
