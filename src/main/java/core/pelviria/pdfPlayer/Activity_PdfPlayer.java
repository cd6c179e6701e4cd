/*
 * Shows a locally stored PDF lecture and records the reader's progress while the screen is
 * visible. onCreate restores a PlayerState from saved state or intent extras, opens the file in
 * the PDFView at a page derived from the stored progress, and saves one initial record. Between
 * onStart and onStop a Handler re-posts a task every second that saves the current page and page
 * count through ProgressViewModel. The pdfView and playerState fields are shared by all of these
 * steps, so restoreState and loadPdf must run before tracking starts.
 */
package core.pelviria.pdfPlayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;

public class Activity_PdfPlayer extends PelviriaActivity {

    private ProgressViewModel progressViewModel;
    private PDFView pdfView;
    private Handler handler;

    /**
     * Looks up the PDFView, then streams the offline file into it; a missing file is logged and
     * reported to the user instead of being loaded.
     */
    private void loadPdf() {
        Context context = getBaseContext();
        pdfView = findViewById(ViewIds.pdfView);

        // Show loading message
        Toast.makeText(context, PelviriaUtils.translateText(context, "Loading file"), Toast.LENGTH_LONG).show();

        try {
            // Load the PDF file from local storage
            FileInputStream fileInputStream = new FileInputStream(playerState.offlineItem.getLocalFile().getPath());

            // Configure and display the PDF in pdfView
            PDFView.Configurator configurator = pdfView.fromStream(fileInputStream);

            // Set callback for page change
            configurator.onPageChange(new OnPageChangeListener() {
                // page is zero-based, so the first page reads as "1 / N".
                @Override
                public void onPageChanged(int page, int pageCount) {
                    // Display the current page number and total pages
                    Toast.makeText(context, (page + 1) + " / " + pageCount, Toast.LENGTH_SHORT).show();
                }
            });

            // Set error handler
            configurator.onError(new OnErrorListener() {
                // Failures reported by the viewer arrive here after load has returned, not in the
                // catch below.
                @Override
                public void onError(Throwable t) {
                    // Log error and show message to the user
                    PelviriaUtils.logMessage(t.getLocalizedMessage());
                    PelviriaUtils.logMessage(t.getMessage());
                    PelviriaUtils.showMessage(Activity_PdfPlayer.this, PelviriaUtils.translateSafe("Cannot show file"));
                }
            });

            // Stored progress is a percentage, so this maps it onto a page index: with 40 pages
            // and progress 25, 40 * 25 * 0.01 gives 10.0, which becomes page 10; the cast drops
            // any fraction.
            int startPage = (int) ((playerState.offlineItem.getPageNumber() * playerState.offlineItem.getProgress()) * 0.01);
            configurator.defaultPage(startPage);

            configurator.spacing(5);
            configurator.load();

        } catch (FileNotFoundException e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showMessage(Activity_PdfPlayer.this, PelviriaUtils.translateSafe("Something unexpected happened"));
        }
    }


    /**
     * Carried in the intent extras on launch and in the saved instance state on recreation, both
     * under the key "state"; only the lecture is kept.
     */
    public static class PlayerState implements Serializable {
        public final OfflineLecture offlineItem;
        public PlayerState(OfflineLecture offlineItem, long courseId) {
            this.offlineItem = offlineItem;
        }
    }

    private PlayerState playerState;

    private void restoreState(Bundle savedInstanceState) {
        // The Bundle must hold a PlayerState under "state"; otherwise playerState is null and
        // loadPdf fails on first use.
        playerState = (PlayerState) savedInstanceState.getSerializable("state");
    }

    private void startProgressTracking() {
        handler = new Handler();

        // Each tick records a zero view increment, 1.0 of real time, and the one-based current
        // page against the page count.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    progressViewModel.saveProgress(
                            playerState.offlineItem.getLectureId(), // lectureId
                            playerState.offlineItem.getCourseId(), // courseId
                            playerState.offlineItem.getUserId(), // userId
                            0L,
                            1.0, // progress
                            pdfView.getCurrentPage() + 1, // currentPage
                            pdfView.getPageCount()

                    );

                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                } finally {
                    // Rescheduling in finally keeps the one-second loop alive even when a save
                    // throws.
                    handler.postDelayed(this, 1000); // Schedule next update
                }
            }
        };

        handler.post(progressRunnable);
    }

    private void stopProgressTracking() {
        // A null token removes every pending post, ending the loop that run re-posts from finally.
        handler.removeCallbacksAndMessages(null); // Stop all callbacks
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_player);
        progressViewModel = ViewModelProviders.of(this).get(ProgressViewModel.class);

        // A fresh launch reads the intent extras; a recreated activity reads the state written by
        // onSaveInstanceState.
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        setToolbarTitle("Downloads");
        loadPdf();

        // Opening counts as one added view with no page data: totalPages 0 makes ProgressViewModel
        // skip the page and percentage fields.
        progressViewModel.saveProgress(
                playerState.offlineItem.getLectureId(), // lectureId
                playerState.offlineItem.getCourseId(), // courseId
                playerState.offlineItem.getUserId(), // userId
                1L,
                0.0, // progress
                0L, // currentPage
                0L

        );

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", playerState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so progress is saved only while the activity is visible; each start
        // creates a new Handler.
        startProgressTracking();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopProgressTracking();
    }
}
