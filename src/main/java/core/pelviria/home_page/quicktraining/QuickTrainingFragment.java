/*
 * Builds the home-page card that shows one user's training totals from a QuickTrainingData.
 * newInstance stores the data, wrapped in a QuickTrainingState, in the fragment arguments and
 * keeps the HomeCallbacks listener in a field. onCreate reads the state back from the saved bundle
 * or, on first creation, from the arguments; onCreateView then inflates the layout and bindViews
 * fills every label from that state. onSaveInstanceState writes the same state under the same
 * "state" key, so a recreated fragment shows the same numbers without reloading them.
 */
package core.pelviria.home_page.quicktraining;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.home_page.HomePageFragment.HomeCallbacks;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Shows the user's own training summary on the home page. A tap on the card asks the HomeCallbacks
 * listener to open the user's dashboard.
 */
public class QuickTrainingFragment extends Fragment
{
    private HomeCallbacks listener;

    private TextView headerText;
    private ImageView headerIcon;


    private TextView totalHoursNo;
    private TextView totalHoursTitle;


    private TextView totalCoursesNo;
    private TextView totalCoursesTitle;

    private TextView completionNo;
    private TextView completionTitle;

    private TextView dueCoursesNo;
    private TextView dueCoursesTitle;

    private TextView completionRateNo;
    private TextView completionRateTitle;
    private ProgressBar completionRateProgress;
    private FrameLayout viewMoreContainer;
    private TextView viewMore;

    /**
     * Read in onCreate and used by bindViews, so it must be set before onCreateView runs; the
     * fragment lifecycle ensures this by calling onCreate first.
     */
    private QuickTrainingState state;


    private LinearLayout root;

    /**
     * Serializable wrapper so the data can travel through a Bundle under the "state" key;
     * QuickTrainingData must stay Serializable for this to work.
     */
    public static class QuickTrainingState implements Serializable
    {
        final QuickTrainingData data;

        public QuickTrainingState(long tsFrom, long tsTo, QuickTrainingData data)
        {
            this.data = data;
        }
    }


    /**
     * Looks up each view, sets its text and typeface, then wires the card click. All of it sits in
     * one try block. Any exception, for example a null state from a bundle without the "state"
     * key, is logged, and the views after the failing line keep their layout content.
     */
    private void bindViews(View rootView) {
        try
        {
            Context context = getContext();
            headerText =  rootView.findViewById(ViewIds.tv_quick_training_header);
            headerText.setText(state.data.getTitle());
            headerIcon = rootView.findViewById(ViewIds.iv_quick_training_header);
            headerIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.group_members_copy_4));

