/*
 * Shows the expandable list of career jobs carried in a JobsHolder and connects the row actions to
 * ChooseCareerPathViewModel. Opening an unloaded row requests its path, and the result is stored
 * in the job and the adapter. A follow request that succeeds removes the job from the list and
 * broadcasts an "updateView" intent. The fragment, the adapter and the holder share one jobs list,
 * so the adapter shows a removal made there after its next rebind.
 */
package core.pelviria.career_path.choose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.academy.CareerJob;
import core.pelviria.career_path.preview_path.Activity_PreviewPath;
import core.pelviria.career_path.preview_path.PreviewPathResult;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.List;

public class ChooseCareerPathFragment extends LibraryBaseFragment implements CareerPathAdapter.OnJobActionListener {

    private View rootView;
    private List<CareerJob> jobs;
    private RecyclerView recyclerView;
    private CareerPathAdapter adapter;
    private ChooseCareerPathFragment fragment;
    private ChooseCareerPathViewModel viewModel;
    private JobsHolder jobsHolder;
    LinearLayoutManager layoutManager;

    /**
     * Action of the local broadcasts that remove a job from this list; the sender puts the row
     * index in a "position" extra.
     */
    public static String updateAction = "updatePathList";

    /**
     * The holder travels as a Serializable argument so the fragment can be rebuilt from its
     * arguments; onCreateView reads it back under the same key.
     */
    public static ChooseCareerPathFragment newInstance(JobsHolder jobs) {
        ChooseCareerPathFragment myFragment = new ChooseCareerPathFragment();

        Bundle args = new Bundle();
        args.putSerializable("allJobs", jobs);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onFollowClicked(int position) {
        // Follow goes through the view model's preview trigger, and the preview result observer
        // below removes the followed job.
        viewModel.requestPreview(jobsHolder.userId, jobsHolder.academyId, jobsHolder.jobs.get(position).getId(), position);
    }

    @Override
    public void onLoadPath(int position) {
        viewModel.requestPath(jobsHolder.userId, jobsHolder.academyId, jobsHolder.jobs.get(position).getId(), position);
    }

    @Override
    public void onItemToggled(int position) {
    }

    /**
     * Opens Activity_PreviewPath with a PathState built from this job. The preview path package
     * has its own CareerJob type, so the id and name are copied across and myJob is set to false.
     */
    @Override
    public void onPreviewClicked(int position) {

        Intent intent = new Intent(getPelviriaActivity(), Activity_PreviewPath.class);

        Bundle args = new Bundle();

        core.pelviria.career_path.preview_path.CareerJob job = new core.pelviria.career_path.preview_path.CareerJob();
        job.setId(jobsHolder.jobs.get(position).getId());
        job.setName(jobsHolder.jobs.get(position).getName());
        job.setMyJob(false);

        args.putSerializable("state", new core.pelviria.career_path.preview_path.PreviewPathFragment.PathState(true, jobsHolder.userId, jobsHolder.academyId, job, position));

        intent.putExtras(args);

        startActivity(intent);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when no position extra is sent, and such broadcasts are ignored.
            int position = intent.getIntExtra("position", -1);
            if (position != -1) {
                jobsHolder.jobs.remove(position);
                adapter.refreshAt(position);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(String.valueOf(updateAction));
        // The receiver is registered in onAttach and removed in onDetach, so broadcasts are only
        // received while the fragment is attached.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = this;
        rootView = inflater.inflate(R.layout.fragment_choose_career_path, container, false);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so pending requests
        // and their results survive a configuration change.
        viewModel = ViewModelProviders.of(this).get(ChooseCareerPathViewModel.class);

        jobsHolder = (JobsHolder) getArguments().getSerializable("allJobs");
        jobs = jobsHolder.jobs;

        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        adapter = new CareerPathAdapter(this.getActivity(), jobs, fragment);
        recyclerView.setAdapter(adapter);

        final NestedScrollView nested = rootView.findViewById(ViewIds.nested);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Rows are spaced by 6 dp converted to pixels; SpacingDecoration doubles the gap above the
        // first row.
        recyclerView.addItemDecoration(new ChooseCareerPathFragment.SpacingDecoration(PelviriaUtils.convertDpToPixels(getActivity(), 6)));

        recyclerView.setLayoutManager(layoutManager);

        viewModel.getPathResult().observe(this, new Observer<CareerPathResult>() {
            @Override
            public void onChanged(CareerPathResult careerPathResult) {
                // A null path means the fetch or the parse failed. The row is closed again and a
                // network error is shown, and because the job stays unselected the next open
                // retries the load.
                if (careerPathResult.getPath() != null) {
                    if (adapter != null) {
                        jobsHolder.jobs.get(careerPathResult.getPosition()).setChoice(careerPathResult.getPath());
                        jobsHolder.jobs.get(careerPathResult.getPosition()).setSelected(true);
                        adapter.setCareerPath(careerPathResult.getPath(), careerPathResult.getPosition());
                    }
                } else {
                    if (adapter != null) {
                        jobsHolder.jobs.get(careerPathResult.getPosition()).setEditable(false);
                        adapter.notifyDataSetChanged();
                    }
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });

        viewModel.getPreviewResult().observe(this, new Observer<PreviewPathResult>() {
            @Override
            public void onChanged(PreviewPathResult previewPathResult) {
                if (previewPathResult != null) {
                    if (adapter != null) {
                        // The followed job is removed by the position saved with the request. Then
                        // "updateView" with update=true is sent for any other screen listening for
                        // it.
                        jobsHolder.jobs.remove(previewPathResult.getPosition());
                        adapter.refreshAt(previewPathResult.getPosition());
                        Intent intent = new Intent("updateView");
                        intent.putExtra("update", true);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    /**
     * Gives every row a bottom gap and the first row a top gap of twice the spacing; with a
     * spacing of 18 px the first row gets 36 px above and 18 px below.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        private SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing * 2;
                outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    /**
     * Serializable bundle of the ids and jobs list passed from the activity to the fragment; the
     * user and academy ids go with every path request.
     */
    public static class JobsHolder implements Serializable {
        final long userId;
        final long academyId;
        List<CareerJob> jobs;

        public JobsHolder(long userId, long academyId, List<CareerJob> jobs) {
            this.userId = userId;
            this.academyId = academyId;
            this.jobs = jobs;
        }
    }
}
