/*
 * Both constructors, for code and for XML inflation, switch on adjustViewBounds so the view's
 * bounds follow the drawable's aspect ratio.
 */
package com.talbenia.menhairstyle.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that keeps the picture's aspect ratio within its maximum width and height.
 */
public class ResizingImageView extends AppCompatImageView {

    public ResizingImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public ResizingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
