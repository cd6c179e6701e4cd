/*
 * Lets the user reorder a course's steps and set its sequence and scheduler modes, then saves them
 * after a confirmation. onCreateView wires the views and asks CourseViewModel for the course
 * status. The course LiveData delivers a ConfigSummary that becomes the shared summary, builds a
 * drag-enabled StepConfiguratorAdapter and sets both switches. The switch listeners write the
 * modes straight into summary. The save menu item opens a confirm dialog whose OK copies the
 * adapter's current step order into summary and sends it through loadCourse, and an errorCode of 0
 * then broadcasts an update and closes the activity.
 */
package core.pelviria.course_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import core.pelviria.LayoutMenuIds;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaUtils;

public class StepsConfiguratorFragment extends Fragment implements StepConfiguratorAdapter.CompletionListener,
        AlertDialogFragment.OnAlertButtonListener {

    private ProgressBar loadingBar;
    private RelativeLayout emptyState;
    private RelativeLayout upperContainer;
    private RecyclerView recycler;
    private TextView sequenceLabel;
    private Switch sequenceSwitch;
    private TextView schedulerTitle;
    private Switch schedulerSwitch;
    private TextView schedulerSubtitle;
    private TextView noLecturesText;
    private View rootView;
    private CourseViewModel viewModel;
    private int courseId;
    /**
     * Last ConfigSummary delivered by the view model. The switch listeners and the save path
     * change it in place, so it has to be loaded before either runs.
     */
    private ConfigSummary summary;
    private StepConfiguratorAdapter stepsAdapter;
    private RelativeLayout rootLayout;
    /**
     * Holds the fragment so the anonymous observers, where this means the observer, can pass the
     * fragment to the adapter as its CompletionListener.
     */
    private StepsConfiguratorFragment self;

    // sequence mode: 2 when mandatory, 1 otherwise
    private CompoundButton.OnCheckedChangeListener sequenceListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                summary.setSequence(2);
            } else {
                summary.setSequence(1);
            }
        }
    };

    // scheduler mode: 2 when switched on, 1 otherwise
    private CompoundButton.OnCheckedChangeListener schedulerListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                summary.setScheduler(2);
            } else {
                summary.setScheduler(1);
            }
            // The adapter exists only after a non-empty course has arrived; once it does, it is
            // given the new mode.
            if (stepsAdapter != null) {
                stepsAdapter.setMode(summary.getScheduler());
            }
        }
    };

    /**
     * The course id goes into the arguments bundle, where onCreateView reads it back, so it
     * survives the fragment being recreated.
     */
    public static StepsConfiguratorFragment newInstance(int courseId){
        Bundle b = new Bundle();
        StepsConfiguratorFragment f = new StepsConfiguratorFragment();
        b.putInt("courseId", courseId);
        f.setArguments(b);
        return f;
    }

    /**
     * The dialog id is also the tag that onAlertButtonClicked checks, and the menu item id travels
     * along as the dialog's data.
     */
    private void showSaveConfirm(int id){
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("PelviriaAlertDialogFragment");
        builder.setMessage(PelviriaUtils.translateText(getActivity(),"Are you sure?"));
        builder.setOkText(PelviriaUtils.translateText(getActivity(),"OK"));
        builder.setCancelText(PelviriaUtils.translateText(getActivity(),"Cancel"));
        builder.setData(id);
        builder.build().show(getChildFragmentManager(), "PelviriaAlertDialogFragment");
    }

    @Override
    public void onAlertButtonClicked(String tag, boolean success, Serializable data) {
        // Only an OK from this dialog saves. The adapter's list, in its current order, replaces
        // summary's steps before the whole summary goes to the view model.
        if (success && tag.equals("PelviriaAlertDialogFragment")){
            summary.setSteps(stepsAdapter.getSteps());
            viewModel.loadCourse(courseId, summary);
        }
    }

    @Override
    public void onAllStepsDone(){
        PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "Review errors to submit"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater){
        inflater.inflate(LayoutMenuIds.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_steps_configurator, container, false);
        // Scoped to this fragment, so the view model and its LiveData last as long as the fragment
        // does.
        viewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        courseId = getArguments().getInt("courseId");

        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        emptyState = (RelativeLayout) rootView.findViewById(ViewIds.empty_state);
        noLecturesText = (TextView) rootView.findViewById(ViewIds.no_lectures);
        noLecturesText.setTypeface(PelviriaUtils.typeface);
        noLecturesText.setText(PelviriaUtils.translateText(getActivity(), "No steps to show"));

        rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.root);
        upperContainer = (RelativeLayout) rootView.findViewById(ViewIds.upper_container);

        sequenceSwitch = (Switch) rootView.findViewById(ViewIds.sw_change_sequence);
        sequenceSwitch.setOnCheckedChangeListener(sequenceListener);

        sequenceLabel = (TextView) rootView.findViewById(ViewIds.tv_change_sequence);
        sequenceLabel.setTypeface(PelviriaUtils.typeface);
        sequenceLabel.setText(PelviriaUtils.translateText(getActivity(), "Sequence is mandatory"));

        schedulerTitle = (TextView) rootView.findViewById(ViewIds.tv_scheduler_title);
        schedulerSubtitle = (TextView) rootView.findViewById(ViewIds.tv_scheduler_subtitle);
        schedulerSwitch = (Switch) rootView.findViewById(ViewIds.sw_change_scheduler);
        schedulerSwitch.setOnCheckedChangeListener(schedulerListener);
        schedulerTitle.setTypeface(PelviriaUtils.typeface);
        schedulerTitle.setText(PelviriaUtils.translateText(getActivity(), "Scheduler"));
        schedulerSubtitle.setTypeface(PelviriaUtils.typeface);
        schedulerSubtitle.setText(PelviriaUtils.translateText(getActivity(), "Steps will be available after X days"));

        recycler = (RecyclerView) rootView.findViewById(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        self = this;

        // Starts the load whose progress, result and errors the observers registered below report.
        viewModel.fetchCourseStatus(courseId);

        viewModel.enrollResult.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer result) {
                // Any value posted to enrollResult is shown as a network error.
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // While loading, the progress bar replaces the whole content. The empty state is
                // hidden on every change, and only the course observer shows it again.
                loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                rootLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
                emptyState.setVisibility(View.GONE);
            }
        });

        viewModel.course.observe(this, new Observer<ConfigSummary>() {
            @Override
            public void onChanged(@Nullable ConfigSummary configSummary) {
                summary = configSummary;
                // An empty step list shows the empty state and hides the switches and the list.
                // Otherwise a fresh adapter and touch helper are built for every delivered
                // summary.
                if (summary.getSteps().isEmpty()) {
                    emptyState.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                    upperContainer.setVisibility(View.GONE);

                } else {
                    emptyState.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    upperContainer.setVisibility(View.VISIBLE);
                    stepsAdapter = new StepConfiguratorAdapter(getActivity(), summary.getSteps(), summary.getScheduler(), self);
                    // StepDragCallback wraps the new adapter for an ItemTouchHelper. The adapter
                    // keeps the helper, and the helper is attached only after the adapter is set
                    // on the recycler.
                    StepDragCallback callback = new StepDragCallback(stepsAdapter);
                    ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                    stepsAdapter.setItemTouchHelper(touchHelper);
                    recycler.setAdapter(stepsAdapter);
                    touchHelper.attachToRecyclerView(recycler);
                }
                // Setting a switch fires its listener only when the checked state changes, and the
                // scheduler listener then also updates the adapter built just above. Example: a
                // summary with sequence 2 checks the switch, and the listener writes 2 back into
                // summary.
                sequenceSwitch.setChecked(summary.getSequence() == 2);
                schedulerSwitch.setChecked(summary.getScheduler() == 2);
            }
        });

        viewModel.errorCode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer errorCode) {
                emptyState.setVisibility(View.GONE);
                // -1 means a network error; the screen stays open.
                if (errorCode == -1){
                    PelviriaUtils.showNetworkError(getActivity());
                    return;
                }
                // 0 ends the screen. Receivers of "update-course" are told to refresh and the
                // activity finishes. The static errorCode shared by all view models is then reset
                // to Integer.MAX_VALUE, so an observer registered later does not receive the stale
                // 0 again.
                if (errorCode == 0) {
                    Intent updateCourse = new Intent("update-course");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(updateCourse);
                    getActivity().finish();
                    CourseViewModel.errorCode.postValue(Integer.MAX_VALUE);
                }
            }
        });

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if (id == ViewIds.save){
            // Save asks for confirmation only once a summary with at least one step has loaded;
            // otherwise the tap gets only the default handling.
            if (summary != null && !summary.getSteps().isEmpty())
                showSaveConfirm(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }
}
