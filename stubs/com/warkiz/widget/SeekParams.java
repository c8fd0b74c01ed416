// Stand-in for the warkiz IndicatorSeekBar library's seek parameters.
package com.warkiz.widget;

public class SeekParams {

    public int progress;
}
