package core.pelviria.home_page.courses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.DrawableRes;
import core.pelviria.LayoutIds;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.courselisting.CourseItem;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.SpacingItemDecoration;

import java.io.Serializable;

/**
 * Home page section with a horizontal list of courses. A course opens its course card; "view
 * more" opens the user's courses for the in-progress and overdue types, the catalog otherwise.
 */
public class CoursesFragment extends Fragment {

    private CoursesState state;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = (CoursesState) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_hp_announcements, null);
        setupViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    private void setupViews(View root) {
        try {
            Context ctx = getContext();
            RecyclerView recycler = root.findViewById(ViewIds.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler.addItemDecoration(new SpacingItemDecoration(ctx));
            recycler.setAdapter(new SectionCardAdapter<CourseItem>(state.section.getItems()) {
                @Override
                protected String getTitle(CourseItem item) {
                    return item.getTitle();
                }

                @Override
                protected String getSubtitle(CourseItem item) {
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
            });

            TextView headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.courses_icon_hp));

            TextView viewMoreText = root.findViewById(ViewIds.tv_view_more);
            FrameLayout viewMoreContainer = root.findViewById(ViewIds.view_more);
            viewMoreContainer.setVisibility(state.section.hasMore() ? View.VISIBLE : View.GONE);
            viewMoreText.setText(state.section.getShowMoreTitle());
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = state.section.getType();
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
        b.putInt("courseId", item.getId());
        b.putString("courseTitle", item.getTitle());
        b.putString("imageUrl", item.getImageUrl());
        b.putInt("progress", item.getProgress());
        b.putString("coupon", item.getCoupon());
        i.putExtras(b);
        startActivity(i);
    }
}
