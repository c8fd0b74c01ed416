// Stand-in for the warkiz IndicatorSeekBar library's listener: t at touch start, v at touch end.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void t(IndicatorSeekBar seekBar);

    void v(IndicatorSeekBar seekBar);
}
