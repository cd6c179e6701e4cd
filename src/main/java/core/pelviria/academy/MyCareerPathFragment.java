/*
 * Shows the user's career paths in one academy: a drop-down of followed jobs, the selected job's
 * strength, scores and skills, and the academy and unit ranks. onCreate reads the state from the
 * arguments and attaches observers to the ReportViewModel. bindViews, called from onCreateView,
 * wires the views and starts the first loadAcademy. An academy result either fills the screen or,
 * when no job is listed, pushes ChooseCareerPathFragment. Picking a job calls loadJobs, and that
 * result replaces the job in the list. A local "updateView" broadcast reloads the academy.
 */
package core.pelviria.academy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.career_path.choose.Activity_ChooseCareerPath;
import core.pelviria.career_path.choose.ChooseCareerPathFragment;
import core.pelviria.career_path.preview_path.Activity_PreviewPath;
import core.pelviria.career_path.preview_path.PreviewPathFragment;
import core.pelviria.utils.CircleProgress;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MyCareerPathFragment extends LibraryBaseFragment {
    private RecyclerView jobRecycler, manualSkillsRecycler, automatedSkillsRecycler;
    private CareerPathJobAdapter jobAdapter;
    private SkillAdapter manualSkillsAdapter, automatedSkillsAdapter;
    /**
     * Created in onCreate. Every observer is attached there, so the loads started from bindViews
     * and the click handlers report back to those observers.
     */
    private ReportViewModel viewModel;



    private TextView currentJobTitleView;
    private TextView currentJobSubtitleView;
    private TextView averageScoreNameTextView, averageScorePercentTextView;
    private TextView manualAssessmentTitleTextView, manualAssessmentPercentTextView, automatedAssessmentTitleTextView, automatedAssessmentPercentTextView, skillsTitleView, toolTipTextView;
    private FrameLayout loadingContainer,jobRecyclerContainer, currentJobContainer;

    /**
     * Shared by every handler and observer. It is assigned only by readState and then mutated as
     * data arrives.
     */
    private CareerPathState state;
    private TextView academyRankTextView, academyNameRankTextView, unitRankTextView, unitNameRankTextView, skillsProgressText;
    private Button viewPathButton, unfollowButton;
    private RelativeLayout mainContainer, academyInfoContainer, unitInfoContainer;
    private LinearLayout rankInfoContainer;
    private FloatingActionButton addButton;
    private ImageView arrowImage;
    private CircleProgress skillsProgress;

    /**
     * Passed as the "state" argument. user and academyId are fixed at construction. paths is null
     * until the first academy result reaches showPaths, and selectedJob is null until showJob or a
     * tap sets it.
     */
    public static class CareerPathState implements Serializable {
         final Academy user;
         final long academyId;
        CareerJob selectedJob;
        CareerPathData paths;

        public CareerPathState(Academy user, long academyId) {
            this.user = user;
            this.academyId = academyId;
        }
    }

    /**
     * Any "updateView" local broadcast reloads the academy, and the getAcademy observer then
     * redraws the screen and selects the first job again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           viewModel.loadAcademy( state.user.getUserId(), state.academyId);
        }

    };

    /**
     * Looks up the views, sets the translated labels, builds the three adapters and installs the
     * click handlers. It ends by requesting the academy load, so it relies on onCreate having
     * already read state and created viewModel.
     */
    private void bindViews(View itemView) {
        Context context = getContext();
        skillsTitleView = (TextView) itemView.findViewById(ViewIds.skills_text_view);
        skillsTitleView.setText(PelviriaUtils.translateSafe("Your Job Strength"));
        skillsProgress = (CircleProgress) itemView.findViewById(ViewIds.skills_progress);
        skillsProgressText = (TextView) itemView.findViewById(ViewIds.skills_progress_text_view);
        viewPathButton = (Button) itemView.findViewById(ViewIds.view_path_button);
        viewPathButton.setText(PelviriaUtils.translateSafe("View Path"));
        unfollowButton = (Button) itemView.findViewById(ViewIds.unfollow_path_button);
        unfollowButton.setText(PelviriaUtils.translateSafe("Unfollow Path"));
        academyRankTextView = (TextView) itemView.findViewById(ViewIds.academy_rank_text_view);
        academyNameRankTextView = (TextView) itemView.findViewById(ViewIds.academy_name_rank_text_view);
        academyInfoContainer = (RelativeLayout) itemView.findViewById(ViewIds.academy_info_container);
        unitInfoContainer = (RelativeLayout) itemView.findViewById(ViewIds.unit_info_container);
        rankInfoContainer = (LinearLayout) itemView.findViewById(ViewIds.rank_info_container);

        unitRankTextView = (TextView) itemView.findViewById(ViewIds.unit_rank_text_view);
        unitNameRankTextView = (TextView) itemView.findViewById(ViewIds.unit_name_rank_text_view);
        averageScoreNameTextView = (TextView) itemView.findViewById(ViewIds.average_score_name_text_view);
        averageScoreNameTextView.setText(PelviriaUtils.translateSafe("Average Score"));
        averageScorePercentTextView = (TextView) itemView.findViewById(ViewIds.average_score_percent_text_view);
        manualAssessmentTitleTextView = (TextView) itemView.findViewById(ViewIds.manual_assessment_title_text_view);
        manualAssessmentTitleTextView.setText(PelviriaUtils.translateSafe("From My Managers"));
        manualAssessmentPercentTextView = (TextView) itemView.findViewById(ViewIds.manual_assessment_percent_title_text_view);
        automatedAssessmentTitleTextView = (TextView) itemView.findViewById(ViewIds.automated_assessment_title_text_view);
        automatedAssessmentTitleTextView.setText(PelviriaUtils.translateSafe("From Online Training"));
        automatedAssessmentPercentTextView = (TextView) itemView.findViewById(ViewIds.automated_assessment_percent_title_text_view);
        toolTipTextView = (TextView) itemView.findViewById(ViewIds.tool_tip_text_view);
        toolTipTextView.setText(PelviriaUtils.translateSafe("Choose a new career path"));
        addButton = (FloatingActionButton) itemView.findViewById(ViewIds.add_button);
        loadingContainer = (FrameLayout) itemView.findViewById(ViewIds.loading_container);
        mainContainer = (RelativeLayout) itemView.findViewById(ViewIds.main_container);
        arrowImage = (ImageView) itemView.findViewById(ViewIds.arrow_image_view);
        currentJobTitleView = (TextView) itemView.findViewById(ViewIds.current_job_title_text_view);
        currentJobSubtitleView = (TextView) itemView.findViewById(ViewIds.current_job_subtitle_text_view);
        currentJobContainer = (FrameLayout) itemView.findViewById(ViewIds.current_job_container);
        jobRecycler = (RecyclerView) itemView.findViewById(ViewIds.job_recycler_view);
        jobRecyclerContainer = (FrameLayout) itemView.findViewById(ViewIds.job_recycler_view_container);
        manualSkillsRecycler = (RecyclerView) itemView.findViewById(ViewIds.manual_assessment_skills_recycler_view);
        automatedSkillsRecycler = (RecyclerView) itemView.findViewById(ViewIds.automated_assessment_skills_recycler_view);
        jobAdapter = new CareerPathJobAdapter();
        manualSkillsAdapter = new SkillAdapter();
        // Both skill lists receive the same skills in showJob. This flag makes one list show each
        // skill's manual score and the other its automated score.
        manualSkillsAdapter.setShowYourSkill(true);
        automatedSkillsAdapter = new SkillAdapter();
        automatedSkillsAdapter.setShowYourSkill(false);
        manualSkillsRecycler.setNestedScrollingEnabled(false);
        automatedSkillsRecycler.setNestedScrollingEnabled(false);

        // The main content stays hidden until the first academy result, and the job list starts
        // collapsed with the down arrow.
        mainContainer.setVisibility(View.INVISIBLE);
        arrowImage.setBackgroundResource(R.drawable.arrow_down);
        jobRecyclerContainer.setVisibility(View.GONE);

        jobRecycler.setAdapter(jobAdapter);
        jobRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        manualSkillsRecycler.setAdapter(manualSkillsAdapter);
        manualSkillsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        automatedSkillsRecycler.setAdapter(automatedSkillsAdapter);
        automatedSkillsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Stores the tapped job and requests fresh data for it. It then collapses the list with an
        // animation and shows the cached copy at once, and the loadJobs result later replaces that
        // copy in place.
        jobAdapter.setListener(new CareerPathJobAdapter.OnJobSelectedListener() {
            @Override
            public void onJobSelected(CareerJob job) {
                state.selectedJob = job;
                viewModel.loadJobs(state.user.getUserId(),
                        state.academyId,
                        state.selectedJob.getId());
                TransitionManager.beginDelayedTransition(currentJobContainer);
                jobRecyclerContainer.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.drawable.arrow_down);
                showJob(job);
            }
        });
        // Tapping the open list area closes it without changing the selection.
        jobRecyclerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition(currentJobContainer);
                jobRecyclerContainer.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.drawable.arrow_down);
            }
        });
        currentJobContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one job or none there is nothing to switch to, so the toggle does nothing.
                // showPaths also hides the arrow in that case.
                if (state.paths.getPaths().getJobs().size() <= 1) {
                    return;
                }
                TransitionManager.beginDelayedTransition(currentJobContainer);
                // Toggles between VISIBLE and INVISIBLE. Other handlers close the list with GONE,
                // which this check treats as closed, so the next tap opens it.
                jobRecyclerContainer.setVisibility(jobRecyclerContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                arrowImage.setBackgroundResource(jobRecyclerContainer.getVisibility() == View.VISIBLE ? R.drawable.arrow_up : R.drawable.arrow_down);
            }
        });
        // Opens the path chooser with the full "allJobs" list rather than only the followed jobs,
        // together with the user and academy ids.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_ChooseCareerPath.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("allJobs", new ChooseCareerPathFragment.JobsHolder(
                        state.user.getUserId(),
                        state.academyId,
                        state.paths.getJobs()
                ));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        unfollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the selected job's id to exportReport and hides the button and list at
                // once. The getExportResult observer later sets that job's primary flag from the
                // Boolean and reloads the academy.
                viewModel.exportReport(state.user.getUserId(),state.academyId,state.selectedJob.getId());
                unfollowButton.setVisibility(View.GONE);
                jobRecyclerContainer.setVisibility(View.GONE);
            }
        });
     viewPathButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             Intent intent = new Intent(getPelviriaActivity(), Activity_PreviewPath.class);
             Bundle bundle = new Bundle();
             // PathState takes the preview package's own CareerJob type, so only the id, name and
             // primary flag are copied across. Scores and skills are not copied.
             core.pelviria.career_path.preview_path.CareerJob careerJob = new core.pelviria.career_path.preview_path.CareerJob();
             careerJob.setId(state.selectedJob.getId());
             careerJob.setName(state.selectedJob.getName());
             careerJob.setMyJob(state.selectedJob.isMyJob());
             bundle.putSerializable("state", new PreviewPathFragment.PathState(false,
                     state.user.getUserId(),
                     state.academyId,
                     careerJob,
                     -1));
             intent.putExtras(bundle);
             startActivity(intent);
         }
     });
     // The first load. Its result reaches the getAcademy observer attached in onCreate.
     viewModel.loadAcademy( state.user.getUserId(), state.academyId);
    }

    /**
     * Stores the state under "state", which is the key readState reads back.
     */
    public static MyCareerPathFragment newInstance(CareerPathState state) {

        Bundle args = new Bundle();
        args.putSerializable("state", state);
        MyCareerPathFragment fragment = new MyCareerPathFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the saved-state bundle when it holds the state, else the arguments. Nothing in this
     * class writes "state" into a saved bundle, though.
     */
    private void readState(Bundle bundle) {
        state = (CareerPathState) bundle.getSerializable("state");
        if (state == null && getArguments() != null) {
            state = (CareerPathState) getArguments().getSerializable("state");
        }
    }

    /**
     * Records the loaded data in state, fills the job drop-down, sizes it, and fills the academy
     * and unit rank block. It is also called again after each single-job refresh so the list shows
     * the replaced entry.
     */
    private void showPaths(CareerPathData paths) {
        state.paths = paths;
        List<CareerJob> myJobs = paths.getPaths().getJobs();
        jobAdapter.setJobs(myJobs);
        arrowImage.setVisibility(myJobs.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        // Job list height: one 56dp row per job, capped at 5.5 rows
        double jobsSize = myJobs.size() > 5 ? 5.5f : myJobs.size();
        // For example, 3 jobs give 3 × 56 = 168dp, and 6 or more jobs give 5.5 × 56 = 308dp. The
        // dp value is cut to an int before conversion.
        int height = PelviriaUtils.convertDpToPixels(getContext(),(int)(jobsSize*56));
        ViewGroup.LayoutParams layoutParams = jobRecycler.getLayoutParams();
        layoutParams.height=height;
        jobRecycler.setLayoutParams(layoutParams);

        AcademyItem college = paths.getPaths().getAcademy();

        academyNameRankTextView.setText(college.getName());

        // Ranks appear only when ranking is enabled for the user. The unit row uses the first
        // entry of the stores list.
        if (state.user.isRankingEnabled()) {
            academyInfoContainer.setVisibility(View.VISIBLE);
            academyRankTextView.setText(StringUtils.formatRank(college.getRank()));
            if((paths.getPaths().getStores() != null) && (!paths.getPaths().getStores().isEmpty())){
                unitInfoContainer.setVisibility(View.VISIBLE);
                AcademyItem chain = paths.getPaths().getStores().get(0);
                unitNameRankTextView.setText(chain.getName());
                unitRankTextView.setText(StringUtils.formatRank(chain.getRank()));
                // When both the academy and the unit rank are 0, the whole rank block is hidden.
                // For example, ranks 0 and 4 keep it visible.
                if(college.getRank() == 0 && chain.getRank() == 0){
                    rankInfoContainer.setVisibility(View.GONE);
                }else{
                    rankInfoContainer.setVisibility(View.VISIBLE);
                }
            }else {
                unitInfoContainer.setVisibility(View.GONE);
            }
        } else {
            unitInfoContainer.setVisibility(View.GONE);
            academyInfoContainer.setVisibility(View.GONE);
        }



    }
    /**
     * Fills the header and score area for one job and makes it the selected job. Scores of 0 show
     * as "-", so an average of 72 shows "72%" while 0 shows "-". The unfollow button appears only
     * for jobs that are not the primary one.
     */
    private void showJob(CareerJob job) {
        state.selectedJob=job;
        currentJobTitleView.setText(job.getName());
        currentJobSubtitleView.setText(PelviriaUtils.translateSafe("Primary Job"));
        currentJobSubtitleView.setVisibility(job.isMyJob() ? View.VISIBLE : View.GONE);
        skillsProgress.setProgress(job.getYourSkill());
        skillsProgressText.setText(job.getYourSkill() + "%");
        unfollowButton.setVisibility(job.isMyJob() ? View.GONE : View.VISIBLE);
        int averageScore = job.getScores().getAverage();
        int automatedScore = job.getScores().getAutomated();
        int manualScore = job.getScores().getManual();
        averageScorePercentTextView.setText(averageScore == 0 ? "-" : averageScore + "%");
        automatedAssessmentPercentTextView.setText(automatedScore == 0 ? "-" : automatedScore + "%");
        manualAssessmentPercentTextView.setText(manualScore == 0 ? "-" : manualScore + "%");
        manualSkillsAdapter.setSkills(job.getSkills());
        automatedSkillsAdapter.setSkills(job.getSkills());

    }
    /**
     * The receiver is registered on attach and removed in onDetach, so broadcasts reach it only
     * while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateView");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a saved bundle the arguments are used directly, which is the normal path after
        // newInstance.
        readState(savedInstanceState == null ? getArguments() : savedInstanceState);
          viewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
          // true hides the main content and shows the spinner. false leaves both as they are,
          // because the data observers decide what to reveal.
          viewModel.getAcademyLoading().observe(this,new androidx.lifecycle.Observer<Boolean>() {
              @Override
              public void onChanged(Boolean loading) {
                  if(loading==null){
                      return;
                  }
                  mainContainer.setVisibility(loading ? View.INVISIBLE : mainContainer.getVisibility());
                  loadingContainer.setVisibility(loading ? View.VISIBLE : loadingContainer.getVisibility());
              }
          });
        // A job load only shows the spinner. The getJobs observer hides it when the result
        // arrives.
        viewModel.getJobsLoading().observe(this,new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if(loading==null){
                    return;
                }
                loadingContainer.setVisibility(loading ? View.VISIBLE : loadingContainer.getVisibility());
            }
        });
          viewModel.getAcademy().observe(this, new androidx.lifecycle.Observer<CareerPathData>() {
              @Override
              public void onChanged(CareerPathData result) {
                  // A null result means the load or the parse failed. An error is shown and the
                  // screen keeps its previous content.
                  if (result == null) {
                      PelviriaUtils.showNetworkError(getPelviriaActivity());
                      return;
                  }
                  // When the overview lists no jobs, the chooser is added on top with the full job
                  // list and this fragment is hidden. The "myCareer" back-stack entry lets Back
                  // return here.
                  if (result.getPaths().getJobs().isEmpty()) {
                      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                      ChooseCareerPathFragment fragment = ChooseCareerPathFragment.newInstance(
                              new ChooseCareerPathFragment.JobsHolder(
                                      state.user.getUserId(),
                                      state.academyId,
                                      result.getJobs()
                              )
                      );
                      fragmentTransaction.addToBackStack("myCareer");
                      fragmentTransaction.hide(MyCareerPathFragment.this);
                      fragmentTransaction.add(ViewIds.content_frame, fragment);
                      fragmentTransaction.commit();

                  } else {
                      showPaths(result);
                      // Each academy load selects the overview's first job, so every reload resets
                      // any earlier selection to it.
                      showJob(result.getPaths().getJobs().get(0));
                      mainContainer.setVisibility(View.VISIBLE);
                      loadingContainer.setVisibility(View.INVISIBLE);
                  }
              }
          });
        viewModel.getJobs().observe(this, new androidx.lifecycle.Observer<CareerJob>() {
            @Override
            public void onChanged(CareerJob result) {
                if(result==null){
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
                    return;
                }
                // Replaces the first job with a matching id by the fresh copy, then redraws the
                // list and header. If no id matches, the list is unchanged but the fresh job is
                // still shown.
                List<CareerJob> myJobs = state.paths.getPaths().getJobs();
                for(int i=0;i<myJobs.size();i++){
                    if(myJobs.get(i).getId()==result.getId()){
                        myJobs.set(i,result);
                        break;
                    }
                }
                showPaths(state.paths);
                showJob(result);
                loadingContainer.setVisibility(View.INVISIBLE);

            }
        });
        // Sets the primary flag of every job whose id matches the selected job to the result, and
        // shows the unfollow button only when the result is false. It then reloads the academy,
        // whose observer selects the first job again.
        viewModel.getExportResult().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if(result==null){
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
                    return;
                }
                List<CareerJob> myJobs = state.paths.getPaths().getJobs();
                for(CareerJob job : myJobs){
                    if(job.getId()==state.selectedJob.getId()){
                        job.setMyJob(result);
                    }
                }
                unfollowButton.setVisibility(result ? View.GONE : View.VISIBLE);
                viewModel.loadAcademy( state.user.getUserId(), state.academyId);


            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout attributes are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_my_career_path, null);
        bindViews(rootView);
        return rootView;


    }

    @Override
    public void onDetach() {
        super.onDetach();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
