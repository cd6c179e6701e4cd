/*
 * Builds the home-page card that shows team training figures from a TeamDashboardData. newInstance
 * places the data, wrapped in a TeamDashboardState, in the fragment arguments, and onCreate takes
 * it back from the saved bundle or the arguments. onCreateView inflates the layout and bindViews
 * fills the labels, progress bars and link, and onSaveInstanceState stores the state again under
 * the same "state" key. A tap on the card opens Activity_GeneralDashboard directly instead of
 * going through a callback.
 */
package core.pelviria.home_page.team;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.general.Activity_GeneralDashboard;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class TeamDashboardFragment extends Fragment
{


    /**
     * Set in onCreate before onCreateView calls bindViews, which reads it without a null check.
     */
    private TeamDashboardState state;



    private TextView quickTrainingHeader;
    private ImageView quickTrainingIcon;

    private ProgressBar membersProgress;
    private TextView membersNo;
    private TextView membersTitle;


    private TextView totalHoursNo;
    private TextView totalHoursTitle;

    private TextView avgCompleteNo;
    private TextView avgCompleteTitle;
    private ProgressBar avgCompleteProgress;

    private RelativeLayout complianceLayout;
    private TextView complianceNo;
    private TextView complianceTitle;
    private ProgressBar complianceProgress;


    private TextView viewMore;
    private FrameLayout viewMoreContainer;

    private LinearLayout root;


    /**
     * All binding runs in one try block, so the first exception is logged and every later step is
     * skipped. For example, a completion rate such as "n/a" throws NumberFormatException at
     * parsing, and the compliance block, the link, the click handler and the member animation are
     * then never set up.
     */
    private void bindViews(View rootView) {
        try
        {
            Context context = getContext();
            quickTrainingHeader =  rootView.findViewById(ViewIds.tv_quick_training_header);
            quickTrainingHeader.setText(state.data.getTitle());
            quickTrainingIcon = rootView.findViewById(ViewIds.iv_quick_training_header);
            quickTrainingIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.group_members_copy_4));

            membersProgress = rootView.findViewById(ViewIds.pg_members);

            membersNo = rootView.findViewById(ViewIds.tv_members_no);
            membersTitle = rootView.findViewById(ViewIds.tv_members_title);
            // The count is formatted by PelviriaUtils.formatCount. The members bar is not tied to
            // this number; it is animated at the end of this method.
            membersNo.setText(PelviriaUtils.formatCount(state.data.getTeamMembers()));
            membersNo.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

            membersTitle.setTypeface(PelviriaUtils.typeface);
            membersTitle.setText(PelviriaUtils.translateText(getActivity(),"Team Members"));



            totalHoursNo = rootView.findViewById(ViewIds.tv_total_hours_no);
            totalHoursTitle = rootView.findViewById(ViewIds.tv_total_hours_title);
            // Same brand rule as the quick training card: brand index 6 shows "Total Training
            // Hours", others show "Total Hours".
            totalHoursTitle.setText(PelviriaUtils.translateText(context, PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance())==6?"Total Training Hours":"Total Hours"));
            totalHoursTitle.setTypeface(PelviriaUtils.typeface);
            totalHoursNo.setText(state.data.getTotalHours());
            totalHoursNo.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);



            avgCompleteNo = rootView.findViewById(ViewIds.tv_members_avg_complete_no);
            avgCompleteTitle = rootView.findViewById(ViewIds.tv_members_avg_complete_title);
            avgCompleteTitle.setText(PelviriaUtils.translateText(context, "Average Completion Rate"));
            avgCompleteTitle.setTypeface(PelviriaUtils.typeface);
            avgCompleteProgress = rootView.findViewById(ViewIds.pg_members_avg_complete);
            // The rate arrives as text such as "75%"; stripping "%" gives 75 for the bar. A value
            // like "75.5%" is rounded, to 76.
            if (state.data.getCompletionRate() != null && !state.data.getCompletionRate().equals("-")) {
                avgCompleteProgress.setProgress((int) Math.round(Double.parseDouble(state.data.getCompletionRate().replace("%",""))));
                avgCompleteNo.setText(state.data.getCompletionRate());
            } else if (state.data.getCompletionRate() != null && state.data.getCompletionRate().equals("-")) {
                avgCompleteNo.setText(state.data.getCompletionRate());
                avgCompleteProgress.setProgress(0);
            } else {
                avgCompleteNo.setText("");
                avgCompleteProgress.setProgress(0);
            }

            complianceLayout = rootView.findViewById(ViewIds.rltv_compliance_percentage);

            // Only the value 1 shows the compliance block; the figures below are still bound when
            // it is hidden.
            complianceLayout.setVisibility(state.data.getComplianceRateEnabled()==1 ? View.VISIBLE:View.GONE);

            complianceNo = rootView.findViewById(ViewIds.tv_compliance_percentage_no);
            complianceTitle = rootView.findViewById(ViewIds.tv_compliance_percentage_title);
            complianceTitle.setText(PelviriaUtils.translateText(context, "Compliance Rate"));
            complianceTitle.setTypeface(PelviriaUtils.typeface);
            complianceProgress=rootView.findViewById(ViewIds.pg_compliance_percentage);
            // Same parsing rules as the completion rate: "%" is stripped before parsing, "-"
            // means no value, and null shows an empty label.
            if (state.data.getComplianceRate() != null && !state.data.getComplianceRate().equals("-")) {
                complianceProgress.setProgress((int) Math.round(Double.parseDouble(state.data.getComplianceRate().replace("%",""))));
                complianceNo.setText(state.data.getComplianceRate());
            } else if (state.data.getComplianceRate() != null && state.data.getComplianceRate().equals("-")) {
                complianceProgress.setProgress(0);
                complianceNo.setText(state.data.getComplianceRate());
            } else {
                complianceProgress.setProgress(0);
                complianceNo.setText("");
            }

            viewMore = rootView.findViewById(ViewIds.tv_view_more);
            viewMore.setTypeface(PelviriaUtils.typeface);
            viewMoreContainer = rootView.findViewById(ViewIds.view_more);
            // The link appears only when TeamDashboardData found a non-empty URL. Its title comes
            // straight from the JSON, so no translation is applied here.
            if (state.data.isShowMore()) {
                viewMoreContainer.setVisibility(View.VISIBLE);
                viewMore.setText(state.data.getShowMoreTitle());
            } else {
                viewMoreContainer.setVisibility(View.GONE);
            }

            // Brand colours are applied whether or not the link is visible: white on red for brand
            // 6, blue on the career-path background otherwise.
            if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance() ) == 6) {
                viewMore.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), core.pelviria.R.color.white));
                viewMoreContainer.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), core.pelviria.R.drawable.rounded_corners_background_red));
            } else {
                viewMore.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), core.pelviria.R.color.blue_france));
                viewMoreContainer.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), core.pelviria.R.drawable.career_path_rounded_corners_background));
            }

            root = rootView.findViewById(ViewIds.root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Opens the general dashboard activity on any tap of the root layout; the
                    // showMore URL is not used for this navigation.
                    Intent intent = new Intent(getActivity(), Activity_GeneralDashboard.class);
                    startActivity(intent);
                }
            });


            // Fills the members bar from 0 to 50 over one second at a steady rate; the end value
            // is fixed and does not depend on the team size.
            ObjectAnimator animation = ObjectAnimator.ofInt (membersProgress, "progress", 0, 50);
            animation.setDuration (1000); //in milliseconds
            animation.setInterpolator (new LinearInterpolator());
            animation.start ();

        }catch (Exception e)
        {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Empty public constructor, which the system needs to recreate the fragment. The state then
     * comes from the saved bundle or the arguments, not from a constructor.
     */
    public TeamDashboardFragment() {

    }

    /**
     * Serializable wrapper so the data can pass through a Bundle under the "state" key;
     * TeamDashboardData must stay Serializable for this.
     */
    public static class TeamDashboardState implements Serializable
    {
        final TeamDashboardData data;

        public TeamDashboardState(long tsFrom, long tsTo, TeamDashboardData data)
        {
            this.data = data;
        }
    }



    /**
     * Puts the state into the arguments so it survives the fragment being recreated by the system.
     */
    public static TeamDashboardFragment newInstance(TeamDashboardState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        TeamDashboardFragment fragment = new TeamDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void restoreState(Bundle savedInstanceState){
        state = (TeamDashboardState) savedInstanceState.getSerializable("state");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence; on first creation the arguments from newInstance supply
        // it.
        restoreState((savedInstanceState != null) ? savedInstanceState : getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and bound right away, so the returned view already holds the
        // data and the running member animation.
        View view = inflater.inflate(core.pelviria.R.layout.fragment_hp_team_dashboard,null);
        bindViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the state back so onCreate finds it in savedInstanceState next time.
        outState.putSerializable("state", state);

        super.onSaveInstanceState(outState);
    }
}
