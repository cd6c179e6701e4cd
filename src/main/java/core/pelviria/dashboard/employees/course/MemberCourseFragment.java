/*
 * Lists the members enrolled in one course, either for a training unit under a header or as a
 * plain list, loading them page by page. All fetching goes through a host. onActivityCreated asks
 * the host for the first page, and the host answers through setResults. Later pages arrive through
 * appendMembers as the list scrolls to its end. Tapping a member opens a course tools screen or a
 * course steps screen, and a 200 result from either makes the host load again. A local broadcast
 * receiver, registered in onCreate and removed in onDetach, pushes progress updates into the
 * adapter.
 */
package core.pelviria.dashboard.employees.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.Activity_DashboardCourseTools;
import core.pelviria.dashboard.employees.course_steps.Activity_CourseSteps;
import core.pelviria.dashboard.employees.member.course.CourseInfo;
import core.pelviria.dashboard.employees.member.course.MemberCourseViewModel;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's action listener, and each of the adapter's two callbacks opens a different
 * member screen.
 */
public class MemberCourseFragment extends Fragment implements CourseMembersAdapter.MemberActionListener {

    private Context context;
    private View rootView;
    private ProgressBar loadingBar;
    private LoadMoreListView listView;
    private TextView titleView;
    private ImageButton backButton;
    private RelativeLayout headerLayout;
    private ImageView iconView;
    private Button emptyButton;
    /**
     * Set by newInstance, or in onAttach when the parent fragment implements the host interface,
     * and cleared in onDetach.
     */
    private MemberCourseHost host;
    /**
     * Last-page flag written by setResults and appendMembers and read by the load-more listener.
     */
    private boolean hasMore;
    /**
     * Null until setResults runs; setResults replaces it and appendMembers adds to it, and
     * adapters are built on this same list object, so appends show after notifyDataSetChanged.
     */
    private List<CourseMember> members;
    /**
     * Comes from newInstance or the saved state and is handed to every new adapter.
     */
    private List<CourseMember> selectedMembers;
    /**
     * Null until a non-empty page arrives; progress broadcasts received while it is null are
     * dropped.
     */
    private CourseMembersAdapter adapter;
    /**
     * Read from the arguments in onCreate, 0 when absent, and passed to both member screens.
     */
    private int courseId;
    /**
     * Read in onCreate, 0 when absent; only the course tools screen receives it.
     */
    private int acadId;
    /**
     * Passed only to the course steps screen.
     */
    private boolean tabletMode;


