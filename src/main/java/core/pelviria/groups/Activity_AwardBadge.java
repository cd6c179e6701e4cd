/*
 * Loads one badge for one user through OpenBadgeTask and shows it once onGroupSelected delivers
 * it. In award mode, the award and revoke buttons start AwardBadgeTask or RevokeBadgeTask. The
 * onGroupClosed and onGroupRefresh callbacks show a confirmation and load the badge again, so the
 * counts and buttons come back fresh from the server. Every request is registered through addTask.
 */
package core.pelviria.groups;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

/**
 * One badge for one user: its image and text, and, in award mode, the award and revoke buttons.
 */
public class Activity_AwardBadge extends PelviriaActivity implements GroupPanelListener {

    private int badgeId;
    private long userId;
    private long academyId;
    private boolean awardMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_badge);
        setupActionBar(PelviriaUtils.translateSafe("Badge"));
        badgeId = getIntent().getIntExtra("badgeId", 0);
        userId = getIntent().getLongExtra("userId", 0);
        // False unless the caller asks for it, so the screen is view-only by default.
        awardMode = getIntent().getBooleanExtra("awardRevokeBadgeMode", false);
        // Read from the app's current academy, not from the intent.
        academyId = getApp().getCurrentAcademy().getId();
        loadBadge();
    }

    private void loadBadge() {
        // Shown on every load, including reloads after an award or revoke; onGroupSelected hides
        // it.
        findViewById(R.id.badge_progress).setVisibility(View.VISIBLE);
        addTask(new OpenBadgeTask(this, badgeId, userId, academyId).execute());
    }

    @Override
    public void onGroupSelected(Badge2 badge) {
        findViewById(R.id.badge_progress).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.badge_title)).setText(badge.getTitle());
        ((TextView) findViewById(R.id.badge_description)).setText(badge.getDescription());
        ((TextView) findViewById(R.id.badge_awarded_by)).setText(badge.getNumAwards() + " " + PelviriaUtils.translateSafe("awarded"));
        // An empty thumb leaves whatever image the view already shows.
        if (!StringUtils.isEmpty(badge.getThumb()))
            Picasso.with(this).load(badge.getThumb()).into((ImageView) findViewById(R.id.badge_image));
        Button award = findViewById(R.id.badge_award);
        award.setText(PelviriaUtils.translateSafe("Award Badge"));
        // Both must hold: award mode from the intent and the badge's own flag.
        award.setVisibility(awardMode && badge.isShowAwardButton() ? View.VISIBLE : View.GONE);
        award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the ids read in onCreate, not values from the badge object.
                addTask(new AwardBadgeTask(Activity_AwardBadge.this, badgeId, userId, academyId).execute());
            }
        });
        Button revoke = findViewById(R.id.badge_revoke);
        revoke.setText(PelviriaUtils.translateSafe("Revoke Badge"));
        revoke.setVisibility(awardMode && badge.isShowRevokeButton() ? View.VISIBLE : View.GONE);
        revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTask(new RevokeBadgeTask(Activity_AwardBadge.this, badgeId, userId, academyId).execute());
            }
        });
    }

    @Override
    public void onGroupClosed() {
        PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("Badge awarded"));
        loadBadge();
    }

    @Override
    public void onGroupRefresh() {
        PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("Badge revoked"));
        loadBadge();
    }
}
