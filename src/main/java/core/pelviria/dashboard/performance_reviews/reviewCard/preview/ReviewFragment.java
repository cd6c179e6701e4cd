/*
 * Builds the review page of a review card in code: a scroll view whose vertical layout holds the
 * card's status text, followed by one titled list for each visible section. onCreateView takes the
 * card and the review profile id from the arguments. It then calls addSection in a fixed order
 * (skills, goals, performance areas, general comment) with types 1 to 4. addSection gives each
 * section's ReviewCardPreviewAdapter the section type, the review ids, the employee's details and
 * then the section's reviewer roles.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.dashboard.performance_reviews.reviewCard.ReviewCard;
import core.pelviria.dashboard.performance_reviews.reviewCard.ReviewSection;
import core.pelviria.utils.PelviriaUtils;

/**
 * The review page of a review card: its status, then each visible section (skills, goals,
 * performance areas, general comment) with one card per reviewer, which opens that reviewer's
 * rating screen.
 */
public class ReviewFragment extends Fragment {

    private ReviewCard reviewCard;
    private int reviewProfileId;
    private ReviewFragmentListener listener;

    /**
     * The card travels as a Serializable argument and onCreateView reads it back, so the fragment
     * has to be created here.
     */
    public static ReviewFragment newInstance(ReviewCard reviewCard, int reviewProfileId) {
        ReviewFragment fragment = new ReviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("employeeReview", reviewCard);
        args.putInt("reviewProfileId", reviewProfileId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ReviewFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reviewCard = (ReviewCard) getArguments().getSerializable("employeeReview");
        reviewProfileId = getArguments().getInt("reviewProfileId");
        ScrollView root = new ScrollView(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content);

        TextView status = new TextView(getActivity());
        // The status text goes through translateSafe, like every title on the page.
        status.setText(PelviriaUtils.translateSafe(reviewCard.getStatusText()));
        content.addView(status);

        // Sections are added only when the card marks them visible, so the page can hold anywhere
        // from none to all four.
        if (reviewCard.getSkillsVisible())
            addSection(content, "Skills", reviewCard.getSkills(), 1);
        if (reviewCard.getGoalsVisible())
            addSection(content, "Goals", reviewCard.getGoals(), 2);
        if (reviewCard.getPerformanceAreasVisible())
            addSection(content, "Performance Areas", reviewCard.getPerformanceAreas(), 3);
        if (reviewCard.getGeneralCommentVisible())
            addSection(content, "General Comment", reviewCard.getGeneralReview(), 4);
        return root;
    }

    /**
     * A section that failed to parse is left out.
     */
    private void addSection(LinearLayout content, String title, ReviewSection section, int type) {
        if (section == null)
            return;
        TextView titleView = new TextView(getActivity());
        titleView.setText(PelviriaUtils.translateSafe(title));
        content.addView(titleView);
        ReviewCardPreviewAdapter adapter = new ReviewCardPreviewAdapter(getActivity());
        // The number passed in tells the adapter which section it shows: 1 for skills, 2 for
        // goals, 3 for performance areas and 4 for the general comment.
        adapter.setReviewType(type);
        adapter.setReviewIds(reviewProfileId, reviewCard.getProfileId(), reviewCard.getReviewId());
        adapter.setEmployee(reviewCard.getEmployeeId(), reviewCard.getEmployeePhoto(), reviewCard.getEmployeeName(), reviewCard.getJobId());
        adapter.setItems(section.getRoles());
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list scrolls with the outer ScrollView instead of
        // on its own.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        content.addView(list);
    }

    public interface ReviewFragmentListener {
        void reloadReview();
    }
}
