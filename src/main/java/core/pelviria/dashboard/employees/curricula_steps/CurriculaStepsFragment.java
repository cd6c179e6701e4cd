/*
 * Displays a curriculum's sections for one member as expandable cards. The FragmentArgs arrive
 * under the "state" key, from the arguments on first creation or from the saved state later, and
 * setupViews asks CurriculaStepsViewModel to load with them. Two observers then react: one swaps
 * between the loading bar and the content, the other sorts the delivered sections and installs a
 * new ParentCurriculumAdapter. That adapter calls back here to scroll an expanding card into view
 * and to open Activity_CourseSteps for a tapped course, unless the screen was opened from a
 * member.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.course_steps.Activity_CourseSteps;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.Collections;

public class CurriculaStepsFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener, ParentCurriculumAdapter.ExpandListener {

    private View rootView;
    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    private ParentCurriculumAdapter adapter;
    private boolean tabletMode;

    private CurriculaStepsViewModel viewModel;
    private FragmentArgs args;

    private RelativeLayout contentLayout;
    private ProgressBar loadingBar;
    /**
     * Inside the anonymous observers this means the Observer, so the fragment keeps a reference to
     * itself to pass as the adapter's listeners.
     */
    private CurriculaStepsFragment self;

    /**
     * Uses the same "state" key that onSaveInstanceState writes, so readArguments can read either
     * bundle without knowing which one it got.
     */
    public static CurriculaStepsFragment newInstance(FragmentArgs args) {
        CurriculaStepsFragment fragment = new CurriculaStepsFragment();

        Bundle b = new Bundle();
        b.putSerializable("state", args);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Whichever bundle is passed must hold FragmentArgs under "state"; otherwise args is null and
     * the load in setupViews fails.
     */
    private void readArguments(Bundle args) {
        this.args = (FragmentArgs) args.getSerializable("state");
    }

    private void setupViews() {
        this.list = rootView.findViewById(ViewIds.list);
        layoutManager = new LinearLayoutManager(getActivity());
        this.list.setLayoutManager(layoutManager);
        // Spacing is converted from 4 dp to pixels for the current screen, the same value the
        // child lists in ParentCurriculumAdapter use.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(1, PelviriaUtils.convertDpToPixels(getActivity(), 4), true);

        this.list.addItemDecoration(itemDecoration);

        this.contentLayout = rootView.findViewById(ViewIds.root);
        this.loadingBar = rootView.findViewById(ViewIds.loading_bar);

        // The load starts each time the view is created, before the observers below are attached;
        // LiveData hands an observer the latest value when it attaches, so a fast result is still
        // delivered. userId carries the academy id chosen by the hosting activity.
        viewModel.loadCurriculumSections(args.userId, args.memberType, this.args.memberId, args.past, args.curriculumId, args.onlyUserRegisteredEvents);

        // Tablet mode is true only when the inflated layout contains the tablet_mode view; the
        // flag is forwarded to the course screen.
        tabletMode = rootView.findViewById(ViewIds.tablet_mode) != null;
    }

    @Override
    public void onLoadMore() {
        // All sections arrive in one response, so a request for more just tells the adapter there
        // are no further items.
        this.adapter.setNoMoreItems();
    }

    @Override
    public void onSectionExpanded(int position) {
        // Puts the expanding card's top 20 pixels below the list's top edge so its children come
        // into view.
        layoutManager.scrollToPositionWithOffset(position, 20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState == null ? this.getArguments() : savedInstanceState);
        // The ViewModel is scoped to this fragment and outlives configuration changes, so a load
        // already in progress is not repeated in memory when the view is rebuilt.
        viewModel = ViewModelProviders.of(this).get(CurriculaStepsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");

        self = this;

        rootView = inflater.inflate(R.layout.fragment_dashboard_curriculum_steps, container, false);
        setupViews();


        viewModel.getSectionsData().observe(this, new Observer<CurriculaAllSectionsResponse>() {
            @Override
            public void onChanged(final CurriculaAllSectionsResponse response) {
                if (response != null) {
                    PelviriaUtils.logMessage(response.toString());

                    // getSections must not be null here. An empty list hides the list view, while
                    // a non-empty one is sorted in place, which changes the order inside the
                    // response object itself.
                    if (!response.getSections().isEmpty()) {
                        //sort the list
                        Collections.sort(response.getSections(), CurriculumSection.COMPARATOR);
                        // A new adapter is built on every emission, so card expansion state lasts
                        // only as long as the CurriculumSection objects that were delivered.
                        adapter = new ParentCurriculumAdapter(list, response.getSections(), (Application_Pelviria) getActivity().getApplication(), self, self);
                        list.setAdapter(adapter);
                        adapter.setLoaded();
                        list.setVisibility(View.VISIBLE);

                    } else {
                        list.setVisibility(View.GONE);
                    }
                }
            }
        });

        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Exactly one of the bar and the content is visible at any time; a null value
                // leaves both as they were.
                if (isLoading != null) {
                    loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                    contentLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // args is written after super, under the key readArguments expects on recreation.
        outState.putSerializable("state", args);
    }

    /**
     * Serializable so it can travel in a Bundle; all fields are final, so the arguments cannot
     * change once the fragment has been created.
     */
    public static class FragmentArgs implements Serializable {
        final long userId;
        final boolean past;
        final int memberType;
        final long memberId;
        final int curriculumId;
        final int onlyUserRegisteredEvents;
        final boolean fromMember;
        final String memberName;
        final String memberLastName;
        final String memberPhoto;


        public FragmentArgs(long userId, boolean past, int memberType, long memberId, int curriculumId, int onlyEventsRegistered
                , boolean fromMember, String memberName, String memberLastName, String memberPhoto) {
            this.userId = userId;
            this.past = past;
            this.memberType = memberType;
            this.memberId = memberId;
            this.curriculumId = curriculumId;
            this.onlyUserRegisteredEvents = onlyEventsRegistered;
            this.fromMember = fromMember;
            this.memberName = memberName;
            this.memberLastName = memberLastName;
            this.memberPhoto = memberPhoto;
        }

    }

    @Override
    public void onSectionClick(CurriculumCourse section) {
        // Tapped courses are ignored when the screen was reached from a member.
        if (args.fromMember) {
            return;
        }
        Intent intent = new Intent(getActivity(), Activity_CourseSteps.class);
        Bundle b = new Bundle();
        b.putLong("memberId", args.memberId);
        b.putInt("courseId", section.getCourseId());
        // First and last names are joined with one space; a null part appears as the text "null".
        b.putString("memberName", args.memberName + " " + args.memberLastName);
        b.putString("memberPhoto", args.memberPhoto);
        b.putBoolean("tabletMode", tabletMode);
        b.putBoolean("fromCareer", false);

        intent.putExtras(b);
        startActivity(intent);

    }

}
