/*
 * Connects a MediaSession's play, pause, stop and seek callbacks to the AudioPlayer singleton, so
 * transport requests sent to the session drive the same player the screens use. init creates and
 * activates the session once; later calls return early.
 */
package com.pridebex.beauty.manager.audio;

import android.content.Context;
import android.media.session.MediaSession;

/**
 * 媒体会话: 耳机/媒体键控制 AudioPlayer
 */
public class MediaSessionManager {
    private static MediaSessionManager instance;
    private MediaSession mediaSession;

    public static MediaSessionManager get() {
        if (instance == null) {
            synchronized (MediaSessionManager.class) {
                if (instance == null) instance = new MediaSessionManager();
            }
        }
        return instance;
    }

    private MediaSessionManager() {
    }

    public void init(Context context) {
        if (mediaSession != null) return;
        // The application context keeps the session from holding on to whichever activity called
        // init.
        mediaSession = new MediaSession(context.getApplicationContext(), "AudioPlayer");
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                // Play toggles only when idle or paused: playPause while playing would pause, and
                // while preparing would cancel, so those states are left alone.
                if (!AudioPlayer.get().isPlaying() && !AudioPlayer.get().isPreparing()) {
                    AudioPlayer.get().playPause();
                }
            }

            @Override
            public void onPause() {
                AudioPlayer.get().pausePlayer();
            }

            @Override
            public void onStop() {
                AudioPlayer.get().stopPlayer();
            }

            @Override
            public void onSeekTo(long pos) {
                // Position is narrowed to int milliseconds; values above Integer.MAX_VALUE (about
                // 24.8 days) would wrap.
                AudioPlayer.get().seekTo((int) pos);
            }
        });
        mediaSession.setActive(true);
    }
}
