/*
 * Shows the admin menu for one academy and opens the screen behind each tapped row. onCreateView
 * restores a FragmentState and asks AdminMenuViewModel to load the menu data for its academy. Each
 * delivered AdminMenuData is stored in the state and handed to AdminMenuAdapter, which builds the
 * rows. Taps come back through OnMenuClickListener as ids, and the switches map them to the open
 * methods, most of which pass the academy id as an intent extra. The state is written to the saved
 * instance Bundle, so the academy and the last menu survive recreation.
 */
package core.pelviria.adminmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.award_badges.Activity_AwardBadges;
import core.pelviria.binding.ListScreenBinding;
import core.pelviria.dashboard.compliance.Activity_ComplianceDashboard;
import core.pelviria.dashboard.credits.Activity_CreditsDashboard;
import core.pelviria.dashboard.employees.general.Activity_GeneralDashboard;
import core.pelviria.dashboard.onboarding.Activity_OnBoardingDashboard;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.Activity_PerformanceReviewsByCycles;
import core.pelviria.dashboard.performance_reviews.reviewByEmployees.Activity_PerformanceReviewsByEmployees;
import core.pelviria.skillsAndJobsPerformance.Activity_SkillsAndJobsPerformance;
import core.pelviria.skillsManualAssessment.Activity_SelectMember;
import core.pelviria.skillsTrackRequest.Activity_TrackRequests;
import core.pelviria.utils.LibraryBaseFragment;

import java.io.Serializable;

/**
 * Admin menu screen. It maps the adapter's item ids to the activities they open.
 */
public class AdminMenuFragment extends LibraryBaseFragment {

    ListScreenBinding binding;
    /**
     * Shared by the observer, which fills in the menu data, and by the open methods, which read
     * the academy from it; it is assigned in onCreateView, so those methods rely on that having
     * run.
     */
    private FragmentState state;
    private AdminMenuViewModel viewModel;
    /**
     * A new adapter is made on each onCreateView and the expanded sections are kept inside it, so
     * after the view is recreated every section starts expanded again.
     */
    private AdminMenuAdapter adapter;

