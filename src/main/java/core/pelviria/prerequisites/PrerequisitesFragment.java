/*
 * Reads its settings from the arguments set by newInstance, builds the list and watches the view
 * model's static LiveData. primaryResult replaces the list with the first page, secondaryResult
 * appends a later page, isLoading shows or hides the progress bar, and taskFinished shows a
 * network error. onLoadMore asks for the next page, using the current item count as its offset.
 * The items list is shared with the adapter, so it is filled in place and the adapter is told to
 * redraw. Tapping a row opens an event, course or curriculum card.
 */
package core.pelviria.prerequisites;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * The prerequisites of a course (mode 1) or curriculum (mode 2), or, when equivalent, the courses
 * (no event type) or events (an event type) that count as equivalent. Pages load as the list
 * scrolls; a row opens its course, curriculum or event.
 */
public class PrerequisitesFragment extends Fragment implements PrerequisitesAdapter.OnItemClickListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Number of rows asked for in each request.
     */
    private static final int LIMIT = 20;

    private int academyId, courseId, tpId, eventId, mode;
    private String eventType;
    private boolean isEquivalent, isManaged;
    /**
     * The same list instance is given to the adapter; a new first page clears it and each page
     * appends to it.
     */
    private ArrayList<PrerequisiteItem> items = new ArrayList<>();
    private PrerequisitesAdapter adapter;
    private PrerequisitesViewModel viewModel;
    private ProgressBar loadingBar;
    private TextView emptyText;

    /**
     * onCreateView reads every value from the arguments with no null check, so the fragment must
     * be created through this method.
     */
    public static PrerequisitesFragment newInstance(int academyId, int courseId, int tpId, int eventId, String eventType, int mode, boolean isEquivalent, boolean isManaged) {
        Bundle args = new Bundle();
        args.putInt("academyId", academyId);
        args.putInt("courseId", courseId);
        args.putInt("tpId", tpId);
        args.putInt("eventId", eventId);
        args.putString("eventType", eventType);
        args.putInt("mode", mode);
        args.putBoolean("isEquivalent", isEquivalent);
        args.putBoolean("isManaged", isManaged);
        PrerequisitesFragment fragment = new PrerequisitesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        academyId = args.getInt("academyId");
        courseId = args.getInt("courseId");
        tpId = args.getInt("tpId");
        eventId = args.getInt("eventId");
        // The default also replaces a null eventType, so the equals check below gets "" instead of
        // failing on null.
        eventType = args.getString("eventType", "");
        mode = args.getInt("mode");
        isEquivalent = args.getBoolean("isEquivalent");
        isManaged = args.getBoolean("isManaged");

        View view = inflater.inflate(R.layout.fragment_prerequisites, container, false);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        emptyText = (TextView) view.findViewById(R.id.empty_state_text);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The mode flag is true only in curriculum mode, which is mode 2.
        adapter = new PrerequisitesAdapter(recycler, items, this, this, mode == 2, isManaged);
        recycler.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(PrerequisitesViewModel.class);
        // The LiveData fields are static on the view model class. Observing with the view's
        // lifecycle stops updates once the view is destroyed.
        PrerequisitesViewModel.isLoading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // A null value counts as not loading.
                loadingBar.setVisibility(loading != null && loading ? View.VISIBLE : View.GONE);
            }
        });
        PrerequisitesViewModel.primaryResult.observe(getViewLifecycleOwner(), new Observer<PrerequisitesResponse>() {
            @Override
            public void onChanged(@Nullable PrerequisitesResponse response) {
                if (response == null) return;
                // Clearing first makes a first page replace the list instead of adding to it.
                items.clear();
                showPage(response);
            }
        });
        PrerequisitesViewModel.secondaryResult.observe(getViewLifecycleOwner(), new Observer<PrerequisitesResponse>() {
            @Override
            public void onChanged(@Nullable PrerequisitesResponse response) {
                if (response == null) return;
                showPage(response);
            }
        });
        PrerequisitesViewModel.taskFinished.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer result) {
                // Any non-null value shows the error; the number it carries is not used.
                if (result != null) PelviriaUtils.showNetworkError(getActivity());
            }
        });

        // Equivalent courses are asked for with offset 1, equivalent events with 0.
        int offset = isEquivalent && eventType.equals("") ? 1 : 0;
        // The first page starts at the offset above; every later page is requested through
        // onLoadMore.
        viewModel.startPrimaryFetch(userId(), academyId, objectId(), eventId, eventType, offset, LIMIT, isEquivalent);
        return view;
    }

    private int userId() {
        // Narrowed to int because the fetch tasks take an int user id.
        return (int) Application_Pelviria.getInstance().getUserId();
    }

    private int objectId() {
        // Mode 2 uses the curriculum id; any other mode uses the course id.
        return mode == 2 ? tpId : courseId;
    }

    private void showPage(PrerequisitesResponse response) {
        items.addAll(response.getPrerequisites());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // hasMore picks which adapter call ends this load; setNoMoreItems is used once the server
        // reports no further page.
        if (response.hasMore()) {
            adapter.setLoaded();
        } else {
            adapter.setNoMoreItems();
        }
        emptyText.setText(PelviriaUtils.translateSafe("No items to show"));
        // The empty message is shown only when the list is still empty after this page was added.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already shown; after one full page of 20 it is 20.
        viewModel.startSecondaryFetch(userId(), academyId, objectId(), items.size(), LIMIT, isEquivalent);
    }

    @Override
    public void onItemClick(PrerequisiteItem item) {
        Intent intent;
        Bundle b = new Bundle();
        // Event is checked first, against either the object type or the shortcut type and ignoring
        // case, so a "Course" row with shortcut "Event" opens the event card. Anything that
        // matches neither event nor course, including "Curriculum" or "", opens the curriculum
        // card.
        if ("Event".equalsIgnoreCase(item.getObjectType()) || "Event".equalsIgnoreCase(item.getShortcutType())) {
            intent = new Intent(getActivity(), Activity_EventCard.class);
            // Each card is given its own set of extra keys, which must match the names that card
            // reads.
            b.putInt("event_id", item.getId());
            b.putString("event_title", item.getTitle());
        } else if ("Course".equalsIgnoreCase(item.getObjectType()) || "Course".equalsIgnoreCase(item.getShortcutType())) {
            intent = new Intent(getActivity(), Activity_CourseCard.class);
            b.putInt("courseId", item.getId());
            b.putString("courseTitle", item.getTitle());
            b.putString("imageUrl", item.getImageUrl());
            b.putInt("progress", item.getProgress());
        } else {
            intent = new Intent(getActivity(), Activity_CurriculumCard.class);
            b.putInt("id", item.getId());
            b.putString("title", item.getTitle());
            b.putString("image", item.getImageUrl());
        }
        intent.putExtras(b);
        startActivity(intent);
    }
}
