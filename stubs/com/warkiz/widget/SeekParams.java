// Stand-in for the warkiz IndicatorSeekBar library's seek parameters; b is the progress.
package com.warkiz.widget;

public class SeekParams {

    public int b;
}
