/*
 * Adds a fixed gap to the left of list items through RecyclerView item offsets.
 */
package utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, used as the left offset.
     */
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    // Puts the space before every item but the first, i.e. between items of a horizontal list.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 is skipped; a view whose position is unknown (-1) also gets the
        // gap.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = space;
        }
    }
}
