// Stand-in for the photo-filter library's ThumbnailsManager: collects thumbnails and applies their filters.
package thumbnails;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    /**
     * Filters each image at its given size; the library's manager first scales each to its
     * thumbnail dimension.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        for (ThumbnailItem thumb : thumbs) {
            if (thumb.filter != null) {
                thumb.image = thumb.filter.processFilter(thumb.image);
            }
        }
        return thumbs;
    }

    public static void clearThumbs() {
        thumbs = new ArrayList<>();
    }
}
