/*
 * Plays one audio item through a bound playback service, shows its position on a seek bar and
 * reports listening progress through PollProgressViewModel. When fastForward is false, it stops
 * the listener from jumping past the furthest point already heard. onCreate reads the lecture or
 * plain URL from intent extras or saved state, and onResume binds the service; onServiceConnected
 * then loads the media at startPosition. The service drives the inner PlaybackListener: its
 * duration callback starts playback and its position callbacks move the seek bar. The seek bar
 * listener and PlaybackListener share maxPosition, seekBaseline and startSeekingPosition to
 * enforce the no-skip rule, and progress reports are sent only when courseId is non-zero.
 */
package core.pelviria.players;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class Player_Audio extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener {

    /**
     * Positions and duration are the millisecond values delivered by the service callbacks;
     * startPosition is where loadMedia begins, and duration stays 0 until onDurationSet runs,
     * which every partial progress report checks for.
     */
    private int startPosition, duration, courseId, lectureId, lectureIndex;
    private float lectureTime;
    private Intent serviceIntent;
    /**
     * Set on the first touch of a drag and cleared 1600 ms after release, so a second drag begun
     * within that window keeps the start position captured by the first.
     */
    private boolean trackingTouch = false;
    /**
     * Cleared in onCreate when courseId is 0; gates every progress report and the playStartTime
     * stamp.
     */
    private boolean loggingEnabled = true;
    /**
     * When true the listener may seek anywhere; when false, seeking past the furthest point played
     * is pulled back. It defaults to true when the intent has no fast_forward extra.
     */
    private boolean fastForward;
    private String lectureUrl, mediaUrl, lectureLabel, lectureTitle, lecturePath;
    private PollProgressViewModel viewModel;
    /**
     * Wall-clock millis stamped on the PLAYING state, 0 when no timer runs; each report turns the
     * gap up to now into seconds for timeSpent and resets this to 0 so the same span is not
     * counted twice.
     */
    private double playStartTime;
    private boolean isOffline;
    private long userId;
    private Player_Audio activity;

    /**
     * User drags seek the player, subject to the no-skip rule; programmatic updates from
     * setProgress in onPositionChanged advance the furthest-reached markers and the elapsed-time
     * text.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar playerSeekBar, int progress, boolean fromUser) {
            PelviriaUtils.logMessage("onProgressChanged");

            if (fromUser) {
                selectedPosition = progress;
                if (!fastForward) {
                    // Blocks only targets past the furthest position reached. Example: maxPosition
                    // 60000, seekBaseline 60000, drag begun at 45000 and dropped at 90000 seeks
                    // back to 45000. A baseline above maxPosition, such as 120000 from a resumed
                    // lecture, still allows a drop at 100000.
                    if (maxPosition < selectedPosition) {
                        if (seekBaseline < selectedPosition)
                            playerAdapter.seekTo(startSeekingPosition);
                        else
                            playerAdapter.seekTo(selectedPosition);
                        PelviriaUtils.logMessage(" mPlayerAdapter.seekTo(startSeekingTime);");
                        PelviriaUtils.logMessage("maxPositionReached");
                        PelviriaUtils.logMessage(String.valueOf(maxPosition));
                        PelviriaUtils.logMessage("userSelectedPosition");
                        PelviriaUtils.logMessage(String.valueOf(selectedPosition));
                    } else {
                        playerAdapter.seekTo(selectedPosition);
                        PelviriaUtils.logMessage("1 mPlayerAdapter.seekTo(userSelectedPosition);");
                    }
                } else {
                    PelviriaUtils.logMessage("2 mPlayerAdapter.seekTo(userSelectedPosition);");
                    playerAdapter.seekTo(selectedPosition);
                }
            } else {
                // Only playback-driven progress can raise maxPosition, and seekBaseline follows it
                // upward, so user drags never widen the allowed range.
                try {
                    if (maxPosition < progress) {
                        maxPosition = progress;
                    }
                    if (maxPosition >= seekBaseline) {
                        seekBaseline = maxPosition;
                    }
                    elapsedTimeView.setText(PelviriaUtils.formatDuration(progress));
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            PelviriaUtils.logMessage("onStartTrackingTouch");
            if (trackingTouch)
                return;
            trackingTouch = true;
            // The drag's starting point is where a blocked seek returns to.
            startSeekingPosition = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            PelviriaUtils.logMessage("onStopTrackingTouch");
            // The flag is cleared later rather than at once, so a touch that restarts within 1600
            // ms does not overwrite startSeekingPosition.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    trackingTouch = false;
                }
            }, 1600);
        }
    };
    int selectedPosition = 0;
    private TextView durationTitleView, audioTitleView, elapsedTimeView, durationView, noLectureView, durationLectureView;
    private RelativeLayout lectureInfoLayout;
    private ProgressBar loadingBar;
    private SeekBar seekBar;
    private ImageView playPauseButton, audioButton, audioIcon;
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePlayback();
        }
    };
    private Service_Player_Audio mPlayerService;
    private MediaPlayerAdapter playerAdapter;
    /**
     * Registers PlaybackListener with the service before calling loadMedia, then uses the service
     * itself as the adapter for all later play, pause and seek calls.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Service_Player_Audio.LocalBinder binder = (Service_Player_Audio.LocalBinder) iBinder;
            mPlayerService = binder.getService();
            mPlayerService.setPlaybackCallback(new PlaybackListener());
            playerAdapter = mPlayerService;
            // The local file path is used only for a lecture (lectureId > 0) flagged offline;
            // otherwise mediaUrl is used, which onCreate took from lecture_url or url.
            if (lectureId > 0 && isOffline) {
                playerAdapter.loadMedia(lecturePath, startPosition);
            } else {
                playerAdapter.loadMedia(mediaUrl, startPosition);
            }

            // Lecture index 0 sends an empty label instead of "Lecture 0".
            playerAdapter.setMediaInfo((lectureIndex == 0 ? "" : lectureLabel), lectureTitle);
            PelviriaUtils.logMessage("onStart: create MediaPlayer");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PelviriaUtils.logMessage("onServiceDisconnected");
            // With the adapter cleared, onDestroy skips the unbind and stopService calls.
            playerAdapter = null;
        }
    };
    private int maxPosition, seekBaseline, startSeekingPosition;
    private boolean playing;

    /**
     * Runs from onCreate and again from onReset. Each run looks the views up again, resets the
     * button to the play icon and reattaches both listeners.
     */
    private void initViews() {

        elapsedTimeView = (TextView) findViewById(ViewIds.elapsed_time_audio_player);
        elapsedTimeView.setTypeface(PelviriaUtils.typeface);
        durationView = (TextView) findViewById(ViewIds.duration_audio_player);
        durationView.setTypeface(PelviriaUtils.typeface);
        playPauseButton = (ImageView) findViewById(ViewIds.button_play_pause_audio_player);
        loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar_audio_player);
        audioButton = (ImageView) findViewById(ViewIds.button_audio_player);
        showPlayIcon();
        playPauseButton.setOnClickListener(playClickListener);
        seekBar = (SeekBar) findViewById(ViewIds.seekBar_audio_player);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * The lecture details panel appears only for a lecture inside a course (lectureId > 0 and
     * courseId non-zero); otherwise it is hidden.
     */
    private void bindLectureInfo() {
        if (lectureId > 0 && courseId != 0) {
            lectureInfoLayout.setVisibility(View.VISIBLE);
            noLectureView = (TextView) findViewById(ViewIds.no_lecture);
            noLectureView.setTypeface(PelviriaUtils.typeface);
            noLectureView.setText(lectureLabel);
            audioTitleView = (TextView) findViewById(ViewIds.audio_title);
            audioTitleView.setTypeface(PelviriaUtils.typeface);
            audioTitleView.setText(PelviriaUtils.translateText(activity, "audio"));
            audioIcon = (ImageView) findViewById(ViewIds.audio_icon);
            durationTitleView = (TextView) findViewById(ViewIds.duration_title);
            durationTitleView.setTypeface(PelviriaUtils.typeface);
            durationLectureView = (TextView) findViewById(ViewIds.duration_lecture);
            durationLectureView.setTypeface(PelviriaUtils.typeface);
            durationLectureView.setText(PelviriaUtils.formatDuration((long) lectureTime));
            TextView lectureTitleView = (TextView) findViewById(ViewIds.lecture_title);
            lectureTitleView.setTypeface(PelviriaUtils.typeface);
            lectureTitleView.setText(lectureTitle);

            // Brand indexes 2, 3 and 4 hide the audio caption and icon; every other brand shows
            // them.
            if (PelviriaUtils.getBrandIndex(activity) != 2 && PelviriaUtils.getBrandIndex(activity) != 3 &&
                    PelviriaUtils.getBrandIndex(activity) != 4) {
                audioTitleView.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.VISIBLE);
            } else {
                audioTitleView.setVisibility(View.GONE);
                audioIcon.setVisibility(View.GONE);
            }

        } else {
            lectureInfoLayout.setVisibility(View.GONE);
        }
        if (courseId == 0) {
            lectureInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds only once per serviceIntent. BIND_AUTO_CREATE creates the service if it is not
     * running, and onDestroy clears the intent so a later call can bind again.
     */
    private void startPlaybackService() {
        if (serviceIntent == null) {

            serviceIntent = new Intent(this, Service_Player_Audio.class);
            this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        PelviriaUtils.logMessage("initializePlaybackController: MediaPlayerHolder progress callback set");
    }

    /**
     * Needs playerAdapter to have been set by onServiceConnected. The choice follows the adapter's
     * own isPlaying rather than the playing field.
     */
    private void togglePlayback() {
        if (!playerAdapter.isPlaying()) {
            playerAdapter.play();
            showPauseIcon();
        } else {
            playerAdapter.pause();
            showPlayIcon();
        }
    }

    private void showPlayIcon() {
        playPauseButton.setImageResource(R.drawable.play);
        playPauseButton.setTag("play");
        playing = false;
    }

    /**
     * Every report is tagged with the media type "audio". Position reports pass reason 0 with
     * seconds and percent; the offline-lecture observer passes reason 1 with -1 for time,
     * percentage and time spent.
     */
    private void reportProgress(long lectureId, long courseId, long userId, long reason, double time, double percentage,
                                double timeSpent) {
        viewModel.saveProgress(lectureId, courseId, userId, reason, time, percentage, timeSpent, "audio");
    }

    @Override
    public void onAlertButtonClicked(String tag, boolean right, Serializable data) {
        // Only the unavailable-audio dialog uses this tag. Its right-hand button leaves through
        // onBackPressed, and any exception thrown there is ignored.
        if ("exitDialog".equals(tag)) {
            if (right) {
                try {
                    onBackPressed();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Set the state of play/pause button to Pause.
     */
    public void showPauseIcon() {
        playPauseButton.setImageResource(R.drawable.pause);
        playPauseButton.setTag("pause");
        playing = true;
    }

    @Override
    public void onBackPressed() {
        if (loggingEnabled) {
            // Reports only while the pause icon is shown and only a partial listen. Because
            // maxPosition must be below duration, the percentage stays under 100. Example:
            // maxPosition 90000 of 600000 gives 15.0 percent and time 90 seconds.
            if (playing && maxPosition != 0 && maxPosition < duration && duration > 0) {
                double time = maxPosition * 1.0;
                double percentage = ((maxPosition * 1.0) / (duration * 1.0)) * 100.0;

                // Tiny progress is dropped. Example: 500 ms of a 600000 ms item is about 0.083
                // percent, below the 0.1 threshold, so nothing is sent.
                if (percentage > 0.1 && percentage < 105) {

                    if (percentage > 100)
                        percentage = 100;
                    double timeSpent = 0.0;
                    double now = System.currentTimeMillis();
                    if (playStartTime != 0)
                        timeSpent = (now - playStartTime) / 1000;
                    playStartTime = 0;

                    reportProgress(lectureId, courseId, userId, 0, time / 1000, percentage, timeSpent);
                }
            }
        }
        // Runs whether or not a report was sent.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this activity, so it is kept across configuration changes
        // together with its offline-lecture query.
        viewModel = ViewModelProviders.of(this).get(PollProgressViewModel.class);
        setContentView(R.layout.activity_player_audio_view);
        activity = this;

        // A fresh start reads every value from the launching intent's extras. A restore reads the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {

            courseId = this.getIntent().getExtras().getInt("courseid");
            if (this.getIntent().getExtras().containsKey("fast_forward")) {
                fastForward = this.getIntent().getExtras().getBoolean("fast_forward");
            } else {
                // An intent without this extra leaves seeking unrestricted.
                fastForward = true;
            }
            lectureId = this.getIntent().getExtras().getInt("lecture_id");
            lectureUrl = this.getIntent().getExtras().getString("lecture_url");

            lectureTime = this.getIntent().getExtras().getFloat("lecture_time");
            lectureIndex = this.getIntent().getExtras().getInt("lecture_index");
            lectureTitle = this.getIntent().getExtras().getString("lecture_title");
            lecturePath = this.getIntent().getExtras().getString("path");
            isOffline = this.getIntent().getExtras().getBoolean("isOffline");
            userId = this.getIntent().getExtras().getLong("userId");

        } else {
            courseId = savedInstanceState.getInt("courseid");
            fastForward = savedInstanceState.getBoolean("fast_forward");
            lectureId = savedInstanceState.getInt("lecture_id");
            lectureUrl = savedInstanceState.getString("lecture_url");
            lectureIndex = savedInstanceState.getInt("lecture_index");
            lectureTime = savedInstanceState.getFloat("lecture_time");
            lectureTitle = savedInstanceState.getString("lecture_title");
            lecturePath = savedInstanceState.getString("path");
            // On restore, isOffline is still read from the intent extras rather than from the
            // saved bundle.
            isOffline = this.getIntent().getExtras().getBoolean("isOffline");
            userId = savedInstanceState.getLong("userId");

        }

        lectureInfoLayout = (RelativeLayout) findViewById(ViewIds.lecture_info_root);

        // Lectures start at lectureTime times 1000; for example, 12.5 becomes 12500. Non-lecture
        // media hide the lecture panel, start at 0 and use the plain url value.
        if (lectureId > 0 && courseId != 0) {
            mediaUrl = lectureUrl;
            startPosition = (int) (lectureTime * 1000);
        } else {
            lectureInfoLayout.setVisibility(View.GONE);
            startPosition = 0;

            if (savedInstanceState == null) {
                mediaUrl = this.getIntent().getExtras().getString("url");
            } else {
                mediaUrl = savedInstanceState.getString("url");
            }

        }

        // A saved position overrides the computed start, but it is only written once a duration is
        // known; otherwise the computed start stays. Restoring maxPosition keeps the no-skip limit
        // across recreation.
        if (savedInstanceState != null) {
            startPosition = savedInstanceState.getInt("position", startPosition);
            maxPosition = savedInstanceState.getInt("max_position", 0);
        }

        // Seeding the baseline with the start position lets a resumed lecture begin far in without
        // onPositionChanged treating the first position as a forward jump.
        seekBaseline = startPosition;
        lectureLabel = "Lecture " + lectureIndex;

        // Media outside a course are never reported.
        if (courseId == 0) {
            loggingEnabled = false;
        }

        // Each emission copies the stored lecture time into lectureTime, which onSaveInstanceState
        // persists. When logging is enabled, it also sends a reason-1 report.
        viewModel
                .getOfflineLecture(lectureId, courseId, userId)
                .observe(this, new Observer<OfflineLecture>() {
                    @Override
                    public void onChanged(OfflineLecture offlineLecture) {
                        if (offlineLecture != null) lectureTime = (float) offlineLecture.getTime();

                        if (loggingEnabled) {
                            reportProgress(lectureId, courseId, userId, 1, -1, -1, -1);
                        }
                    }
                });

        initViews();

        // The toolbar reads "Lecture" plus its index for lectures and "Wall" for anything else.
        if (lectureId > 0) {
            setToolbarTitle(PelviriaUtils.translateSafe("Lecture") + " " + lectureIndex);
        } else {
            setToolbarTitle(PelviriaUtils.translateSafe("Wall"));
        }
        bindLectureInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when the service is connected. After unbinding, stopService also ends
        // the service, and the cleared intent lets a new instance bind again.
        if (playerAdapter != null) {
            unbindService(serviceConnection);
            stopService(serviceIntent);
            serviceIntent = null;
            playerAdapter = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow takes the same path as the back key, so it sends the same
        // progress report.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Check if the MediaPlayerAdapter is null
        if (playerAdapter == null) {
            // Bind to the audio playback service
            startPlaybackService();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every value onCreate reads back, so a recreated activity resumes the same item.
        super.onSaveInstanceState(outState);
        outState.putInt("courseid", courseId);
        outState.putString("url", mediaUrl);
        outState.putBoolean("fast_forward", fastForward);
        outState.putInt("lecture_id", lectureId);
        outState.putString("lecture_url", lectureUrl);
        outState.putInt("lecture_index", lectureIndex);
        outState.putFloat("lecture_time", lectureTime);
        outState.putString("lecture_title", lectureTitle);
        outState.putString("path", lecturePath);
        outState.putLong("userId", userId);
        outState.putBoolean("isOffline", isOffline);
        // Before the duration arrives the seek bar's progress is not a real position, so nothing
        // is saved and the restored start falls back to the computed one.
        if (duration > 0) {
            outState.putInt("position", seekBar.getProgress());
        }
        outState.putInt("max_position", maxPosition);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping for a configuration change only logs a message; the player and the service
        // binding are left as they are.
        if (this.isChangingConfigurations()) {
            MediaPlayerAdapter adapter = playerAdapter;
            if (adapter != null && adapter.isPlaying()) {
                PelviriaUtils.logMessage("onStop: don't release MediaPlayer as screen is rotating & playing");
            }
        }
    }

    /**
     * Receives the service's callbacks and turns them into seek bar updates, icon changes,
     * progress reports and the unavailable dialog.
     */
    public class PlaybackListener extends PlaybackCallback {

        @Override
        public void onPositionChanged(int currentPositionMs) {
            PelviriaUtils.logMessage("positon " + String.valueOf(currentPositionMs));
            PelviriaUtils.logMessage("maxPositionReached " + String.valueOf(maxPosition));
            PelviriaUtils.logMessage("userSelectedPosition " + String.valueOf(selectedPosition));
            PelviriaUtils.logMessage("startSeekingTime " + String.valueOf(startSeekingPosition));
            if (!fastForward) {
                // Rejects forward jumps of 2000 ms or more past the baseline. Example: with
                // baseline 30000, a position of 31000 updates the bar, while 35000 seeks back to
                // maxPosition. Each accepted setProgress raises maxPosition and seekBaseline, so
                // steady playback stays inside the window.
                if (currentPositionMs - seekBaseline < 2000) {
                    seekBar.setProgress(currentPositionMs);
                } else {
                    PelviriaUtils.logMessage("fix ");
                    playerAdapter.seekTo(maxPosition);
                }
            } else {
                seekBar.setProgress(currentPositionMs);
            }
            // Position 0 is taken as not playing, so the play icon is shown.
            if (currentPositionMs == 0) {
                showPlayIcon();
            }
        }

        @Override
        public void onDurationSet(int durationMs) {
            // The seek bar's range becomes the media length in ms. The loading bar gives way to
            // the audio button, and togglePlayback then starts playback as long as the adapter is
            // not already playing.
            seekBar.setMax(durationMs);
            duration = durationMs;
            PelviriaUtils.logMessage(String.format("setPlaybackDuration: setMax(%d)", durationMs));

            durationView.setText(PelviriaUtils.formatDuration(durationMs));
            loadingBar.setVisibility(View.GONE);
            audioButton.setVisibility(View.VISIBLE);
            togglePlayback();
        }

        @Override
        void onUnavailable() {
            // Resets the player and sets the start and baseline to 0. It sends a partial report
            // under the same rules as a pause, then shows a dialog whose OK leads back out through
            // onAlertButtonClicked.
            playerAdapter.reset();
            startPosition = 0;
            seekBaseline = startPosition;
            if (loggingEnabled) {
                if (maxPosition != 0 && maxPosition < duration && duration > 0) {
                    double time = maxPosition * 1.0;
                    double percentage = ((maxPosition * 1.0) / (duration * 1.0)) * 100;
                    if (percentage > 0.1 && percentage < 105) {
                        if (percentage > 100)
                            percentage = 100;
                        double timeSpent = 0;
                        double now = System.currentTimeMillis();
                        if (playStartTime != 0)
                            timeSpent = (now - playStartTime) / 1000;
                        playStartTime = 0;

                        reportProgress(lectureId, courseId, userId, 0, time / 1000, percentage, timeSpent);

                    }
                }
            }

            // Posted with runOnUiThread so the dialog is created on the UI thread whichever thread
            // calls this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                        builder.setOkText(PelviriaUtils.translateText(Player_Audio.this, "OK"));
                        builder.setMessage(PelviriaUtils.translateText(Player_Audio.this, "This audio is unavailable at this time. Please try again later"));
                        builder.build().show(getSupportFragmentManager(), "exitDialog");

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onReset() {
            // Rebuilding the views restores the play icon and listeners after the player is reset.
            showPlayIcon();
            initViews();
        }

        @Override
        public void onStateChanged(int state) {
            logMessage(String.format("onStateChanged(%s)", PlaybackCallback.stateToString(state)));
            switch (state) {
                // PLAYING starts the timer for timeSpent.
                case PlaybackCallback.PLAYING:
                    // With logging disabled, playStartTime stays 0 and no time is counted.
                    if (loggingEnabled)
                        playStartTime = System.currentTimeMillis();
                    showPauseIcon();
                    break;
                // PAUSED reports partial progress and shows the play icon.
                case PlaybackCallback.PAUSED:
                    if (loggingEnabled) {
                        if (maxPosition != 0 && maxPosition < duration && duration > 0) {
                            double time = maxPosition * 1.0;
                            double percentage = ((maxPosition * 1.0) / (duration * 1.0)) * 100;
                            if (percentage > 0.1 && percentage < 105) {
                                if (percentage > 100)
                                    percentage = 100;
                                double timeSpent = 0;
                                double now = System.currentTimeMillis();
                                if (playStartTime != 0)
                                    timeSpent = (now - playStartTime) / 1000;
                                playStartTime = 0;

                                reportProgress(lectureId, courseId, userId, 0, time / 1000, percentage, timeSpent);
                            }
                        }
                    }
                    showPlayIcon();
                    break;
                // COMPLETED always reports 100% with the full duration in seconds, whatever
                // maxPosition is.
                case PlaybackCallback.COMPLETED:
                    if (loggingEnabled) {

                        double timeSpent = 0;
                        double now = System.currentTimeMillis();
                        if (playStartTime != 0)
                            timeSpent = (now - playStartTime) / 1000;
                        playStartTime = 0;

                        // Example: a duration of 600000 ms reports a time of 600.0 seconds at 100
                        // percent.
                        reportProgress(lectureId, courseId, userId, 0, (duration * 1.0) / 1000, 100, timeSpent);
                    }
                    break;
                // STOPPED reports partial progress and then closes the activity.
                case PlaybackCallback.STOPPED:
                    if (loggingEnabled) {
                        if (maxPosition != 0 && maxPosition < duration && duration > 0) {
                            double time = maxPosition * 1.0;
                            double percentage = ((maxPosition * 1.0) / (duration * 1.0)) * 100;

                            if (percentage > 0.1 && percentage < 105) {
                                if (percentage > 100)
                                    percentage = 100;
                                double timeSpent = 0;
                                double now = System.currentTimeMillis();
                                if (playStartTime != 0)
                                    timeSpent = (now - playStartTime) / 1000;
                                playStartTime = 0;
                                reportProgress(lectureId, courseId, userId, 0, time / 1000, percentage, timeSpent);
                            }
                        }
                    }
                    // The activity is finished first; the play icon is then set on the closing
                    // screen.
                    finish();
                    showPlayIcon();
                    break;
                default:
                    break;
            }
        }

        /**
         * Routes this listener's messages through PelviriaUtils.logMessage.
         */
        public void logMessage(String message) {
            PelviriaUtils.logMessage(message);
        }

    }

}
