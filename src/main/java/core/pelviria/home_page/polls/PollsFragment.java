/*
 * Shows the polls of a PollsSection as a card list on the home page. newInstance puts the
 * PollsState into the arguments under "state" and keeps the callback in a field. setupViews reads
 * the section through the base class's state and hands bindSection several pieces: an adapter for
 * the poll cards, the header text, the polls icon, the show-more flag and title, and a show-more
 * listener. Both a card tap and the show-more tap go to the callback's onProfile.
 */
package core.pelviria.home_page.polls;

import android.os.Bundle;
import android.view.View;

import core.pelviria.R;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * FThe academy's open polls on the home page, plus an optional "view more" link.
 */
public class PollsFragment extends SectionFragment<PollsFragment.PollsState> {

    /**
     * Held only in this field, so it is null after the system recreates the fragment.
     */
    private PollsCallback callback;

    public interface PollsCallback {
        void onProfile();
    }

    /**
     * Serializable so that it can travel in the fragment's arguments Bundle.
     */
    public static class PollsState implements Serializable {
        final long academyId;
        final PollsSection section;

        /**
         * userId is accepted but not stored.
         */
        public PollsState(long academyId, long userId, PollsSection section) {
            this.academyId = academyId;
            this.section = section;
        }
    }

    public static PollsFragment newInstance(PollsState state, PollsCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        PollsFragment f = new PollsFragment();
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    protected void setupViews(View root) {
        try {
            // Any exception thrown while building the adapter or binding is only logged, so
            // setupViews never throws to its caller.
            bindSection(root, new SectionCardAdapter<PollsSection.Poll>(state.section.getItems()) {
                @Override
                protected String getTitle(PollsSection.Poll item) {
                    return item.title;
                }

                @Override
                protected String getSubtitle(PollsSection.Poll item) {
                    // Picks the singular only for exactly one question: 1 gives "1 " plus the
                    // translated "Question", while 0 or 3 use "Questions".
                    return item.questions + " " + PelviriaUtils.translateSafe(item.questions == 1 ? "Question" : "Questions");
                }

                @Override
                protected String getImageUrl(PollsSection.Poll item) {
                    return item.image;
                }

                @Override
                protected void onItemClick(PollsSection.Poll item) {
                    // Every poll triggers the same call, whichever poll was tapped; with no
                    // callback the tap does nothing.
                    if (callback != null) callback.onProfile();
                }
            }, state.section.getHeaderText(), R.drawable.polls_icon_phone_light, state.section.hasMore(), state.section.getShowMoreTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onProfile();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
