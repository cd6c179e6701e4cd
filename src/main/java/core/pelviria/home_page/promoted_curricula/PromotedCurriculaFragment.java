package core.pelviria.home_page.promoted_curricula;

import android.content.Context;
import android.content.Intent;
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
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.curriculum.Curriculum;
import core.pelviria.home_page.curriculum.CurriculumSection;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.SpacingItemDecoration;

import java.io.Serializable;

/**
 * Home page section with the academy's promoted curricula. A curriculum opens its card; "view
 * more" opens the curricula catalog.
 */
public class PromotedCurriculaFragment extends Fragment {

    private PromotedCurriculaState state;
    /**
     * Held only in this field, so it is null after the system recreates the fragment.
     */
    private PromotedCurriculaCallback callback;

    public interface PromotedCurriculaCallback {
        void onRefresh();
    }

    public static class PromotedCurriculaState implements Serializable {
        final long academyId;
        final CurriculumSection section;

        /**
         * userId is accepted but not stored.
         */
        public PromotedCurriculaState(long academyId, long userId, CurriculumSection section) {
            this.academyId = academyId;
            this.section = section;
        }
    }

    public static PromotedCurriculaFragment newInstance(PromotedCurriculaState state, PromotedCurriculaCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        PromotedCurriculaFragment f = new PromotedCurriculaFragment();
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = (PromotedCurriculaState) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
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
            recycler.setAdapter(new SectionCardAdapter<Curriculum>(state.section.getItems()) {
                @Override
                protected String getTitle(Curriculum item) {
                    return item.getName();
                }

                @Override
                protected String getSubtitle(Curriculum item) {
                    return item.getCompletion() == null ? "" : item.getCompletion().getCompletedCount() + "/" + item.getCompletion().getTotalCount() + " " + PelviriaUtils.translateSafe("Courses");
                }

                @Override
                protected String getImageUrl(Curriculum item) {
                    return item.getPhoto();
                }

                @Override
                protected void onItemClick(Curriculum item) {
                    Intent intent = new Intent(getActivity(), Activity_CurriculumCard.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("academyId", state.academyId);
                    intent.putExtra("available", true);
                    intent.putExtra("image", item.getPhoto());
                    startActivity(intent);
                }
            });

            TextView headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.ic_promoted));

            TextView viewMoreText = root.findViewById(ViewIds.tv_view_more);
            FrameLayout viewMoreContainer = root.findViewById(ViewIds.view_more);
            viewMoreContainer.setVisibility(state.section.isShowMore() ? View.VISIBLE : View.GONE);
            viewMoreText.setText(state.section.getTitle());
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onRefresh();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
