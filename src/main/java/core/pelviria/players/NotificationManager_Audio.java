/*
 * Keeps a media-style notification for the audio service and turns its buttons into playback
 * commands. startNotification builds the notification from the given title and artist. On the
 * first call it also registers this object as a receiver for the pause, play and stop broadcasts
 * and puts the service in the foreground; later calls only repost the notification under the same
 * id. Each button fires a package-restricted broadcast that onReceive maps onto the service's
 * pause, play or stop-and-shutdown methods. The foregroundStarted flag links the two phases, and
 * stopNotification clears it, unregisters the receiver and leaves the foreground.
 */
package core.pelviria.players;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

public class NotificationManager_Audio extends BroadcastReceiver {
    private static final String ACTION_PAUSE = "core.pelviria.players.pause";
    private static final String ACTION_PLAY = "core.pelviria.players.play";
    private static final String ACTION_STOP = "core.pelviria.players.stop";
    private static final String MUSIC_CHANNEL_ID = "core.pelviria.players.MUSIC_CHANNEL_ID";
    /**
     * One fixed id, so every update replaces the same notification and startForeground and cancel
     * address it.
     */
    private static final int NOTIFICATION_ID = 412;

    private final Service_Player_Audio service;

    private final NotificationManager notificationManager;
    private final PendingIntent pauseIntent, playIntent, stopIntent;

    private String title;
    private String artist;
    /**
     * True between the first startNotification and stopNotification; it decides whether the
     * receiver is registered and whether updates repost or start the foreground.
     */
    private boolean foregroundStarted = false;

    public NotificationManager_Audio(Service_Player_Audio service) throws RemoteException {
        super();
        this.service = service;

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = this.service.getPackageName();
        // The three broadcasts share request code 100 but differ by action, so they stay distinct
        // PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier one with the same intent.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;

        pauseIntent = PendingIntent.getBroadcast(this.service, 100,
                new Intent(ACTION_PAUSE).setPackage(pkg), flags);
        playIntent = PendingIntent.getBroadcast(this.service, 100,
                new Intent(ACTION_PLAY).setPackage(pkg), flags);
        stopIntent = PendingIntent.getBroadcast(this.service, 100,
                new Intent(ACTION_STOP).setPackage(pkg), flags);

        if (notificationManager != null) {
            // Clears any of the app's notifications left from an earlier run.
            notificationManager.cancelAll();
        }
    }

    /**
     * Adds the play/pause button first and stop second, showing pause while the service plays and
     * play otherwise; the returned 0 is the play/pause button's index, used for the compact view.
     */
    private int updatePlayPauseAction(NotificationCompat.Builder builder) {
        PelviriaUtils.logMessage("updatePlayPauseAction");
        int playPauseActionId;
        PendingIntent playPauseAction;
        String playPauseAcionTitle;

        if (service.isPlaying()) {
            playPauseActionId = R.drawable.pause;
            playPauseAction = pauseIntent;
            playPauseAcionTitle = "pause";
        } else {
            playPauseActionId = R.drawable.play;
            playPauseAction = playIntent;
            playPauseAcionTitle = "play";
        }

        // Add the Play/Pause action
        builder.addAction(new NotificationCompat.Action(playPauseActionId, playPauseAcionTitle, playPauseAction));
        // Add the Stop action
        builder.addAction(new NotificationCompat.Action(R.drawable.stop, "stop", stopIntent));

        return 0;
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(service, Player_Audio.class);
        // These flags bring an existing Player_Audio to the top instead of stacking another copy.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(service, 100, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Notification buildNotification() {
        PelviriaUtils.logMessage("updateNotificationMetadata. mMetadata=" + "mMetadata");

        Bitmap largeArt = BitmapFactory.decodeResource(service.getResources(), R.drawable.audio_icon);
        // Notification channels exist only from Android O on, so older versions build with the
        // channel id unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, MUSIC_CHANNEL_ID);
        int playPauseIndex = updatePlayPauseAction(notificationBuilder);

        // Modify notification appearance
        MediaStyle mediaStyle = new MediaStyle();
        mediaStyle.setShowActionsInCompactView(playPauseIndex);
        mediaStyle.setShowCancelButton(true);
        // The cancel button and swiping the notification away both fire the stop broadcast, so
        // dismissing it ends playback.
        mediaStyle.setCancelButtonIntent(stopIntent);

        notificationBuilder.setStyle(mediaStyle);
        notificationBuilder.setDeleteIntent(stopIntent);
        notificationBuilder.setSmallIcon(R.drawable.audio_icon);
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationBuilder.setOnlyAlertOnce(true);

        notificationBuilder.setContentIntent(createContentIntent());
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(artist);
        notificationBuilder.setLargeIcon(largeArt);

        notificationBuilder.setLargeIcon(largeArt);

        // Posts the notification immediately; the method returns a second Notification, built
        // after the ongoing flag is set.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        updatePlaybackState(notificationBuilder);

        Notification notification = notificationBuilder.build();

        return notification;
    }

    private void createNotificationChannel() {
        // The channel is created only when missing, so its name, description and low importance
        // stay fixed after the first run.
        if (notificationManager.getNotificationChannel(MUSIC_CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(MUSIC_CHANNEL_ID, "notification_channel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("notification_channel_description");
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void updatePlaybackState(NotificationCompat.Builder notificationBuilder) {
        // During the first build foregroundStarted is still false, so this branch calls
        // stopForeground(true) before startNotification moves the service to the foreground. Later
        // builds mark the notification ongoing only while playing, so a paused one can be
        // dismissed.
        if (service == null || !foregroundStarted) {
            PelviriaUtils.logMessage("updateNotificationPlaybackState. cancelling notification!");
            service.stopForeground(true);
        } else {
            notificationBuilder.setOngoing(service.isPlaying());
        }
    }

    public void startNotification(String title, String artist) {
        PelviriaUtils.logMessage("Start Notification");
        this.title = title;
        this.artist = artist;
        if (!foregroundStarted) {
            Notification notification = buildNotification();
            if (notification != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_STOP);

                // The receiver is registered only on the first call, matching the single
                // unregister in stopNotification.
                service.registerReceiver(this, filter);

                service.startForeground(NOTIFICATION_ID, notification);
                foregroundStarted = true;
            }
        } else {
            Notification notification = buildNotification();
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }


    public void stopNotification() {
        if (foregroundStarted) {
            // The flag is cleared before unregistering, so a failed unregister still leaves the
            // object in the stopped state.
            foregroundStarted = false;
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
                // ignore if the receiver is not registered.
            }
            // Passing true also removes the notification posted by startForeground.
            service.stopForeground(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        PelviriaUtils.logMessage("Received intent with action " + action);

        switch (action) {
            case ACTION_PAUSE:
                PelviriaUtils.logMessage(ACTION_PAUSE);
                service.pause();
                break;
            case ACTION_PLAY:
                PelviriaUtils.logMessage(ACTION_PLAY);
                service.play();
                break;
            case ACTION_STOP:
                PelviriaUtils.logMessage(ACTION_STOP);
                // Stop halts playback and then shuts the service down.
                service.stopPlayback();
                service.shutdown();
                break;
            default:
                PelviriaUtils.logMessage("Unknown intent ignored. Action=" + action);
        }
    }
}
