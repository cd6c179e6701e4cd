package core.pelviria.home_page.newsfeed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.DrawableRes;
import core.pelviria.LayoutIds;
import core.pelviria.ViewIds;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.SpacingItemDecoration;

import java.io.Serializable;

/**
 * FThe latest news feed posts on the home page, plus an optional "view more" link.
 */
public class NewsFeedFragment extends Fragment {

    private NewsFeedState state;
    /**
     * Held only in this field, so it is null after the system recreates the fragment.
     */
    private NewsFeedCallback callback;

    public interface NewsFeedCallback {
        void onNewSelected();
    }

    public static class NewsFeedState implements Serializable {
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

    public static NewsFeedFragment newInstance(NewsFeedState state, NewsFeedCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        NewsFeedFragment f = new NewsFeedFragment();
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = (NewsFeedState) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_hp_announcements, null);
        setupViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    private void setupViews(View root) {
        try {
            Context ctx = getContext();
            RecyclerView recycler = root.findViewById(ViewIds.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler.addItemDecoration(new SpacingItemDecoration(ctx));
            recycler.setAdapter(new SectionCardAdapter<NewsFeedSection.Post>(state.section.getItems()) {
                @Override
                protected String getTitle(NewsFeedSection.Post item) {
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
                    callback.onNewSelected();
                }
            });

            TextView headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.all_feeds_copy));

            TextView viewMoreText = root.findViewById(ViewIds.tv_view_more);
            FrameLayout viewMoreContainer = root.findViewById(ViewIds.view_more);
            viewMoreContainer.setVisibility(state.section.hasMore() ? View.VISIBLE : View.GONE);
            viewMoreText.setText(state.section.getShowMoreTitle());
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNewSelected();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
