/*
 * Plays a video full screen in a VideoView, taking the file or URL from the launch extras and
 * starting at a saved position once the video is prepared. For a course lecture it records a view
 * when the screen opens. On each pause it also records the position, the percentage and the
 * seconds watched since the last start, through PollProgressViewModel. The current position goes
 * into the saved state, so a recreated screen resumes from it.
 */
package core.pelviria.players;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProviders;

import core.pelviria.utils.PelviriaActivity;

/**
 * Plays a video: a downloaded lecture ("path", with "isOffline") from "lecture_time" on, or any
 * other video from "url". Progress on a course lecture ("courseid" set) is reported like the audio
 * player's; seeking is left to the system controls.
 */
public class Player extends PelviriaActivity {

    private VideoView videoView;
    private PollProgressViewModel viewModel;
    private long lectureId, courseId, userId;
    /**
     * Holds the wall-clock time when playback last started; 0 means no span is open and there is
     * nothing to report.
     */
    private long playStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved bundle holds all the launch extras plus the updated
        // lecture_time, so it takes the place of the intent extras.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        viewModel = ViewModelProviders.of(this).get(PollProgressViewModel.class);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));

        lectureId = extras.getInt("lecture_id");
        courseId = extras.getInt("courseid");
        userId = extras.getLong("userId");
        // lecture_time is a float in seconds, so 12.5 becomes 12500 ms.
        final int startPosition = (int) (extras.getFloat("lecture_time") * 1000);
        // A lecture marked isOffline plays its downloaded path, any other lecture plays its
        // lecture_url, and a video without a lecture id plays the plain url.
        videoView.setVideoPath(lectureId > 0 && extras.getBoolean("isOffline") ? extras.getString("path")
                : lectureId > 0 ? extras.getString("lecture_url") : extras.getString("url"));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks only for a positive start position, then starts playback and opens a
                // timing span.
                if (startPosition > 0) videoView.seekTo(startPosition);
                videoView.start();
                playStartTime = System.currentTimeMillis();
            }
        });
        if (isLecture()) {
            // reason 1 records one more view; saveProgress ignores the -1 values for that reason.
            viewModel.saveProgress(lectureId, courseId, userId, 1, -1, -1, -1, "video");
        }
    }

    private boolean isLecture() {
        // Requires both a positive lecture id and a nonzero course id, so a video opened only by
        // url reports nothing.
        return lectureId > 0 && courseId != 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        int duration = videoView.getDuration();
        // Reports only for a lecture whose video is prepared (duration above 0) and only while a
        // span is open. Example: at 45000 of 90000 ms, after 60 s of playing, it saves 45.0 s,
        // 50.0 % and 60.0 s.
        if (isLecture() && duration > 0 && playStartTime != 0) {
            int position = videoView.getCurrentPosition();
            viewModel.saveProgress(lectureId, courseId, userId, 0, position / 1000.0,
                    Math.min(100, position * 100.0 / duration), (System.currentTimeMillis() - playStartTime) / 1000.0, "video");
            // Closing the span stops a second pause, with no resume in between, from counting the
            // same time again.
            playStartTime = 0;
        }
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before preparation the duration is not above 0, so the first resume leaves starting the
        // video to onPrepared.
        if (videoView.getDuration() > 0) {
            videoView.start();
            playStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(getIntent().getExtras());
        // Stored in seconds, which is how onCreate reads it back.
        outState.putFloat("lecture_time", videoView.getCurrentPosition() / 1000f);
    }
}
