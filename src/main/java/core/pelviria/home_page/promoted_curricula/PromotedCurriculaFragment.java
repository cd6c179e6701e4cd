/*
 * Shows a CurriculumSection's curricula as a card list on the home page. newInstance stores the
 * PromotedCurriculaState in the arguments under "state" and keeps the callback in a field.
 * setupViews hands bindSection the adapter for the curriculum cards, the section's header text,
 * the promoted icon, its isShowMore flag, and getTitle as the show-more title. A card tap starts
 * Activity_CurriculumCard for that curriculum, while the show-more tap calls the callback's
 * onRefresh.
 */
package core.pelviria.home_page.promoted_curricula;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import core.pelviria.R;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.home_page.curriculum.Curriculum;
import core.pelviria.home_page.curriculum.CurriculumSection;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Home page section with the academy's promoted curricula. A curriculum opens its card; "view
 * more" opens the curricula catalog.
 */
public class PromotedCurriculaFragment extends SectionFragment<PromotedCurriculaFragment.PromotedCurriculaState> {

    /**
     * Held only in this field, so it is null after the system recreates the fragment.
     */
    private PromotedCurriculaCallback callback;

    public interface PromotedCurriculaCallback {
        void onRefresh();
    }

    /**
     * The academy id is kept because a card tap passes it on to the curriculum card screen.
     */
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
    protected void setupViews(View root) {
        // Exceptions while building the adapter or binding are logged and swallowed, so a bad
        // section does not make setupViews throw.
        try {
            bindSection(root, new SectionCardAdapter<Curriculum>(state.section.getItems()) {
                @Override
                protected String getTitle(Curriculum item) {
                    return item.getName();
                }

                @Override
                protected String getSubtitle(Curriculum item) {
                    // Without completion data the subtitle is empty; otherwise it reads done over
                    // total, e.g. 3 of 5 courses gives "3/5 " plus the translated "Courses".
                    return item.getCompletion() == null ? "" : item.getCompletion().getCompletedCount() + "/" + item.getCompletion().getTotalCount() + " " + PelviriaUtils.translateSafe("Courses");
                }

                @Override
                protected String getImageUrl(Curriculum item) {
                    return item.getPhoto();
                }

                @Override
                protected void onItemClick(Curriculum item) {
                    // The extras carry the curriculum's id, the academy id from the state, the
                    // photo URL, and an available flag that is always true here.
                    Intent intent = new Intent(getActivity(), Activity_CurriculumCard.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("academyId", state.academyId);
                    intent.putExtra("available", true);
                    intent.putExtra("image", item.getPhoto());
                    startActivity(intent);
                }
            }, state.section.getHeaderText(), R.drawable.ic_promoted, state.section.isShowMore(), state.section.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when the callback was lost with a recreation.
                    if (callback != null) callback.onRefresh();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
