/*
 * Shows an academy's general dashboard as summary cards for employees, courses, job training,
 * curricula, exams, vignettes, events and careers, and opens a detail screen when a card is
 * tapped. The fragment owns an organization filter whose four ids all start at "0".
 * DashboardViewModel builds the request from the academy id and that filter, and DashboardLoadTask
 * fetches and parses it off the main thread. The loading flag, errors and the parsed DashboardData
 * come back through the view model's LiveData to observers registered in initViews, and bindData
 * writes them into the views. Changing the filter goes through Activity_OrganizeFilters and
 * returns through onActivityResult, which stores the new ids and reloads.
 */
package core.pelviria.dashboard.employees.general;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.DashboardData;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboard;
import core.pelviria.dashboard.employees.course.Activity_CoursesDashboard;
import core.pelviria.dashboard.employees.curricula.Activity_CurriculumsDashboard;
import core.pelviria.dashboard.employees.event.Activity_EventsDashboard;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboard;
import core.pelviria.dashboard.employees.job_training.Activity_JobTrainingDashboard;
import core.pelviria.dashboard.employees.member.Activity_MembersDashboard;
import core.pelviria.dashboard.employees.member.CareerPathAdapter;
import core.pelviria.dashboard.employees.vignette.Activity_VignettesDashboard;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.organize_filters.Activity_OrganizeFilters;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.Academy;

/**
 * Holds the view model, the current filter and the last DashboardData, plus one reference per view
 * that bindData writes; initViews looks up those view references once per view hierarchy.
 */
public class AcademyControlPanelFragment extends Fragment {

    private View rootView;
    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it outlives view recreation
     * and configuration changes and keeps the latest loaded data.
     */
    private DashboardViewModel viewModel;

    /**
     * Fetched once in onCreate from the application singleton; bindData reads its access and
     * attendance flags on every bind to decide which event rows appear.
     */
    private Academy currentAcademy;
    /**
     * Read from the "academyId" argument; it stays 0 when there are no arguments or no such key,
     * and that 0 is then sent as acadId.
     */
    private int academyId;
    private Application_Pelviria app_pelviria;
    /**
     * Current organization filter, where "0" in a field means that dimension is not filtered. Its
     * four ids are sent with every load and handed to the filter screen so it opens with the
     * current selection.
     */
    private GoalFilterParams filter;
    /**
     * Last data delivered by the view model; the members and courses click listeners read from it,
     * so it is null until the first result arrives.
     */
    private DashboardData dashboardData;
    private LinearLayout membersFirstRow;
    private RelativeLayout avgCompletionLayout;
    private RelativeLayout viewMoreLayout;
    private TextView membersHeader;
    private TextView membersNo;
    private TextView membersTitle;
    private TextView membersTotalHoursNo;
    private TextView membersTotalHoursTitle;
    private TextView membersAvgCoursesNo;
    private TextView membersAvgCoursesTitle;
    private ProgressBar membersProgress;
    private TextView membersAvgCompleteNo;
    private TextView membersAvgCompleteTitle;
    private ProgressBar membersAvgCompleteProgress;
    private TextView viewMoreTextView;
    private LinearLayout membersRoot;

    private TextView coursesHeader;
    private TextView purchasedCoursesNo;
    private TextView purchasedCoursesTitle;
    private TextView privateCoursesNo;
    private TextView privateCoursesTitle;
    private TextView coursesTotalNo;
    private TextView coursesTotalTitle;
    private LinearLayout coursesRoot;

    private TextView jobTrainingHeader;
    private TextView jobTrainingChecklistNo;
    private TextView jobTrainingChecklistTitle;
    private TextView jobTrainingTotalTaskNo;
    private TextView jobTrainingTotalTaskTitle;
    private LinearLayout jobTrainingRoot;

    private TextView curriculaHeader;
    private TextView curriculaPrivateNo;
    private TextView curriculaPrivateTitle;
    private TextView curriculaCoursesTotalNo;
    private TextView curriculaCoursesTotalTitle;
    private TextView curriculaTotalNo;
    private TextView curriculaTotalTitle;
    private LinearLayout curriculaRoot;

    private TextView examsHeader;
    private TextView examsChecklistNo;
    private TextView examsChecklistTitle;
    private LinearLayout examsRoot;

    private TextView vignettesHeader;
    private TextView vignettesChecklistNo;
    private TextView vignettesChecklistTitle;
    private LinearLayout vignettesRoot;

