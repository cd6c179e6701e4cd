/*
 * Shows the user's credit progress in one game: a photo, how many points are still needed, the
 * current and next badge with their point totals, a horizontal strip of badges and a list of
 * activities. gameId comes from the intent or the saved state; initViews finds the views, then
 * starts LoadCreditsTask, which fetches the credits for that game and the current academy and
 * parses them with BadgeSummary.fromJson. bindCredits shows or hides each section depending on
 * which fields the summary holds, and an empty reply, a failed parse or a cancelled task shows a
 * network error instead.
 */
package core.pelviria.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_HowToEarnCredits extends PelviriaActivity {
    private TextView needsText;
    private RecyclerView activitiesRecycler;
    private RecyclerView badgesRecycler;
    private LinearLayout badgesContainer;
    private LinearLayout nextLevelContainer;
    private LinearLayout firstLevelContainer;
    private LinearLayout arrowContainer;
    private RoundedImageView userImage;
    private ImageView firstLevelImage;
    private ImageView nextLevelImage;
    private TextView firstLevelPoints;
    private TextView nextLevelPoints;
    private TextView arrowText;
    private TextView creditsLabel;
    private TextView activityLabel;
    private LinearLayout creditsLayout;
    private ProgressBar loadingBar;
    private TextView badgesName;
    /**
     * Read in onCreate before initViews starts the task, and written to the saved state so
     * recreation asks for the same game.
     */
    private long gameId;

    /**
     * Builds "value suffix" and styles the two parts separately: normally the value is green at
     * full size and the suffix grey at 60% size, while disabled greys both. For "120" and "pt" the
     * text is "120 pt"; the value spans 0–3, the suffix 4–6, and the space between them has no
     * style.
     */
    private Spannable formatPoints(String value, String suffix, boolean disabled) {
        Spannable wordtoSpan = new SpannableString(value + " " + suffix);
        int valueLen = value.length();
        int totalLen = value.length() + 1 + suffix.length();
        if (disabled) {
            wordtoSpan.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.goals_text_light_grey)),
                    0, valueLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            wordtoSpan.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.green)),
                    0, valueLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A factor of 1 keeps the value at its normal size.
        wordtoSpan.setSpan(new RelativeSizeSpan(1f), 0, valueLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (disabled) {
            wordtoSpan.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.goals_text_light_grey)),
                    valueLen + 1, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            wordtoSpan.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.exams_grey)),
                    valueLen + 1, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Shrinks only the suffix, to 60% of the text size.
        wordtoSpan.setSpan(new RelativeSizeSpan(.6f), valueLen + 1, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return wordtoSpan;
    }

    private void initViews() {
        setToolbarTitle(PelviriaUtils.translateSafe("How to earn credits"));
        creditsLayout = (LinearLayout) findViewById(ViewIds.credits_layout);
        // Hidden until bindCredits has data to fill it.
        creditsLayout.setVisibility(View.GONE);
        userImage = (RoundedImageView) findViewById(ViewIds.user_image);
        needsText = (TextView) findViewById(ViewIds.tv_needs_text);
        firstLevelContainer = (LinearLayout) findViewById(ViewIds.first_level_container);
        firstLevelImage = (ImageView) findViewById(ViewIds.first_level_image);
        firstLevelPoints = (TextView) findViewById(ViewIds.tv_points_one);
        arrowContainer = (LinearLayout) findViewById(ViewIds.arrow_container);
        arrowText = (TextView) findViewById(ViewIds.tv_arrow);
        arrowText.setText(PelviriaUtils.translateSafe("next badge"));
        nextLevelContainer = (LinearLayout) findViewById(ViewIds.next_level_container);
        nextLevelImage = (ImageView) findViewById(ViewIds.next_level_image);
        nextLevelPoints = (TextView) findViewById(ViewIds.tv_points_next);
        badgesContainer = (LinearLayout) findViewById(ViewIds.badges_container);
        badgesName = (TextView) findViewById(ViewIds.badges_name);
        badgesRecycler = (RecyclerView) findViewById(ViewIds.badges_recycler);
        activitiesRecycler = (RecyclerView) findViewById(ViewIds.activities_recycler);
        loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);
        activityLabel = (TextView) findViewById(ViewIds.tv_activity);
        creditsLabel = (TextView) findViewById(ViewIds.tv_credits);
        activityLabel.setText(PelviriaUtils.translateSafe("Activity"));
        creditsLabel.setText(PelviriaUtils.translateSafe("Credits"));

        // Runs last, after every view is found, because onPostExecute and bindCredits use those
        // views.
        setLoading(true);
        new LoadCreditsTask(gameId).execute();
    }

    private void bindCredits(final BadgeSummary credits) {
        creditsLayout.setVisibility(View.VISIBLE);
        RequestCreator badgesTransformer = Picasso.with(this).load(credits.getPhoto());
        // Uses the current drawable as placeholder, so the old image stays visible while the new
        // one loads.
        badgesTransformer.placeholder(userImage.getDrawable());
        badgesTransformer.error(R.drawable.no_user_image);
        badgesTransformer.into(userImage);
        // Checked in order: reaching the max level wins even if that level is 0, then level 0 gets
        // the first-badge text, and any other level gets the next-badge text, e.g. "You need 30"
        // followed by the translated phrase.
        if (credits.getLevel() == credits.getMaxLevel()) {
            needsText.setText(PelviriaUtils.translateSafe("Congratulations! You reached the final level!"));
        } else if (credits.getLevel() == 0) {
            needsText.setText(PelviriaUtils.translateSafe("You need") + " " + credits.getTarget() + PelviriaUtils.translateSafe("pt to earn your first badge"));
        } else {
            needsText.setText(PelviriaUtils.translateSafe("You need") + " " + credits.getTarget() + PelviriaUtils.translateSafe("pt to earn next badge"));
        }
        // An empty badge URL hides the current badge and the arrow between the two badges.
        if (!"".equalsIgnoreCase(credits.getBadge())) {
            firstLevelContainer.setVisibility(View.VISIBLE);
            firstLevelPoints.setText(formatPoints(credits.getPoints() + "", PelviriaUtils.translateSafe("pt"), false));
            RequestCreator levelOneTransformer = Picasso.with(this).load(credits.getBadge());
            levelOneTransformer.placeholder(firstLevelImage.getDrawable());
            levelOneTransformer.error(R.drawable.badge_phone);
            levelOneTransformer.into(firstLevelImage);
        } else {
            firstLevelContainer.setVisibility(View.GONE);
            arrowContainer.setVisibility(View.GONE);
        }
        if (!"".equalsIgnoreCase(credits.getNextBadge())) {
            nextLevelContainer.setVisibility(View.VISIBLE);
            // The next badge's total is points plus target, e.g. 120 earned and 30 needed shows
            // "150 pt", greyed because it is not yet reached.
            nextLevelPoints.setText(formatPoints((credits.getTarget() + credits.getPoints()) + "", PelviriaUtils.translateSafe("pt"), true));
            RequestCreator levelTwoTransformer = Picasso.with(this).load(credits.getNextBadge());
            levelTwoTransformer.placeholder(nextLevelImage.getDrawable());
            levelTwoTransformer.error(R.drawable.badge_phone);
            levelTwoTransformer.into(nextLevelImage);
        } else {
            // The arrow also hides when there is no next badge, so it only shows when both badges
            // are present.
            nextLevelContainer.setVisibility(View.GONE);
            arrowContainer.setVisibility(View.GONE);
        }
        if (credits.getBadges() != null && !credits.getBadges().isEmpty()) {
            badgesContainer.setVisibility(View.VISIBLE);
            badgesName.setText(credits.getName());
            // The adapter is given the user's points along with the badge list.
            GameBadgeAdapter badgesAdapter = new GameBadgeAdapter(credits.getPoints());
            LinearLayoutManager badgesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            badgesRecycler.setLayoutManager(badgesLayoutManager);
            badgesRecycler.setAdapter(badgesAdapter);
            badgesAdapter.setBadges(credits.getBadges());
        } else {
            badgesContainer.setVisibility(View.GONE);
        }
        if (credits.getActivities() != null && !credits.getActivities().isEmpty()) {
            activitiesRecycler.setVisibility(View.VISIBLE);
            GameActivityAdapter activitiesAdapter = new GameActivityAdapter();
            // A grid with one span lays the activities out as a single vertical column.
            GridLayoutManager activitiesLayoutManager = new GridLayoutManager(this, 1);
            activitiesRecycler.setLayoutManager(activitiesLayoutManager);
            activitiesRecycler.setAdapter(activitiesAdapter);
            activitiesAdapter.setActivities(credits.getActivities());
        } else {
            activitiesRecycler.setVisibility(View.GONE);
        }
    }

    private void setLoading(boolean isLoading) {
        loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_earn_credits);
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getLong("gameId");
        } else {
            // Without saved state, the launching intent must carry extras with a "gameId" long.
            gameId = getIntent().getExtras().getLong("gameId");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("gameId", gameId);
    }

    private class LoadCreditsTask extends AsyncTask<String, Void, String> {
        /**
         * A copy of the game id, fixed when the task is built.
         */
        private final long gameId;

        public LoadCreditsTask(long gameId) {
            this.gameId = gameId;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread and reads the app's current academy to add it to the
            // query.
            int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            String url = PelviriaUtils.mobileBaseUrl + "gamification/actions/index.php?action=credits&gameId=" + gameId + "&academyId=" + academyId;
            String response = ApiClient.INSTANCE.get(Activity_HowToEarnCredits.this, url, true);
            PelviriaUtils.logMessage(response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            setLoading(false);
            // A null or empty reply, or one that BadgeSummary.fromJson turns into null, ends with
            // the same network error.
            if (response != null && !"".equalsIgnoreCase(response)) {
                BadgeSummary credits = BadgeSummary.fromJson(response);
                if (credits != null) {
                    bindCredits(credits);
                } else {
                    PelviriaUtils.showNetworkError(Activity_HowToEarnCredits.this);
                }
            } else {
                PelviriaUtils.showNetworkError(Activity_HowToEarnCredits.this);
            }
        }

        @Override
        protected void onCancelled() {
            setLoading(false);
            PelviriaUtils.showNetworkError(Activity_HowToEarnCredits.this);
            super.onCancelled();
        }
    }
}
