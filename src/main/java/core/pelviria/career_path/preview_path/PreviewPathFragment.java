/*
 * Shows one career job with its suggested course steps and lets the user follow or unfollow the
 * path. State arrives as a PathState in the arguments or the saved bundle. onCreate registers
 * observers on the PreviewPathViewModel's LiveData, onCreateView wires the views and clicks, and
 * onStart shows the job header and asks the view model to load the course data. Clicks call the
 * view model, and its results update the views, send local "updateView" broadcasts or close the
 * activity. PathState.steps holds the loaded steps, which the adapter, the toggle handler and the
 * skill observer all work on.
 */
package core.pelviria.career_path.preview_path;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.career_path.choose.ChooseCareerPathFragment;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.List;

public class PreviewPathFragment extends LibraryBaseFragment {

    /**
     * Restored in onCreate before any view is built. initViews and onStart read its job and ids,
     * so it must not be null.
     */
    private PathState pathState;
    private PreviewPathViewModel viewModel;
    private StepsAdapter stepsAdapter;
    private TextView titleText, subtitleText;
    private AppCompatButton followButton, unfollowButton;
    private Button emptyStateButton;
    private FrameLayout loadingContainer, bottomContainer;
    private RecyclerView recyclerView;

    private void initViews(View rootView) {
        Context context = getContext();
        titleText = rootView.findViewById(ViewIds.current_job_title_text_view);
        subtitleText = rootView.findViewById(ViewIds.current_job_subtitle_text_view);
        unfollowButton = rootView.findViewById(ViewIds.unfollow_button);
        followButton = rootView.findViewById(ViewIds.follow_button);
        LinearLayout topContainer = rootView.findViewById(ViewIds.top_container);
        bottomContainer = rootView.findViewById(ViewIds.bottom_container);
        loadingContainer = rootView.findViewById(ViewIds.loading_container);
        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        emptyStateButton = rootView.findViewById(ViewIds.empty_state_button);
        stepsAdapter = new StepsAdapter();

        recyclerView.setAdapter(stepsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        followButton.setText(PelviriaUtils.translateText(context, "Follow Path"));
        unfollowButton.setText(PelviriaUtils.translateText(context, "Unfollow Path"));
        emptyStateButton.setText(PelviriaUtils.translateText(context, "No Course Suggestions"));
        // Raises the bottom container by the fab_margin dimension.
        ViewCompat.setElevation(rootView.findViewById(ViewIds.bottom_container), getResources().getDimension(R.dimen.fab_margin));

        // When following is allowed, only Follow shows. Otherwise Unfollow shows unless the job is
        // the user's own, so canFollow false with myJob true hides both buttons.
        if (pathState.canFollow) {
            followButton.setVisibility(View.VISIBLE);
            unfollowButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.GONE);
            unfollowButton.setVisibility(pathState.job.isMyJob() ? View.GONE : View.VISIBLE);
        }

        unfollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.loadCompletion(
                        pathState.academyId,
                        pathState.userId,
                        pathState.job.getId());

                // Stays disabled while the request runs. The completion observer finishes the
                // activity once a non-null value arrives, so nothing re-enables the button.
                unfollowButton.setEnabled(false);
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.loadStep(
                        pathState.academyId,
                        pathState.userId,
                        pathState.job.getId());

                // The step observer re-enables this once a non-null result arrives.
                followButton.setEnabled(false);
            }
        });

        stepsAdapter.setListener(new StepsAdapter.StepListener() {
            @Override
            public void onStepToggled(PathStep step) {
                // completed doubles as a row's expanded flag, so flipping it and rebinding opens
                // or closes that row's skills table.
                step.setCompleted(!step.isCompleted());
                stepsAdapter.setSteps(pathState.steps);

                // Skills are requested only when a row opens. StepsAdapter shows its loading bar
                // while the step's skills are null, until the skill observer fills them in.
                if (step.isCompleted()) {
                    viewModel.loadSkills(
                            pathState.academyId,
                            pathState.userId,
                            pathState.job.getId(),
                            step.getId());
                }
            }

            @Override
            public void onCourseClicked(PathStep step) {
                openCourseCard(step);
            }
        });

    }

    /**
     * The state goes into the arguments under "state", where onCreate reads it when there is no
     * saved state.
     */
    public static PreviewPathFragment newInstance(PathState pathState) {
        Bundle b = new Bundle();
        b.putSerializable("state", pathState);

        PreviewPathFragment previewPathFragment = new PreviewPathFragment();
        previewPathFragment.setArguments(b);
        return previewPathFragment;
    }

    private void openCourseCard(PathStep step) {
        Intent myIntent = new Intent(getActivity(), Activity_CourseCard.class);
        Bundle b = new Bundle();
        // The long id is cast to int to match the int extra.
        b.putInt("courseId", (int) step.getId());
        b.putString("courseTitle", step.getName());
        b.putString("imageUrl", step.getPhoto());
        b.putInt("progress", step.getProgress());
        myIntent.putExtras(b);
        startActivity(myIntent);
    }

    private void restoreState(Bundle bundle) {
        pathState = (PathState) bundle.getSerializable("state");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole state, including any loaded steps, so a recreated fragment starts from
        // it.
        outState.putSerializable("state", pathState);
    }

    /**
     * An empty list shows the empty-state button in place of the list.
     */
    private void showSteps(List<PathStep> steps) {
        if (steps.isEmpty()) {
            emptyStateButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyStateButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            stepsAdapter.setSteps(steps);
        }
    }

    private void showJobHeader(CareerJob job) {
        titleText.setText(job.getName());
        subtitleText.setText(PelviriaUtils.translateText(getContext(), "Primary Job"));
        // The "Primary Job" subtitle is visible only for the user's own job.
        subtitleText.setVisibility(job.isMyJob() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads the arguments set by newInstance, and recreation reads the bundle
        // saved by onSaveInstanceState.
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);


        // ViewModelProviders scopes the view model to this fragment, so it outlives configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(PreviewPathViewModel.class);
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading == null) {
                    return;
                }

                // Loading true shows the loader. False leaves the loader as it is, because the
                // course observer hides it after the data is bound.
                loadingContainer.setVisibility(isLoading ? View.VISIBLE : loadingContainer.getVisibility());
                bottomContainer.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
                recyclerView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
            }
        });
        viewModel.getCourseData().observe(this, new Observer<CareerPath>() {
            @Override
            public void onChanged(CareerPath path) {
                if (path == null) {
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
                    return;
                }

                // Keeping the steps in the state lets the toggle handler and the skill observer
                // change the same PathStep objects the adapter shows.
                pathState.steps = path.getSteps();
                showJobHeader(path.getJob());
                showSteps(path.getSteps());
                loadingContainer.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getCompletionData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean complete) {
                if (complete == null) {
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
                    return;
                }

                // Tells any receiver registered for "updateView" to refresh, then closes this
                // screen.
                Intent fragment = new Intent("updateView");
                fragment.putExtra("update", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(fragment);


                getPelviriaActivity().finish();
            }
        });

        viewModel.getStepData().observe(this, new Observer<PreviewPathResult>() {
            @Override
            public void onChanged(PreviewPathResult pathResult) {
                if (pathResult == null) {
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
                    return;
                }

                // A followed path swaps Follow for Unfollow. An unfollowed result keeps Follow
                // showing and enables it again.
                unfollowButton.setVisibility(pathResult.isFollowed() ? View.VISIBLE : View.GONE);
                followButton.setVisibility(pathResult.isFollowed() ? View.GONE : View.VISIBLE);
                followButton.setEnabled(true);

                Intent fragment = new Intent("updateView");
                fragment.putExtra("update", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(fragment);

                // The second broadcast carries the position from PathState to receivers of
                // ChooseCareerPathFragment.updateAction, identifying the row concerned.
                Intent myIntent = new Intent(ChooseCareerPathFragment.updateAction);
                myIntent.putExtra("position", pathState.position);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(myIntent);
            }
        });

        viewModel.getSkillData().observe(this, new Observer<Pair<Long, List<PathSkill>>>() {
            @Override
            public void onChanged(Pair<Long, List<PathSkill>> pair) {
                // A failed skills request is ignored. The step keeps null skills, so its loading
                // bar stays while the row is open.
                if (pair == null) {
                    return;
                }

                for (PathStep step : pathState.steps) {
                    // Compares the course id returned with the result against the step ids. Only
                    // the first match is updated.
                    if (pair.first.longValue() == step.getId()) {
                        step.setSkills(pair.second);
                        break;
                    }
                }

                stepsAdapter.setSteps(pathState.steps);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preview_path, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        showJobHeader(pathState.job);

        // Runs on every start, so returning to this screen asks for the course data again.
        viewModel.loadCourse(
                pathState.academyId,
                pathState.userId,
                pathState.job.getId());
    }


    /**
     * Serializable so it can pass through intent extras and bundles. The final fields are fixed
     * when the screen is opened, and steps is filled once course data loads.
     */
    public static class PathState implements Serializable {

        final boolean canFollow;
        final long academyId;
        final long userId;
        final CareerJob job;
        /**
         * position is only sent back in the ChooseCareerPathFragment update broadcast.
         */
        final int position;

        /**
         * Null until the first course result arrives.
         */
        List<PathStep> steps;

        public PathState(boolean canFollow, long academyId, long userId, CareerJob job, int position) {
            this.canFollow = canFollow;
            this.academyId = academyId;
            this.userId = userId;
            this.job = job;
            this.position = position;
        }
    }
}
