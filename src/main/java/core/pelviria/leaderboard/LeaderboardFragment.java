/*
 * Shows a user's leaderboard dashboard with a header and cards for general and best-category rank.
 * When there is no academy it also shows a top-ranks preview with member-type toggles; otherwise
 * it shows leaderboard titles, a top-ranked global card and local drop-downs. initViews binds the
 * views, subscribes to the LiveData of LeaderboardDashboardViewModel and starts the first load.
 * The results come back through observers that call the bind methods. args and leaderboardId are
 * the shared state: toggles and title taps change them and reload, and onSaveInstanceState stores
 * them for onCreate to read back. Taps on the global card or View more go through the view model,
 * and its leaderboardToOpen value starts Activity_Leaderboard.
 */
package core.pelviria.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.Academy;

import java.io.Serializable;

public class LeaderboardFragment extends LibraryBaseFragment implements LeaderboardTitleAdapter.OnTitleSelectedListener {

    /**
     * This Bundle key stores the LeaderboardArgs. It is also the Intent extra key used for the
     * LeaderboardState when Activity_Leaderboard is started.
     */
    public static String STATE_KEY = "state";
    /**
     * This caps the rows in the type preview list; bindTypeSummary takes at most this many
     * rankings.
     */
    public static int MAX_PREVIEW_RANKS = 3;

    private RecyclerView leaderboardRecycler, dropDownsRecycler, typeRanksRecycler;
    private LeaderboardTitleAdapter leaderboardAdapter;
    private ProgressBar progressBar;
    private NestedScrollView scrollView;
    private ImageView coverImage, profileImage, typeImage, typeIcon, globalRankImage;
    private TextView userName, typeText, typeUnitTitle;
    private TextView generalRankValue, generalRankPostValue, generalPointsValue, generalPointsToLeaderboard;
    private TextView bestRankValue, bestRankPostValue, bestPointsValue, bestPointsToLeaderboard, summaryTitle;
    private TextView globalRankValue, globalRankName;
    private Button viewMoreButton;
    private RelativeLayout generalContainer, bestContainer, globalContainer, localContainer, typeContainer;
    private LinearLayout userContainer, typeButtonsGroup;
    private LeaderboardDashboardViewModel viewModel;
    private LeaderboardArgs args;
    private ToggleButton learnersToggle, instructorsToggle, contributorsToggle;
    /**
     * This is the leaderboard chosen in academy mode. It starts from the arguments (0 when
     * absent), is replaced by onTitleSelected and is saved in onSaveInstanceState. No-academy
     * loads ignore it and pass -1.
     */
    private long leaderboardId = 0L;
    /**
     * initViews sets this at its end; the leaderboardData observer makes the scroll view visible
     * only once it is true.
     */
    private boolean ready;

