package com.pridebex.beauty.manager.audio;

/**
 * 播放事件 (主线程回调)
 */
public interface OnPlayerEventListener {

    void onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    /**
     * @param progress 播放位置 ms
     */
    void onPublish(int progress);

    void onBufferingUpdate(int percent);
}
