/*
 * Shows the review-cycle list screen. onCreate sets the layout and a translated toolbar title,
 * then places a new ReviewCyclesFragment in the content frame, and that fragment does all loading
 * and display.
 */
package core.pelviria.dashboard.performance_reviews.reviewByCycles;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_PerformanceReviewsByCycles extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_reviews_by_cycles);
        setToolbarTitle(PelviriaUtils.translateSafe("Review Cycles"));
        addReviewCyclesFragment();
    }

    private void addReviewCyclesFragment(){
        ReviewCyclesFragment reviewCyclesFragment = new ReviewCyclesFragment();
        FragmentTransaction reviewCyclesFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in content_frame, so after a recreation the
        // restored fragment is swapped for a fresh one under the same tag.
        reviewCyclesFragmentTransaction.replace(ViewIds.content_frame, reviewCyclesFragment, "reviewsByCycles");
        reviewCyclesFragmentTransaction.commit();
    }
}
