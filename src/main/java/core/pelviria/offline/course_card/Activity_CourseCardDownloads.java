/*
 * Shows a course card in offline mode inside this screen's content frame, with the translated
 * title "Available Offline". On first creation its DownloadState comes from the launch intent
 * extras, and after that from the saved bundle, both under the key "state". It is written back on
 * every save, so a recreated activity rebuilds the same fragment.
 */
package core.pelviria.offline.course_card;

import android.os.Bundle;

import core.pelviria.Academy;
import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class Activity_CourseCardDownloads extends PelviriaActivity {

    private DownloadState downloadState;

    private void restoreState(Bundle savedInstanceState) {
        downloadState = (DownloadState) savedInstanceState.getSerializable("state");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_card_downloads);

        // A null savedInstanceState means a fresh start, so the extras must then hold a
        // DownloadState under "state". The fragment built below reads its fields directly.
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        CourseCardFragment fragment = CourseCardFragment.newInstance(new CourseCardFragment.CourseCardState(
                downloadState.course, downloadState.courseCard, downloadState.courseId, true));

        replaceFragment(ViewIds.content_frame, fragment);

        setToolbarTitle(PelviriaUtils.translateSafe("Available Offline"));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", downloadState);
    }

    public static class DownloadState implements Serializable {

        public final Academy course;
        public final Course courseCard;
        public final long courseId;

        public DownloadState(final Academy academy, final Course courseCard, long courseId) {
            this.course = academy;
            this.courseCard = courseCard;
            this.courseId = courseId;
        }
    }
}
