/*
 * Shows a styled gamification notice whose look and action depend on a type string such as
 * "gamification_top_leader". onCreateDialog restores the type, message, points type, academy id
 * and game id from saved state or, on first creation, from the arguments set by newInstance.
 * bindViews then caches the views, and bindContent picks the theme, title, image and button text
 * and wires up the button. The button opens either the leaderboard dashboard or the system badges
 * screen and then dismisses the dialog, while the close row only dismisses it. onSaveInstanceState
 * writes the same keys, so a recreated dialog shows the same notice.
 */
package core.pelviria.push_notifications;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class GamificationDialog extends AppCompatDialogFragment {

    /**
     * The accepted values of the type argument. Each appears both in the switch in bindContent and
     * in the click routing, so a new type needs handling in both places.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String
            GAMIFICATION_TOP_LEADER = "gamification_top_leader",
            GAMIFICATION_ENTER_LEADER = "gamification_enter_leader",
            GAMIFICATION_MOTIVATION_ENTER_LEADER = "gamification_motivation_enter_leader",
            GAMIFICATION_MOTIVATION_TOP_LEADER = "gamification_motivation_top_leader",
            GAMIFICATION_MOTIVATION_BACK_TO_TOP = "gamification_motivation_back_to_top",
            GAMIFICATION_BACK_TO_LEADERBOARD = "gamification_back_to_leaderboard",
            GAMIFICATION_GAME_LEVEL_UNLOCKED = "gamification_game_level_unlocked",
            GAMIFICATION_GAME_LEVEL_UNLOCKEN_END = "gamification_game_level_unlocked_end",
            GAMIFICATION_GAME_MOTIVATION_TO_UNLOCK_NEXT = "gamification_game_motivation_to_unlock_next",
            GAMIFICATION_EARNED_POINTS = "gamification_earned_points";

    /**
     * View references filled by bindViews and used by bindContent and applyTheme, so bindViews has
     * to run first.
     */
    private LinearLayout closeButton;
    private TextView closeText;
    private ImageView closeImage;
    private TextView titleText;
    private ImageView congratsImage;
    private TextView messageText;
    private Button actionButton;
    /**
     * Restored in onCreateDialog and saved in onSaveInstanceState; academyId and gameId are passed
     * on to the screens the button opens.
     */
    private String type;
    private String message;
    private String pointsType;
    private long academyId;
    private long gameId;

    /**
     * These keys must match the ones read in onCreateDialog and written in onSaveInstanceState,
     * for example "points_type" and "academy_id".
     */
    public static GamificationDialog newInstance(String type, String message, long academyId, String pointsType, long gameId) {
        GamificationDialog dialog = new GamificationDialog();

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("message", message);
        args.putString("points_type", pointsType);
        args.putLong("academy_id", academyId);
        args.putLong("gameId", gameId);

        dialog.setArguments(args);
        return dialog;
    }

    private void bindViews(View view) {
        this.closeButton = view.findViewById(ViewIds.close_button);
        this.closeText = view.findViewById(ViewIds.tv_close_button);
        this.closeImage = view.findViewById(ViewIds.image_close_button);
        this.titleText = view.findViewById(ViewIds.tv_title);
        this.congratsImage = view.findViewById(ViewIds.congrats_image);
        this.messageText = view.findViewById(ViewIds.tv_message);
        this.actionButton = view.findViewById(ViewIds.leaderboardt_button);
    }

    @SuppressWarnings("ConstantConditions")
    private void bindContent() {
        Context context = this.getContext();
        // The stored user name becomes the title for the back-to-top and earned-points notices;
        // when no name is saved, the title reads "0".
        String name = PelviriaUtils.getAuthPrefs(context).getString("name", "0");

        // A type not listed here keeps the layout's default theme, title, image and button text,
        // and the click handler below then does nothing.
        switch (this.type) {
            case GAMIFICATION_TOP_LEADER:
                this.applyTheme(context,"green");
                this.titleText.setText(PelviriaUtils.translateText(context,"Congratulations!"));
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_congrats));
                this.actionButton.setText(PelviriaUtils.translateText(context, "Check Leaderboard"));
                break;

            case GAMIFICATION_ENTER_LEADER:
                this.applyTheme(context, "blue");
                this.titleText.setText(PelviriaUtils.translateText(context, "Congratulations!"));
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_levelup));
                this.actionButton.setText(PelviriaUtils.translateText(context, "Check Leaderboard"));
                break;

            case GAMIFICATION_MOTIVATION_ENTER_LEADER:
                this.applyTheme(context, "blue");
                this.titleText.setText(PelviriaUtils.translateText(context,"You can make it!"));
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_credits));
                this.actionButton.setText(PelviriaUtils.translateText(context,"Check Leaderboard"));
                break;

            case GAMIFICATION_MOTIVATION_TOP_LEADER:
                this.applyTheme(context, "blue");
                this.titleText.setText(PelviriaUtils.translateText(context,"You can make it!"));
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_credits));
                this.actionButton.setText(PelviriaUtils.translateText(context,"Check Leaderboard"));
                break;

            case GAMIFICATION_MOTIVATION_BACK_TO_TOP:
                this.applyTheme(context,"green");
                this.titleText.setText(name);
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_replaced_leaderboard));
                this.actionButton.setText(PelviriaUtils.translateText(context,"Check Leaderboard"));
                break;

            // Clears the title, so only the message, image and button carry content.
            case GAMIFICATION_BACK_TO_LEADERBOARD:
                this.applyTheme(context, "green");
                this.titleText.setText("");
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_replaced_leaderboard));
                this.actionButton.setText(PelviriaUtils.translateText(context,"Check Leaderboard"));
                break;

            case GAMIFICATION_GAME_LEVEL_UNLOCKED:
                this.applyTheme(context,"green");
                this.titleText.setText(PelviriaUtils.translateText(context,"Congratulations!"));
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_unloack_level));
                this.actionButton.setText(PelviriaUtils.translateText(context, "Go to game badges"));
                break;

            case GAMIFICATION_GAME_LEVEL_UNLOCKEN_END:
                this.applyTheme(context, "green");
                this.titleText.setText(PelviriaUtils.translateText(context, "Congratulations!"));
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_unloack_level));
                this.actionButton.setText(PelviriaUtils.translateText(context,"Go to game badges"));
                break;

            case GAMIFICATION_GAME_MOTIVATION_TO_UNLOCK_NEXT:
                this.applyTheme(context, "blue");
                this.titleText.setText(PelviriaUtils.translateText(context, "You can make it!"));
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_credits));
                this.actionButton.setText(PelviriaUtils.translateText(context, "Go to game badges"));
                break;

            // Earned points use the credits image and the blue theme. The button label follows the
            // points type, which is the same test the click handler uses to choose its target.
            case GAMIFICATION_EARNED_POINTS:
                this.congratsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_credits));
                this.applyTheme(context, "blue");
                this.titleText.setText(name);

                // The comparison ignores case, so "Leaderboard" also counts. Any other value,
                // including null, labels the button for game badges.
                if ("leaderboard".equalsIgnoreCase(this.pointsType))
                    this.actionButton.setText(PelviriaUtils.translateText(context, "Check Leaderboard"));

                else
                    this.actionButton.setText(PelviriaUtils.translateText(context, "Go to game badges"));
                break;
        }

        // Set after the switch for every type, so the message and the close label appear even for
        // unknown types.
        this.messageText.setText(this.message);
        this.closeText.setText(PelviriaUtils.translateText(context, "Check Later in Notifications"));

        // The destination is worked out again from the type at tap time rather than stored during
        // the switch. Leader-related types open the leaderboard, game-level types open the system
        // badges, and earned points go by pointsType.
        this.actionButton.setOnClickListener(v ->     {
            int userId = (int) Application_Pelviria.getInstance().getUserId();

            if (GAMIFICATION_TOP_LEADER.equalsIgnoreCase(this.type)
                    || GAMIFICATION_ENTER_LEADER.equalsIgnoreCase(this.type)
                    || GAMIFICATION_MOTIVATION_ENTER_LEADER.equalsIgnoreCase(this.type)
                    || GAMIFICATION_MOTIVATION_TOP_LEADER.equalsIgnoreCase(this.type)
                    || GAMIFICATION_MOTIVATION_BACK_TO_TOP.equalsIgnoreCase(this.type)
                    || GAMIFICATION_BACK_TO_LEADERBOARD.equalsIgnoreCase(this.type))
                this.openLeaderboard(userId);

            else if (GAMIFICATION_GAME_LEVEL_UNLOCKED.equalsIgnoreCase(this.type)
                    || GAMIFICATION_GAME_LEVEL_UNLOCKEN_END.equalsIgnoreCase(this.type)
                    || GAMIFICATION_GAME_MOTIVATION_TO_UNLOCK_NEXT.equalsIgnoreCase(this.type))
                this.openSystemBadges(userId);

            else if (GAMIFICATION_EARNED_POINTS.equalsIgnoreCase(this.type)) {
                if ("leaderboard".equalsIgnoreCase(this.pointsType))
                    this.openLeaderboard(userId);

                else
                    this.openSystemBadges(userId);
            }
        });
    }

    /**
     * Only "blue", ignoring case, gives the blue colours; every other theme name falls back to
     * green for the close text, the close icon and the button background.
     */
    private void applyTheme(Context context, String theme) {
        if (theme.equalsIgnoreCase("blue")) {
            this.closeText.setTextColor(ContextCompat.getColor(context, R.color.blue_france));
            this.closeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close_notification_blue));
            this.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_selector_grey));
        }

        else {
            this.closeText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            this.closeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close_notification_green));
            this.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.green_6bb130_selector_grey));
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = this.getContext();
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_gamification_notification, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        // Saved state takes priority over the arguments, so after recreation the values come from
        // onSaveInstanceState rather than from newInstance.
        this.type = (savedInstanceState == null) ? this.getArguments().getString("type") : savedInstanceState.getString("type");
        this.message = (savedInstanceState == null) ? this.getArguments().getString("message") : savedInstanceState.getString("message");
        this.pointsType = (savedInstanceState == null) ? this.getArguments().getString("points_type") : savedInstanceState.getString("points_type");
        this.academyId = (savedInstanceState == null) ? this.getArguments().getLong("academy_id", 0) : savedInstanceState.getLong("academy_id", 0);

        Bundle args = (savedInstanceState == null) ? this.getArguments() : savedInstanceState;
        // A missing game id defaults to 0, as the academy id does above.
        this.gameId = args.getLong("gameId", 0);

        // Content is bound before the view goes to the builder and before the close listener is
        // set, because closeButton is only assigned in bindViews.
        this.bindViews(v);
        this.bindContent();

        builder.setView(v);

        this.closeButton.setOnClickListener(sv -> this.dismiss());

        AlertDialog dialog = builder.create();
        // Removing the title bar and making the window background transparent leaves only the
        // inflated layout visible, with its own shape and corners.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Opens the leaderboard dashboard filtered by the academy id under the "learner" filter name,
     * with the user id as the group and the game id passed as "leaderboardId", and then closes
     * this dialog.
     */
    private void openLeaderboard(int userId) {
        Intent dashboardActivity = new Intent(getActivity(),Activity_LeaderboardDashboard.class);
        Activity_LeaderboardDashboard.DashboardState state = new Activity_LeaderboardDashboard.DashboardState();
        state.filterId = academyId;
        state.groupId = userId;
        state.filterName = "learner";

        dashboardActivity.putExtra(Activity_LeaderboardDashboard.STATE_KEY, state);

        Bundle bundle = new Bundle();
        bundle.putLong("leaderboardId", this.gameId);
        dashboardActivity.putExtras(bundle);


        startActivity(dashboardActivity);
        this.dismiss();
    }

    /**
     * Passes the user and academy ids with the "games" flag set to true, starts the badges screen,
     * and then closes this dialog.
     */
    private void openSystemBadges(int userId) {
        Intent intent = new Intent(getActivity(), Activity_SystemBadges.class);
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putLong("acadId", this.academyId);
        bundle.putBoolean("games", true);
        intent.putExtras(bundle);

        startActivity(intent);
        this.dismiss();
    }

    /**
     * Writes the same keys that onCreateDialog reads when savedInstanceState is not null; leaving
     * one out would bring it back as null or 0.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", this.type);
        outState.putString("message", this.message);
        outState.putString("points_type", this.pointsType);
        outState.putLong("academy_id", this.academyId);
        outState.putLong("gameId", this.gameId);
    }
}
