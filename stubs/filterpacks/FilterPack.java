// Stand-in for the photo-filter library's FilterPack: the list of ready-made filters.
package filterpacks;

import android.content.Context;
import android.graphics.ColorMatrix;

import imagefilters.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * Returns five colour-matrix filters and ignores the context; the library's pack has a larger
     * set of named filters built from tone-curve and other sub-filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0);
        filters.add(new Filter("Mono", mono));

        ColorMatrix bright = new ColorMatrix(new float[]{
                1, 0, 0, 0, 40,
                0, 1, 0, 0, 40,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0});
        filters.add(new Filter("Bright", bright));

        ColorMatrix contrast = new ColorMatrix(new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0});
        filters.add(new Filter("Contrast", contrast));

        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        filters.add(new Filter("Vivid", vivid));

        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1f, 0.8f, 1f);
        filters.add(new Filter("Warm", warm));

        return filters;
    }
}
