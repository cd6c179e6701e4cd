/*
 * Shows the user's gamification summary entries as a card list on the home page. newInstance
 * stores the GamificationState in the arguments under "state" and keeps the callback in a field.
 * setupViews gives bindSection an adapter over the section's GroupSummary items, the header text
 * and the gamification icon. Every card tap asks the callback to open the badges.
 */
package core.pelviria.home_page.summary;

import android.os.Bundle;
import android.view.View;

import core.pelviria.R;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Home page section with the user's gamification summary. Tapping an entry opens the user's
 * badges.
 */
public class GamificationFragment extends SectionFragment<GamificationFragment.GamificationState> {

    /**
     * Held only in this field, so it is null after the system recreates the fragment.
     */
    private GamificationCallback callback;

    public interface GamificationCallback {
        void openBadges();
    }

    public static class GamificationState implements Serializable {
        final long academyId;
        final GamificationSection section;

        /**
         * userId is accepted but not stored.
         */
        public GamificationState(long academyId, long userId, GamificationSection section) {
            this.academyId = academyId;
            this.section = section;
        }
    }

    public static GamificationFragment newInstance(GamificationState state, GamificationCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        GamificationFragment f = new GamificationFragment();
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    protected void setupViews(View root) {
        try {
            // Errors while building the adapter or binding are logged and swallowed rather than
            // thrown.
            bindSection(root, new SectionCardAdapter<GroupSummary>(state.section.getItems()) {
                @Override
                protected String getTitle(GroupSummary item) {
                    return item.getTitle();
                }

                @Override
                protected String getSubtitle(GroupSummary item) {
                    // An empty level leaves only the total; otherwise the two are joined with a
                    // middle dot, e.g. level "Gold" and total "120" give "Gold · 120".
                    return item.getLevel().equals("") ? item.getTotal() : item.getLevel() + " · " + item.getTotal();
                }

                @Override
                protected String getImageUrl(GroupSummary item) {
                    return item.getImage();
                }

                @Override
                protected void onItemClick(GroupSummary item) {
                    if (callback != null) callback.openBadges();
                }
            }, state.section.getHeaderText(), R.drawable.gamification, false, null, null);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
