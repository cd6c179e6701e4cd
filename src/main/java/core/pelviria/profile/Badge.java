/*
 * Turns a badge JSON object into an icon resource id, a title and a path, and maps icon names to
 * bundled drawables. fromJson reads the "icon" key through resolveIcon and keeps only the grey
 * (non-white) drawable id. resolveIcon is public and static, and RankAdapter also calls it for its
 * section icons. The white and grey tables list the same names, and each falls back to an employee
 * icon for a name it does not know.
 */
package core.pelviria.profile;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.R;

public class Badge implements Serializable {

    /**
     * Resource id of the grey icon variant, resolved once when the badge is parsed.
     */
    private int iconId;
    private String title;
    private String path;

    /**
     * Private, so instances come only from fromJson.
     */
    private Badge() {

    }

    public static Badge fromJson(JSONObject jObj) {
        Badge badge = new Badge();
        // The white variant is resolved but its result is not stored.
        Badge.resolveIcon(jObj.optString("icon"), true);
        // optString returns an empty string rather than null for a missing key, so a badge without
        // an icon reaches the default branch and gets the grey employee icon instead of throwing.
        badge.iconId = Badge.resolveIcon(jObj.optString("icon"), false);
        badge.title = jObj.optString("title");
        badge.path = jObj.optString("path");
        return badge;
    }

    /**
     * Picks the drawable table by the white flag, then matches the exact name string. Matching is
     * case-sensitive, so "Pelviria-learner" falls to the default. A null name throws
     * NullPointerException, since a switch on a String dereferences it.
     */
    public static int resolveIcon(String icon, boolean white) {
        if (white) {
            switch (icon) {
                case "pelviria-learner":
                    return R.drawable.white_games_learner_icon;
                case "pelviria-course":
                    return R.drawable.white_games_courses_icon_copy_2;
                case "pelviria-curriculum":
                    return R.drawable.white_games_curriculum_icon;
                case "pelviria-academies":
                    return R.drawable.white_games_academies_copy_6;
                case "pelviria-certifications":
                    return R.drawable.white_games_certifications_icon_copy_2;
                case "pelviria-exam":
                    return R.drawable.white_games_shape_440_copy_2;
                case "pelviria-free_trial_employee":
                    return R.drawable.white_games_employee_icon_copy_4_2;
                case "pelviria-accomplishments":
                    return R.drawable.white_games_stefani_icon_copy_2;
                case "pelviria-knowledge_profile":
                    return R.drawable.white_games_knowledge_profile_copy_2;
                case "pelviria-training":
                    return R.drawable.white_games_training_icon_copy_2;
                case "pelviria-instructor":
                    return R.drawable.white_games_instructor_white;
                case "pelviria-free_trial_manager":
                    return R.drawable.white_games_customer_icon_copy_2;
                case "pelviria-goal_management":
                    return R.drawable.white_games_goal_management_white;
                case "pelviria-gamification":
                    return R.drawable.white_games_medal_copy;
                case "pelviria-discoverer":
                    return R.drawable.discoverer_whte;
                case "pelviria-collector":
                    return R.drawable.collector_whtie;
                case "pelviria-social_folk":
                    return R.drawable.social_folk_white;
                case "pelviria-team_builder":
                    return R.drawable.team_builder_whtie;
                case "pelviria-influencer":
                    return R.drawable.influencerwhite;
                case "pelviria-community_builder":
                    return R.drawable.community_builder_white;
                case "pelviria-contributor":
                    return R.drawable.contributor_white;
                // Unknown names, including the empty string, get the white employee icon.
                default:
                    return R.drawable.white_games_employee_icon_copy_4_2;
            }
        } else {
            switch (icon) {
                case "pelviria-learner":
                    return R.drawable.learner_icon_copy_4;
                case "pelviria-course":
                    return R.drawable.grey_games_courses_icon_copy_4;
                case "pelviria-curriculum":
                    return R.drawable.grey_games_curriculum_icon_2;
                case "pelviria-academies":
                    return R.drawable.grey_games_academies_copy_8;
                case "pelviria-certifications":
                    return R.drawable.grey_games_certifications_icon_copy_4;
                case "pelviria-exam":
                    return R.drawable.grey_games_shape_440_copy_4;
                case "pelviria-free_trial_employee":
                    return R.drawable.grey_games_employee_icon_copy_4;
                case "pelviria-accomplishments":
                    return R.drawable.grey_games_stefani_icon_copy_4;
                case "pelviria-knowledge_profile":
                    return R.drawable.grey_games_knowledge_profile_copy_4;
                case "pelviria-training":
                    return R.drawable.grey_games_training_icon_copy_4;
                case "pelviria-instructor":
                    return R.drawable.grey_games_instructor_copy_4;
                case "pelviria-free_trial_manager":
                    return R.drawable.grey_games_customer_icon_copy_4;
                case "pelviria-goal_management":
                    return R.drawable.grey_games_goal_management_copy_4;
                case "pelviria-gamification":
                    return R.drawable.grey_games_medal;
                case "pelviria-discoverer":
                    return R.drawable.discoverer_grey;
                case "pelviria-collector":
                    return R.drawable.collector_grey;
                case "pelviria-social_folk":
                    return R.drawable.social_folk_grey;
                case "pelviria-team_builder":
                    return R.drawable.team_builder_grey;
                case "pelviria-influencer":
                    return R.drawable.influencer_grey;
                case "pelviria-community_builder":
                    return R.drawable.community_builder_grey;
                case "pelviria-contributor":
                    return R.drawable.contributor_grey;
                // Unknown names, including the empty string, get the grey employee icon, the same
                // one fromJson stores for a missing key.
                default:
                    return R.drawable.grey_games_employee_icon_copy_4;
            }
        }

    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getPath() {
        return path;
    }

}
