/*
 * Shows a paged, searchable and sortable list of curricula for the current academy. A tap either
 * hands the curriculum to a listener in tablet mode or opens a member-listing activity.
 * onCreateView wires the views, sends the first-page request through CurriculaViewModel and
 * observes its static streams: unitsLive replaces the adapter with a fresh first page, jobsLive
 * appends later pages, loadingLive toggles the spinner and errorLive shows a network error. Sort
 * changes, scrolling and typing all build requests from the same two sorting options and the
 * trimmed search text. The export menu item works only while exportPending is set; newInstance
 * sets it and the first tap clears it.
 */
package core.pelviria.dashboard.employees.curricula;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CurriculumDashboardListFragment extends Fragment implements CurriculumSortingDialog.SortingListener {

    private View rootView;
    private ImageView searchToggle;
    private LoadMoreListView listView;
    private ProgressBar loadingBar;
    private CurriculumsAdapter adapter;
    /**
     * Same object as this, used by the anonymous classes that need the fragment as a dialog
     * listener or lifecycle owner.
     */
    private CurriculumDashboardListFragment self;
    private CurriculaViewModel viewModel;
    private CurriculumSelectionListener selectionListener;
    private EditText searchField;
    private boolean exportPending;
    /**
     * Only positions 0 and 1 are read, and their values become the two sort arguments of every
     * request; onApply replaces the whole list.
     */
    private List<S_Sorting> sortingOptions;
    private RelativeLayout emptyState;
    /**
     * Latest first-page response. jobsLive updates its loadMore flag and counter, and onLoadMore
     * reads that flag to decide whether another page exists.
     */
    CurriculaResponse pageState;
    private Handler handler;
    private Button emptyButton;
    private Application_Pelviria application;
    /**
     * A deadline in epoch milliseconds, not a past time: a delayed search runs only if no later
     * keystroke has pushed the deadline forward.
     */
    private long lastSearchTime;
    private boolean tabletMode;

    /**
     * Must run before the first loadUnits call in onCreateView, which reads both positions.
     */
    private void initSortingOptions() {
        sortingOptions = new ArrayList<S_Sorting>();
        sortingOptions.add(0, new S_Sorting(1, "name", 0));
        sortingOptions.add(1, new S_Sorting(1, "status", 1));
    }


    /**
     * acadId and tabletMode are read back in onCreateView. selectionListener is assigned straight
     * to the field rather than stored in the bundle, and is called only in tablet mode.
     */
    public static CurriculumDashboardListFragment newInstance(String status, int acadId, boolean tabletMode, CurriculumSelectionListener selectionListener) {
        CurriculumDashboardListFragment fragment = new CurriculumDashboardListFragment();
        Bundle args = new Bundle();
        args.putString("type", status);
        args.putInt("acadId", acadId);
        args.putBoolean("tabletMode", tabletMode);
        fragment.setArguments(args);
        fragment.selectionListener = selectionListener;
        fragment.exportPending = true;
        return fragment;
    }

    /**
     * With storage permission granted, asks the view model to export using the current academy and
     * the value of sort position 1, then tells the user. Otherwise it requests permission through
     * PermissionHelper with request code 1 and exports nothing.
     */
    public void downloadReport() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // We can read and write the media
            viewModel.exportCurricula(3, application.getCurrentAcademy().getId(), application.getCurrentAcademy().getName(), sortingOptions.get(1).getValue());

            String newMessage = PelviriaUtils.translateText(getActivity(), "The report is on the way! Please check your downloads");
            PelviriaUtils.showMessage(getActivity(), newMessage);

        } else {
            // Request permission from the user
            PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1);
        }
    }

    /**
     * Called by the sorting dialog. The toggle icon shows selected only for a non-default sort.
     * The options are copied into a new list, and the first page (offset 0) is reloaded with the
     * current search text; the reply arrives on unitsLive and replaces the adapter.
     */
    @Override
    public void onApply(List<S_Sorting> sortingOptions, boolean defaultApply) {
        searchToggle.setSelected(!defaultApply);
        this.sortingOptions = new ArrayList<>(sortingOptions);
        viewModel.loadUnits(application.getCurrentAcademy().getId(), 3, this.sortingOptions.get(0).getValue(), this.sortingOptions.get(1).getValue(), 0, searchField.getText().toString().trim());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before inflating, so only the export item is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_excel, menu);
        MenuItem menuItem = menu.findItem(R.id.excel);
        final Drawable drawable = PelviriaUtils.tintDrawable(Application_Pelviria.getInstance(), core.pelviria.R.drawable.excel, PelviriaUtils.getGreyTextColor());
        menuItem.setIcon(drawable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        self = this;
        rootView = inflater.inflate(R.layout.fragment_curriculum_dashboard, container, false);
        handler = new Handler();
        final int academyId = getArguments().getInt("acadId");
        tabletMode = getArguments().getBoolean("tabletMode");
        searchToggle = (ImageView) rootView.findViewById(R.id.search_toggle);
        listView = (LoadMoreListView) rootView.findViewById(R.id.list);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);
        emptyState = (RelativeLayout) rootView.findViewById(R.id.empty_state);
        searchField = (EditText) rootView.findViewById(R.id.search);
        String searchString = PelviriaUtils.translateText(getActivity(), "Search") + " " + PelviriaUtils.translateText(getActivity(), "Curricula");
        searchField.setHint(searchString);
        searchField.setTypeface(PelviriaUtils.typeface);
        searchToggle.setOnClickListener(sortClickListener);
        emptyButton = (Button) rootView.findViewById(R.id.no_course_image);
        String emptyString = PelviriaUtils.translateText(getActivity(), "No curricula to show");
        emptyButton.setText(emptyString);
        emptyButton.setTypeface(PelviriaUtils.typeface);
        // Must be set before the first request below and before any listener fires, because every
        // request reads the current academy from it.
        application = (Application_Pelviria) getActivity().getApplication();
        // The streams observed below are reached through the class name, so they are static fields
        // shared by every instance of the view model.
        viewModel = ViewModelProviders.of(this).get(CurriculaViewModel.class);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                PelviriaUtils.logMessage("onLoadMore");
                // The offset of the next page is the number of curricula already in the adapter;
                // with 20 loaded, the request asks from offset 20 and the reply is appended via
                // jobsLive. When no more pages exist, the footer is stopped at once. This needs
                // pageState from an earlier first-page result.
                if (pageState.isLoadMore()) {
                    viewModel.loadJobs(application.getCurrentAcademy().getId(), 3, sortingOptions.get(0).getValue(),
                            sortingOptions.get(1).getValue(), adapter.getCurriculumCount(), searchField.getText().toString().trim());
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions at or past the curriculum count are ignored, so taps below the data
                // rows do nothing.
                if (position < adapter.getCurriculumCount()) {
                    if (tabletMode) {
                        adapter.setSelectedPosition(position);
                        selectionListener.onCurriculumSelected(adapter.getCurriculum(position));
                    } else {
                        Intent intent = new Intent(getActivity(), Activity_CurriculumDashboardMembersListing.class);
                        final Bundle bundle = new Bundle();
                        bundle.putInt("curriculumId", adapter.getCurriculum(position).getCurriculumId());
                        bundle.putString("curriculumName", adapter.getCurriculum(position).getName());
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }

            }
        });
        // Order matters: the sorting options must exist before the request on the next line reads
        // them.
        initSortingOptions();
        viewModel.loadUnits(application.getCurrentAcademy().getId(), 3, sortingOptions.get(0).getValue(), sortingOptions.get(1).getValue(), 0, searchField.getText().toString().trim());
        CurriculaViewModel.unitsLive.observe(this, new Observer<CurriculaResponse>() {

            @Override
            public void onChanged(CurriculaResponse pageState) {
                CurriculumDashboardListFragment.this.pageState = pageState;
                // Every first-page result builds a new adapter, which drops any pages appended
                // earlier.
                adapter = new CurriculumsAdapter(getActivity(), pageState.getCurricula());

                listView.setAdapter(adapter);

                if (CurriculumDashboardListFragment.this.pageState.getCurricula().isEmpty())
                    emptyState.setVisibility(View.VISIBLE);
                else
                    emptyState.setVisibility(View.GONE);
                // In tablet mode the list's margins are reset to zero after each first-page
                // result.
                if (tabletMode) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    listView.setLayoutParams(params);
                }
            }
        });
        CurriculaViewModel.jobsLive.observe(self, new Observer<CurriculaResponse>() {

            @Override
            public void onChanged(CurriculaResponse pageState) {
                // Relies on pageState and adapter from an earlier unitsLive result. Only the
                // paging flag and counter are copied into pageState, while the new rows go to the
                // end of the adapter.
                listView.onLoadMoreComplete();
                CurriculumDashboardListFragment.this.pageState.setLoadMore(pageState.isLoadMore());
                CurriculumDashboardListFragment.this.pageState.setCounter(pageState.getCounter());
                adapter.addCurriculums(pageState.getCurricula(), adapter.getCurriculumCount());
            }
        });
        CurriculaViewModel.errorLive.observe(this, new Observer<Integer>() {

            @Override
            public void onChanged(Integer errorCode) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });
        CurriculaViewModel.loadingLive.observe(self, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean aBoolean) {
                // The spinner and the list are shown in turn, never together.
                loadingBar.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                listView.setVisibility(!aBoolean ? View.VISIBLE : View.GONE);
                emptyState.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before,
                                      int count) {
                // No search runs before the first result has created the adapter. Lengths 1 to 3
                // are skipped, while clearing the field (length 0) reloads the unfiltered list.
                if (adapter != null && (sequence.length() > 3 || sequence.length() == 0)) {
                    // Example: keystrokes at t=0 and t=1000 set deadlines 2000 and 3000. The first
                    // runnable fires at 2000, sees deadline 3000 and skips; the second fires at
                    // 3000 and searches.
                    lastSearchTime = System.currentTimeMillis() + 2000;
                    // Search only once typing has paused for two seconds
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (System.currentTimeMillis() >= lastSearchTime) {
                                viewModel.loadUnits(application.getCurrentAcademy().getId(), 3, sortingOptions.get(0).getValue(), sortingOptions.get(1).getValue(), 0, searchField.getText().toString().trim());
                            }

                        }

                    }, 2000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The flag is cleared after downloadReport whatever its outcome, including a permission
        // request. Later taps on the item therefore fall through to the superclass.
        if (menuItem.getItemId() == R.id.excel && exportPending) {
            downloadReport();
            exportPending = false;
            return true;
        } else
            return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Assigned when the instance is constructed, so it exists before onCreateView attaches it. It
     * opens the sorting dialog with the current options and this fragment as listener, and the
     * dialog reports back through onApply.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            CurriculumSortingDialog.newInstance(sortingOptions, self).show(getActivity().getSupportFragmentManager(), "dialogCurriculumDashboardSorting");
        }
    };


    /**
     * Receives the tapped curriculum in tablet mode, where no activity is started.
     */
    public interface CurriculumSelectionListener {
        void onCurriculumSelected(Curriculum curriculum);
    }

}
