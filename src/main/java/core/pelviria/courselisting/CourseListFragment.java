/*
 * Keeps the fragment's whole list state in one Serializable object, taken from the arguments or
 * the saved state, and drives a CourseListViewModel with it. loadCourses sends a query, and the
 * view model answers with pages that the course list observer appends to state.courses and hands
 * to the adapter. Separate LiveData flags show the spinners, the empty-state button and network
 * errors. Scrolling near the end asks for the next page, using the current size as the offset, and
 * each new view starts again from offset 0.
 */
package core.pelviria.courselisting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.course_card.Activity_EditCourse;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A paged list of courses. mode 1 is the academy's catalog, 2 the user's courses, 3 the
 * non-corporate courses, which offer to create a course, and 4 the user's external courses. A
 * course opens its course card; the enroll button enrolls in place.
 */
public class CourseListFragment extends LibraryBaseFragment {

    /**
     * Serialized into the fragment arguments and saved instance state.
     */
    public static class CourseListState implements Serializable {
        public final Academy account;
        public final long userId;
        public final int mode;
        /**
         * Grows page by page and is saved with the rest of the state.
         */
        public List<CourseItem> courses = new ArrayList<>();

        public CourseListState(Academy account, long userId, int mode) {
            this.account = account;
            this.userId = userId;
            this.mode = mode;
        }
    }

    private CourseListState state;
    private CourseListViewModel viewModel;
    private CourseListAdapter adapter;
    private ProgressBar loadingBar;
    private Button emptyStateButton;
    /**
     * The course list value the view model already holds when this fragment starts; its first
     * delivery is skipped so that page is not appended twice.
     */
    private List<CourseItem> replayedPage;

    public static CourseListFragment newInstance(CourseListState state) {
        CourseListFragment f = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        f.setArguments(args);
        return f;
    }

    /**
     * An offset of zero starts over: the list is emptied before the request. With a shared
     * catalog the academy id is sent as zero.
     */
    private void loadCourses(int offset) {
        if (offset == 0) {
            state.courses = new ArrayList<>();
            adapter.setItems(state.courses);
        }
        // The arguments are fixed for this screen: not searchable, no search text, category "0",
        // and no filters or package. "mine" is "1" only for modes 2 and 4, and mode 4 asks for the
        // type "external_courses".
        viewModel.requestCourses(state.userId, false, offset, "", "0", state.mode,
                state.account.hasSharedCatalog() ? 0 : state.account.getId(),
                shouldShowMenuButton() ? "1" : "", state.mode == 4 ? "external_courses" : "courses",
                new HashMap<String, String>(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the arguments; both hold the same "state" key.
        state = (CourseListState) (savedInstanceState != null ? savedInstanceState : getArguments()).getSerializable("state");

        // ViewModelProviders scopes the view model to this fragment, so the view model and its
        // LiveData outlive a configuration change.
        viewModel = ViewModelProviders.of(this).get(CourseListViewModel.class);

        // With the fragment as owner, values arrive only once it is started, which is after
        // onCreateView has set the views these observers use.
        viewModel.getInitialLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;
                loadingBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getMoreLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;
                adapter.setLoaderVisible(loading);
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getNoResults().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noResults) {
                if (noResults == null) return;
                emptyStateButton.setVisibility(noResults ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getLoadError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean error) {
                if (error == null || !error) return;
                PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        });

        // LiveData hands its current value to a new observer at once; remembering that value here
        // lets the observer below ignore a page delivered before this fragment existed.
        replayedPage = viewModel.getCourseList().getValue();
        viewModel.getCourseList().observe(this, new Observer<List<CourseItem>>() {
            @Override
            public void onChanged(List<CourseItem> courses) {
                if (courses == null) return;
                // The comparison is by identity, so only that exact list object is skipped, and
                // only once.
                if (courses == replayedPage) {
                    replayedPage = null;
                    return;
                }
                // Pages are appended; loadCourses(0) empties the list first.
                state.courses.addAll(courses);
                adapter.setItems(state.courses);
            }
        });

        viewModel.getEnrolled().observe(this, new Observer<CourseItem>() {
            @Override
            public void onChanged(CourseItem item) {
                if (item == null) return;
                // The view model changed the item object itself, which the adapter already holds,
                // so a redraw is enough.
                adapter.notifyDataSetChanged();
            }
        });

        // The view model may keep flags from an earlier fragment instance; clearing them stops a
        // stale spinner or empty-state button from showing. loadError is left as it is.
        viewModel.resetLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curriculum_listing, null);
        initViews(view);
        // Every new view reloads from the first page, which empties state.courses, including a
        // list restored from saved state.
        loadCourses(0);
        return view;
    }

    private void initViews(View view) {
        Context context = getContext();

        loadingBar = view.findViewById(ViewIds.loading_bar);
        view.findViewById(ViewIds.upper_container).setVisibility(View.GONE);

        // The non-corporate list offers to create a course of one's own.
        View newCourseButton = view.findViewById(ViewIds.btn_new_course);
        // Only mode 3 makes the button visible, but the click handler is attached in every mode.
        if (state.mode == 3)
            newCourseButton.setVisibility(View.VISIBLE);
        newCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Activity_EditCourse.class));
            }
        });

        emptyStateButton = view.findViewById(ViewIds.empty_state_button);
        emptyStateButton.setTypeface(PelviriaUtils.typeface);
        emptyStateButton.setText(PelviriaUtils.translateText(getActivity(), "No courses to show"));
        emptyStateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.no_course_image, 0, 0);
        // Tapping the empty state retries from the first page.
        emptyStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses(0);
            }
        });

        RecyclerView listView = view.findViewById(ViewIds.list);
        adapter = new CourseListAdapter();
        // The adapter starts from the state's list, which may have been restored, until
        // loadCourses(0) in onCreateView replaces it.
        adapter.setItems(state.courses);
        adapter.setListener(new CourseListAdapter.OnCourseActionListener() {
            @Override
            public void onCourseClick(CourseItem item) {
                openCourseCard(item);
            }

            @Override
            public void onEnroll(CourseItem item) {
                // Shown as pending until the enroll request answers.
                item.setPending(true);
                adapter.notifyDataSetChanged();
                // The row shows the server's answer once getEnrolled fires.
                viewModel.enroll(item);
            }
        });
        listView.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(context, layoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.course_listing_divider));
        listView.addItemDecoration(divider);

        // The next page is requested when the last visible row is within five of the end; the
        // loader row keeps further requests back while a page loads.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = layoutManager.getItemCount();
                // For example, with 20 rows and row 15 the last one visible, 20 <= 15 + 5, so
                // offset 20 is requested. An empty list never triggers this, because offset 0
                // would restart the list.
                if (total <= layoutManager.findLastVisibleItemPosition() + 5 && !adapter.isLoaderVisible() && !state.courses.isEmpty()) {
                    loadCourses(state.courses.size());
                }
            }
        });
    }

    /**
     * The course card is opened with plain extras rather than with the CourseItem itself.
     */
    private void openCourseCard(CourseItem item) {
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole state goes into the saved bundle, loaded courses included, so every CourseItem
        // must stay Serializable.
        outState.putSerializable("state", state);
    }

    @Override
    public boolean shouldShowMenuButton() {
        // This also decides the "mine" request field in loadCourses.
        return state.mode == 2 || state.mode == 4;
    }

    @Override
    public String getMenuTitle() {
        return "courses";
    }
}
