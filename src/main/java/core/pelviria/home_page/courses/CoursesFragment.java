/*
 * Renders a courses section. setupViews binds a card adapter over the section's CourseItem list,
 * with the header, icon, more flag, title and a listener for the link. A card tap builds a Bundle
 * from the item and starts Activity_CourseCard, while the link asks the callback to navigate,
 * choosing the method by the section's type. The state comes back from the arguments after
 * recreation but the callback does not, so the cards still work then and the link does nothing.
 * Binding errors are logged.
 */
package core.pelviria.home_page.courses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import core.pelviria.R;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.courselisting.CourseItem;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Home page section with a horizontal list of courses. A course opens its course card; "view
 * more" opens the user's courses for the in-progress and overdue types, the catalog otherwise.
 */
public class CoursesFragment extends SectionFragment<CoursesFragment.CoursesState> {

    /**
     * Held only in this field, like the other sections' listeners, so it is null after the system
     * recreates the fragment.
     */
    private CoursesCallback callback;

    public interface CoursesCallback {
        void onCourses();

        void onNotifications();
    }

    public static class CoursesState implements Serializable {
        /**
         * academyId is carried along but not read in this class.
         */
        final long academyId;
        final CoursesSection section;

        /**
         * userId is accepted but not stored.
         */
        public CoursesState(long academyId, long userId, CoursesSection section) {
            this.academyId = academyId;
            this.section = section;
        }
    }

    public static CoursesFragment newInstance(CoursesState state, CoursesCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        CoursesFragment f = new CoursesFragment();
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    protected void setupViews(View root) {
        try {
            bindSection(root, new SectionCardAdapter<CourseItem>(state.section.getItems()) {
                @Override
                protected String getTitle(CourseItem item) {
                    return item.getTitle();
                }

                @Override
                protected String getSubtitle(CourseItem item) {
                    // Enrolled courses show progress times ten with a percent sign; e.g. progress
                    // 7 gives "70%". Other courses show the instructor's name, so getInstructor
                    // must be non-null for items that are not enrolled.
                    return item.isEnrolled() ? (item.getProgress() * 10) + "%" : item.getInstructor().getName();
                }

                @Override
                protected String getImageUrl(CourseItem item) {
                    return item.getImageUrl();
                }

                @Override
                protected void onItemClick(CourseItem item) {
                    openCourse(item);
                }
            }, state.section.getHeaderText(), R.drawable.courses_icon_hp, state.section.hasMore(), state.section.getShowMoreTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is null after recreation, and then the tap is silently ignored.
                    if (callback == null)
                        return;
                    int type = state.section.getType();
                    // Types 12 and 33 go to onCourses; every other type goes to onNotifications.
                    if (type == 12 || type == 33)
                        callback.onCourses();
                    else
                        callback.onNotifications();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    private void openCourse(CourseItem item) {
        Intent i = new Intent(getActivity(), Activity_CourseCard.class);
        Bundle b = new Bundle();
        // These keys must match what the course card reads. progress is the raw value here, not
        // the times-ten figure shown on the card.
        b.putInt("courseId", item.getId());
        b.putString("courseTitle", item.getTitle());
        b.putString("imageUrl", item.getImageUrl());
        b.putInt("progress", item.getProgress());
        b.putString("coupon", item.getCoupon());
        i.putExtras(b);
        startActivity(i);
    }
}
