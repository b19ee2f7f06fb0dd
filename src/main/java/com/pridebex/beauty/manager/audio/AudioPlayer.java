/*
 * Process-wide MediaPlayer wrapper that plays the first Music of a shared list and reports events
 * to registered listeners. It tracks its own state (idle, preparing, playing, paused) instead of
 * querying MediaPlayer, and the control methods check that state before touching the player, since
 * MediaPlayer throws IllegalStateException on calls made in the wrong state. init must run first
 * to create the player. playPause then moves idle to preparing, the prepared callback starts
 * playback, and completion or error resets to idle. While playing, a Runnable on a main-looper
 * Handler publishes the position every 300 ms.
 */
package com.pridebex.beauty.manager.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放 (MediaPlayer)
 */
public class AudioPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * 300 ms between position updates, about three per second.
     */
    private static final long PUBLISH_INTERVAL = 300;

    private static AudioPlayer instance;

    /**
     * Null until init; play returns early while it is null, and every other call that touches it
     * is guarded by a non-idle state that only a successful play can set, so they never see null.
     */
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by reference through getMusicList; callers fill it and playPause plays index 0.
     */
    private final List<Music> musicList = new ArrayList<>();
    /**
     * Called in registration order; don't add or remove listeners from inside a callback, since
     * the loops iterate this list directly and would throw ConcurrentModificationException.
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private int state = STATE_IDLE;

    /**
     * Lazily creates the single instance; the MediaPlayer itself is not created until init.
     */
    public static AudioPlayer get() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) instance = new AudioPlayer();
            }
        }
        return instance;
    }

    private AudioPlayer() {
    }

    public void init(Context context) {
        // A second call keeps the existing player and its listeners.
        if (mediaPlayer != null) return;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Guards against a prepared event arriving after stopPlayer has already moved the
                // state away from preparing.
                if (isPreparing()) startPlayer();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // End of track resets to idle, which publishes position 0 and a pause event to
                // listeners.
                stopPlayer();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (OnPlayerEventListener listener : listeners) listener.onBufferingUpdate(percent);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayer();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * 播放/暂停; 空闲时播放列表中第一首
     */
    public void playPause() {
        // Transitions: preparing goes to idle (a press cancels instead of waiting), playing to
        // paused, paused to playing, idle to preparing the first track, or nothing happens if the
        // list is empty.
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else if (!musicList.isEmpty()) {
            play(musicList.get(0));
        }
    }

    private void play(Music music) {
        if (mediaPlayer == null) return;
        try {
            // reset returns the player to MediaPlayer's idle state, so setDataSource is legal
            // whatever it was doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            // prepareAsync returns at once; playback begins later in the prepared listener.
            mediaPlayer.prepareAsync();
            // Set only after both calls succeed; if either throws, the catch leaves the state
            // idle.
            state = STATE_PREPARING;
            for (OnPlayerEventListener listener : listeners) listener.onChange(music);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            state = STATE_IDLE;
        }
    }

    private void startPlayer() {
        // Valid only from preparing or paused; start in any other MediaPlayer state would throw.
        if (!isPreparing() && !isPausing()) return;
        mediaPlayer.start();
        state = STATE_PLAYING;
        // Starts the publish loop, which reschedules itself for as long as the state stays
        // playing.
        handler.post(publishRunnable);
        for (OnPlayerEventListener listener : listeners) listener.onPlayerStart();
    }

    public void pausePlayer() {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        state = STATE_PAUSE;
        // Removing the pending callback stops the loop; the isPlaying check in run covers a
        // callback already taken off the queue.
        handler.removeCallbacks(publishRunnable);
        for (OnPlayerEventListener listener : listeners) listener.onPlayerPause();
    }

    public void stopPlayer() {
        // No-op when idle, so completion, error and a media-key stop can all call it without
        // firing duplicate events.
        if (state == STATE_IDLE) return;
        handler.removeCallbacks(publishRunnable);
        mediaPlayer.reset();
        state = STATE_IDLE;
        for (OnPlayerEventListener listener : listeners) {
            // Listeners get position 0 and then onPlayerPause, so the same pause event signals
            // both pause and stop.
            listener.onPublish(0);
            listener.onPlayerPause();
        }
    }

    public void seekTo(int msec) {
        // Only while playing or paused; the new position is published at once instead of waiting
        // for the loop, e.g. seekTo(15000) reports 15000 immediately even when paused.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : listeners) listener.onPublish(msec);
        }
    }

    public long getAudioPosition() {
        if (isPlaying() || isPausing()) {
            // Idle and preparing both report 0.
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    private final Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once not playing, which ends the loop even if removeCallbacks
            // missed it.
            if (!isPlaying()) return;
            for (OnPlayerEventListener listener : listeners) listener.onPublish(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, PUBLISH_INTERVAL);
        }
    };
}
