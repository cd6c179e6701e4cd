/*
 * Shows the skills screen header for one reviewer and the reviewed employee, taken only from the
 * launching intent's extras. These are the reviewer's photo, name and role type, and the
 * employee's photo and name. It reuses the performance-areas layout and hides that layout's list,
 * so nothing is fetched or written.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.skills;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.RoundedImageView;

/**
 * The skills section of a review card for one reviewer: the reviewer and the reviewed employee,
 * on the same screen layout as the other rating sections. The skills themselves are rated in the
 * skills assessment screens, so nothing is loaded or saved here.
 */
public class Activity_PerformanceReviewsSkills extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the performance-areas layout; its list is hidden at the end of this method.
        setContentView(R.layout.activity_performance_reviews_performance_areas);
        setToolbarTitle(PelviriaUtils.translateSafe("Skills"));

        // If a photo fails to load, Picasso shows no_user_image in its place.
        Picasso.with(this).load(getIntent().getStringExtra("reviewerPhoto")).error(R.drawable.no_user_image)
                .into((RoundedImageView) findViewById(R.id.reviewer_user_image));
        ((TextView) findViewById(R.id.reviewer_user_name)).setText(getIntent().getStringExtra("reviewerName"));
        ((TextView) findViewById(R.id.reviewer_user_type)).setText(getIntent().getStringExtra("reviewerType"));
        Picasso.with(this).load(getIntent().getStringExtra("employeePhoto")).error(R.drawable.no_user_image)
                .into((RoundedImageView) findViewById(R.id.reviewee_user_image));
        ((TextView) findViewById(R.id.reviewee_user_name)).setText(getIntent().getStringExtra("employeeName"));
        // Hidden because this screen has no rows to list.
        findViewById(R.id.recycler).setVisibility(View.GONE);
    }
}
