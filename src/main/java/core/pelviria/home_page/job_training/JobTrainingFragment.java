/*
 * Shows the job training section of the home page: a header, a vertical list of trainings and a
 * "view more" button. newInstance puts a JobTrainingState in the arguments. onCreate restores it
 * from the saved bundle or the arguments, and onSaveInstanceState saves it under the same "state"
 * key. onCreateView inflates the layout, and setupViews wires the adapter, spacing, texts and
 * brand colours. A tap on a row comes back through onJobTrainingClicked, which opens the members
 * listing. A tap on "view more" goes to the ViewMoreListener.
 */
package core.pelviria.home_page.job_training;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.job_training.Activity_JobTrainingDashboardMembersListing;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class JobTrainingFragment extends Fragment implements JobTrainingAdapter.JobTrainingClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private JobTrainingAdapter adapter;
    private JobTrainingState state;
    private TextView headerText;
    private TextView viewMoreText;
    private FrameLayout viewMoreLayout;
    private ViewMoreListener listener;

    public static JobTrainingFragment newInstance(JobTrainingState state, ViewMoreListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        JobTrainingFragment fragment = new JobTrainingFragment();
        fragment.setArguments(args);
        // The listener lives only in this field and is not put in the arguments. A fragment that
        // the system recreates will have it null, and the view-more click then does nothing.
        fragment.listener = listener;
        return fragment;
    }

    private void restoreState(Bundle bundle) {
        state = (JobTrainingState) bundle.getSerializable("state");
    }

    /**
     * Any failure, such as a null section or null item list, is logged, and the view is still
     * returned with only the parts set before the failure.
     */
    private void setupViews(View view) {
        try {
            Context context = getContext();
            recyclerView = view.findViewById(ViewIds.recycler);
            adapter = new JobTrainingAdapter(context, state.item.getItems(), this);
            recyclerView.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // Six dp is converted to pixels once here; SpacingItemDecoration then applies that
            // pixel value to every row.
            recyclerView.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.convertDpToPixels(context, 6)));
            recyclerView.setLayoutManager(layoutManager);
            headerText = view.findViewById(ViewIds.tv_header);
            headerText.setText(state.item.getTitle());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            viewMoreText = view.findViewById(ViewIds.tv_view_more);
            viewMoreText.setText(state.item.getShowMoreTitle());
            viewMoreLayout = view.findViewById(ViewIds.view_more_job_training);
            viewMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewMoreClicked();
                    }
                }
            });

            // Brand index 6 gets white text on a red rounded background; every other index gets
            // blue text on the other rounded background.
            int brandId = PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance());
            if (brandId == 6) {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewMoreLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corners_background_red));
            } else {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_france));
                viewMoreLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.career_path_rounded_corners_background));
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        private SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first row gets twice the spacing on top and single spacing below; other rows get
            // spacing below only. For example, if 6 dp converts to 18 px, row 0 gets top 36 and
            // bottom 18, and later rows get bottom 18.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing * 2;
                outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    public interface ViewMoreListener {
        void onViewMoreClicked();
    }

    @Override
    public void onJobTrainingClicked(JobTrainingItem item) {
        // The training id must be integer text, because Integer.valueOf throws on anything else;
        // JobTrainingItem.fromJson supplies "0" when the field is missing.
        if (item != null) {
            Intent intent = new Intent(getActivity(), Activity_JobTrainingDashboardMembersListing.class);
            Bundle extras = new Bundle();
            extras.putInt("jobTrainingId", Integer.valueOf(item.getTrainingId()));
            extras.putString("jobTrainingName", item.getName());
            // Task count and course id are fixed at 0, and openFromHomePage marks the launch as
            // coming from this section.
            extras.putInt("jobTrainingTasks", 0);
            extras.putLong("courseId", 0);
            extras.putBoolean("openFromHomePage", true);
            intent.putExtras(extras);
            getActivity().startActivity(intent);
        }
    }

    public static class JobTrainingState implements Serializable {
        final JobTrainingSection item;

        /**
         * Only the section is kept; both id arguments are dropped.
         */
        public JobTrainingState(long ignoredId, long ignoredTypeId, JobTrainingSection item) {
            this.item = item;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_training, null);
        setupViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }
}
