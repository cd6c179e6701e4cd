package core.pelviria.home_page.summary;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Home page section with the user's gamification summary. Tapping an entry opens the user's
 * badges.
 */
public class GamificationFragment extends Fragment {

    private GamificationState state;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = (GamificationState) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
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
            recycler.setAdapter(new SectionCardAdapter<GroupSummary>(state.section.getItems()) {
                @Override
                protected String getTitle(GroupSummary item) {
                    return item.getTitle();
                }

                @Override
                protected String getSubtitle(GroupSummary item) {
                    return item.getLevel().equals("") ? item.getTotal() : item.getLevel() + " · " + item.getTotal();
                }

                @Override
                protected String getImageUrl(GroupSummary item) {
                    return item.getImage();
                }

                @Override
                protected void onItemClick(GroupSummary item) {
                    callback.openBadges();
                }
            });

            TextView headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.gamification));

            root.findViewById(ViewIds.view_more).setVisibility(View.GONE);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
