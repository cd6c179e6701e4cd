/*
 * Shows the compliance dashboard for one academy: a gauge and counts for the overall score, course
 * and employee stats, and a collapsible picker for the unit. Its query parameters live in a
 * serializable DashboardState taken from the arguments or from saved state. Each load is requested
 * from ComplianceViewModel, whose result and loading LiveData are observed here and bound to the
 * views. onCreate must run before onCreateView, because the view binding reads state and viewModel
 * and starts the first load. Picking a unit updates state.selectedUnit and reloads with that
 * unit's id.
 */
package core.pelviria.dashboard.compliance;

import android.content.Intent;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.anastr.speedviewlib.SpeedView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.course.Activity_CoursesDashboard;
import core.pelviria.dashboard.employees.member.Activity_MembersDashboard;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.List;

public class ComplianceFragment extends Fragment {

    private ComplianceViewModel viewModel;
    /**
     * Current query; only selectedUnit changes after creation, and it is saved with the fragment
     * so a recreated screen reloads the same unit.
     */
    private DashboardState state;

    private RelativeLayout root;
    private ProgressBar loadingBar;
    private TextView complianceScoreLabel;
    private SpeedView speedView;
    private TextView totalEmployeesNo;
    private TextView totalEmployeesTitle;
    private TextView compliantNo;
    private TextView compliantTitle;
    private TextView nonCompliantNo;
    private TextView nonCompliantTitle;
    private TextView coursesHeader;
    private TextView coursesNo;
    private TextView coursesTitle;
    private TextView memberHeader;
    private TextView totalHoursNo;
    private TextView totalHoursTitle;
    private TextView avgCoursesNo;
    private TextView avgCoursesTitle;
    private TextView avgComplianceRateNo;
    private TextView avgComplianceRateTitle;
    private TextView currentUnitTitle;
    private TextView currentUnitSubtitle;
    private ImageView arrowImage;
    private FrameLayout currentUnitContainer;
    private RecyclerView unitRecycler;
    private FrameLayout unitRecyclerContainer;
    private UnitListAdapter unitAdapter;
    private View rootView;
    private LinearLayout coursesRoot;
    private LinearLayout memberRoot;


    /**
     * Stores the state in the arguments bundle under "state", the same key onSaveInstanceState
     * uses, so restoreState reads either source the same way.
     */
    public static ComplianceFragment newInstance(DashboardState dashboardState) {
        ComplianceFragment fragment = new ComplianceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", dashboardState);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void restoreState(Bundle args) {
        state = (DashboardState) args.getSerializable("state");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so after recreation the last selected unit is used
        // rather than the starting one.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives
        // configuration changes and the observers below reattach to the same LiveData.
        viewModel = ViewModelProviders.of(this).get(ComplianceViewModel.class);

        Application_Pelviria application = (Application_Pelviria) getActivity().getApplication();


        // Observers are tied to the fragment itself, not its view, so they are registered once per
        // fragment instance. LiveData delivers to them only once the fragment is started, after
        // onCreateView has bound the views they touch.
        viewModel.getDashboardResult().observe(this, new Observer<DashboardResult>() {
            @Override
            public void onChanged(DashboardResult result) {
                // A null result is ignored, leaving the previous values on screen.
                if (result == null)
                    return;

                // The unit list is rebound only when the result says it carries units, so a result
                // without that flag keeps the list and picker as they were.
                if (result.hasUnits()) {
                    bindUnits(result.getDashboard().getUnits());
                }
                bindComplianceScore(result.getDashboard());
                bindDetailStats(result.getStats());
            }
        });

        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null)
                    return;

                // The delayed transition must start before the visibility changes so the reveal of
                // the content is animated; hiding it while loading is not animated.
                if (!loading)
                    TransitionManager.beginDelayedTransition(root);