    private TextView eventsHeader;
    private TextView eventsNo;
    private TextView eventsTitle;
    private TextView participantsNo;
    private TextView participantsTitle;
    private RelativeLayout frameIlt;
    private RelativeLayout frameVc;
    private TextView classAttendanceNo;
    private TextView classAttendanceTitle;
    private TextView liveAttendanceNo;
    private TextView liveAttendanceTitle;
    private ProgressBar classAttendanceProgress;
    private ProgressBar liveAttendanceProgress;
    private LinearLayout eventsRoot;

    private TextView careersHeader;
    private RecyclerView recyclerView;
    private LinearLayout careersRoot;

    private TextView viewMoreText;
    private ProgressBar loadingBar;
    private LinearLayout viewRoot;
    private ScrollView scrollView;
    private ImageView filterToggle;

    /**
     * Stores the academy id in the arguments bundle under "academyId", so it is restored with the
     * fragment and read back in onCreate.
     */
    public static AcademyControlPanelFragment newInstance(int academyId) {
        AcademyControlPanelFragment fragment = new AcademyControlPanelFragment();
        Bundle args = new Bundle();
        args.putInt("academyId", academyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");
        if (getArguments() != null) {
            academyId = getArguments().getInt("academyId", 0);
        }
        // The academy reference is fetched once here and reused by every later bind.
        currentAcademy = Application_Pelviria.getInstance().getCurrentAcademy();
        // All four ids start at "0", so the first load is unfiltered and the filter toggle starts
        // unselected.
        filter = new GoalFilterParams();
        filter.setJobId("0");
        filter.setTypeId("0");
        filter.setUnitId("0");
        filter.setAboveUnitId("0");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        // Inflated with attachToRoot false; the returned view is attached to the container by the
        // fragment framework.
        rootView = inflater.inflate(R.layout.fragment_academy_control_panel, container, false);

        // Obtained before initViews runs, because initViews registers observers on it and starts
        // the first load.
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        // Kept for the brand check in bindData.
        app_pelviria = (Application_Pelviria) getActivity().getApplication();
        initViews();

        return rootView;
    }

    /**
     * Handles the result of the filter screen started by filterClickListener. Only request code
     * 4520 with RESULT_OK and non-null extras is processed; any other result leaves the filter and
     * the shown data unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4520) {
                if (data != null) {
                    if (data.getExtras() != null) {

                        // A key missing from the result defaults to an empty string, which is not
                        // "0", so it counts as an active filter for the toggle below and is sent
                        // as an empty parameter.
                        String sType = data.getExtras().getString("org_filter_type_id", "");
                        String sUnit = data.getExtras().getString("org_filter_unit_id", "");
                        String sAboveUnit = data.getExtras().getString("org_filter_above_unit_id", "");
                        String sJob = data.getExtras().getString("org_filter_job_id", "");

                        filter.setTypeId(sType);
                        filter.setAboveUnitId(sAboveUnit);
                        filter.setUnitId(sUnit);
                        filter.setJobId(sJob);

                        // The toggle is highlighted while any organization filter is active
                        if (filter.getTypeId().equalsIgnoreCase("0") &&
                                filter.getUnitId().equalsIgnoreCase("0") &&
                                filter.getAboveUnitId().equalsIgnoreCase("0") &&
                                filter.getJobId().equalsIgnoreCase("0")) {
                            filterToggle.setSelected(false);

                        } else
                            filterToggle.setSelected(true);

                        // Reloads with the new filter; the observers then switch the loading bar
                        // and rebind the cards.
                        viewModel.loadDashboard(academyId, filter);
                    }
                }
            }
        }


    }

    /**
     * Looks up every view, wires each card's click listener, sets up the careers list, registers
     * the three observers and starts the first load. It must run after rootView is inflated and
     * viewModel is obtained, as onCreateView does.
     */
    private void initViews() {
        filterToggle = rootView.findViewById(ViewIds.filter_toggle);
        filterToggle.setOnClickListener(filterClickListener);

        membersHeader = rootView.findViewById(ViewIds.tv_members_header);
        membersNo = rootView.findViewById(ViewIds.tv_members_no);
        membersTitle = rootView.findViewById(ViewIds.tv_members_title);
        membersTotalHoursNo = rootView.findViewById(ViewIds.tv_members_total_hours_no);
        membersTotalHoursTitle = rootView.findViewById(ViewIds.tv_members_total_hours_title);
        membersAvgCoursesNo = rootView.findViewById(ViewIds.tv_members_avg_courses_no);
        membersAvgCoursesTitle = rootView.findViewById(ViewIds.tv_members_avg_courses_title);
        membersAvgCompleteNo = rootView.findViewById(ViewIds.tv_members_avg_complete_no);
        membersAvgCompleteTitle = rootView.findViewById(ViewIds.tv_members_avg_complete_title);
        membersProgress = rootView.findViewById(ViewIds.pg_members);
        membersAvgCompleteProgress = rootView.findViewById(ViewIds.pg_members_avg_complete);
        membersRoot = rootView.findViewById(ViewIds.members_root);
        membersFirstRow = rootView.findViewById(ViewIds.members_first_row);
        avgCompletionLayout = rootView.findViewById(ViewIds.avg_completion_relative_layout);
        viewMoreLayout = rootView.findViewById(ViewIds.view_more_relative_layout);
        viewMoreTextView = rootView.findViewById(ViewIds.view_more_text_view);
        // The whole card is the tap target; each section root below follows the same pattern.
        membersRoot.setOnClickListener(membersClickListener);

        coursesHeader = rootView.findViewById(ViewIds.tv_courses_header);
        purchasedCoursesNo = rootView.findViewById(ViewIds.tv_purchased_courses_no);
        purchasedCoursesTitle = rootView.findViewById(ViewIds.tv_purchased_courses_title);
        privateCoursesNo = rootView.findViewById(ViewIds.tv_courses_private_no);
        privateCoursesTitle = rootView.findViewById(ViewIds.tv_courses_private_title);
        coursesTotalNo = rootView.findViewById(ViewIds.tv_courses_total_no);
        coursesTotalTitle = rootView.findViewById(ViewIds.tv_courses_total_title);
        coursesRoot = rootView.findViewById(ViewIds.courses_root);
        coursesRoot.setOnClickListener(coursesClickListener);

        jobTrainingHeader = rootView.findViewById(ViewIds.tv_job_training_header);
        jobTrainingChecklistNo = rootView.findViewById(ViewIds.tv_job_training_checklist_no);
        jobTrainingChecklistTitle = rootView.findViewById(ViewIds.tv_job_training_checklist_title);
        jobTrainingTotalTaskNo = rootView.findViewById(ViewIds.tv_job_training_total_task_no);
        jobTrainingTotalTaskTitle = rootView.findViewById(ViewIds.tv_job_training_total_task_title);
        jobTrainingRoot = rootView.findViewById(ViewIds.job_training_root);
        jobTrainingRoot.setOnClickListener(jobTrainingClickListener);

        curriculaHeader = rootView.findViewById(ViewIds.tv_curricula_header);
        curriculaPrivateNo = rootView.findViewById(ViewIds.tv_curricula_private_no);
        curriculaPrivateTitle = rootView.findViewById(ViewIds.tv_curricula_private_title);
        curriculaCoursesTotalNo = rootView.findViewById(ViewIds.tv_curricula_courses_total_no);
        curriculaCoursesTotalTitle = rootView.findViewById(ViewIds.tv_curricula_courses_total_title);
        curriculaTotalNo = rootView.findViewById(ViewIds.tv_curricula_total_no);
        curriculaTotalTitle = rootView.findViewById(ViewIds.tv_curricula_total_title);
        curriculaRoot = rootView.findViewById(ViewIds.curricula_root);
        curriculaRoot.setOnClickListener(curriculumsClickListener);

        examsHeader = rootView.findViewById(ViewIds.tv_exams_header);
        examsChecklistNo = rootView.findViewById(ViewIds.tv_exams_checklist_no);
        examsChecklistTitle = rootView.findViewById(ViewIds.tv_exams_checklist_title);
        examsRoot = rootView.findViewById(ViewIds.exams_root);
        examsRoot.setOnClickListener(examsClickListener);

        vignettesHeader = rootView.findViewById(ViewIds.tv_vignettes_header);
        vignettesChecklistNo = rootView.findViewById(ViewIds.tv_vignettes_checklist_no);
        vignettesChecklistTitle = rootView.findViewById(ViewIds.tv_vignettes_checklist_title);
        vignettesRoot = rootView.findViewById(ViewIds.vignettes_root);
        vignettesRoot.setOnClickListener(vignettesClickListener);

        eventsHeader = rootView.findViewById(ViewIds.tv_events_header);
        eventsNo = rootView.findViewById(ViewIds.tv_events_no);
        eventsTitle = rootView.findViewById(ViewIds.tv_events_title);
        participantsNo = rootView.findViewById(ViewIds.tv_participants_no);
        participantsTitle = rootView.findViewById(ViewIds.tv_participants_title);
        frameIlt = rootView.findViewById(ViewIds.frame_ilt);
        frameVc = rootView.findViewById(ViewIds.frame_vc);
        classAttendanceNo = rootView.findViewById(ViewIds.tv_class_attendance_no);
        classAttendanceTitle = rootView.findViewById(ViewIds.tv_class_attendance_title);
        liveAttendanceNo = rootView.findViewById(ViewIds.tv_live_attendance_no);
        liveAttendanceTitle = rootView.findViewById(ViewIds.tv_live_attendance_title);
        classAttendanceProgress = rootView.findViewById(ViewIds.pg_class_attendance);
        liveAttendanceProgress = rootView.findViewById(ViewIds.pg_live_attendance);
        eventsRoot = rootView.findViewById(ViewIds.events_root);
        eventsRoot.setOnClickListener(eventsClickListener);

        careersHeader = rootView.findViewById(ViewIds.tv_careers_header);
        recyclerView = rootView.findViewById(ViewIds.recyclerview);
        // The careers list is vertical with a drawable divider between items. The divider
        // decoration takes its orientation from the layout manager so the two always match.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(getActivity(), manager.getOrientation());
        Drawable horizontalDivider = ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider);
        horizontalDecoration.setDrawable(horizontalDivider);
        recyclerView.addItemDecoration(horizontalDecoration);
        careersRoot = rootView.findViewById(ViewIds.careers_root);
        careersRoot.setOnClickListener(careersClickListener);

        viewMoreText = rootView.findViewById(ViewIds.tv_view_more);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);
        viewRoot = rootView.findViewById(ViewIds.view_root);
        // Content stays hidden until the loading observer first reports false, so cards are not
        // shown before data is bound.
        viewRoot.setVisibility(View.GONE);
        scrollView = rootView.findViewById(ViewIds.scrollView);

