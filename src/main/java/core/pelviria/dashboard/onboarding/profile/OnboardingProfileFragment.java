/*
 * Shows one onboarding profile built from a serialized ProfileState, read from the saved state or
 * else the creation arguments, and keeps that state in step with the user's choices. setupViews
 * wires three recycler views and the action button, then asks OnboardingProfileViewModel for the
 * first profile load and the filter options; observers set up in onCreateView push each result
 * into the adapters. The adapter callbacks (status option, period slot pick or release, activity,
 * locked activity) change fields of the shared state and request a non-initial reload with it. An
 * activity result arriving from the view model presses the action button, which opens
 * Activity_Employees with the loaded profile and the current selection.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.OnboardingProfileBinding;
import core.pelviria.dashboard.onboarding.employee.Activity_Employees;
import core.pelviria.dashboard.onboarding.model.ActivityStatus;
import core.pelviria.dashboard.onboarding.model.DropdownOption;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.dashboard.onboarding.model.PeriodSlot;
import core.pelviria.profile.LanguagesBadgeDialog;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment showing an onboarding profile.
 */
public class OnboardingProfileFragment extends Fragment implements EmployeeTypeAdapter.Listener, ParentActivityAdapter.Listener, ProfileActivityAdapter.ActivityClickListener {


    /**
     * Serializable query values carried in the arguments and the saved state; periodId,
     * periodType, memberStatus and timestamp change as the user picks, the rest stay fixed. Every
     * load passes them in one order: userId, showAll, pageIndex, pageSize, sortOrder, filterType,
     * label, memberStatus, searchText, count, periodId, which the view model receives as
     * academyId, allTime, sType, sAboveUnit, sUnit, sJob, id, membersStatus, searchByName, offset,
     * selectedPeriod.
     */
    public static class ProfileState implements Serializable {

        /**
         * 0 means no period slot is chosen; the profile observer refills the period slot row only
         * while it is 0.
         */
        int periodId;
        int periodType;
        final long userId;
        final boolean showAll;
        final int pageIndex;
        final int pageSize;
        final int sortOrder;
        final int filterType;
        final String label;
        int memberStatus;
        final String searchText;
        final int count;
        long timestamp;

        public ProfileState(long userId,
                            boolean showAll,
                            int pageIndex,
                            int pageSize,
                            int sortOrder,
                            int filterType,
                            @NonNull String label,
                            int memberStatus,
                            String searchText,
                            int count,
                            long timestamp) {
            this.userId = userId;
            this.showAll = showAll;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.sortOrder = sortOrder;
            this.filterType = filterType;
            this.label = label;
            this.memberStatus = memberStatus;
            this.searchText = searchText;
            this.count = count;
            this.timestamp = timestamp;
        }
    }