    /**
     * The keys written here are the ones readArguments reads, so newInstance and
     * onSaveInstanceState must stay in step.
     */
    public static LeaderboardFragment newInstance(LeaderboardArgs args, long leaderboardId) {

        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(STATE_KEY, args);
        bundle.putLong("leaderboardId", leaderboardId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This accepts either the fragment arguments or a saved state Bundle, since both use the same
     * two keys; a missing leaderboardId reads as 0.
     */
    private void readArguments(Bundle args) {

        this.args = (LeaderboardArgs) args.getSerializable(STATE_KEY);

        leaderboardId = args.getLong("leaderboardId", 0L);
    }

    @Override
    public void onTitleSelected(LeaderboardData.LeaderboardTitle title) {
        // The id is stored so it survives recreation and is given back to the title adapter in
        // bindRankSummary.
        leaderboardId = title.id;
        // The title list and the global and local cards are hidden until the new data arrives;
        // bindRankSummary sets their visibility again from that data.
        leaderboardRecycler.setVisibility(View.GONE);
        globalContainer.setVisibility(View.GONE);
        localContainer.setVisibility(View.GONE);
        viewModel.loadLeaderboard(title.id, args.academyId, args.userId, args.type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so its LiveData and loads outlive a view
        // recreation.
        viewModel = ViewModelProviders.of(this).get(LeaderboardDashboardViewModel.class);
        // Saved state is preferred over the arguments, so a type picked with the toggles and a
        // selected leaderboard survive recreation. This must run before initViews, which reads
        // args.
        readArguments((savedInstanceState == null) ? getArguments() : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_leaderboard_dashboard, container, false);

        initViews(view);

        return view;
    }

    /**
     * This fills the header from the loaded data and the academy that matches args.academyId. It
     * starts from the current academy and only searches the academy list when the ids differ.
     */
    private void bindUserHeader(LeaderboardData leaderboardData) {

        Context context = getContext();

        View view = getView();
        Academy academy = Application_Pelviria.getInstance().getCurrentAcademy();

        //get choosen academy by user
        if (args.academyId != academy.getId()) {

            // If no listed academy has a matching id, the current academy stays in use for the
            // cover.
            for (Academy candidate : Application_Pelviria.getInstance().getAcademies()) {

                if (args.academyId == candidate.getId()) {
                    academy = candidate;
                    break;
                }
            }
        }

        // With the cover disabled, the cover view is left as it is.
        if (academy.isCoverEnabled()) {

            //set academy cover image
            if (TextUtils.isEmpty(academy.getCoverImageUrl())) {
                // An empty cover URL falls back to the bundled default cover instead of a network
                // load.
                coverImage.setBackgroundResource(R.drawable.default_cover_image);
            } else {
                RequestCreator requestCreator = Picasso.with(context).load(academy.getCoverImageUrl());
                // Using the view's current drawable as the placeholder keeps the previous cover on
                // screen while the new one loads.
                requestCreator.placeholder(coverImage.getDrawable());
                requestCreator.error(R.drawable.no_user_image);
                requestCreator.into(coverImage);
            }
        }

        //set profile image
        RequestCreator requestCreator = Picasso.with(context).load(leaderboardData.currentUser.imageUrl);
        // The current profile drawable stays as the placeholder; a failed load shows
        // no_user_image.
        requestCreator.placeholder(profileImage.getDrawable());
        requestCreator.error(R.drawable.no_user_image);
        requestCreator.into(profileImage);

        // set user rank icon
        Picasso.with(context)
                .load(leaderboardData.getIconResId())
                .into(typeImage);

        //set user's name/job
        userName.setText(String.format("%s %s", leaderboardData.currentUser.firstName, leaderboardData.currentUser.lastName));

        //set rank type/unit
        typeText.setText(leaderboardData.unitTitle);

        //set best score category title
        if (leaderboardData.bestScore != null && !TextUtils.isEmpty(leaderboardData.bestScore.categoryName) && !"null".equalsIgnoreCase(leaderboardData.bestScore.categoryName))
            summaryTitle.setText(leaderboardData.bestScore.categoryName);
        else
            summaryTitle.setText("");
        //set visibility
        profileImage.setVisibility(View.VISIBLE);
        // These header views were hidden in initViews and stay hidden until the first data is
        // bound here.
        typeImage.setVisibility(View.VISIBLE);
        userName.setVisibility(View.VISIBLE);
        typeText.setVisibility(View.VISIBLE);
        // The member-type toggles appear only in no-academy mode; the toggle click handler hides
        // them again while a reload runs.
        typeButtonsGroup.setVisibility(args.hasNoAcademy() ? View.VISIBLE : View.GONE);
    }

    /**
     * This binds every view, sets translated labels, wires the recyclers, toggles and click
     * handlers, and subscribes to the view model. It ends by starting the first load. Data
     * sections start hidden and are revealed by the bind methods once results arrive.
     */
    private void initViews(View view) {

        Context context = getContext();

        //initialize header views
        coverImage = view.findViewById(ViewIds.img_cover);
        profileImage = view.findViewById(ViewIds.profile_image);
        typeImage = view.findViewById(ViewIds.type_image_view);
        userName = view.findViewById(ViewIds.user_name);
        typeText = view.findViewById(ViewIds.type_text_view);
        userContainer = view.findViewById(ViewIds.user_container);

        // The header stays hidden until bindUserHeader runs, so no empty name or image shows while
        // loading.
        profileImage.setVisibility(View.GONE);
        typeImage.setVisibility(View.GONE);
        userName.setVisibility(View.GONE);
        typeText.setVisibility(View.GONE);
        userContainer.setVisibility(View.GONE);

        //initialize general leaderboard views
        generalRankValue = view.findViewById(ViewIds.general_rank_value_text_view);
        generalRankPostValue = view.findViewById(ViewIds.general_rank_post_value_text_view);
        generalPointsValue = view.findViewById(ViewIds.general_points_value_text_view);
        generalPointsToLeaderboard = view.findViewById(ViewIds.general_points_value_to_leaderboard_text_view);
        generalContainer = view.findViewById(ViewIds.general_leaderboard_container);
        // The general card stays hidden until a bind method decides from the data whether it has a
        // score to show.
        generalContainer.setVisibility(View.GONE);

        TextView generalRankTitleTextView = view.findViewById(ViewIds.general_leaderboard_title_text_view);
        // Every static label goes through translateText with its English text as the key.
        generalRankTitleTextView.setText(PelviriaUtils.translateText(context, "General Leaderboard"));

        TextView generalRankTextView = view.findViewById(ViewIds.general_rank_label_text_view);
        generalRankTextView.setText(PelviriaUtils.translateText(context, "Rank"));

        TextView generalPointsTextView = view.findViewById(ViewIds.general_points_label_text_view);
        generalPointsTextView.setText(PelviriaUtils.translateText(context, "Points"));

        TextView generalPointsToLeaderboardTextView = view.findViewById(ViewIds.general_points_label_to_leaderboard_text_view);
        generalPointsToLeaderboardTextView.setText(PelviriaUtils.translateText(context, "Points to get to the leaderboard"));

        //initialize best score category leaderboard views
        bestRankValue = view.findViewById(ViewIds.best_rank_value_text_view);
        bestRankPostValue = view.findViewById(ViewIds.best_rank_post_value_text_view);
        bestPointsValue = view.findViewById(ViewIds.best_points_value_text_view);
        bestPointsToLeaderboard = view.findViewById(ViewIds.best_points_value_to_leaderboard_text_view);
        summaryTitle = view.findViewById(ViewIds.summary_title_text_view);
        bestContainer = view.findViewById(ViewIds.best_leaderboard_container);
        bestContainer.setVisibility(View.GONE);

        TextView bestCategoryTitleTextView = view.findViewById(ViewIds.best_leaderboard_title_text_view);
        bestCategoryTitleTextView.setText(PelviriaUtils.translateText(context, "Best Score Category"));

        TextView bestRankTextView = view.findViewById(ViewIds.best_rank_label_text_view);
        bestRankTextView.setText(PelviriaUtils.translateText(context, "Rank"));

        TextView bestPointsTextView = view.findViewById(ViewIds.best_points_label_text_view);
        bestPointsTextView.setText(PelviriaUtils.translateText(context, "Points"));

        TextView bestPointsToLeaderboardTextView = view.findViewById(ViewIds.best_points_label_to_leaderboard_text_view);
        bestPointsToLeaderboardTextView.setText(PelviriaUtils.translateText(context, "Points to get to the leaderboard"));

        //initialize global rank leaderboard views
        globalRankValue = view.findViewById(ViewIds.global_ranked_value_text_view);
        globalRankName = view.findViewById(ViewIds.global_ranked_name_text_view);
        globalRankImage = view.findViewById(ViewIds.global_ranked_user_image);
        globalContainer = view.findViewById(ViewIds.global_leaderboard_container);
        globalContainer.setVisibility(View.GONE);
        // The click does not open anything directly; openLeaderboard's result arrives through the
        // leaderboardToOpen observer below.
        globalContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.openLeaderboard(args.academyId, args.userId, args.type);
            }
        });

        TextView globalRankTextView = view.findViewById(ViewIds.global_ranked_text_view);
        globalRankTextView.setText(PelviriaUtils.translateText(context, "Top Ranked"));

        TextView globalRankTitleTextView = view.findViewById(ViewIds.global_leaderboard_title_text_view);
        globalRankTitleTextView.setText(PelviriaUtils.translateText(context, "Global Leaderboard"));

        //initialize drop downs rank leaderboard views
        dropDownsRecycler = view.findViewById(ViewIds.drop_downs_recycler_view);
        // Nested scrolling is turned off so this list scrolls with the surrounding
        // NestedScrollView rather than on its own.
        dropDownsRecycler.setNestedScrollingEnabled(false);

        //initialize local rank leaderboard views
        localContainer = view.findViewById(ViewIds.local_leaderboard_container);

        TextView localRankTitleTextView = view.findViewById(ViewIds.local_leaderboard_title_text_view);
        localRankTitleTextView.setText(PelviriaUtils.translateText(context, "Local Leaderboard"));

        //initialize drop downs recycler values
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        dropDownsRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.horizontal_divider));
        dropDownsRecycler.addItemDecoration(dividerItemDecoration);

        progressBar = view.findViewById(ViewIds.progress_bar);
        learnersToggle = view.findViewById(ViewIds.learners_toggle_button);
        instructorsToggle = view.findViewById(ViewIds.instructors_toggle_button);
        contributorsToggle = view.findViewById(ViewIds.contributors_toggle_button);
        typeButtonsGroup = view.findViewById(ViewIds.type_buttons_group);
        // The toggles start hidden; bindUserHeader or bindTypeSummary shows them when in
        // no-academy mode.
        typeButtonsGroup.setVisibility(View.GONE);

        scrollView = view.findViewById(ViewIds.scroll_view);

        //set toggle texts
        learnersToggle.setTextOff(PelviriaUtils.translateText(context, "Learners"));
        learnersToggle.setTextOn(PelviriaUtils.translateText(context, "Learners"));
        learnersToggle.setTag("learner");
        // Learners is checked unless args holds another type. Its tag string is the value sent to
        // the server as the type.
        learnersToggle.setChecked(!"instructor".equals(args.type) && !"contributor".equals(args.type));

        instructorsToggle.setTextOff(PelviriaUtils.translateText(context, "Instructors"));
        instructorsToggle.setTextOn(PelviriaUtils.translateText(context, "Instructors"));
        instructorsToggle.setTag("instructor");
        // At most one toggle starts checked: instructor or contributor when args.type says so,
        // otherwise learners.
        instructorsToggle.setChecked("instructor".equals(args.type));

        contributorsToggle.setTextOff(PelviriaUtils.translateText(context, "Contributors"));
        contributorsToggle.setTextOn(PelviriaUtils.translateText(context, "Contributors"));
        contributorsToggle.setTag("contributor");
        contributorsToggle.setChecked("contributor".equals(args.type));

        // The three toggles are held together so one listener can make them behave as a single
        // choice.
        final ToggleButton toggles[] = new ToggleButton[] {
          learnersToggle,
          instructorsToggle,
          contributorsToggle
        };

        //set toggle selection
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A ToggleButton flips its own state before onClick runs, so re-setting every
                // toggle keeps the tapped one checked even when it already was. For example,
                // tapping Instructors leaves learners off, instructors on and contributors off.
                for (ToggleButton toggle : toggles) {
                    toggle.setChecked(view.equals(toggle));
                }

                // The tag becomes args.type, which is saved with the state and sent as the type.
                // The reload passes -1 so no specific leaderboard is requested.
                args.type = (String) view.getTag();
                viewModel.loadLeaderboard(-1L, args.academyId, args.userId, args.type);

                // The toggles and both score cards are hidden during the reload; bindTypeSummary
                // shows them again according to the new data.
                typeButtonsGroup.setVisibility(View.GONE);
                generalContainer.setVisibility(View.GONE);
                bestContainer.setVisibility(View.GONE);
            }
        };

        learnersToggle.setOnClickListener(clickListener);
        instructorsToggle.setOnClickListener(clickListener);
        contributorsToggle.setOnClickListener(clickListener);

        typeContainer = view.findViewById(ViewIds.type_leaderboard_container);
        typeUnitTitle = view.findViewById(ViewIds.type_unit_title_text_view);
        viewMoreButton = view.findViewById(ViewIds.view_more_button);
        typeIcon = view.findViewById(ViewIds.type_icon);
        typeRanksRecycler = view.findViewById(ViewIds.type_ranks_recycler_view);
        typeRanksRecycler.setNestedScrollingEnabled(false);

        //initialize type recycler values
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        typeRanksRecycler.setLayoutManager(layoutManager);
        dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.horizontal_divider));
        typeRanksRecycler.addItemDecoration(dividerItemDecoration);

        TextView thisMonthTextView = view.findViewById(ViewIds.period_type_title_text_view);
        thisMonthTextView.setText(PelviriaUtils.translateText(context, "This month"));

        TextView rankTextView = view.findViewById(ViewIds.rank_type_title_text_view);
        rankTextView.setText(PelviriaUtils.translateText(context, "Rank"));

        TextView nameTextView = view.findViewById(ViewIds.name_type_title_text_view);
        nameTextView.setText(PelviriaUtils.translateText(context, "Name"));

        TextView pointsTextView = view.findViewById(ViewIds.points_type_title_text_view);
        pointsTextView.setText(PelviriaUtils.translateText(context, "Points"));

        viewMoreButton.setText(PelviriaUtils.translateText(context, "View more"));

        //initialize main leaderboard recycler
        leaderboardRecycler = view.findViewById(ViewIds.leaderboard_recycler);
        // Passing this fragment as the listener routes title taps to onTitleSelected.
        leaderboardAdapter = new LeaderboardTitleAdapter(this);
        leaderboardRecycler.setAdapter(leaderboardAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Titles scroll horizontally in a single row.
        leaderboardRecycler.setLayoutManager(linearLayoutManager);

        viewMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.openLeaderboard(args.academyId, args.userId, args.type);
            }
        });

        // This sets only the starting visibility; afterwards the loading observer and
        // bindTypeSummary control it.
        typeContainer.setVisibility(args.hasNoAcademy() ? View.VISIBLE : View.GONE);

        // On each new data value the header is rebound, then one of the two summary layouts is
        // bound by mode. The scroll view is revealed only after initViews has finished.
        viewModel.leaderboardData.observe(this, new Observer<LeaderboardData>() {
            @Override
            public void onChanged(LeaderboardData leaderboardData) {
                bindUserHeader(leaderboardData);

                if (args.hasNoAcademy())
                    bindTypeSummary(leaderboardData);
                else
                    bindRankSummary(leaderboardData);

                if (ready)
                    scrollView.setVisibility(View.VISIBLE);
            }
        });

        viewModel.mainLeaderboard.observe(this, new Observer<MainLeaderboard>() {
            @Override
            public void onChanged(MainLeaderboard mainLeaderboard) {
                // Main leaderboard values feed only the drop-down list.
                populateRankList(mainLeaderboard);
            }
        });

        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {

                // In no-academy mode the type preview is hidden while loading and shown when
                // loading ends.
                if (args.hasNoAcademy())
                    typeContainer.setVisibility(!show ? View.VISIBLE : View.GONE);

                userContainer.setVisibility(!show ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

        viewModel.networkError.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer resID) {
                // The emitted resource id is not used; any value shows the same generic network
                // error.
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        // Registered once per fragment, so a recreated view does not add another observer.
        if (!viewModel.leaderboardToOpen.hasObservers())
        viewModel.leaderboardToOpen.observe(this, new Observer<Activity_Leaderboard.LeaderboardState>() {
            @Override
            public void onChanged(Activity_Leaderboard.LeaderboardState state) {

                // The state emitted by the view model goes into the Intent under STATE_KEY.
                Intent intent = new Intent(getActivity(), Activity_Leaderboard.class);
                intent.putExtra(LeaderboardFragment.STATE_KEY, state);

                // The id passed on is the adapter's selected one, not the leaderboardId field, and
                // it is sent only in academy mode.
                if (!args.hasNoAcademy() && leaderboardAdapter != null)
                    intent.putExtra("leaderboardId", leaderboardAdapter.getSelectedId());

                startActivity(intent);
            }
        });

        ready = true;

        // INVISIBLE rather than GONE keeps the scroll view's layout while it waits for the first
        // data.
        scrollView.setVisibility(View.INVISIBLE);

        // No-academy mode loads with -1 so no specific leaderboard is requested; academy mode
        // passes the id from the arguments, saved state or a title tap.
        if (args.hasNoAcademy())
            viewModel.loadLeaderboard(-1L, args.academyId, args.userId, args.type);
        else
            viewModel.loadLeaderboard(leaderboardId, args.academyId, args.userId, args.type);
    }

    /**
     * With an empty drop-down list no adapter is set, so an adapter set earlier stays in place.
     */
    private void populateRankList(final MainLeaderboard leaderboard) {

        if (leaderboard.dropDowns.size() > 0) {

            final LeaderboardDropDownAdapter adapter = new LeaderboardDropDownAdapter(leaderboard.dropDowns, new LeaderboardDropDownAdapter.OnDropDownSelectedListener() {
                @Override
                public void onSelected(long id, String name) {
                    // The selection forwards this leaderboard's dropDownType together with the
                    // chosen id and name.
                    viewModel.selectDropDown(args.academyId, args.userId, args.type, leaderboard.dropDownType, id, name);
                }
            });

            dropDownsRecycler.setAdapter(adapter);
        }
    }

    /**
     * This binds the academy layout: the top-ranked card from the first ranking entry, global and
     * local cards from server flags, the title row, and the general and best cards.
     */
    private void bindRankSummary(LeaderboardData leaderboardData) {

        Context context = getContext();
        View view = getView();
        typeContainer.setVisibility(View.GONE);

        // With no rankings the card shows "--" and the default image instead of a first entry.
        if (leaderboardData.rankings.size() > 0) {

            //set user top rank user
            LeaderboardData.RankEntry rankEntry = leaderboardData.rankings.get(0);
            globalRankValue.setText(String.valueOf(rankEntry.points));
            globalRankName.setText(String.format("%s %s", rankEntry.firstName, rankEntry.lastName));

            //set top ranked user profile image
            RequestCreator requestCreator = Picasso.with(context).load(rankEntry.imageUrl);
            requestCreator.placeholder(profileImage.getDrawable());
            requestCreator.error(R.drawable.no_user_image);
            requestCreator.into(globalRankImage);
        } else {
            globalRankValue.setText("--");
            globalRankName.setText("--");
            globalRankImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.no_user_image));
        }

        // The global and local cards follow the server's showGlobal and showLocal flags directly.
        globalContainer.setVisibility((leaderboardData.showGlobal) ? View.VISIBLE : View.GONE);
        localContainer.setVisibility((leaderboardData.showLocal) ? View.VISIBLE : View.GONE);

        if (leaderboardData.leaderboards != null && !leaderboardData.leaderboards.isEmpty()) {
            // The adapter gets the id held in leaderboardId before its items, and the title row is
            // hidden when the list is null or empty.
            leaderboardAdapter.setSelectedId(leaderboardId);
            leaderboardAdapter.setItems(leaderboardData.leaderboards);
            leaderboardRecycler.setVisibility(View.VISIBLE);
        } else
            leaderboardRecycler.setVisibility(View.GONE);

        if (leaderboardData.showGeneral) {

            // The general card shows only when showGeneral is set and generalScore has points
            // other than "0" or "null" in any letter case. For example, "NULL" hides it.
            if (leaderboardData.generalScore == null || "0".equalsIgnoreCase(leaderboardData.generalScore.points) ||
                "null".equalsIgnoreCase(leaderboardData.generalScore.points)) {
                generalContainer.setVisibility(View.GONE);
            } else {

                generalContainer.setVisibility(View.VISIBLE);
                generalRankValue.setText(leaderboardData.generalScore.rank);
                // The rank string is parsed as an integer to pick its ordinal suffix.
                generalRankPostValue.setText(StringUtils.getOrdinalSuffix(Integer.valueOf(leaderboardData.generalScore.rank)));

                generalPointsValue.setText(leaderboardData.generalScore.points);
                int points = leaderboardData.generalScore.pointsToLeaderboard;
                // A positive pointsToLeaderboard is shown with the "to the leaderboard" label;
                // otherwise pointsToTop is shown with "to top". For example, 0 and 120 display 120
                // with "Points to get to top". The label is set on every bind because an earlier
                // bind may have switched it.
                if (leaderboardData.generalScore.pointsToLeaderboard > 0) {
                    generalPointsToLeaderboard.setText(String.valueOf(points));

                    TextView textView = (TextView) view.findViewById(ViewIds.general_points_label_to_leaderboard_text_view);
                    textView.setText(PelviriaUtils.translateText(context, "Points to get to the leaderboard"));
                } else {
                    generalPointsToLeaderboard.setText(String.valueOf(leaderboardData.generalScore.pointsToTop));

                    TextView textView = (TextView) view.findViewById(ViewIds.general_points_label_to_leaderboard_text_view);
                    textView.setText(PelviriaUtils.translateText(context, "Points to get to top"));
                }
            }

        } else {
            generalContainer.setVisibility(View.GONE);
        }

        /*SET BEST SCORECARD****************************************************************************************************************************/
        if (leaderboardData.bestScore == null || "0".equalsIgnoreCase(leaderboardData.bestScore.points) ||
                "null".equalsIgnoreCase(leaderboardData.bestScore.points)) {
            bestContainer.setVisibility(View.GONE);
        } else {
            bestContainer.setVisibility(View.VISIBLE);
            bestRankValue.setText(leaderboardData.bestScore.rank);
            bestRankPostValue.setText(StringUtils.getOrdinalSuffix(Integer.valueOf(leaderboardData.bestScore.rank)));
            bestPointsValue.setText(leaderboardData.bestScore.points);
            int points = leaderboardData.bestScore.pointsToLeaderboard;
            if (leaderboardData.bestScore.pointsToLeaderboard > 0) {
                bestPointsToLeaderboard.setText(String.valueOf(points));

                TextView textView = (TextView) view.findViewById(ViewIds.best_points_label_to_leaderboard_text_view);
                textView.setText(PelviriaUtils.translateText(context, "Points to get to the leaderboard"));
            } else {
                bestPointsToLeaderboard.setText(String.valueOf(leaderboardData.bestScore.pointsToTop));

                TextView textView = (TextView) view.findViewById(ViewIds.best_points_label_to_leaderboard_text_view);
                textView.setText(PelviriaUtils.translateText(context, "Points to get to top"));
            }
        }
    }

    /**
     * This binds the no-academy layout. It hides the type preview, global card and title row
     * first, then shows the preview only when rankings exist. It picks the general and best cards
     * by rank rather than by points.
     */
    private void bindTypeSummary(LeaderboardData leaderboardData) {

        Context context = getContext();
        View view = getView();

        typeContainer.setVisibility(View.GONE);
        globalContainer.setVisibility(View.GONE);
        leaderboardRecycler.setVisibility(View.GONE);

        if (leaderboardData.rankings.size() > 0) {

            // A new adapter is made on each bind, so the preview never keeps rows from earlier
            // data.
            UserRankAdapter adapter = new UserRankAdapter(null);
            typeRanksRecycler.setAdapter(adapter);

            // Only the first min(size, MAX_PREVIEW_RANKS) entries are shown: 10 rankings give 3
            // rows, 2 give 2.
            adapter.setUsers(leaderboardData.rankings.subList(0, Math.min(leaderboardData.rankings.size(), MAX_PREVIEW_RANKS)));

            // getIconResId is used here as a drawable resource id; the header passes the same
            // value to Picasso.
            typeIcon.setImageDrawable(ContextCompat.getDrawable(context, leaderboardData.getIconResId()));
            typeUnitTitle.setText(leaderboardData.unitTitle);
            typeContainer.setVisibility(View.VISIBLE);
        }

        typeButtonsGroup.setVisibility(View.VISIBLE);

        /*SET GENERAL SCORECARD*************************************************************************************************************************/
        if (leaderboardData.generalScore == null || PelviriaUtils.nullIfEmpty(leaderboardData.generalScore.rank) == null || leaderboardData.generalScore.rank.equalsIgnoreCase("0")) {

            // Here the general card hides when the rank is null, empty or "0", and showGeneral is
            // not consulted, unlike in bindRankSummary.
            generalContainer.setVisibility(View.GONE);
        } else {

            generalContainer.setVisibility(View.VISIBLE);
            generalRankValue.setText(leaderboardData.generalScore.rank);
            generalRankPostValue.setText(StringUtils.getOrdinalSuffix(Integer.valueOf(leaderboardData.generalScore.rank)));

            generalPointsValue.setText(leaderboardData.generalScore.points);
            int points = leaderboardData.generalScore.pointsToLeaderboard;
            if (leaderboardData.generalScore.pointsToLeaderboard > 0) {
                generalPointsToLeaderboard.setText(String.valueOf(points));

                TextView textView = (TextView) view.findViewById(ViewIds.general_points_label_to_leaderboard_text_view);
                textView.setText(PelviriaUtils.translateText(context, "Points to get to the leaderboard"));
            } else {
                generalPointsToLeaderboard.setText(String.valueOf(leaderboardData.generalScore.pointsToTop));

                TextView textView = (TextView) view.findViewById(ViewIds.general_points_label_to_leaderboard_text_view);
                textView.setText(PelviriaUtils.translateText(context, "Points to get to top"));
            }
        }

        /*SET BEST SCORECARD****************************************************************************************************************************/
        if (leaderboardData.bestScore == null || PelviriaUtils.nullIfEmpty(leaderboardData.bestScore.rank) == null || leaderboardData.bestScore.rank.equalsIgnoreCase("0")) {

            // The best card also hides on a missing, empty or "0" rank.
            bestContainer.setVisibility(View.GONE);
        } else {

            bestContainer.setVisibility(View.VISIBLE);
            bestRankValue.setText(leaderboardData.bestScore.rank);
            bestRankPostValue.setText(StringUtils.getOrdinalSuffix(Integer.valueOf(leaderboardData.bestScore.rank)));

            bestPointsValue.setText(leaderboardData.bestScore.points);
            int points = leaderboardData.bestScore.pointsToLeaderboard;
            if (leaderboardData.bestScore.pointsToLeaderboard > 0) {
                bestPointsToLeaderboard.setText(String.valueOf(points));

                TextView textView = (TextView) view.findViewById(ViewIds.best_points_label_to_leaderboard_text_view);
                textView.setText(PelviriaUtils.translateText(context, "Points to get to the leaderboard"));
            } else {
                bestPointsToLeaderboard.setText(String.valueOf(leaderboardData.bestScore.pointsToTop));

                TextView textView = (TextView) view.findViewById(ViewIds.best_points_label_to_leaderboard_text_view);
                textView.setText(PelviriaUtils.translateText(context, "Points to get to top"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // These are the keys readArguments reads, so a type changed by the toggles and the
        // selected leaderboard come back in onCreate.
        outState.putSerializable(STATE_KEY, this.args);
        outState.putLong("leaderboardId", leaderboardId);
        super.onSaveInstanceState(outState);
    }

    /**
     * These are the request identity values for the dashboard. They are Serializable so they can
     * be put into a Bundle, and type is changed in place by the member-type toggles.
     */
    public static class LeaderboardArgs implements Serializable {

        public String type;
        public long academyId, userId;

        public LeaderboardArgs(long academyId, long userId, String type) {
            this.academyId = academyId;
            this.userId = userId;
            this.type = type;
        }

        /**
         * An academyId of 0 selects no-academy mode, which switches to the type preview and member
         * toggles and loads with -1.
         */
        public boolean hasNoAcademy() {
            return academyId == 0;
        }
    }
}