    /**
     * The state travels in the arguments so it is still there when the fragment is recreated.
     */
    public static AdminMenuFragment newInstance(FragmentState state) {
        AdminMenuFragment fragment = new AdminMenuFragment();
        Bundle args = new Bundle();
        // The same "state" key is written by onSaveInstanceState and read back in onCreateView.
        args.putSerializable("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stored in a Bundle as a Serializable, so every field, Academy included, must be serializable
     * at runtime.
     */
    public static class FragmentState implements Serializable {
        /**
         * The academy is fixed at construction, while the menu data is replaced each time a new
         * load arrives.
         */
        private final Academy academy;
        private AdminMenuData menuData;

        public FragmentState(Academy academy) {
            this.academy = academy;
        }

        public Academy getAcademy() {
            return academy;
        }

        AdminMenuData getMenuData() {
            return menuData;
        }

        void setMenuData(AdminMenuData menuData) {
            this.menuData = menuData;
        }
    }

    private void openManualAssessment() {
        Context context = getContext();
        Intent intent = new Intent(context, Activity_SelectMember.class);
        // The cast makes the extra a long; a reader calling getLongExtra gets the default for an
        // extra stored as another type.
        intent.putExtra("acadId", (long) state.getAcademy().getId());
        context.startActivity(intent);
    }

    private void openRequestAssessment() {
        Context context = getContext();
        // Several Activity_SelectMember classes exist in different packages, so this one is named
        // in full; the imported one is the manual-assessment screen.
        Intent intent = new Intent(context, core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember.class);
        intent.putExtra("acadId", (long) state.getAcademy().getId());
        startActivity(intent);
    }

    private void openSkillsPerformance() {
        Context context = getContext();
        Intent intent = new Intent(context, Activity_SkillsAndJobsPerformance.class);
        // The extra key depends on the target: this screen, Track Requests and Award Badges are
        // given "academyId", while the select-member screens are given "acadId".
        intent.putExtra("academyId", (long) state.getAcademy().getId());
        context.startActivity(intent);
    }

    private void openTrackRequests() {
        Context context = getContext();
        Intent intent = new Intent(context, Activity_TrackRequests.class);
        intent.putExtra("academyId", (long) state.getAcademy().getId());
        // getMenuData is non-null here because item rows exist only after the first menu data has
        // arrived.
        intent.putExtra("isADMIN", state.getMenuData().isTrackRequestsAsAdmin());
        context.startActivity(intent);
    }

    private void openUserPerformance() {
        Context context = getContext();
        Intent intent = new Intent(context, core.pelviria.skillsUserPerformance.selectMember.Activity_SelectMember.class);
        intent.putExtra("acadId", state.getAcademy().getId());
        context.startActivity(intent);
    }

    private void openAwardBadges() {
        Context context = getContext();
        Intent intent = new Intent(context, Activity_AwardBadges.class);
        intent.putExtra("academyId", (long) state.getAcademy().getId());
        startActivity(intent);
    }

    private void openComplianceDashboard() {
        // The dashboard screens get no academy id or other extra from this fragment.
        startActivity(new Intent(getPelviriaActivity(), Activity_ComplianceDashboard.class));
    }

    private void openCreditsDashboard() {
        startActivity(new Intent(getPelviriaActivity(), Activity_CreditsDashboard.class));
    }

    private void openGeneralDashboard() {
        startActivity(new Intent(getPelviriaActivity(), Activity_GeneralDashboard.class));
    }

    private void openOnboardingDashboard() {
        startActivity(new Intent(getPelviriaActivity(), Activity_OnBoardingDashboard.class));
    }

    private void openCreditRequests() {
        Intent i = new Intent(getActivity(), core.pelviria.credits.admin_user_list_requests.Activity_SelectMember.class);
        i.putExtra("acadId", (long) state.academy.getId());
        startActivity(i);
    }

    private void openReviewsByCycles(){
        Intent i = new Intent(getPelviriaActivity(), Activity_PerformanceReviewsByCycles.class);
        startActivity(i);
    }

    private void openReviewsByEmployees(){
        Intent i = new Intent(getPelviriaActivity(), Activity_PerformanceReviewsByEmployees.class);
        // The title extra is the literal "Employees" and is not passed through translateText the
        // way menu row titles are.
        i.putExtra("title", "Employees");
        startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Init binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_admin, container, false);

        // Restore saved state
        state = savedInstanceState != null ?
                (FragmentState) savedInstanceState.getSerializable("state") :
                (FragmentState) getArguments().getSerializable("state");

        // Scoped to this fragment, so the ViewModel and its LiveData outlive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(AdminMenuViewModel.class);
        // Because the binding's lifecycle owner is set right after, LiveData that the layout reads
        // from this ViewModel updates while the fragment is active.
        binding.setListModel(viewModel);

        // Bind the layout to the fragment's lifecycle
        binding.setLifecycleOwner(this);

        // Init list
        adapter = new AdminMenuAdapter();
        // Rows appear top to bottom in the order buildMenu adds them.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // Each case must match an id assigned in AdminMenuAdapter.buildMenu; an unmatched id does
        // nothing.
        adapter.setListener(new AdminMenuAdapter.OnMenuClickListener() {
            @Override
            public void onSectionClick(int itemId) {
                // Only section 10 opens a screen; the other sections just expand or collapse
                // inside the adapter.
                switch (itemId) {
                    case 10:
                        openOnboardingDashboard();
                        break;
                }
            }

            @Override
            public void onItemClick(int itemId) {
                // Only item rows reach this method, never section headers. For example, tapping
                // Compliance Dashboard sends 9 and opens openComplianceDashboard. Ids 2 to 6
                // belong to Metrics, 8, 9 and 18 to Reporting, 12 to Credits, 14 to Gamification,
                // and 16 and 17 to Performance Reviews.
                switch (itemId) {
                    case 2:
                        openTrackRequests();
                        break;
                    case 3:
                        openSkillsPerformance();
                        break;
                    case 4:
                        openUserPerformance();
                        break;
                    case 5:
                        openManualAssessment();
                        break;
                    case 6:
                        openRequestAssessment();
                        break;
                    case 8:
                        openGeneralDashboard();
                        break;
                    case 9:
                        openComplianceDashboard();
                        break;
                    case 12:
                        openCreditRequests();
                        break;
                    case 14:
                        openAwardBadges();
                        break;
                    case 16:
                        openReviewsByCycles();
                        break;
                    case 17:
                        openReviewsByEmployees();
                        break;
                    case 18:
                        openCreditsDashboard();
                        break;
                }
            }
        });

        // Observe menu data
        viewModel.getMenuData().observe(this, new Observer<AdminMenuData>() {
            // After the view is recreated, the retained ViewModel's LiveData first redelivers its
            // last menu here, then the load started below replaces it.
            @Override
            public void onChanged(AdminMenuData menuData) {
                // Kept in state so onSaveInstanceState saves the latest menu data.
                state.setMenuData(menuData);
                adapter.setData(menuData, state.academy);
            }
        });

        // Set initial data load
        viewModel.loadAcademy(state.academy.getId());

        return binding.getRoot();
    }

    /**
     * Stores the whole FragmentState, latest menu data included, under the key that onCreateView
     * checks first, so a restored fragment uses it instead of the original arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save current state
        outState.putSerializable("state", state);

        super.onSaveInstanceState(outState);
    }
}