    /**
     * Gives the first item alone the left offset, so the row starts indented while the items have
     * no gap between them; with the 10 dp passed in setupViews, only position 0 gets that inset
     * converted to pixels.
     */
    private class ActivitySpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        private ActivitySpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view that is being removed reports NO_POSITION, which is not 0, so it gets no
            // offset.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0)
                outRect.left = spacing;
        }
    }

    private LinearLayout periodLayout;
    private RecyclerView periodList;
    private EmployeeTypeAdapter statusAdapter;
    private OnboardingProfileBinding binding;
    private ProfileState state;
    private View rootView;
    private OnboardingProfileViewModel viewModel;
    private RecyclerView profileList;
    private ParentActivityAdapter profileAdapter;
    private Button actionButton;
    /**
     * True while a tapped activity, not a period slot, drives the employee query; the action
     * button then sends selectedPeriod as 0.
     */
    private boolean activitySelected;
    private OnboardingActivity selectedActivity;
    private RecyclerView activityList;
    private ProfileActivityAdapter activityAdapter;

    /**
     * Needs viewModel and state already set by onCreate, and builds new adapters and listeners on
     * the given binding each time a view is created. It ends with the initial profile load, which
     * raises the loading flag rather than the busy flag, and the filter option refresh.
     */
    private void setupViews(OnboardingProfileBinding binding) {
        periodList = binding.lessonInsightRecyclerView;
        statusAdapter = new EmployeeTypeAdapter();
        periodList.setAdapter(statusAdapter);
        statusAdapter.setListener(this);
        periodList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        profileList = binding.rvClasses;
        profileAdapter = new ParentActivityAdapter();
        profileAdapter.setListener(this);
        profileList.setAdapter(profileAdapter);
        profileList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        profileList.setNestedScrollingEnabled(true);
        binding.setProfile(viewModel);
        binding.setCount(state.periodType);
        binding.setPosition(state.periodId);
        // The dropdown of status options starts closed; tapping periodLayout flips it and picking
        // an option closes it again.
        binding.setEnabled(false);
        binding.setTimestamp(state.timestamp);
        activityList = binding.secondRecyclerView;
        activityAdapter = new ProfileActivityAdapter();
        activityList.addItemDecoration(new ActivitySpacingDecoration(PelviriaUtils.convertDpToPixels(getActivity(), 10)));
        activityList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        activityList.setAdapter(activityAdapter);
        activityAdapter.setListener(this);
        periodLayout = binding.timeLinearLayout;
        periodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.setEnabled(!binding.getEnabled());
            }
        });
        actionButton = binding.markAsAvailableDoneButton;
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_Employees.class);
                Bundle extras = new Bundle();
                // Does nothing until a profile has loaded.
                OnboardingProfile profile = viewModel.getProfileData().getValue();
                if (profile == null)
                    return;
                // Writes the state label into the loaded profile object itself before that object
                // is serialized into the extras.
                profile.setProfileId(state.label);
                extras.putSerializable("profile", profile);
                extras.putString("profileName", "");
                extras.putInt("memberStatus", state.memberStatus);
                // With an activity chosen the period goes out as 0 and the activity travels in its
                // own extra; otherwise the current slot number goes out, for example 4 after slot
                // 4 was picked.
                extras.putInt("selectedPeriod", activitySelected ? 0 : state.periodId);
                extras.putInt("selectedPeriodType", state.periodType);
                extras.putBoolean("isActivitySelected", activitySelected);
                extras.putSerializable("activity", selectedActivity);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
        // Passing true marks the loading state in the view model; every later reload in this class
        // passes false, which marks the busy state instead.
        viewModel.loadProfile(
                state.userId,
                state.showAll,
                state.pageIndex,
                state.pageSize,
                state.sortOrder,
                state.filterType,
                state.label,
                state.memberStatus,
                state.searchText,
                state.count,
                state.periodId,
                true);
        // Starts the filter option fetch whose result fills the status dropdown through
        // getActivityList.
        viewModel.triggerRefresh();
    }

    public OnboardingProfileFragment() {
    }

    /**
     * Build a new instance of this fragment
     *
     * @param state the initial state
     * @return a ready-made fragment
     */
    public static OnboardingProfileFragment newInstance(ProfileState state) {
        OnboardingProfileFragment fragment = new OnboardingProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * distribute the arguments to their destination
     *
     * @param arguments fragment's creation arguments
     */
    private void readState(Bundle arguments) {
        state = (ProfileState) arguments.getSerializable("state");

    }

    /**
     * show a status option to the user.
     *
     * @param status the status to show
     */
    private void showStatus(DropdownOption status) {
        binding.setText(status.getLabel());
    }

    /**
     * Open a Badge dialog
     *
     * @param activity activity to show
     */
    private void showBadgeDialog(OnboardingActivity activity) {
        BadgeDialogFragment.newInstance(activity).show(getActivity().getSupportFragmentManager(), LanguagesBadgeDialog.TAG);
    }


    @Override
    public void onActivityClicked(OnboardingActivity onboardingActivity) {
        // Type 3 activities only open the badge dialog and leave the selection as it was; any
        // other type becomes the selected activity and asks the view model for its status, whose
        // arrival in the onCreateView observer opens the employees screen.
        if (onboardingActivity.getType() != 3) {
            selectedActivity = onboardingActivity;
            activitySelected = true;
            viewModel.requestActivities(
                    state.userId,
                    state.showAll,
                    state.pageIndex,
                    state.pageSize,
                    state.sortOrder,
                    state.filterType,
                    state.label,
                    state.memberStatus,
                    state.searchText,
                    state.count,
                    selectedActivity.getId(),
                    selectedActivity.getType());
        } else
            showBadgeDialog(onboardingActivity);
    }

    @Override
    public void onDeselected() {
        // Releasing the period slot returns to the no-period state: periodId 0 makes the next
        // profile result refill the slot row, and the activity choice is dropped as well.
        state.periodId = 0;
        binding.setPosition(0);
        selectedActivity = null;
        activitySelected = false;
        activityAdapter.clearSelection();
        viewModel.loadProfile(
                state.userId,
                state.showAll,
                state.pageIndex,
                state.pageSize,
                state.sortOrder,
                state.filterType,
                state.label,
                state.memberStatus,
                state.searchText,
                state.count,
                state.periodId,
                false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments so that changes to the mutable fields survive
        // recreation; onSaveInstanceState stores the state under the same key.
        readState(savedInstanceState != null ? savedInstanceState : getArguments());
        // Scoped to this fragment, so the same view model and its LiveData outlive a recreated
        // view.
        viewModel = ViewModelProviders.of(this).get(OnboardingProfileViewModel.class);
    }


    /**
     * Create the ui.
     *
     * @param inflater           to inflate the ui.
     * @param container          for attaching the views
     * @param savedInstanceState most lately saved instance
     * @return fragment's ui root
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_on_boarding_profile, container, false);
        binding.setLifecycleOwner(this);
        rootView = binding.getRoot();
        setupViews(binding);
        viewModel.getActivityList().observe(this, new Observer<List<DropdownOption>>() {
            @Override
            public void onChanged(List<DropdownOption> options) {
                if (options != null) {
                    statusAdapter.setTypes(options);
                    // The first option's label becomes the shown status text, whatever
                    // memberStatus holds at that moment.
                    showStatus(options.get(0));
                }
            }
        });
        viewModel.getProfileData().observe(this, new Observer<OnboardingProfile>() {
            @Override
            public void onChanged(OnboardingProfile profile) {
                if (profile != null) {
                    // The profile adapter always gets a one-item list together with the current
                    // periodId.
                    profileAdapter.setItems(Arrays.asList(profile), state.periodId);
                    // With a slot chosen the row is not refilled, so the selection marked on the
                    // existing PeriodSlot items stays visible.
                    if (state.periodId == 0)
                        activityAdapter.setItems(profile.getPeriods());
                    // The period type follows the time unit in the latest profile's settings,
                    // overriding the value onActivitySelected took from the slot.
                    state.periodType = profile.getSettings().getTimeUnit();
                    binding.setCount(state.periodType);
                }
            }
        });
        // Any new non-null activity result immediately opens the employees screen with the chosen
        // activity; a result already held when the view is created is not replayed.
        viewModel.getActivityStatus().removeObservers(this);
        // The comparison below is by reference, so only a newly delivered status object passes;
        // removeObservers first drops any observer left from an earlier view of this fragment.
        final ActivityStatus heldStatus = viewModel.getActivityStatus().getValue();
        viewModel.getActivityStatus().observe(this, new Observer<ActivityStatus>() {
            @Override
            public void onChanged(ActivityStatus status) {
                if (status != null && status != heldStatus) {
                    activitySelected = true;
                    // performClick runs the action button listener, which still returns early if
                    // no profile has loaded.
                    actionButton.performClick();
                }
            }
        });
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resetReceiver, new IntentFilter("resetView"));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resetReceiver);
    }

    private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as true; only an explicit false leaves everything alone.
            // Unlike onDeselected, the period slot choice and periodId are kept.
            boolean showAll = intent.getBooleanExtra("resetActivity", true);
            if (showAll) {
                selectedActivity = null;
                activitySelected = false;
                viewModel.loadProfile(
                        state.userId,
                        state.showAll,
                        state.pageIndex,
                        state.pageSize,
                        state.sortOrder,
                        state.filterType,
                        state.label,
                        state.memberStatus,
                        state.searchText,
                        state.count,
                        state.periodId,
                        false);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLockedActivityClicked() {
        // Same reset as onDeselected, except that the slot row's selection marks are not cleared
        // here.
        state.periodId = 0;
        binding.setPosition(0);
        selectedActivity = null;
        activitySelected = false;
        viewModel.loadProfile(
                state.userId,
                state.showAll,
                state.pageIndex,
                state.pageSize,
                state.sortOrder,
                state.filterType,
                state.label,
                state.memberStatus,
                state.searchText,
                state.count,
                state.periodId,
                false);
    }

    @Override
    public void onTypeClicked(DropdownOption status) {
        // The option's numeric value becomes the member status for this load and every later one.
        state.memberStatus = status.getValue();
        viewModel.loadProfile(
                state.userId,
                state.showAll,
                state.pageIndex,
                state.pageSize,
                state.sortOrder,
                state.filterType,
                state.label,
                state.memberStatus,
                state.searchText,
                state.count,
                state.periodId,
                false);
        // Closes the dropdown and shows the picked option's label.
        binding.setEnabled(false);
        showStatus(status);
    }

    @Override
    public void onActivitySelected(PeriodSlot item) {
        // The slot number becomes the selected period; for example a slot numbered 2 makes
        // periodId 2, so the reload is limited to that period and the next profile result leaves
        // the slot row as it is.
        state.periodId = item.getNumber();
        state.periodType = item.getTimeUnit();
        binding.setPosition(state.periodId);
        binding.setCount(state.periodType);
        // Clearing first leaves only the slots whose number matches marked as selected.
        activityAdapter.clearSelection();
        activityAdapter.selectById(item.getNumber());
        selectedActivity = null;
        activitySelected = false;
        viewModel.loadProfile(
                state.userId,
                state.showAll,
                state.pageIndex,
                state.pageSize,
                state.sortOrder,
                state.filterType,
                state.label,
                state.memberStatus,
                state.searchText,
                state.count,
                state.periodId,
                false);
    }
}
