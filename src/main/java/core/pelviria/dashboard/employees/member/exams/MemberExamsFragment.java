/*
 * Shows one member's header and a paged, searchable, sortable list of their exams. Data comes
 * through ExamsViewModel: loadExams asks it for a page, and the examsPage observer creates the
 * adapter on first delivery, redraws the header and passes the page to handleExams. handleExams
 * replaces the list for position 0 and appends to it otherwise. Scrolling near the end, the
 * debounced search box, the sorting dialog and the category dialog all go through loadExams, and
 * the last three restart from 0. The dialogs call back into this fragment through the fragment
 * field, which onCreateView sets at its end.
 */
package core.pelviria.dashboard.employees.member.exams;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.CourseSortingDialog;
import core.pelviria.dashboard.employees.member.ExamCategoriesFilterDialog;
import core.pelviria.dashboard.employees.member.MemberOptionsBottomSheet;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberExamsFragment extends Fragment implements MemberOptionsBottomSheet.OptionSelectedListener, CourseSortingDialog.SortingListener, MemberExamsAdapter.ExamsResult, ExamCategoriesFilterDialog.ExamCategoryListener {
    
    private long memberId;
    private String memberPhoto;
    private String memberName;
    private String memberSurname;
    private String hours;
    private int examCount;
    private int completionRate;
    
    
    /**
     * Set by newInstance on the instance, not in the arguments bundle. When true, the header is
     * hidden and the list margins are removed.
     */
    private boolean compact;
    
    
    /**
     * Holds the exams shown. After a first page it is the list the view model delivered, and later
     * pages are appended to it.
     */
    private List<Exam> exams = new ArrayList<>();
    /**
     * The text sent with each request. It stays empty until a search of length 0 or more than 3
     * characters settles.
     */
    private String searchQuery = "";
    /**
     * 0 means no category; the filter icon is marked selected only for other ids.
     */
    private int categoryId = 0;
    /**
     * Taken from each page, and set false after a null or empty page so scrolling stops asking.
     */
    private boolean hasMore;
    /**
     * Reset in onCreateView, so the first page after a new view creates a fresh adapter.
     */
    private boolean loaded = false;
    
    /**
     * The time at which the latest accepted keystroke settles; only a delayed task running at or
     * after it starts a search.
     */
    private long searchDeadline;
    
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MemberExamsAdapter adapter;
    /**
     * Equals this once onCreateView ends; the click listeners pass it to the dialogs as their
     * callback.
     */
    private MemberExamsFragment fragment;
    
    private TextView nameView;
    private RoundedImageView12 avatar;
    private TextView hoursView;
    private TextView examsCountView;
    private TextView completionView;
    private RelativeLayout rootLayout;
    private RelativeLayout emptyState;
    private ProgressBar progressBar;
    
    
    /**
     * Index 0 supplies the sort key and direction, and index 1 a value sent separately. loadExams
     * reads both, so the list needs at least two entries.
     */
    private List<S_Sorting> sortings;
    
    
    private ImageView searchToggle;
    private ImageView categoriesFilter;
    
    
    private ExamsViewModel viewModel;
    private Application_Pelviria app;
    /**
     * Posts the delayed search tasks on the thread that created the fragment.
     */
    private Handler handler = new Handler();
    
    
    private boolean canMark;
    private boolean canMarkRequired;
    
    
    private boolean myDashboard;
    
    /**
     * Opens the sorting dialog with the current sortings; the choice comes back through
     * onSortingApplied.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            CourseSortingDialog.newInstance(sortings, 3, fragment, 0, app.getCurrentAcademy().isComplianceEnabled(), false)
                               .show(getActivity().getSupportFragmentManager(),
                                       "Dialog_MemberDashboardSorting");
        }
    };
    
    /**
     * Shows the category dialog preselected with categoryId; the choice comes back through
     * onCategorySelected.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        
        
        @Override
        public void onClick(View v) {
            ExamCategoriesFilterDialog.newInstance(categoryId, fragment).show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardCategories");
        }
    };
    
    /**
     * Reachable only from the settings frame, which is visible when canMark or canMarkRequired is
     * set.
     */
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        
        
        @Override
        public void onClick(View v) {
            MemberOptionsBottomSheet.newInstance(fragment, "exams", canMark, canMarkRequired)
                                    .show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardOptions");
        }
    };
    
    
    /**
     * Fills the header from the arguments; for example, examCount 7 and completionRate 40 show "7"
     * and "40%". Picasso falls back to no_user_image if the photo fails, and tapping the avatar
     * opens the member's profile. It runs on every delivered page, because the observer calls it
     * each time.
     */
    private void bindHeader() {
        String name = memberName + " " + memberSurname;
        nameView.setText(name);
        nameView.setTypeface(PelviriaUtils.typeface);
        RequestCreator creator = Picasso.with(getActivity()).load(memberPhoto);
        creator.error(R.drawable.no_user_image);
        creator.into(avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileLauncher.startProfile(getContext(), memberId);
            }
        });
        
        hoursView.setText(hours);
        hoursView.setTypeface(PelviriaUtils.typeface);
        examsCountView.setTypeface(PelviriaUtils.typeface);
        examsCountView.setText(String.format("%d", examCount));
        String rate = completionRate + "%";
        completionView.setText(rate);
        completionView.setTypeface(PelviriaUtils.typeface);
    }
    
    /**
     * Every request uses the current search text, the sortings and memberId. The first sorting's
     * value 0 becomes "DESC" and any other value "ASC". Fresh loads pass page 0 with clear true,
     * while loadMoreExams passes the current item count as page.
     */
    private void loadExams(int page, int categoryId, boolean clear) {
        viewModel.loadExams(app.getCurrentAcademy().getId(),
                categoryId, memberId, sortings.get(1).getValue(), sortings.get(0).getValue() == 0 ? "DESC" : "ASC",
                sortings.get(0).getKey(),
                searchQuery,
                page,
                3,
                false,
                myDashboard,
                clear);
    }
    
    
    /**
     * Must run before the first loadExams. The entries are keyed "name" and "status"; for brand
     * indexes 6, 11 and 3 the status entry starts with 1, otherwise with 0.
     */
    private void initSortings() {
        sortings = new ArrayList<>();
        sortings.add(0, new S_Sorting(1, "name", 0));
        if (PelviriaUtils.getBrandIndex(app) == 6 || PelviriaUtils.getBrandIndex(app) == 11 || PelviriaUtils.getBrandIndex(app) == 3) {
            sortings.add(1, new S_Sorting(1, "status", 3));
        } else {
            sortings.add(1, new S_Sorting(0, "status", 3));
        }
    }
    
    
    /**
     * The footer flag doubles as an in-flight marker: while it is set, or when hasMore is false,
     * no further request goes out. Setting it and notifying turns the last row into the loader
     * before the request is made.
     */
    private void loadMoreExams(int lastVisible) {
        if (!adapter.getShowFooter() && hasMore) {
            adapter.setShowFooter(true);
            adapter.notifyDataSetChanged();
            
            loadExams(lastVisible, categoryId, false);
        }
    }
    
    
    /**
     * Stores items under "exam" and memberId under "member", the keys onCreateView reads;
     * toolbarMode becomes compact.
     */
    public static MemberExamsFragment newInstance(long memberId, String memberPhoto, String memberName, String memberSurname, String hours, int items, int rate, boolean toolbarMode, boolean canMark, boolean canMarkRequired, boolean myDashboard) {
        MemberExamsFragment memberDashboardFragment = new MemberExamsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("member", memberId);
        bundle.putString("memberPhoto", memberPhoto);
        bundle.putString("memberName", memberName);
        bundle.putString("memberSurname", memberSurname);
        bundle.putString("hours", hours);
        bundle.putInt("exam", items);
        bundle.putInt("rate", rate);
        bundle.putBoolean("canMark", canMark);
        bundle.putBoolean("canMarkRequired", canMarkRequired);
        bundle.putBoolean("myDashboard", myDashboard);
        memberDashboardFragment.setArguments(bundle);
        memberDashboardFragment.compact = toolbarMode;
        return memberDashboardFragment;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_members_dashboard_exam, container, false);
        // Values come from the arguments each time the view is created, so the header shows what
        // newInstance received.
        memberId = getArguments().getLong("member");
        memberPhoto = getArguments().getString("memberPhoto");
        memberName = getArguments().getString("memberName");
        memberSurname = getArguments().getString("memberSurname");
        hours = getArguments().getString("hours");
        examCount = getArguments().getInt("exam");
        completionRate = getArguments().getInt("rate");
        
        canMark = getArguments().getBoolean("canMark");
        canMarkRequired = getArguments().getBoolean("canMarkRequired");
        
        myDashboard = getArguments().getBoolean("myDashboard");
        
        
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
        progressBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        rootLayout = (RelativeLayout) view.findViewById(ViewIds.root);
        emptyState = (RelativeLayout) view.findViewById(ViewIds.empty_state);
        Button noLecturesButton = (Button) view.findViewById(ViewIds.no_lectures);
        noLecturesButton.setText(PelviriaUtils.translateText(getActivity(), "No exams to show"));
        noLecturesButton.setTypeface(PelviriaUtils.typeface);
        
        
        nameView = (TextView) view.findViewById(ViewIds.name);
        avatar = (RoundedImageView12) view.findViewById(ViewIds.icon);
        RelativeLayout header = (RelativeLayout) view.findViewById(ViewIds.header);
        FrameLayout settingsFrame = (FrameLayout) view.findViewById(ViewIds.fm_settings);
        
        
        searchToggle = (ImageView) view.findViewById(ViewIds.search_toggle);
        searchToggle.setOnClickListener(sortClickListener);
        categoriesFilter = (ImageView) view.findViewById(ViewIds.categories_filter);
        categoriesFilter.setOnClickListener(categoryClickListener);
        // When neither marking permission is set, the settings frame is invisible but keeps its
        // space.
        settingsFrame.setVisibility(!canMark && !canMarkRequired ? View.INVISIBLE : View.VISIBLE);
        settingsFrame.setOnClickListener(settingsClickListener);
        
        if (compact) {
            header.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(layoutParams);
        }
        
        hoursView = (TextView) view.findViewById(ViewIds.hours);
        examsCountView = (TextView) view.findViewById(ViewIds.exams);
        completionView = (TextView) view.findViewById(ViewIds.completion_rate);
        EditText searchEditText = (EditText) view.findViewById(ViewIds.search);
        searchEditText.setHint(PelviriaUtils.translateText(getActivity(), "Search") + " " + PelviriaUtils.translateText(getActivity(), "Exams"));
        
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Asks for more when the item count is within 5 of findLastVisibleItemPosition(), unless
        // a load is already showing the loader.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The item count serves as the next offset for loadMoreExams. Example: with 20
                // items and last visible position 16, 20 <= 21 holds, so more are requested.
                int lastVisible = layoutManager.getItemCount();
                if (lastVisible <= layoutManager.findLastVisibleItemPosition() + 5 && !adapter.getShowFooter())
                    loadMoreExams(lastVisible);
            }
        });
        
        
        // Must be set before initSortings and loadExams, which read it.
        app = (Application_Pelviria) getActivity().getApplication();
        
        
        // Scoped to this fragment, so the view model and its LiveData outlive a view rebuilt for
        // the same fragment.
        viewModel = ViewModelProviders.of(this)
                     .get(ExamsViewModel.class);
        loaded = false;
        
        // Every change of errorCode is treated as a network error.
        viewModel.errorCode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });
        // When loading ends, the list container and the empty state are both made visible;
        // handleExams sets the empty state again for each delivered page.
        viewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                rootLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                emptyState.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.examsPage.observe(getViewLifecycleOwner(), new Observer<ExamsPage>() {
            @Override
            public void onChanged(ExamsPage result) {
                // The adapter is made on the first page only, and later pages reuse it.
                if (!loaded) {
                    adapter = new MemberExamsAdapter(getContext(), memberId, myDashboard, MemberExamsFragment.this);
                    recyclerView.setAdapter(adapter);
                    loaded = true;
                }
                progressBar.setVisibility(View.GONE);
                bindHeader();
                // The view model's position tells handleExams whether this page replaces the list
                // (0) or extends it.
                handleExams(result, viewModel.getPosition());
            }
        });
        
        
        // Sortings must exist before the first request, since loadExams reads both entries.
        initSortings();
        loadExams(0, categoryId, true);
        
        searchEditText.addTextChangedListener(new TextWatcher() {
            
            
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            
            
            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
                // Lengths 1 to 3 are ignored, and a null adapter means no page has arrived yet.
                // Each accepted change moves the deadline one second ahead and hides the list
                // behind the progress bar.
                if (adapter != null && (charSequence.length() > 3 || charSequence.length() == 0)) {
                    searchDeadline = System.currentTimeMillis() + 1000;
                    
                    recyclerView.setVisibility(View.GONE);
                    emptyState.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    
                    // Search only once no further typing happened within the delay
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: changes at 0 ms and 400 ms set deadlines 1000 and 1400. The
                            // task run at 1000 finds 1000 < 1400 and does nothing, and the one at
                            // 1400 searches with the text of its own keystroke.
                            if (System.currentTimeMillis() >= searchDeadline) {
                                searchQuery = charSequence.toString();
                                
                                loadExams(0, categoryId, true);
                            }
                        }
                    }, 1000);
                }
            }
            
            
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        
        
        fragment = this;
        
        return view;
    }
    
    /**
     * A null page shows the network error and stops paging, and the empty state appears only when
     * this was the first page. A non-empty page clears the loader flag and either replaces the
     * list when lastVisible is 0 or appends to it; setExams then redraws. An empty page stops
     * paging, showing the empty state on the first page or just removing the loader row later.
     */
    private void handleExams(ExamsPage result, int lastVisible) {
        if (result == null) {
            PelviriaUtils.showNetworkError(getActivity());
            hasMore = false;
            if (lastVisible == 0) {
                emptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            hasMore = result.isMore();
            if (result.getExams() != null && !result.getExams().isEmpty()) {
                emptyState.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setShowFooter(false);
                if (lastVisible == 0) {
                    // The adapter keeps this same list, so later addAll calls change what it shows
                    // once setExams notifies.
                    exams = result.getExams();
                } else {
                    exams.addAll(result.getExams());
                }
                adapter.setExams(exams);
            } else {
                hasMore = false;
                
                if (lastVisible == 0) {
                    emptyState.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.setShowFooter(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    
    /**
     * The dialog's list is copied, so later changes to it do not reach loadExams. searchToggle is
     * marked selected when order is false, and the list reloads from 0 with the current category.
     */
    @Override
    public void onSortingApplied(List<S_Sorting> sortings, boolean order, int status, boolean includeSalary, int filter) {
        PelviriaUtils.logMessage(Integer.toString(this.sortings.get(1).getValue()));
        PelviriaUtils.logMessage(Integer.toString(sortings.get(1).getValue()));
        
        searchToggle.setSelected(!order);
        
        this.sortings = new ArrayList<>(sortings);
        
        loadExams(0, categoryId, true);
    }
    
    
    /**
     * Stores the choice before loading, so later scroll pages use the same category.
     */
    @Override
    public void onCategorySelected(int categoryId) {
        this.categoryId = categoryId;
        categoriesFilter.setSelected(categoryId != 0);
        
        loadExams(0, categoryId, true);
    }
    
    
    @Override
    public void onOptionSelected(String option, String itemId) {
    
    }
}
