// Stand-in for the photo-filter library's ThumbnailItem: one entry of the filter strip.
package thumbnails;

import android.graphics.Bitmap;

import imagefilters.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter;
}