            totalHoursNo = rootView.findViewById(ViewIds.tv_total_hours_no);
            totalHoursTitle = rootView.findViewById(ViewIds.tv_total_hours_title);
            // Brand index 6 gets the longer label "Total Training Hours"; every other brand gets
            // "Total Hours". The chosen key is passed through translateText before display.
            totalHoursTitle.setText(PelviriaUtils.translateText(context, PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance())==6?"Total Training Hours":"Total Hours"));
            totalHoursTitle.setTypeface(PelviriaUtils.typeface);
            totalHoursNo.setText(state.data.getTotalHours());
            totalHoursNo.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);



            totalCoursesNo = rootView.findViewById(ViewIds.tv_total_courses_no);
            totalCoursesNo.setText(String.valueOf(state.data.getTotalCourses()));
            totalCoursesNo.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            totalCoursesTitle = rootView.findViewById(ViewIds.tv_total_courses_title);
            totalCoursesTitle.setText(PelviriaUtils.translateText(context, "Total Courses"));
            totalCoursesTitle.setTypeface(PelviriaUtils.typeface);

            completionNo = rootView.findViewById(ViewIds.tv_completion_no);
            completionNo.setText(String.valueOf(state.data.getCompletion()));
            completionTitle = rootView.findViewById(ViewIds.tv_completion_title);
            completionTitle.setText(PelviriaUtils.translateText(context, "Completion"));
            completionTitle.setTypeface(PelviriaUtils.typeface);

            dueCoursesNo = rootView.findViewById(ViewIds.tv_due_courses_no);
            dueCoursesNo.setText(String.valueOf(state.data.getDueCourses()));
            dueCoursesTitle = rootView.findViewById(ViewIds.tv_due_courses_title);
            dueCoursesTitle.setText(PelviriaUtils.translateText(context, "Due Courses"));
            dueCoursesTitle.setTypeface(PelviriaUtils.typeface);

            completionRateNo = rootView.findViewById(ViewIds.tv_members_avg_complete_no);
            completionRateTitle = rootView.findViewById(ViewIds.tv_members_avg_complete_title);
            completionRateTitle.setText(PelviriaUtils.translateText(context, "Completion Rate"));
            completionRateTitle.setTypeface(PelviriaUtils.typeface);
            completionRateProgress = rootView.findViewById(ViewIds.pg_members_avg_complete);
            // A rate that is not a number, such as "-", is shown as text and leaves the bar at its
            // layout default. A null rate shows "0%" and leaves the bar at its layout default.
            if (state.data.getCompletionRate() != null) {
                try {
                    // Stripping "%" turns "75%" into 75 for the bar; "75.5%" rounds to 76.
                    completionRateProgress.setProgress((int) Math.round(Double.parseDouble(state.data.getCompletionRate().replace("%",""))));
                } catch (NumberFormatException e) {
                    // not a number; the bar keeps its layout default
                }
                completionRateNo.setText(state.data.getCompletionRate());
            }else {
                completionRateNo.setText("0%");
            }

            viewMore = rootView.findViewById(ViewIds.tv_view_more);
            // The link text follows the academy's My Dashboard setting, while the container below
            // is made visible in both cases.
            viewMore.setVisibility(Application_Pelviria.getInstance().getCurrentAcademy().isMyDashboardEnabled()?View.VISIBLE:View.GONE);
            viewMore.setTypeface(PelviriaUtils.typeface);
            viewMoreContainer = rootView.findViewById(ViewIds.view_more);
            viewMoreContainer.setVisibility(View.VISIBLE);
            viewMore.setText("Go to My Dashboard");
            // Brand 6 uses white text on a red rounded background; other brands use blue text on
            // the career-path rounded background.
            if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance() ) == 6) {
                viewMore.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), core.pelviria.R.color.white));
                viewMoreContainer.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), core.pelviria.R.drawable.rounded_corners_background_red));
            } else {
                viewMore.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), core.pelviria.R.color.blue_france));
                viewMoreContainer.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), core.pelviria.R.drawable.career_path_rounded_corners_background));
            }

            root = rootView.findViewById(ViewIds.root);
            // A tap anywhere on the root layout, not only on the link, triggers onShowMyDashboard.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The listener is set only in newInstance and is not saved. After the fragment
                    // is recreated it is null, so a tap does nothing.
                    if (listener != null) {
                        listener.onShowMyDashboard();
                    }
                }
            });
        }
        catch (Exception e)
        {
            PelviriaUtils.logException(e);
        }
    }



    /**
     * Use this factory rather than the constructor: it is the only place the listener is set and
     * the state is put into the arguments that onCreate reads.
     */
    public static QuickTrainingFragment newInstance(HomeCallbacks listener, QuickTrainingState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        QuickTrainingFragment fragment = new QuickTrainingFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    private void restoreState(Bundle savedInstanceState){
        state = (QuickTrainingState) savedInstanceState.getSerializable("state");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle takes precedence over the arguments; both hold the state under the same
        // "state" key.
        restoreState((savedInstanceState != null) ? savedInstanceState : getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and bound at once, so the returned view already shows the data.
        View view = inflater.inflate(core.pelviria.R.layout.fragment_hp_quick_training,null);
        bindViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the state back under "state" so the next onCreate finds it in savedInstanceState.
        outState.putSerializable("state", state);

        super.onSaveInstanceState(outState);
    }
}
