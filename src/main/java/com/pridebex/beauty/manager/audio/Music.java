/*
 * Plain holder for one track: the path that AudioPlayer hands to MediaPlayer.setDataSource, and a
 * duration set by callers.
 */
package com.pridebex.beauty.manager.audio;

/**
 * 播放的音频
 */
public class Music {
    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
