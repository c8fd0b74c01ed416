// Stand-in for the sticker-view library's BitmapStickerIcon: an icon at a corner of the current
// sticker (position 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right).
package sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    final Drawable drawable;
    final int position;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