                root.setVisibility(loading ? View.GONE : View.VISIBLE);
                loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        rootView = inflater.inflate(R.layout.fragment_compliance_dashboard, container, false);
        bindViews();
        return rootView;
    }

    /**
     * Looks up the views, applies the shared typeface and translated captions, and wires the unit
     * picker and navigation clicks. It ends by requesting the first load with the final flag true;
     * since it runs on each onCreateView, recreating the view also reloads.
     */
    private void bindViews() {
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        loadingBar.setVisibility(View.GONE);

        // Basic compliance
        LinearLayout basicCompliance = (LinearLayout) rootView.findViewById(ViewIds.compliance_basic_root);

        complianceScoreLabel = (TextView) rootView.findViewById(ViewIds.course_compliance_label);

        speedView = (SpeedView) rootView.findViewById(ViewIds.speedView);

        totalEmployeesNo = (TextView) rootView.findViewById(ViewIds.tv_total_members_no);
        totalEmployeesNo.setTypeface(PelviriaUtils.typeface);
        totalEmployeesTitle = (TextView) rootView.findViewById(ViewIds.tv_total_members_title);
        totalEmployeesTitle.setTypeface(PelviriaUtils.typeface);
        totalEmployeesTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Employees"));
        compliantNo = (TextView) rootView.findViewById(ViewIds.tv_compliant_no);
        compliantNo.setTypeface(PelviriaUtils.typeface);
        compliantTitle = (TextView) rootView.findViewById(ViewIds.tv_compliant_title);
        compliantTitle.setTypeface(PelviriaUtils.typeface);
        compliantTitle.setText(PelviriaUtils.translateText(getActivity(), "Compliant"));
        nonCompliantNo = (TextView) rootView.findViewById(ViewIds.tv_non_compliant_no);
        nonCompliantNo.setTypeface(PelviriaUtils.typeface);
        nonCompliantTitle = (TextView) rootView.findViewById(ViewIds.tv_non_compliant_title);
        nonCompliantTitle.setTypeface(PelviriaUtils.typeface);
        nonCompliantTitle.setText(PelviriaUtils.translateText(getActivity(), "Non Compliant"));

        //course compliance
        coursesRoot = (LinearLayout) rootView.findViewById(ViewIds.compliance_courses_root);
        coursesRoot.setOnClickListener(coursesClickListener);
        coursesHeader = (TextView) rootView.findViewById(ViewIds.tv_compliance_courses_header);
        coursesHeader.setTypeface(PelviriaUtils.typeface);
        coursesHeader.setText(PelviriaUtils.translateText(getActivity(), "Compliance Dashboard by Course"));
        coursesNo = (TextView) rootView.findViewById(ViewIds.tv_compliance_courses_no);
        coursesNo.setTypeface(PelviriaUtils.typeface);
        coursesTitle = (TextView) rootView.findViewById(ViewIds.tv_compliance_courses_title);
        coursesTitle.setTypeface(PelviriaUtils.typeface);
        coursesTitle.setText(PelviriaUtils.translateText(getActivity(), "Compliance Courses"));

        //member compliance
        memberRoot = (LinearLayout) rootView.findViewById(ViewIds.compliance_member_root);
        memberRoot.setOnClickListener(membersClickListener);
        memberHeader = (TextView) rootView.findViewById(ViewIds.tv_compliance_member_header);
        memberHeader.setTypeface(PelviriaUtils.typeface);
        memberHeader.setText(PelviriaUtils.translateText(getActivity(), "Compliance Dashboard by Employee"));
        totalHoursNo = (TextView) rootView.findViewById(ViewIds.tv_member_total_hours_no);
        totalHoursNo.setTypeface(PelviriaUtils.typeface);
        totalHoursTitle = (TextView) rootView.findViewById(ViewIds.tv_member_total_hours_title);
        totalHoursTitle.setTypeface(PelviriaUtils.typeface);
        totalHoursTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Hours"));
        avgCoursesNo = (TextView) rootView.findViewById(ViewIds.tv_member_avg_courses_no);
        avgCoursesNo.setTypeface(PelviriaUtils.typeface);
        avgCoursesTitle = (TextView) rootView.findViewById(ViewIds.tv_member_avg_course_title);
        avgCoursesTitle.setTypeface(PelviriaUtils.typeface);
        avgCoursesTitle.setText(PelviriaUtils.translateText(getActivity(), "Average Courses"));
        avgComplianceRateNo = (TextView) rootView.findViewById(ViewIds.tv_avg_compliance_rate_no);
        avgComplianceRateNo.setTypeface(PelviriaUtils.typeface);
        avgComplianceRateTitle = (TextView) rootView.findViewById(ViewIds.tv_avg_compliance_rate_title);
        avgComplianceRateTitle.setTypeface(PelviriaUtils.typeface);
        avgComplianceRateTitle.setText(PelviriaUtils.translateText(getActivity(), "Average Compliance Rate"));


        currentUnitTitle = (TextView) rootView.findViewById(ViewIds.current_unit_title_text_view);
        currentUnitSubtitle = (TextView) rootView.findViewById(ViewIds.current_unit_subtitle_text_view);
        arrowImage = (ImageView) rootView.findViewById(ViewIds.arrow_image_view);
        currentUnitContainer = (FrameLayout) rootView.findViewById(ViewIds.current_unit_container);
        unitRecycler = (RecyclerView) rootView.findViewById(ViewIds.unit_recycler_view);
        unitRecyclerContainer = (FrameLayout) rootView.findViewById(ViewIds.unit_recycler_view_container);

        unitAdapter = new UnitListAdapter();
        unitRecycler.setAdapter(unitAdapter);

        root = (RelativeLayout) rootView.findViewById(ViewIds.root);
        // Content and spinner both start hidden; the loading observer shows exactly one of them
        // once it reports a value.
        root.setVisibility(View.GONE);

        unitRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Choosing a row stores the unit, requests a reload for it with the final flag false, and
        // collapses the list before updating the header.
        unitAdapter.setListener(new UnitListAdapter.OnUnitSelectedListener() {
            @Override
            public void onUnitSelected(ComplianceFilter unit) {
                state.selectedUnit = unit;
                // The unit id is parsed as a decimal integer, so an id that is not numeric throws
                // NumberFormatException here.
                viewModel.loadDashboard(state.academyId, state.membersType, state.sortBy, state.search, state.compliance, state.complianceDashboard, state.sType, state.sAboveUnit, Integer.parseInt(state.selectedUnit.getId()), state.all, state.acadMembersStatus, state.start, false);

                TransitionManager.beginDelayedTransition(currentUnitContainer);
                unitRecyclerContainer.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.drawable.arrow_down);
                showUnit(unit);
            }
        });

        // Tapping the area around the list collapses it without changing the unit.
        unitRecyclerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(currentUnitContainer);
                unitRecyclerContainer.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.drawable.arrow_down);
            }
        });

        currentUnitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(currentUnitContainer);
                // Any state other than VISIBLE counts as closed, so both GONE from the other
                // handlers and INVISIBLE from this one reopen the list on the next tap.
                boolean shouldShow = unitRecyclerContainer.getVisibility() != View.VISIBLE;
                unitRecyclerContainer.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
                arrowImage.setBackgroundResource(shouldShow ? R.drawable.arrow_up : R.drawable.arrow_down);
            }
        });

        // First load for this view, using the unit stored in state.
        viewModel.loadDashboard(state.academyId, state.membersType, state.sortBy, state.search, state.compliance, state.complianceDashboard, state.sType, state.sAboveUnit, Integer.parseInt(state.selectedUnit.getId()), state.all, state.acadMembersStatus, state.start, true);
    }

    /**
     * Opens the members dashboard with the members tab selected and acadMembersStatus 4; only
     * these two extras are sent.
     */
    private View.OnClickListener membersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_MembersDashboard.class);
            Bundle b = new Bundle();
            b.putString("selectedTab", "members");
            b.putInt("acadMembersStatus", 4);
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    /**
     * Opens the courses dashboard with complianceDashboard set to 1 as its only extra.
     */
    private View.OnClickListener coursesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_CoursesDashboard.class);
            Bundle b = new Bundle();
            b.putInt("complianceDashboard", 1);
            intent.putExtras(b);
            startActivity(intent);
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the whole state keeps the selected unit; its ComplianceFilter is serialized too,
        // so that type must be serializable when the bundle is written.
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    /**
     * Also writes the unit into state, so bindUnits and later loads use it; the hint subtitle
     * shows only for the unit whose id is "0".
     */
    private void showUnit(ComplianceFilter unit) {
        state.selectedUnit = unit;
        currentUnitTitle.setText(unit.getName());
        currentUnitSubtitle.setText(PelviriaUtils.translateText(getContext(), "Select to view unit's compliance rate"));
        currentUnitSubtitle.setVisibility(unit.getId().equals("0") ? View.VISIBLE : View.GONE);
    }

    /**
     * Progress is truncated to an int for both gauge and label: 72.9 puts the needle at 72 and
     * gives the label Compliance Score 72% with the prefix translated.
     */
    private void bindComplianceScore(ComplianceData response) {
        speedView.setSpeedAt((int) response.getProgress());
        String label = PelviriaUtils.translateText(getContext(), "Compliance Score") + " " + (int) response.getProgress() + "%";
        complianceScoreLabel.setText(label);
        coursesNo.setText(String.valueOf(response.getCourses()));

        totalEmployeesNo.setText(String.valueOf(response.getTotalEmployees()));
        compliantNo.setText(String.valueOf(response.getCompliant()));
        nonCompliantNo.setText(String.valueOf(response.getNonCompliant()));
    }

    /**
     * Hours and compliant rate are shown as the server's strings; only the course count is
     * converted from a number.
     */
    private void bindDetailStats(GeneralStats response) {
        totalHoursNo.setText(response.getHours());
        avgCoursesNo.setText(String.valueOf(response.getCourses()));
        avgComplianceRateNo.setText(response.getCompliantRate());
    }

    /**
     * Replaces the adapter's list. With more than one unit it shows the one matching the stored
     * unit id, falling back to the first. With one or no unit the arrow is hidden and the header
     * is left as it was.
     */
    private void bindUnits(List<ComplianceFilter> units) {
        unitAdapter.setUnits(units);
        if (units.size() > 1) {
            ComplianceFilter shown = units.get(0);
            // The loop does not stop early, so if ids repeat the last match is shown.
            for (ComplianceFilter unit : units) {
                if (unit.getId().equals(state.selectedUnit.getId()))
                    shown = unit;
            }
            showUnit(shown);
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.INVISIBLE);
        }

        // list shows at most five and a half rows
        int itemHeight = 62;
        // Example: 3 units give 3 × 62 = 186 dp; 8 units give 5.5 × 62 = 341 dp, so the half row
        // hints that the list scrolls; no units give height 0.
        double visibleItems = units.size() > 5 ? 5.5 : units.size();
        int height = PelviriaUtils.convertDpToPixels(getContext(), (int) (itemHeight * visibleItems));

        ViewGroup.LayoutParams params = unitRecycler.getLayoutParams();
        // The height is set after the dp-to-pixel conversion because LayoutParams heights are in
        // pixels.
        params.height = height;
        unitRecycler.setLayoutParams(params);
    }

    /**
     * Serializable query for the dashboard; every field is final except selectedUnit, which the
     * picker replaces. The loads pass these values in a different order from the constructor: the
     * selected unit's id goes ninth, before all and acadMembersStatus.
     */
    public static class DashboardState implements Serializable {
        final long academyId;
        final int membersType;
        final int sortBy;
        final String search;
        final int compliance;
        final int complianceDashboard;
        final int sType, sAboveUnit, all;
        final int acadMembersStatus;
        ComplianceFilter selectedUnit;
        final int start;


        public DashboardState(long academyId, int membersType, int sortBy, String search, int compliance, int complianceDashboard, int sType, int sAboveUnit, int all, int acadMembersStatus, ComplianceFilter selectedUnit, int start) {
            this.academyId = academyId;
            this.membersType = membersType;
            this.sortBy = sortBy;
            this.search = search;
            this.compliance = compliance;
            this.complianceDashboard = complianceDashboard;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.all = all;
            this.acadMembersStatus = acadMembersStatus;
            this.selectedUnit = selectedUnit;
            this.start = start;
        }

    }


}
