/*
 * Renders the news feed section. setupViews binds a card adapter that shows each post's text,
 * author name and author photo. A card tap and the link both call the callback's onNewSelected
 * with no argument, so the chosen post is not passed on. The callback is kept only in memory:
 * after recreation the cards still render from the saved state, but taps do nothing.
 */
package core.pelviria.home_page.newsfeed;

import android.os.Bundle;
import android.view.View;

import core.pelviria.R;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * FThe latest news feed posts on the home page, plus an optional "view more" link.
 */
public class NewsFeedFragment extends SectionFragment<NewsFeedFragment.NewsFeedState> {

    /**
     * Held only in this field, so it is null after the system recreates the fragment.
     */
    private NewsFeedCallback callback;

    public interface NewsFeedCallback {
        void onNewSelected();
    }

    public static class NewsFeedState implements Serializable {
        /**
         * academyId is stored but not read in this class.
         */
        final long academyId;
        final NewsFeedSection section;

        /**
         * userId is accepted but not stored.
         */
        public NewsFeedState(long academyId, long userId, NewsFeedSection section) {
            this.academyId = academyId;
            this.section = section;
        }
    }

    /**
     * A null callback is accepted and makes every tap inert.
     */
    public static NewsFeedFragment newInstance(NewsFeedState state, NewsFeedCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        NewsFeedFragment f = new NewsFeedFragment();
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    protected void setupViews(View root) {
        try {
            bindSection(root, new SectionCardAdapter<NewsFeedSection.Post>(state.section.getItems()) {
                @Override
                protected String getTitle(NewsFeedSection.Post item) {
                    // The post's full text is passed as the title, without trimming.
                    return item.text;
                }

                @Override
                protected String getSubtitle(NewsFeedSection.Post item) {
                    return item.userName;
                }

                @Override
                protected String getImageUrl(NewsFeedSection.Post item) {
                    return item.userPhoto;
                }

                @Override
                protected void onItemClick(NewsFeedSection.Post item) {
                    // The tapped post is discarded, and only the event reaches the callback.
                    if (callback != null) callback.onNewSelected();
                }
            }, state.section.getHeaderText(), R.drawable.all_feeds_copy, state.section.hasMore(), state.section.getShowMoreTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onNewSelected();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
