/*
 * Shows the current academy's career paths in a list that is sorted by name and filtered by the
 * search box, with an empty state when nothing is found. CareerPathUnitsViewModel loads the
 * careers, and its careers, errorCode and loading streams drive the list, an error message and the
 * progress bar. The sort icon opens CareerSortingDialog, whose result re-sorts the adapter through
 * onSortingApplied. Picking a career goes to CareerSelectListener when the fragment is embedded;
 * otherwise it opens the members listing activity for that career.
 */
package core.pelviria.dashboard.employees.career_path;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.dashboard.employees.Career;
import core.pelviria.dashboard.employees.member.CareerPathAdapter;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CareerPathsDashboardFragment extends Fragment implements CareerSortingDialog.OnSortingAppliedListener, CareerPathAdapter.CareerPathListener {

    private View rootView;
    private ImageView searchToggle;
    private EditText searchInput;

    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private Application_Pelviria app;
    private List<S_Sorting> sortings;
    private CareerPathUnitsViewModel viewModel;
    private CareerPathAdapter adapter;
    private RelativeLayout emptyState;
    private Button noCareersButton;

    private CareerPathsDashboardFragment self;
    private boolean isEmbedded;
    private CareerSelectListener listener;

    /**
     * Starts with one name sort of value 2; sortCareers treats any value other than 1 as
     * ascending, so the first list is sorted by name ascending.
     */
    private void initDefaultSorting() {
        sortings = new ArrayList<>();
        sortings.add(0, new S_Sorting(2, "name", 0));
    }

    /**
     * type and acadId go into the arguments bundle and survive recreation; isEmbedded and listener
     * are plain fields set only here.
     */
    public static CareerPathsDashboardFragment newInstance(String type, int acadId, boolean isEmbedded, CareerSelectListener listener) {
        CareerPathsDashboardFragment fragment = new CareerPathsDashboardFragment();
        Bundle args = new Bundle();

        args.putString("type", type);
        args.putInt("acadId", acadId);

        fragment.setArguments(args);
        fragment.isEmbedded = isEmbedded;
        fragment.listener = listener;

        return fragment;
    }

    /**
     * Sorts the given list in place and returns it. Only the key "name" is handled: value 1 uses
     * Career.NAME_DESCENDING and any other value uses Career.NAME_ASCENDING, while other keys
     * leave the order unchanged.
     */
    public List<Career> sortCareers(List<Career> careers, S_Sorting sort) {
        switch (sort.getKey()) {
            case "name":
                if (sort.getValue() == 1)
                    Collections.sort(careers, Career.NAME_DESCENDING);
                else
                    Collections.sort(careers, Career.NAME_ASCENDING);
                break;
        }

        return careers;
    }

    /**
     * When embedded, the career goes to the listener from newInstance. Otherwise, this starts
     * Activity_CareerPathsDashboardMembersListing with the career's id and name as the "careerId"
     * and "careerName" extras.
     */
    @Override
    public void onCareerPathSelected(Career career) {

        if (isEmbedded) {
            listener.onCareerSelected(career);
        } else {
            Intent intent = new Intent(getActivity(), Activity_CareerPathsDashboardMembersListing.class);
            Bundle bundle = new Bundle();

            bundle.putInt("careerId", career.getId());
            bundle.putString("careerName", career.getName());

            intent.putExtras(bundle);

            getActivity().startActivity(intent);
        }
    }

    /**
     * These CareerPathAdapter callbacks only toggle the empty state and leave the list's
     * visibility as it is.
     */
    @Override
    public void onEmptyResult() {
        emptyState.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultsFound() {
        emptyState.setVisibility(View.GONE);

    }

    /**
     * Opens the sort dialog with the current sortings and this fragment as listener; searchToggle
     * stays unclickable until the first non-empty load.
     */
    private View.OnClickListener searchToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CareerSortingDialog d = CareerSortingDialog.newInstance(sortings, self);
            d.show(getActivity().getSupportFragmentManager(), "dialogCareerDashboardSorting");
        }
    };

    /**
     * Keeps a copy of the filters so the next dialog opens with them, and re-sorts the existing
     * adapter by slot 0. The toggle is shown selected when the filters are not the defaults.
     */
    @Override
    public void onSortingApplied(List<S_Sorting> filters, boolean defaultSorting) {
        searchToggle.setSelected(!defaultSorting);
        sortings = new ArrayList<>(filters);

        if (adapter != null) {
            adapter.sort(filters.get(0));

        }
        searchToggle.setSelected(!defaultSorting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        // self lets the anonymous listeners pass this fragment as the dialog and adapter listener.
        self = this;

        rootView = inflater.inflate(R.layout.fragment_career_dashboard, container, false);
        Handler handler = new Handler();
        int acadId = getArguments().getInt("acadId");
        searchToggle = (ImageView) rootView.findViewById(ViewIds.search_toggle);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(),
                layoutManager.getOrientation()
        );


        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        emptyState = (RelativeLayout) rootView.findViewById(ViewIds.empty_state);

        searchInput = (EditText) rootView.findViewById(ViewIds.search);
        searchInput.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchInput.setTypeface(PelviriaUtils.typeface);

        noCareersButton = (Button) rootView.findViewById(ViewIds.no_course_image);
        noCareersButton.setText(PelviriaUtils.translateText(getActivity(), "No careers to show"));
        noCareersButton.setTypeface(PelviriaUtils.typeface);

        searchToggle.setOnClickListener(searchToggleListener);

        app = (Application_Pelviria) getActivity().getApplication();

        // Disabled until the careers observer receives a non-empty list, so the sort dialog cannot
        // open before there is an adapter to sort.
        searchToggle.setClickable(false);

        viewModel = ViewModelProviders.of(this).get(CareerPathUnitsViewModel.class);
        // Must run before loadCareers, which reads sortings.get(0).
        initDefaultSorting();

        // The load uses the application's current academy rather than the acadId argument, along
        // with the key of the current sort.
        viewModel.loadCareers(app.getCurrentAcademy().getId(), 3, sortings.get(0).getKey(), 0, 0, searchInput.getText().toString().trim());

        // Each non-empty result builds a new adapter sorted by the current sort, so a sort chosen
        // earlier is kept across reloads. The search text typed so far is applied again.
        viewModel.careers.observe(this, new Observer<List<Career>>() {
            @Override
            public void onChanged(List<Career> careers) {
                if (!careers.isEmpty()) {
                    adapter = new CareerPathAdapter(getActivity(), sortCareers(careers, sortings.get(0)), true, self);
                    recyclerView.setAdapter(adapter);
                    searchToggle.setClickable(true);


                    if (searchInput != null && searchInput.getText() != null) {
                        adapter.filter(searchInput.getText().toString());
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    emptyState.setVisibility(View.GONE);

                    // Margins are zeroed on all four sides only when the fragment is embedded.
                    if (isEmbedded) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        recyclerView.setLayoutParams(layoutParams);
                    }

                } else {
                    emptyState.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Any emitted code shows the same network error; the value itself is not inspected.
        viewModel.errorCode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Once loading ends, both the list and emptyState become visible. This observer
                // and the careers observer can both set their visibility.
                loadingBar.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
                emptyState.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filters on every change once an adapter exists; text typed before the first load is
            // applied when the careers observer creates the adapter.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filter(searchInput.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    /**
     * Implemented by the host when the fragment is embedded; it receives the picked career instead
     * of the members activity being started.
     */
    public interface CareerSelectListener {
        public void onCareerSelected(Career career);
    }
}