    /**
     * selectedMembers and host are set on the instance rather than in the arguments, so after the
     * system recreates the fragment the selection comes back only from the saved state and host
     * only through onAttach.
     */
    public static MemberCourseFragment newInstance(int columnCount, boolean showHeader, TrainingUnit unit, int type, List<CourseMember> selected, boolean singleSelection, MemberCourseHost host, final int courseId, boolean tabletMode, int acadId) {
        final MemberCourseFragment fragment = new MemberCourseFragment();
        fragment.selectedMembers = selected;
        fragment.host = host;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        args.putInt("courseId", courseId);
        args.putBoolean("tabletMode", tabletMode);
        args.putInt("acadId", acadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Once the list has header or footer views it wraps the adapter in a HeaderViewListAdapter, so
     * the direct cast throws and the wrapped adapter is notified instead.
     */
    public void refreshAdapter() {
        if (listView != null && listView.getAdapter() != null) {
            try {
                ((CourseMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                ((CourseMembersAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes this fragment with a plain commit; errors such as having no fragment manager or
     * committing after state save are logged, not thrown.
     */
    public void dismissFragment(){
        try {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        }catch (Exception e){
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Adds a later page to the list; it must follow setResults, since members is null before it.
     * It also ends the list view's load-more state so scrolling can request again.
     */
    public void appendMembers(List<CourseMember> membersToAppend, boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
        this.hasMore = hasMore;
        members.addAll(membersToAppend);
        if (listView != null) {
            listView.onLoadMoreComplete();
        }
        // Same cast fallback as refreshAdapter, for when the adapter is wrapped.
        try {
            ((CourseMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            ((CourseMembersAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The members list is always replaced; the adapter is replaced only on a non-empty page. On an
     * empty result the message depends on whether the user still has to pick a unit or search.
     */
    public void setResults(List<CourseMember> members, boolean hasMore, boolean selectionRequired) {
        PelviriaUtils.logMessage("setResults");
        loadingBar.setVisibility(View.GONE);
        this.hasMore = hasMore;
        this.members = members;
        if (!members.isEmpty()) {
            if (listView != null) {
                // A fresh adapter resets the list to the new first page; it shares this.members
                // and selectedMembers with the fragment.
                adapter = new CourseMembersAdapter(context, this.members, selectedMembers, this);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
            emptyButton.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyButton.setVisibility(View.VISIBLE);
            if (!selectionRequired) {
                // The message is three translated words joined with single spaces.
                String text = PelviriaUtils.translateText(getActivity(), "No") + " " + PelviriaUtils.translateText(getActivity(), "employees") + " " + PelviriaUtils.translateText(getActivity(), "found");
                emptyButton.setText(text);
            } else {
                emptyButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
            }
        }
    }

    /**
     * Hides the list and empty message while a request runs; setResults or appendMembers reverse
     * it.
     */
    public void showLoading() {
        listView.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMemberSelected(CourseMember member, int position) {
        // Copies the member's course record into a CourseInfo and opens the course tools screen
        // with request code 100, which onActivityResult checks.
        CourseInfo info = new CourseInfo();
        // The id becomes a string by concatenation, so 42 becomes "42".
        info.setCourseId("" + courseId);
        info.setAcademyId(acadId);
        // The cast requires the host activity to be a PelviriaActivity with a current user.
        info.setTimeZone(((PelviriaActivity)getActivity()).getCurrentUser().getTimeZone().toString());
        // Progress arrives as a string and may be fractional; it is truncated, so "87.6" becomes
        // 87, and a missing one gives 0. Both it and pastProgress throw on a non-numeric value.
        info.setProgress(member.getProgress() == null ? 0 : (int) Double.parseDouble(member.getProgress()));
        // "N/A" in any letter case becomes an empty completion date.
        info.setCompletionDate(member.getDateCompleted().equalsIgnoreCase("N/A")?"":member.getDateCompleted());
        info.setCompletedByAdmin(member.isCompleteByAdmin());
        info.setEnrollmentDate(member.getEnrolmentDate());
        // A due date arriving as the text "null" in any case is mapped to an empty string.
        info.setDueDate(!member.getDueDate().equalsIgnoreCase("null")?member.getDueDate():"");
        info.setTimeSpent(member.getTime());
        info.setLastRetakeDate(member.getLastRetakeDate());
        info.setTotalCompletions(member.getCompletionsCount());
        info.setCompletedBy(member.getCompletedBy());
        info.setExpirationDate(member.getExpirationDate());
        info.setReassigned(member.isReassigned());
        info.setPastProgress(Integer.parseInt(member.getPastProgress()));
        info.setPastTimeSpent(member.getPastTime());
        info.setCompletedAsEquivalent(member.isCompleteAsEquivalent());
        info.setCompleteByAdminAsMaintainProgress(member.isCompleteByAdminAsMaintainProgress());
        Intent i = new Intent(getActivity(), Activity_DashboardCourseTools.class);
        Bundle args = new Bundle();
        args.putSerializable("course",info);
        // The member id arrives as a string; a non-numeric id throws NumberFormatException before
        // the screen opens.
        args.putLong("memberId",Long.parseLong(member.getId()));
        args.putString("memberName",member.getName());
        args.putString("memberSurname",member.getSurname());
        i.putExtras(args);
        startActivityForResult(i,100);

    }

    /**
     * Each read of the visibility hint also refreshes the adapter; if the adapter is wrapped the
     * cast fails and the error is only logged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (listView != null && listView.getAdapter() != null) {
                ((CourseMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }

    /**
     * Opens the course steps screen for the member with the same request code 100; name and
     * surname are joined with one space into a single extra.
     */
    @Override
    public void onMemberRemoved(CourseMember member, int position) {
        PelviriaUtils.logMessage("load lectures fragment");
        Intent i = new Intent(getActivity(), Activity_CourseSteps.class);
        Bundle args = new Bundle();
        args.putLong("memberId",Long.parseLong(member.getId()));
        args.putInt("courseId",courseId);
        args.putString("memberName", member.getName() + " " + member.getSurname());
        args.putString("memberPhoto", member.getPhoto());
        args.putBoolean("tabletMode", tabletMode);
        args.putBoolean("fromCareer", false);
        i.putExtras(args);
        startActivityForResult(i, 100);
    }

    /**
     * A load is requested only on first creation; after recreation savedInstanceState is non-null
     * and nothing is requested here. showHeader chooses between the unit's members and the full
     * list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            if (getArguments().getBoolean("showHeader")) {
                host.loadUnitMembers(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
            } else {
                host.loadMembers(this);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 from either child screen means the data changed. It triggers a reload of
        // the unit's members when a unit is shown, otherwise of the full list.
        if(requestCode == 100){
            if(resultCode == 200){
                if (getArguments().getBoolean("showHeader")) {
                    host.loadUnitMembers(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
                } else {
                    host.loadMembers(this);
                }
            }
        }
    }

    /**
     * A parent fragment implementing the host replaces any host that newInstance set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
        this.context = context;
        if (getParentFragment() instanceof MemberCourseHost) {
            host = (MemberCourseHost) getParentFragment();
        }
    }

    /**
     * Restored selection takes precedence over the list from newInstance, and the progress
     * receiver registered here stays active until onDetach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");
        if (savedInstanceState != null) {
            //noinspection unchecked
            selectedMembers = (ArrayList<CourseMember>) savedInstanceState.getSerializable("selected");
        }
        if (getArguments() != null) {
            getArguments().getInt("column-count");
            courseId = getArguments().getInt("courseId", 0);
            tabletMode = getArguments().getBoolean("tabletMode",false);
            acadId = getArguments().getInt("acadId",0);
        }
        LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).registerReceiver(progressReceiver, new IntentFilter("UpdateCourseProgress"));
    }

    /**
     * Reads a progress string and member id from each UpdateCourseProgress broadcast and forwards
     * them to the adapter; memberId is 0 when the extra is absent.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PelviriaUtils.logMessage("courseLecturesReceiver");
            String progress = intent.getStringExtra("progress");
            long memberId = intent.getLongExtra("memberId",0);
            PelviriaUtils.logMessage(progress + " "+ courseId);
            if(adapter!=null) {
                adapter.updateMemberStatus(memberId, progress);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        // When members are already loaded, as when the view is rebuilt while the fragment is kept,
        // they are shown at once instead of the loading bar.
        rootView = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);
        MemberCourseViewModel authorsViewModel = ViewModelProviders.of(this).get(MemberCourseViewModel.class);
        headerLayout = rootView.findViewById(ViewIds.header);
        if (getArguments().getBoolean("showHeader")) {
            headerLayout.setVisibility(View.VISIBLE);
            backButton = rootView.findViewById(ViewIds.back_button);
            titleView = rootView.findViewById(ViewIds.name);
            titleView.setTypeface(PelviriaUtils.typeface);
            titleView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            iconView = rootView.findViewById(ViewIds.decor);
            // Type 2 gets the job icon, and any other type gets the unit icon.
            if (getArguments().getInt("type") == 2) {
                iconView.setImageResource(R.drawable.job_indicator_phone);
            } else {
                iconView.setImageResource(R.drawable.unit_indicator_phone);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        loadingBar = rootView.findViewById(ViewIds.loading_bar);
        emptyButton = rootView.findViewById(ViewIds.no_members);
        emptyButton.setTypeface(PelviriaUtils.typeface);
        emptyButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        listView = rootView.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);
        // The offset for the next page is the number of members already loaded. When no more pages
        // exist, loading is ended at once so the footer stops spinning. members is null until
        // setResults has run.
        listView.setOnLoadMoreListener(() -> {
            if (hasMore) {
                // With 20 members loaded, the host is asked for the page at offset 20; type falls
                // back to -1 when missing from the arguments.
                host.loadMoreMembers(MemberCourseFragment.this, (TrainingUnit) MemberCourseFragment.this.getArguments().getSerializable("unit"), MemberCourseFragment.this.getArguments().getInt("type", -1), members.size());
            } else {
                listView.onLoadMoreComplete();
            }
        });
        if (members != null && !members.isEmpty()) {
            adapter = new CourseMembersAdapter(context, this.members, selectedMembers, this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            emptyButton.setVisibility(View.GONE);
        } else if (members != null && members.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            emptyButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Clears host and unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).unregisterReceiver(progressReceiver);
    }

    /**
     * Dismisses any of five dialogs found by tag in the activity's fragment manager, each cast to
     * its dialog type, so none stays open after this fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardCourseOptions")!=null){
            ((BottomSheetDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardCourseOptions")).dismiss();
        }
        if(getActivity().getSupportFragmentManager().findFragmentByTag("edit_external_id")!=null){
            ((AppCompatDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag("edit_external_id")).dismiss();
        }
        if(getActivity().getSupportFragmentManager().findFragmentByTag("edit_date")!=null){
            ((AppCompatDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag("edit_date")).dismiss();
        }
        if(getActivity().getSupportFragmentManager().findFragmentByTag("edit_time")!=null){
            ((AppCompatDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag("edit_time")).dismiss();
        }
        if(getActivity().getSupportFragmentManager().findFragmentByTag("oblige_to_retake_date")!=null){
            ((AppCompatDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag("oblige_to_retake_date")).dismiss();
        }
    }

    /**
     * Saves the selection for onCreate to restore; the cast needs the list to be serializable, as
     * an ArrayList is.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected", (Serializable) selectedMembers);
    }


    /**
     * Header and back button both report to the host with the type, and the listeners are set
     * again on each start. backButton is found only in header mode, so it stays null otherwise.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    host.onHeaderClicked(MemberCourseFragment.this, getArguments().getInt("type"));
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    host.onHeaderClicked(MemberCourseFragment.this, getArguments().getInt("type"));
                }
            });
        }
    }

    /**
     * Drives data loading for the fragment. Each method receives the fragment so the host can
     * answer through setResults, appendMembers or showLoading.
     */
    public interface MemberCourseHost extends Serializable {

        void loadUnitMembers(MemberCourseFragment f, TrainingUnit unit, int type);

        void loadMembers(MemberCourseFragment f);

        /**
         * offset is the number of members already in the list.
         */
        void loadMoreMembers(MemberCourseFragment f, TrainingUnit unit, int type, int offset);

        void onHeaderClicked(MemberCourseFragment f, int type);


    }
}
