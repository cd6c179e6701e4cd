/*
 * Swaps the source of the images: instead of a list, it shows a single page with the downloaded
 * lecture's local file and puts the lecture title in the toolbar.
 */
package core.pelviria.course_card.image_viewer;

import core.pelviria.db.offline.OfflineLecture;

import java.io.Serializable;
import java.util.Collections;

/**
 * Shows a downloaded image lecture (extra "state", an OfflineImageState) from its local file.
 */
public class Activity_OfflineImageViewer extends Activity_ImageViewer {

    public static class OfflineImageState implements Serializable {
        final OfflineLecture lecture;

        public OfflineImageState(OfflineLecture lecture) {
            this.lecture = lecture;
        }
    }

    @Override
    protected void showState(Serializable extra) {
        OfflineLecture lecture = ((OfflineImageState) extra).lecture;
        setToolbarTitle(lecture.getTitle());
        // The file path travels in the "url" slot, and position 0 is the only page.
        showImages(Collections.singletonList(new ImageItem(lecture.getDownload().getFilePath())), 0);
    }
}
