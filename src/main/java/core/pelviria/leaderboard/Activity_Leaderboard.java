/*
 * Shows a leaderboard screen. It restores a LeaderboardState and a leaderboard id, binds the
 * views, observes LeaderboardViewModel and starts the first load. The scope derived from the state
 * (global, local or role) decides the toolbar title and which sections appear. Each leaderboard
 * emission fills the top-ranked card, the ranking list and the current-user row, in that order.
 * The period toggles and the category spinner change fields of the shared state and ask the view
 * model for a new ranking built from it. The state and id are saved under "state" and
 * "leaderboardId", so the user's choices survive recreation.
 */
package core.pelviria.leaderboard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.skillsManualAssessment.UserPerformanceSpinnerAdapter;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity_Leaderboard extends PelviriaActivity {

    private RelativeLayout container;
    private TextView unitTitleView;
    private ImageView topRankedImage;
    private TextView topRankedNameView;
    private ImageView typeImageView;
    private TextView typeTextView;
    private TextView topRankedValueView;

    private RelativeLayout leaderboardContainer;
    private TextView emptyStateView;
    private RelativeLayout typeLeaderboardContainer;
    private RelativeLayout currentUserContainer;

    private TextView typeUnitTitleView;
    private ImageView typeIconView;

    private ImageView userImageView;
    private ImageView arrowImageView;
    private TextView userRankValueView;
    private TextView userRankPostValueView;
    private TextView userNameView;
    private TextView userRankedValueView;

    private ToggleButton thisMonthButton;
    private ToggleButton allTimeButton;
    private TextView thisMonthTitleView;
    private TextView allTimeTitleView;

    private ProgressBar progressBar;
    private ProgressBar ratingProgressBar;
    private View line3View;

    private RecyclerView rankingRecyclerView;
    private AppCompatSpinner categoriesSpinner;
    private RelativeLayout rankingContainer;
    private LeaderboardViewModel viewModel;
    /**
     * Id sent with every view model request; -1 when the bundle has no "leaderboardId".
     */
    private long leaderboardId;
    /**
     * Mutable screen state shared by the listeners and observers below. Its period,
     * categoryPosition, categoryId and dataLoaded change while the screen runs and are saved with
     * it.
     */
    private LeaderboardState state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel.class);

        // Reads the launch extras the first time and the saved bundle on recreation. Either one
        // must hold a LeaderboardState under "state", and this must run before initViews, which
        // reads the state at once.
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in restoreState.
        outState.putSerializable("state", state);
        outState.putLong("leaderboardId", leaderboardId);

        super.onSaveInstanceState(outState);
    }

    private void bindLeaderboard(LeaderboardData data) {
        bindTopRanked(data);

        bindRankingList(data);

        bindCurrentUser(data);
    }

    private void bindTopRanked(LeaderboardData leaderboardData) {
        int scope = state.getScope();

        // Only the local scope shows the unit title with its divider line.
        if (scope == LeaderboardState.SCOPE_LOCAL) {
            findViewById(ViewIds.line3).setVisibility(View.VISIBLE);

            unitTitleView.setVisibility(View.VISIBLE);
            line3View.setVisibility(View.VISIBLE);
            unitTitleView.setText(state.unitTitle);
        } else {
            unitTitleView.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
        }

        // The top-ranked card appears for the global and local scopes; role scope hides it.
        if (scope == LeaderboardState.SCOPE_LOCAL || scope == LeaderboardState.SCOPE_GLOBAL) {
            leaderboardContainer.setVisibility(View.VISIBLE);

            typeTextView.setText(leaderboardData.title);
            Picasso.with(this)
                    .load(leaderboardData.getIconResId())
                    .into(typeImageView);

            if (!leaderboardData.rankings.isEmpty()) {
                // Entry 0 of rankings is taken as the top-ranked user.
                LeaderboardData.RankEntry topRankedEntry = leaderboardData.rankings.get(0);
                topRankedValueView.setText(topRankedEntry.points);
                topRankedNameView.setText(String.format("%s %s", topRankedEntry.firstName, topRankedEntry.lastName));
                typeImageView.setImageDrawable(ContextCompat.getDrawable(this, leaderboardData.getIconResId()));

                RequestCreator creator = Picasso.with(this)
                        .load(topRankedEntry.imageUrl);
                // Using the current image as the placeholder keeps the old picture visible while
                // the new one loads; a failed load shows no_user_image.
                creator.placeholder(topRankedImage.getDrawable());
                creator.error(R.drawable.no_user_image);
                creator.into(topRankedImage);
            } else {
                Picasso.with(this)
                        .load(R.drawable.no_user_image)
                        .into(topRankedImage);
                // With no rankings, the card shows the default image and "- -" for name and
                // points.
                topRankedValueView.setText("- -");
                topRankedNameView.setText("- -");
            }
        } else {
            leaderboardContainer.setVisibility(View.GONE);
        }
    }

    private void bindRankingList(LeaderboardData data) {
        // Role scope titles the list with the plural role label. roleLabel returns null for any
        // role other than the three it knows.
        if (state.getScope() == LeaderboardState.SCOPE_ROLE) {
            typeUnitTitleView.setText(roleLabel(state.roleName));
        } else {
            typeUnitTitleView.setText(data.title);
        }
        Picasso.with(this)
                .load(data.getIconResId())
                .into(typeIconView);
        typeLeaderboardContainer.setVisibility(View.VISIBLE);
        if (!data.rankings.isEmpty()) {
            emptyStateView.setVisibility(View.GONE);
            rankingContainer.setVisibility(View.VISIBLE);
            ((UserRankAdapter) rankingRecyclerView.getAdapter()).setUsers(data.rankings);
        } else {
            emptyStateView.setVisibility(View.VISIBLE);
            rankingContainer.setVisibility(View.GONE);
        }
    }

    private void bindCurrentUser(LeaderboardData data) {
        LeaderboardData.RankEntry currentUserEntry = data.currentUser;

        // Only shown when the user is ranked but not already part of the visible list
        if (currentUserEntry == null || data.rankings.indexOf(currentUserEntry) >= 0 ||
                "null".equalsIgnoreCase(data.currentUser.points) || TextUtils.isEmpty(data.currentUser.points) || "0".equalsIgnoreCase(data.currentUser.points)) {
            currentUserContainer.setVisibility(View.GONE);
        } else {
            currentUserContainer.setVisibility(View.VISIBLE);

            Picasso.with(this)
                    .load(data.currentUser.imageUrl)
                    .into(userImageView);

            // A trend of 0 picks the descending arrow, untinted; any other value picks the
            // ascending arrow tinted green.
            Drawable arrowDrawable = ContextCompat.getDrawable(this, data.currentUser.trend == 0 ? R.drawable.descending_arrow_phone : R.drawable.ascending_arrow_phone);
            if (data.currentUser.trend != 0)
                DrawableCompat.setTint(arrowDrawable, ContextCompat.getColor(this, R.color.green_standard));

            arrowImageView.setImageDrawable(arrowDrawable);

            userRankValueView.setText(data.currentUser.rank);
            // Integer.parseInt throws NumberFormatException unless rank holds a plain integer. For
            // rank "3", the suffix comes from getOrdinalSuffix(3).
            userRankPostValueView.setText(
                    StringUtils.getOrdinalSuffix(Integer.parseInt(data.currentUser.rank)));
            userNameView.setText(data.currentUser.firstName + " " + data.currentUser.lastName);
            userRankedValueView.setText(data.currentUser.points);
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        state = (LeaderboardState) savedInstanceState.getSerializable("state");
        leaderboardId = savedInstanceState.getLong("leaderboardId", -1L);
    }

    private void initViews() {
        // The title follows the scope. With role scope and an unknown role name, titleFor returns
        // null, and that null is what translateSafe receives.
        setToolbarTitle(PelviriaUtils.translateSafe(titleFor(state.getScope(), state.roleName)));

        container = findViewById(ViewIds.container);
        unitTitleView = findViewById(ViewIds.unit_title_text_view);
        topRankedImage = findViewById(ViewIds.top_ranked_user_image);
        topRankedNameView = findViewById(ViewIds.top_ranked_name_text_view);

        typeImageView = findViewById(ViewIds.type_image_view);
        typeTextView = findViewById(ViewIds.type_text_view);
        topRankedValueView = findViewById(ViewIds.top_ranked_value_text_view);

        leaderboardContainer = findViewById(ViewIds.leaderboard_container);

        typeLeaderboardContainer = findViewById(ViewIds.type_leaderboard_container);
        currentUserContainer = findViewById(ViewIds.current_user_container);

        typeUnitTitleView = findViewById(ViewIds.type_unit_title_text_view);
        typeIconView = findViewById(ViewIds.type_icon);

        thisMonthButton = findViewById(ViewIds.this_month_button);
        allTimeButton = findViewById(ViewIds.all_time_button);
        thisMonthTitleView = findViewById(ViewIds.this_month_title_text_view);
        allTimeTitleView = findViewById(ViewIds.all_time_title_text_view);

        progressBar = findViewById(ViewIds.progress_bar);
        ratingProgressBar = findViewById(ViewIds.rating_progress_bar);

        line3View = findViewById(ViewIds.line3);

        rankingRecyclerView = findViewById(ViewIds.ranking_recycler_view);
        categoriesSpinner = findViewById(ViewIds.categories_spinner);

        rankingContainer = findViewById(ViewIds.ranking_container);
        emptyStateView = findViewById(ViewIds.empty_state);
        // Sections stay hidden until the first data or loading signal arrives.
        currentUserContainer.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.INVISIBLE);
        rankingContainer.setVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rankingRecyclerView.setLayoutManager(layoutManager);
        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration =
                new androidx.recyclerview.widget.DividerItemDecoration(this, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        rankingRecyclerView.addItemDecoration(dividerItemDecoration);
        // Taps on a ranked user do nothing.
        rankingRecyclerView.setAdapter(new UserRankAdapter(new UserRankAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(LeaderboardData.RankEntry rankEntry) {
            }
        }));

        emptyStateView.setText(PelviriaUtils.translateText(this, "No ranking information available yet"));

        ((TextView) findViewById(ViewIds.top_ranked_text_view))
                .setText(PelviriaUtils.translateText(this, "Top Ranked"));
        ((TextView) findViewById(ViewIds.rank_title_text_view))
                .setText(PelviriaUtils.translateText(this, "Rank"));
        ((TextView) findViewById(ViewIds.name_title_text_view))
                .setText(PelviriaUtils.translateText(this, "Name"));
        ((TextView) findViewById(ViewIds.points_title_text_view))
                .setText(PelviriaUtils.translateText(this, "Points"));

        thisMonthButton = findViewById(ViewIds.this_month_button);
        // A period other than "month" or "all", such as the default empty string, leaves both
        // toggles unchecked.
        thisMonthButton.setChecked(state.period.equals("month"));
        // The tags carry the period values that the click listener copies into state.period.
        thisMonthButton.setTag("month");

        allTimeButton = findViewById(ViewIds.all_time_button);
        allTimeButton.setChecked(state.period.equals("all"));
        allTimeButton.setTag("all");

        thisMonthTitleView.setText(PelviriaUtils.translateText(this, "This month"));
        thisMonthTitleView.setTag("month");

        allTimeTitleView.setText(PelviriaUtils.translateText(this, "All time"));
        allTimeTitleView.setTag("all");

        final ToggleButton[] toggleButtons = new ToggleButton[]{thisMonthButton, allTimeButton};
        // ToggleButton flips its own checked state before this listener runs. Setting each toggle
        // here leaves exactly the clicked one checked, even if it was already on.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (ToggleButton toggleButton : toggleButtons) {
                    toggleButton.setChecked(view.equals(toggleButton));
                }

                // The new period is stored before reloading, so both the request and any later
                // save use it.
                state.period = (String) view.getTag();

                reloadLeaderboard();
            }
        };
        thisMonthButton.setOnClickListener(onClickListener);
        allTimeButton.setOnClickListener(onClickListener);

        leaderboardContainer.setVisibility(View.INVISIBLE);

        typeLeaderboardContainer.setVisibility(View.INVISIBLE);
        currentUserContainer.setVisibility(View.INVISIBLE);
        ratingProgressBar.setVisibility(View.GONE);
        userImageView = findViewById(ViewIds.user_image_view);
        arrowImageView = findViewById(ViewIds.arrow_image_view);
        userRankValueView = findViewById(ViewIds.user_rank_value_text_view);
        userRankPostValueView = findViewById(ViewIds.user_rank_post_value_text_view);
        userNameView = findViewById(ViewIds.user_name_text_view);
        userRankedValueView = findViewById(ViewIds.user_ranked_value_text_view);
        viewModel.leaderboard.observe(this, new androidx.lifecycle.Observer<LeaderboardData>() {
            @Override
            public void onChanged(LeaderboardData data) {
                if (data == null) return;
                // The loaded flag is copied into the state so it is saved with the screen.
                state.dataLoaded = data.loaded;
                bindLeaderboard(data);
            }
        });

        viewModel.categories.observe(this, new androidx.lifecycle.Observer<LeaderboardData>() {
            @Override
            public void onChanged(LeaderboardData data) {
                if (data == null) return;
                bindCategories(data);
            }
        });

        viewModel.loading.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;
                // While loading, the whole container hides and every section is reset. When
                // loading ends only the container returns, and each section reappears as the bind
                // methods make it visible.
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                container.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
                if (loading) {
                    leaderboardContainer.setVisibility(View.GONE);
                    typeLeaderboardContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.INVISIBLE);
                    rankingContainer.setVisibility(View.INVISIBLE);
                    currentUserContainer.setVisibility(View.GONE);
                }
            }
        });

        viewModel.rankingLoading.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) return;
                // Covers only the ranking list and the current-user row; the top card and the
                // container keep their visibility.
                ratingProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
                if (loading) {
                    emptyStateView.setVisibility(View.INVISIBLE);
                    rankingContainer.setVisibility(View.INVISIBLE);
                    currentUserContainer.setVisibility(View.GONE);
                }
            }
        });

        viewModel.error.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer error) {
                // Any emitted value, null included, shows the same network error; the value itself
                // is not read.
                PelviriaUtils.showNetworkError(Activity_Leaderboard.this);
            }
        });

        loadInitialData();
    }

    private void bindCategories(LeaderboardData data) {
        // A new adapter and item list are built on every categories emission.
        UserPerformanceSpinnerAdapter adapter = new UserPerformanceSpinnerAdapter(this);
        List<UserPerformanceSpinnerAdapter.SpinnerItem> items = new ArrayList<>();
        // Positions are fixed: 0 is "General" with key "-1", 1 is the "By Expertise" header keyed
        // by Integer.MIN_VALUE, and each category follows from position 2, keyed by its id.
        items.add(new UserPerformanceSpinnerAdapter.SpinnerItem(
                String.valueOf(-1L),
                PelviriaUtils.translateSafe("General"),
                true));
        items.add(new UserPerformanceSpinnerAdapter.SpinnerItem(
                String.valueOf(Integer.MIN_VALUE),
                PelviriaUtils.translateSafe("By Expertise"),
                true
        ));
        for (LeaderboardData.CategoryOption option : data.categories)
            items.add(new UserPerformanceSpinnerAdapter.SpinnerItem(String.valueOf(option.id), option.name, false));
        adapter.setItems(items);
        categoriesSpinner.setAdapter(adapter);
        // The saved position is restored before the listener is attached. The spinner still
        // reports its initial selection, and the position check below turns that report into a
        // no-op instead of a reload.
        categoriesSpinner.setSelection(state.categoryPosition);
        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                UserPerformanceSpinnerAdapter.SpinnerItem item = (UserPerformanceSpinnerAdapter.SpinnerItem) adapter.getItem(position);
                // The "By Expertise" entry is only a section header
                if (state.categoryPosition == position || item.key.equals(String.valueOf(Integer.MIN_VALUE))) {
                    return;
                }
                state.categoryPosition = position;
                // For example, choosing a category with id 17 at position 2 sets categoryPosition
                // 2 and categoryId 17, and choosing "General" sets categoryId back to -1.
                state.categoryId = Long.parseLong(item.key);
                viewModel.loadRanking(leaderboardId, state.roleId, state.unitId, state.categoryId,
                        state.groupId, state.localId, state.roleName, state.period);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void reloadLeaderboard() {
        // Reloads only the ranking from the current state, unlike loadInitialData, which loads the
        // categories and the full leaderboard.
        viewModel.loadRanking(leaderboardId, state.roleId,
                state.unitId, state.categoryId, state.groupId,
                state.localId, state.roleName, state.period);
    }

    private void loadInitialData() {
        // Categories are requested with the role, unit and local ids only; category, group, role
        // name and period go only to the leaderboard request.
        viewModel.loadCategories(leaderboardId, state.roleId, state.unitId, state.localId);
        viewModel.loadLeaderboard(leaderboardId, state.roleId, state.unitId, state.categoryId,
                state.groupId, state.localId, state.roleName, state.period);
    }

    private String roleLabel(String role) {
        // Switching on a String throws NullPointerException when role is null. The state's default
        // empty string falls through to null.
        switch (role) {
            case "contributor":
                return "Contributors";

            case "instructor":
                return "Instructors";

            case "learner":
                return "Learners";
        }

        return null;
    }

    private String titleFor(int scope, String role) {
        // getScope returns only these three values, so the default branch is not reached from this
        // class.
        switch (scope) {
            case LeaderboardState.SCOPE_GLOBAL:
                return "Global Leaderboard";

            case LeaderboardState.SCOPE_LOCAL:
                return "Local Leaderboard";

            case LeaderboardState.SCOPE_ROLE:
                return roleLabel(role);

            default:
                return null;
        }
    }

    /**
     * Serializable so the whole state fits in a Bundle; -1 in an id field means not set.
     */
    public static class LeaderboardState implements Serializable {

        public static final int SCOPE_GLOBAL = 0;
        public static final int SCOPE_LOCAL = 1;
        public static final int SCOPE_ROLE = 2;

        public long roleId = -1L;
        public long unitId = -1L;
        public long groupId = -1L;
        public long localId = -1L;
        public long categoryId = -1L;
        public String unitTitle = "";
        public String roleName = "";
        public String period = "";
        public int categoryPosition = 0;
        public boolean dataLoaded;

        public int getScope() {
            // A roleId of exactly 0 wins over everything, then any set localId. For example,
            // roleId 0 with localId 5 is role scope, roleId -1 with localId 5 is local, and roleId
            // 7 with localId -1 is global.
            if (roleId == 0L) return SCOPE_ROLE;
            else if (localId != -1L) return SCOPE_LOCAL;
            else return SCOPE_GLOBAL;
        }
    }
}
