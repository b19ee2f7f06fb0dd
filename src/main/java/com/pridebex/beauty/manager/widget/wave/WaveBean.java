/*
 * Holds one waveform sample: a bar height, its time position, and a marker flag.
 */
package com.pridebex.beauty.manager.widget.wave;

public class WaveBean {

    public long duration;
    public short valueY;

    /**
     * 是否添加了修改标记
     */
    public boolean isFlag;

    public WaveBean(short valueY, long duration) {
        this.valueY = valueY;
        this.duration = duration;
    }

}
