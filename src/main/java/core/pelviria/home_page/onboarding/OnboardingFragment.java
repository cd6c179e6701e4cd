/*
 * Fills the quick training card layout with onboarding numbers instead of using the section
 * binding the other fragments use. onCreateView inflates that layout and calls setupViews
 * directly. setupViews sets the header text and icon, hides the hours and due-course views, and
 * reuses the course-count views for total and completed tasks. It shows progress both as a percent
 * label and as a bar, and a tap anywhere on the card reports to the HomeCallbacks listener. A
 * failed lookup or cast is logged and leaves the card partly filled.
 */
package core.pelviria.home_page.onboarding;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.home_page.HomePageFragment.HomeCallbacks;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Shows the user's onboarding progress on the home page, in the quick training card's layout
 * rather than the sections' own. A tap on the card opens the user's onboarding.
 */
public class OnboardingFragment extends SectionFragment<OnboardingFragment.OnboardingState> {

    /**
     * Set only in newInstance and not saved, so it is null after the system recreates the
     * fragment.
     */
    private HomeCallbacks listener;

    public static class OnboardingState implements Serializable {
        /**
         * Only the item is kept; no academy or user id is stored.
         */
        final OnboardingItem item;

        public OnboardingState(OnboardingItem item) {
            this.item = item;
        }
    }

    public static OnboardingFragment newInstance(HomeCallbacks listener, OnboardingState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        OnboardingFragment f = new OnboardingFragment();
        f.setArguments(args);
        f.listener = listener;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overrides the base onCreateView so this layout is used. setupViews runs before the view
        // is returned, so every id it looks up must exist in this layout.
        View root = inflater.inflate(R.layout.fragment_hp_quick_training, null);
        setupViews(root);
        return root;
    }

    @Override
    protected void setupViews(View root) {
        try {
            // setupViews is called from onCreateView, so the fragment is attached and the context
            // is available.
            Context ctx = getContext();
            TextView headerText = root.findViewById(ViewIds.tv_quick_training_header);
            headerText.setText(state.item.getHeaderText());
            // Uses the shared PelviriaUtils.typeface; if that is null, the platform falls back to
            // its default family in bold.
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_quick_training_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.onboarding));

            // The shared layout's hours and due-course fields have no meaning for onboarding, so
            // they are hidden.
            root.findViewById(ViewIds.tv_total_hours_no).setVisibility(View.GONE);
            root.findViewById(ViewIds.tv_total_hours_title).setVisibility(View.GONE);
            root.findViewById(ViewIds.tv_due_courses_no).setVisibility(View.GONE);
            root.findViewById(ViewIds.tv_due_courses_title).setVisibility(View.GONE);

            ((TextView) root.findViewById(ViewIds.tv_total_courses_no)).setText(String.valueOf(state.item.getTotalTasks()));
            ((TextView) root.findViewById(ViewIds.tv_total_courses_title)).setText(PelviriaUtils.translateText(ctx, "Total Tasks"));
            ((TextView) root.findViewById(ViewIds.tv_completion_no)).setText(String.valueOf(state.item.getCompletedTasks()));
            ((TextView) root.findViewById(ViewIds.tv_completion_title)).setText(PelviriaUtils.translateText(ctx, "Completed"));

            ((TextView) root.findViewById(ViewIds.tv_members_avg_complete_title)).setText(PelviriaUtils.translateText(ctx, "Completion Rate"));
            ((TextView) root.findViewById(ViewIds.tv_members_avg_complete_no)).setText(state.item.getProgress() + "%");
            ((ProgressBar) root.findViewById(ViewIds.pg_members_avg_complete)).setProgress(state.item.getProgress());

            ((TextView) root.findViewById(ViewIds.tv_view_more)).setText(PelviriaUtils.translateText(ctx, "Go to My Onboarding"));
            // The whole card is the tap target. If ViewIds.root is not in this layout,
            // findViewById returns null and the resulting exception is logged.
            root.findViewById(ViewIds.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is null after recreation, and then the tap does nothing.
                    if (listener != null) {
                        listener.onShowMyOnboarding();
                    }
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
