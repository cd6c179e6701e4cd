/*
 * Shows a BadgeListFragment and fills it from one getBadges request made in onCreate. The member
 * extra switches modes. With a member, the request carries that member's id, and a tapped badge
 * opens Activity_AwardBadge in award mode for them. Without one, user id 0 is sent and the badge
 * opens view-only.
 */
package core.pelviria.groups;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

/**
 * The badges a member can be awarded (or a group's badges); a tap opens the badge to award or
 * revoke it.
 */
public class Activity_GroupBadges extends PelviriaActivity implements BadgeListFragment.ActionListener {

    private long academyId;
    private int groupId;
    private GroupMember member;
    private BadgeListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        setupActionBar(PelviriaUtils.translateSafe("Badges"));
        academyId = getIntent().getLongExtra("academyId", 0);
        groupId = getIntent().getIntExtra("groupId", 0);
        member = (GroupMember) getIntent().getSerializableExtra("member");
        listFragment = BadgeListFragment.newInstance();
        // commitNow attaches the fragment synchronously, so listFragment is ready before
        // BadgesTask can call showBadges.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listFragment).commitNow();
        addTask(new BadgesTask().execute());
    }

    @Override
    public void onBadgeSelected(Badge badge) {
        Intent intent = new Intent(this, Activity_AwardBadge.class);
        intent.putExtra("badgeId", badge.getId());
        // 0 when there is no member; awardRevokeBadgeMode is false then.
        intent.putExtra("userId", member != null ? member.getId() : 0L);
        intent.putExtra("awardRevokeBadgeMode", member != null);
        startActivity(intent);
    }

    private class BadgesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(Activity_GroupBadges.this, PelviriaUtils.mobileBaseUrl
                    + "badges/ajax/list.php?action=getBadges&acadId=" + academyId + "&group_id=" + groupId
                    + "&user_id=" + (member != null ? member.getId() : 0), true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Any failure lands in the catch, from a null or non-JSON response to a missing
                // "badges" array.
                listFragment.showBadges(Badge.parseList(new JSONObject(s).getJSONArray("badges")));
            } catch (Exception e) {
                // The list gets null to mark the failure, then the error is shown.
                listFragment.showBadges(null);
                PelviriaUtils.showNetworkError(Activity_GroupBadges.this);
            }
        }
    }
}
