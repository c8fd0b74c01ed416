// Stand-in for the willy rating bar library's ScaleRatingBar.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    /**
     * The only constructor here; the library's ScaleRatingBar also has one- and three-argument
     * ones.
     */
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