        // The observers use the view lifecycle as owner, so they are bound to one view hierarchy
        // and removed when it is destroyed.
        viewModel.errorLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The posted Integer carries no information; any value shows the generic network
                // error.
                PelviriaUtils.showNetworkError(getActivity());
            }
        });
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The loading bar and the content are mutually exclusive: true shows only the bar,
                // false only the content.
                loadingBar.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                viewRoot.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.dashboardLiveData.observe(getViewLifecycleOwner(), new Observer<DashboardData>() {
            @Override
            public void onChanged(DashboardData data) {
                dashboardData = data;
                // Every new result, including one that LiveData redelivers to a freshly created
                // view, resets the scroll to the top before the cards are rebound.
                scrollView.scrollTo(0, 0);
                bindData(data);
            }
        });
        // Runs on every view creation, so coming back to this fragment after its view was
        // destroyed starts a fresh load even though the view model already holds data.
        viewModel.loadDashboard(academyId, filter);
    }

    /**
     * Writes one DashboardData into every card and decides which sections show: member statistics
     * or the View more entry, vignettes by their flag, attendance rows by academy flags, careers
     * by brand and data. Example: averageCourses 0, employeesCount 0, totalHours "0" and
     * viewMoreMode true hide the first row and the average completion block and show View more.
     * With totalHours "12" and the rest unchanged, the else branch shows the statistics instead.
     */
    @SuppressLint("DefaultLocale")
    private void bindData(DashboardData data) {
        // With no member statistics only the "View more" entry is shown
        if (data.getAverageCourses() == 0 && data.getEmployeesCount() == 0 && data.getTotalHours().equals("0") && data.isViewMoreMode()) {
            membersFirstRow.setVisibility(View.GONE);
            avgCompletionLayout.setVisibility(View.GONE);
            viewMoreLayout.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets all three views, so a result with statistics that follows one
            // without restores the normal layout.
            membersFirstRow.setVisibility(View.VISIBLE);
            avgCompletionLayout.setVisibility(View.VISIBLE);
            viewMoreLayout.setVisibility(View.GONE);
        }
        // The View more label is set on every bind, whether or not that entry is visible.
        viewMoreTextView.setText(PelviriaUtils.translateText(getActivity(), "View more"));

        membersHeader.setText(PelviriaUtils.translateText(getActivity(), "Employees"));
        // The employee count goes through formatCount while the other counts use plain %d; total
        // hours is shown as the string the data already holds.
        membersNo.setText(PelviriaUtils.formatCount(data.getEmployeesCount()));
        membersTitle.setText(PelviriaUtils.translateText(getActivity(), "Employees"));
        membersTotalHoursNo.setText(data.getTotalHours());
        membersTotalHoursTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Hours"));
        membersAvgCoursesNo.setText(String.format("%d", data.getAverageCourses()));
        membersAvgCoursesTitle.setText(PelviriaUtils.translateText(getActivity(), "Average Courses"));
        // The rate is an int percentage: 75 is shown as "75%" and is also set as progress 75 on
        // the bar below.
        membersAvgCompleteNo.setText(String.format("%d%%", data.getAverageCompletionRate()));
        membersAvgCompleteTitle.setText(PelviriaUtils.translateText(getActivity(), "Average Completion Rate"));
        membersAvgCompleteProgress.setProgress(data.getAverageCompletionRate());

        coursesHeader.setText(PelviriaUtils.translateText(getActivity(), "Courses"));
        purchasedCoursesNo.setText(String.format("%d", data.getPurchasedCourses()));
        purchasedCoursesTitle.setText(PelviriaUtils.translateText(getActivity(), "Purchased Courses"));
        privateCoursesNo.setText(String.format("%d", data.getPrivateCourses()));
        privateCoursesTitle.setText(PelviriaUtils.translateText(getActivity(), "Private Courses"));
        coursesTotalNo.setText(String.format("%d", data.getTotalCourses()));
        coursesTotalTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Courses"));

        jobTrainingHeader.setText(PelviriaUtils.translateText(getActivity(), "On the Job Training"));
        jobTrainingChecklistNo.setText(String.format("%d", data.getTotalChecklists()));
        jobTrainingChecklistTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Checklists"));
        jobTrainingTotalTaskNo.setText(String.format("%d", data.getTotalTasks()));
        jobTrainingTotalTaskTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Tasks"));

        curriculaHeader.setText(PelviriaUtils.translateText(getActivity(), "Curricula"));
        curriculaPrivateNo.setText(String.format("%d", data.getPrivateCurricula()));
        curriculaPrivateTitle.setText(PelviriaUtils.translateText(getActivity(), "Private Curricula"));
        curriculaCoursesTotalNo.setText(String.format("%d", data.getCurriculaTotalCourses()));
        curriculaCoursesTotalTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Courses"));
        curriculaTotalNo.setText(String.format("%d", data.getTotalCurricula()));
        curriculaTotalTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Curricula"));

        examsHeader.setText(PelviriaUtils.translateText(getActivity(), "Exams"));
        examsChecklistNo.setText(String.format("%d", data.getTotalExams()));
        examsChecklistTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Exams"));

        // Vignettes card visibility comes from the data's flag alone and is recomputed on each
        // bind.
        vignettesRoot.setVisibility(data.isVignettesEnabled() ? View.VISIBLE : View.GONE);
        vignettesHeader.setText(PelviriaUtils.translateText(getActivity(), "Vignettes"));
        vignettesChecklistNo.setText(String.format("%d", data.getTotalVignettes()));
        vignettesChecklistTitle.setText(PelviriaUtils.translateText(getActivity(), "Total vignettes"));

        eventsHeader.setText(PelviriaUtils.translateText(getActivity(), "Events"));
        eventsNo.setText(String.format("%d", data.getTotalEvents()));
        eventsTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Events"));
        participantsNo.setText(String.format("%d", data.getTotalParticipants()));
        participantsTitle.setText(PelviriaUtils.translateText(getActivity(), "Total Participants"));
        // Attendance rows need events or sessions access on the current academy, and each row then
        // appears only if its own attendance setting is on. Example: events access with in-class
        // enabled and live disabled shows the in-class row and hides the live one.
        if (currentAcademy.hasEventsAccess() || currentAcademy.hasSessionsAccess()) {
            if (currentAcademy.isInClassAttendanceEnabled()) {
                frameIlt.setVisibility(View.VISIBLE);
                // Attendance titles use translateSafe, which takes no context, unlike the other
                // labels.
                classAttendanceTitle.setText(PelviriaUtils.translateSafe("In-Class Training Attendance"));
                classAttendanceNo.setText(String.format("%d%%", data.getClassAttendance()));
                classAttendanceProgress.setProgress(data.getClassAttendance());
            } else {
                frameIlt.setVisibility(View.GONE);
                classAttendanceTitle.setVisibility(View.GONE);
                classAttendanceNo.setVisibility(View.GONE);
                classAttendanceProgress.setVisibility(View.GONE);
            }

            if (currentAcademy.isLiveAttendanceEnabled()) {
                frameVc.setVisibility(View.VISIBLE);
                liveAttendanceTitle.setText(PelviriaUtils.translateSafe("Live Session Attendance"));
                liveAttendanceNo.setText(String.format("%d%%", data.getLiveAttendance()));
                liveAttendanceProgress.setProgress(data.getLiveAttendance());
            } else {
                frameVc.setVisibility(View.GONE);
                liveAttendanceTitle.setVisibility(View.GONE);
                liveAttendanceNo.setVisibility(View.GONE);
                liveAttendanceProgress.setVisibility(View.GONE);
            }
        } else {
            // Without events or sessions access the whole events card is hidden, including the
            // totals written above.
            eventsRoot.setVisibility(View.GONE);
        }

        careersHeader.setText(PelviriaUtils.translateText(getActivity(), "Careers"));
        viewMoreText.setText(PelviriaUtils.translateText(getActivity(), "View more"));

        // A new CareerPathAdapter is created on each bind with the current career paths, replacing
        // whatever the list showed before.
        recyclerView.setAdapter(new CareerPathAdapter(getActivity(), data.getCareerPaths(), false));


        // Taps on the list itself open the careers dashboard, the same target as the careers card.
        recyclerView.setOnClickListener(careersClickListener);
        boolean aBoolean;

        // Brand index 6 hides the careers card whatever the data says.
        if (PelviriaUtils.getBrandIndex(app_pelviria) == 6) {
            careersRoot.setVisibility(View.GONE);
        } else {

            // Otherwise the card shows only when careers are enabled and at least one career path
            // exists; an empty list hides it.
            if (!data.isCareersEnabled() || data.getCareerPaths().isEmpty()) {
                aBoolean = false;
            } else {
                aBoolean = true;
            }
            careersRoot.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        }
        // Animates the members progress bar from 0 to 50 over one second at constant speed on each
        // bind; the end value is fixed, not taken from the data.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(membersProgress, "progress", 0, 50);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * Opens the members dashboard with the course status list, the members status and the
     * retired-external flag from the last loaded data, so dashboardData must be set before this
     * card is tapped.
     */
    private View.OnClickListener membersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_MembersDashboard.class);
            Bundle args = new Bundle();
            args.putString("selectedTab", "members");
            args.putSerializable("courseStatusList", dashboardData.getCourseStatusList());
            args.putInt("acadMembersStatus", dashboardData.getAcademyMembersStatus());
            args.putBoolean("retiredExternal", dashboardData.isRetiredExternal());
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    /**
     * Opens the courses dashboard with complianceDashboard 0 and the retired-external flag from
     * the last loaded data, which must already be set.
     */
    private View.OnClickListener coursesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_CoursesDashboard.class);
            Bundle args = new Bundle();
            args.putInt("complianceDashboard", 0);
            args.putBoolean("retiredExternal", dashboardData.isRetiredExternal());
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    /**
     * This listener and the ones below open their dashboard with an empty extras bundle; the
     * target screen gets no academy id or filter from here.
     */
    private View.OnClickListener curriculumsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_CurriculumsDashboard.class);
            Bundle args = new Bundle();
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    private View.OnClickListener jobTrainingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_JobTrainingDashboard.class);
            Bundle args = new Bundle();
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    private View.OnClickListener examsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_ExamsDashboard.class);
            Bundle args = new Bundle();
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    private View.OnClickListener vignettesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_VignettesDashboard.class);
            Bundle args = new Bundle();
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    private View.OnClickListener eventsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_EventsDashboard.class);
            Bundle args = new Bundle();
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    private View.OnClickListener careersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_CareerPathsDashboard.class);
            Bundle args = new Bundle();
            intent.putExtras(args);
            startActivity(intent);
        }
    };

    /**
     * Opens the filter screen with page_type "dashboard" and the current four ids, so it starts
     * from the present selection.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Activity_OrganizeFilters.class);
            Bundle args = new Bundle();
            args.putString("page_type", "dashboard");
            args.putString("org_filter_type_id", filter.getTypeId());
            args.putString("org_filter_above_unit_id", filter.getAboveUnitId());
            args.putString("org_filter_unit_id", filter.getUnitId());
            args.putString("org_filter_job_id", filter.getJobId());
            intent.putExtras(args);
            // 4520 must match the request code checked in onActivityResult, otherwise the returned
            // filter is ignored.
            startActivityForResult(intent, 4520);
        }
    };
}
