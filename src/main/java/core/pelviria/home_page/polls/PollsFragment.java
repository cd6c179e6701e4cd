package core.pelviria.home_page.polls;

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
 * FThe academy's open polls on the home page, plus an optional "view more" link.
 */
public class PollsFragment extends Fragment {

    private PollsState state;
    /**
     * Held only in this field, so it is null after the system recreates the fragment.
     */
    private PollsCallback callback;

    public interface PollsCallback {
        void onProfile();
    }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = (PollsState) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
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
            recycler.setAdapter(new SectionCardAdapter<PollsSection.Poll>(state.section.getItems()) {
                @Override
                protected String getTitle(PollsSection.Poll item) {
                    return item.title;
                }

                @Override
                protected String getSubtitle(PollsSection.Poll item) {
                    return item.questions + " " + PelviriaUtils.translateSafe(item.questions == 1 ? "Question" : "Questions");
                }

                @Override
                protected String getImageUrl(PollsSection.Poll item) {
                    return item.image;
                }

                @Override
                protected void onItemClick(PollsSection.Poll item) {
                    callback.onProfile();
                }
            });

            TextView headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.polls_icon_phone_light));

            TextView viewMoreText = root.findViewById(ViewIds.tv_view_more);
            FrameLayout viewMoreContainer = root.findViewById(ViewIds.view_more);
            viewMoreContainer.setVisibility(state.section.hasMore() ? View.VISIBLE : View.GONE);
            viewMoreText.setText(state.section.getShowMoreTitle());
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onProfile();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
