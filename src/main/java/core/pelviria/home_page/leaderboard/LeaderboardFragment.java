/*
 * Home-page card that shows the user's standing on a leaderboard beside the next entry. It also
 * has a header, an optional view-more button that opens the leaderboard dashboard, and a selector
 * for switching leaderboards. onCreate restores the serialized FragmentState, and onCreateView
 * inflates the layout and calls initViews, which looks up each view and binds the header and the
 * section's own standings. Picking a leaderboard in the bottom sheet starts LeaderboardFetchTask,
 * which posts the academy and leaderboard ids off the main thread and then rebinds the standings
 * from the response. A failed request or parse shows a network error.
 */
package core.pelviria.home_page.leaderboard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.CircleImageView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class LeaderboardFragment extends Fragment implements LeaderboardBottomSheet.LeaderboardPickListener {

    /**
     * Serializable so it can travel in the arguments bundle and in the saved instance state under
     * the "state" key. courseId and classroomId are accepted but not stored, so only the section
     * survives recreation.
     */
    public static class FragmentState implements Serializable {

        final LeaderboardSection section;

        public FragmentState(long courseId,long classroomId, LeaderboardSection section) {
            this.section = section;
        }
    }

    private FragmentState state;
    private TextView headerTitle;
    private ImageView headerIcon;
    private TextView viewMoreText;
    private FrameLayout viewMoreContainer;
    private TextView leaderboardSelector;
    private TextView needsText;
    private LinearLayout firstRankContainer;
    private CircleImageView firstProfileImage;
    private CircleImageView firstLeaderboardImage;
    private TextView firstRankLabel;
    private TextView firstRankText;
    private TextView firstPointsText;
    private CircleImageView nextProfileImage;
    private TextView nextRankLabel;
    private TextView nextRankText;
    private TextView nextPointsText;
    private ImageView arrowImage;
    private LinearLayout nextRankContainer;
    private CircleImageView nextLeaderboardImage;
    private TextView firstNameText;
    private TextView nextNameText;

    /**
     * One-shot fetch for a picked leaderboard. The network call runs in doInBackground and the
     * views are bound in onPostExecute on the main thread.
     */
    private class LeaderboardFetchTask extends AsyncTask<String, Void, String> {
        private LeaderboardItem item;

        LeaderboardFetchTask(LeaderboardItem item) {
            this.item = item;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String url = PelviriaUtils.mobileBaseUrl + "gamification/actions/actions.php?action=getLeaderBoardGadget&page=homepage";
                // A NullPointerException here, such as one from a missing current academy, is
                // caught and turns into a null result, which onPostExecute reports as a network
                // error.
                long acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
                HashMap<String, String> hm = new HashMap<>();
                hm.put("acadId", String.valueOf(acadId));
                hm.put("leaderboardId", String.valueOf(item.getId()));
                return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, hm, null, true);
            } catch (NullPointerException e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Null and empty results take the same path: show the error and leave the current
            // standings on screen.
            if (result == null || "".equalsIgnoreCase(result)) {
                PelviriaUtils.showNetworkError(getActivity());
                return;
            }

            try {
                JSONObject object = new JSONObject(result);
                // If the response has no "data" object, the next line calls optJSONObject on null.
                // The catch block below turns that NullPointerException into a network error.
                object = object.optJSONObject("data");
                // The standings icon comes from the picked item with the true flag, matching
                // getSelectedLeaderboardColor in the initial bind.
                bindStandings(LeaderboardStanding.fromJson(object.optJSONObject("me")), LeaderboardStanding.fromJson(object.optJSONObject("next")), item.getTitle(), item.getIconResource(true));
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(getActivity());
            }

        }

        @Override
        protected void onCancelled() {
            // A cancelled fetch is reported to the user the same way as a failed one.
            super.onCancelled();
            PelviriaUtils.showNetworkError(getActivity());
        }
    }


    /**
     * Needs headerTitle and headerIcon already looked up, so initViews calls it only after all
     * findViewById calls. The icon is fixed and only the title comes from the section.
     */
    private void bindHeader() {

        int icon=R.drawable.gamification;
        String headerName= state.section.getTitle();

        headerTitle.setText(headerName);
        headerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));

    }

    private void bindStandings(LeaderboardStanding me, LeaderboardStanding next, String leaderboardTitle, int icon) {
        
        // Both the first bind and each fetch rewrite the selector text, so it always names the
        // leaderboard whose standings are shown.
        leaderboardSelector.setText(PelviriaUtils.translateSafe("As") + " " + leaderboardTitle);

        // The needs line is hidden when there is no own standing or its text is empty or a lone
        // "-". For example, needsText "-" gives GONE.
        if (me == null || StringUtils.isEmpty(me.getNeedsText()) || "-".equalsIgnoreCase(me.getNeedsText())) {
            needsText.setVisibility(View.GONE);
        } else {
            needsText.setVisibility(View.VISIBLE);
            needsText.setText(me.getNeedsText());
        }
        // Together with the two else branches, this shows the arrow only when both standings
        // exist. It is hidden as soon as either one is missing.
        if (me != null && next != null)
            arrowImage.setVisibility(View.VISIBLE);
        if (me != null) {
            firstRankContainer.setVisibility(View.VISIBLE);
            // An empty or "-" rank shows a bare "-" without the smaller label. Otherwise the
            // number and rank label are joined by buildRankText.
            if (StringUtils.isEmpty(me.getRank()) || "-".equalsIgnoreCase(me.getRank()))
                firstRankText.setText("-");
            else
                firstRankText.setText(buildRankText(me.getRank(), me.getRankLabel()));

            // A missing or "-" total is shown as "0 pt" rather than a dash, unlike the rank.
            if (StringUtils.isEmpty(me.getTotal()) || "-".equalsIgnoreCase(me.getTotal()))
                firstPointsText.setText(buildPointsText("0", PelviriaUtils.translateSafe("pt")));
            else
                firstPointsText.setText(buildPointsText(me.getTotal(), PelviriaUtils.translateSafe("pt")));
            RequestCreator request = Picasso.with(getContext()).load(me.getPhotoUrl());
            // The drawable already on screen is the placeholder, so the old photo stays visible
            // while the new one loads. A failed load falls back to no_user_image.
            request.placeholder(firstProfileImage.getDrawable());
            request.error(R.drawable.no_user_image);
            request.into(firstProfileImage);

            //set the icon
            firstLeaderboardImage.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));

            firstNameText.setText(me.getFirstName() + " " + me.getLastName());
        } else {
            firstRankContainer.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }

        if (next != null) {
            // This mirrors the own-standing branch for the next entry. When next is null, the
            // whole container and the arrow are hidden.
            nextRankContainer.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(next.getRank()) || "-".equalsIgnoreCase(next.getRank()))
                nextRankText.setText("-");
            else
                nextRankText.setText(buildRankText(next.getRank(), next.getRankLabel()));

            if (StringUtils.isEmpty(next.getTotal()) || "-".equalsIgnoreCase(next.getTotal()))
                nextPointsText.setText(buildPointsText("0", PelviriaUtils.translateSafe("pt")));
            else
                nextPointsText.setText(buildPointsText(next.getTotal(), PelviriaUtils.translateSafe("pt")));
            RequestCreator request = Picasso.with(getContext()).load(next.getPhotoUrl());
            request.placeholder(nextProfileImage.getDrawable());
            request.error(R.drawable.no_user_image);
            request.into(nextProfileImage);

            //set the icon
            nextLeaderboardImage.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));

            nextNameText.setText(next.getFirstName() + " " + next.getLastName());
        } else {
            nextRankContainer.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "<points> <postfix>" with the number in green at full size and the postfix in grey at
     * 0.6 size. For example, "120" and "pt" give "120 pt": green spans 0 to 3, grey spans 4 to 6.
     */
    private Spannable buildPointsText(String points, String postfix) {
        Spannable spannable = new SpannableString(points + " " + postfix);

        int startColor = 0;
        int endColor = points.length();

        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green)), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1f), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The +1 skips the single space added between the two parts.
        startColor = endColor + 1;
        endColor = startColor + postfix.length();

        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.exams_grey)), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(.6f), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Joins number and text with no separator and shrinks the text to 0.7 size. For example, "3"
     * and "rd" give "3rd", with the full-size span 0 to 1 and the small span 1 to 3.
     */
    private Spannable buildRankText(String number, String text) {
        Spannable spannable = new SpannableString(number + text);

        int startColor = 0;
        int endColor = number.length();

        spannable.setSpan(new RelativeSizeSpan(1f), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startColor = endColor;
        endColor = startColor + text.length();

        spannable.setSpan(new RelativeSizeSpan(.7f), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }


    private void initViews(View view) {
        // Any exception while looking up or binding views is only logged. Views after the failing
        // step then stay unbound, and the fragment still returns its view.
        try {
            headerTitle = view.findViewById(ViewIds.tv_header);
            headerIcon = view.findViewById(ViewIds.iv_header);
            viewMoreText = view.findViewById(ViewIds.tv_view_more);
            viewMoreText.setTypeface(PelviriaUtils.typeface);
            viewMoreContainer = view.findViewById(ViewIds.view_more);
            RelativeLayout root = view.findViewById(ViewIds.root);
            // The view-more button appears only when the section came with a showMore object. Its
            // click opens the leaderboard dashboard rather than using the section's URL.
            if(state.section.hasShowMore()){
                viewMoreContainer.setVisibility(View.VISIBLE);
                viewMoreText.setText(state.section.getShowMoreTitle());
                viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLeaderboardDashboard();
                    }
                });
            }else
                viewMoreContainer.setVisibility(View.GONE);
            // Brand index 6 gets white text on a red rounded background, and every other brand
            // gets blue text on the default rounded background. This runs whether or not the
            // button is visible.
            if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6) {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corners_background_red));
            } else{
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_france));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.career_path_rounded_corners_background));
            }

            needsText = view.findViewById(ViewIds.tv_needs_text);
            leaderboardSelector = view.findViewById(ViewIds.tv_leaderboard_select);
            // The down arrow is tinted and placed at the end side of the selector text, so its
            // position follows the layout direction.
            Drawable icon = PelviriaUtils.tintDrawable(getContext(), R.drawable.arrow_down, ContextCompat.getColor(getContext(), R.color.goal_text_team));
            leaderboardSelector.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

            firstProfileImage = view.findViewById(ViewIds.first_profile_image);
            firstRankLabel = view.findViewById(ViewIds.tv_rank_label_first);
            firstRankLabel.setText(PelviriaUtils.translateSafe("Rank") + ":");
            firstRankText = view.findViewById(ViewIds.tv_rank_first);
            firstPointsText = view.findViewById(ViewIds.tv_points_one);

            nextProfileImage = view.findViewById(ViewIds.next_profile_image);
            nextRankLabel = view.findViewById(ViewIds.tv_rank_label_next);
            nextRankLabel.setText(PelviriaUtils.translateSafe("Rank") + ":");
            nextRankText = view.findViewById(ViewIds.tv_rank_next);
            nextPointsText = view.findViewById(ViewIds.tv_points_next);

            arrowImage = view.findViewById(ViewIds.arrow);

            firstRankContainer = view.findViewById(ViewIds.first_rank_container);
            nextRankContainer = view.findViewById(ViewIds.next_rank_container);

            firstLeaderboardImage = view.findViewById(ViewIds.first_profile_leaderboard_image);
            nextLeaderboardImage = view.findViewById(ViewIds.next_profile_leaderboard_image);
            firstNameText = view.findViewById(ViewIds.tv_name_one);
            nextNameText = view.findViewById(ViewIds.tv_name_next);


            // Both binds must follow every lookup above, because they write to those views.
            bindHeader();
            // The first bind uses the standings parsed with the section, so no request is made
            // until the user picks a leaderboard.
            bindStandings(state.section.getMe(), state.section.getNext(), state.section.getSelectedLeaderboardTitle(), state.section.getSelectedLeaderboardColor());

            leaderboardSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new sheet is built on each tap with the section's leaderboard list, and
                    // this fragment is the pick listener.
                    new LeaderboardBottomSheet(state.section.getLeaderboards(), LeaderboardFragment.this).show(getFragmentManager(), "");
                }
            });
        }catch (Exception e){
            PelviriaUtils.logException(e);
        }
    }


    /**
     * Use this to create the fragment. onCreate reads "state" from the arguments on first
     * creation, so an instance built without them has no state.
     */
    public static LeaderboardFragment newInstance(FragmentState state) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onLeaderboardPicked(LeaderboardItem leaderboard) {
        // Only the views are rebound with the fetched standings. state.section is unchanged, so a
        // recreated fragment shows the section's original standings again.
        new LeaderboardFetchTask(leaderboard).execute();
    }

    private void openLeaderboardDashboard() {
        // The dashboard is opened filtered to the current academy, with the current user id as
        // groupId and the filter name "learner".
        Intent launchIntent = new Intent(getActivity(), Activity_LeaderboardDashboard.class);
        Activity_LeaderboardDashboard.DashboardState state_leaderboard = new Activity_LeaderboardDashboard.DashboardState();
        state_leaderboard.filterId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
        state_leaderboard.groupId = Application_Pelviria.getInstance().getUserId();
        state_leaderboard.filterName = "learner";
        launchIntent.putExtra(Activity_LeaderboardDashboard.STATE_KEY, state_leaderboard);
        startActivity(launchIntent);
    }

    private void restoreState(Bundle bundle){
        state = (FragmentState) bundle.getSerializable("state");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments supply the state on first creation, and the saved bundle supplies it after
        // recreation. Both use the "state" key written by newInstance and onSaveInstanceState.
        if(savedInstanceState==null)
            restoreState(getArguments());
        else
            restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboards, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same FragmentState object so onCreate can restore it from savedInstanceState.
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }
}
