/*
 * Runs one MediaPlayer at a time for the audio screen that binds to it, reports state and position
 * through a PlaybackCallback, and mirrors play and pause in the notification. loadMedia replaces
 * any earlier player and prepares the new one asynchronously. Preparation only seeks and reports
 * the duration, so play must be called before anything is heard. While the media plays,
 * positionUpdater reports the position every second; every path that stops playback removes it.
 * Each callback and notification call is skipped while the callback or the notification manager is
 * null.
 */
package core.pelviria.players;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import core.pelviria.utils.PelviriaUtils;

/**
 * Plays one audio file or stream for Player_Audio, which binds to it, and keeps the playback
 * notification (NotificationManager_Audio) with its play, pause and stop buttons.
 */
public class Service_Player_Audio extends Service implements MediaPlayerAdapter {

    private final IBinder binder = new LocalBinder();
    /**
     * Bound to the main looper, so the position reports run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlaybackCallback callback;
    private NotificationManager_Audio notificationManager;
    private String label, title;

    /**
     * Reschedules itself every 1000 ms only while the player is playing, so it also ends by itself
     * after a pause or a stop.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (callback != null) callback.onPositionChanged(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Handed to clients in onBind, so a screen in the same process can call the service directly.
     */
    public class LocalBinder extends Binder {
        public Service_Player_Audio getService() {
            return Service_Player_Audio.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A failure here leaves notificationManager null; playback still works, and only the
            // notification calls are skipped.
            notificationManager = new NotificationManager_Audio(this);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadMedia(String path, final int positionMs) {
        // Frees any previous player and its position updates before creating a new one, so only
        // one MediaPlayer exists at a time.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Prepared but not started: the seek to positionMs and the two reports let the
                // screen show the duration and the start point before play.
                if (positionMs > 0) mp.seekTo(positionMs);
                if (callback != null) {
                    callback.onDurationSet(mp.getDuration());
                    callback.onPositionChanged(mp.getCurrentPosition());
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the updater is removed, the screen hears COMPLETED and a position
                // of 0, and the notification goes away.
                handler.removeCallbacks(positionUpdater);
                if (callback != null) {
                    callback.onStateChanged(PlaybackCallback.COMPLETED);
                    callback.onPositionChanged(0);
                }
                if (notificationManager != null) notificationManager.stopNotification();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) callback.onUnavailable();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            if (callback != null) callback.onUnavailable();
        }
    }

    @Override
    public void setMediaInfo(String label, String title) {
        // Only stored here; the values reach the notification on the next play or pause.
        this.label = label;
        this.title = title;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        // Does nothing while the media is already playing, so the updater is never posted twice.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (callback != null) callback.onStateChanged(PlaybackCallback.PLAYING);
            handler.post(positionUpdater);
            if (notificationManager != null) notificationManager.startNotification(title, label);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionUpdater);
            if (callback != null) callback.onStateChanged(PlaybackCallback.PAUSED);
            // startNotification is called again on pause, so the notification stays while the
            // media is paused.
            if (notificationManager != null) notificationManager.startNotification(title, label);
        }
    }

    @Override
    public void seekTo(int positionMs) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(positionMs);
            // Reports the requested position at once, before the seek has finished.
            if (callback != null) callback.onPositionChanged(positionMs);
        }
    }

    @Override
    public void reset() {
        handler.removeCallbacks(positionUpdater);
        if (mediaPlayer != null) {
            // Unlike release, this keeps the MediaPlayer object and only returns it to its idle
            // state; the notification is not touched.
            mediaPlayer.reset();
        }
        if (callback != null) {
            callback.onStateChanged(PlaybackCallback.RESET);
            callback.onReset();
        }
    }

    /** Stop from the notification: the screen hears STOPPED and closes. */
    public void stopPlayback() {
        handler.removeCallbacks(positionUpdater);
        // stop is called only on a playing player, yet the screen is told STOPPED in either case.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (callback != null) callback.onStateChanged(PlaybackCallback.STOPPED);
    }

    public void shutdown() {
        // Removes the notification and the player. stopSelf then ends the started state, and the
        // system destroys the service once no client is bound.
        if (notificationManager != null) notificationManager.stopNotification();
        release();
        stopSelf();
    }

    private void release() {
        handler.removeCallbacks(positionUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null after release, so later calls see no player rather than a released one.
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Repeats shutdown's cleanup, so the cleanup also happens when the service ends without
        // shutdown being called.
        if (notificationManager != null) notificationManager.stopNotification();
        release();
        super.onDestroy();
    }
}
