/*
 * Shows the employee list for one review profile. The title, cycle date and profile id come from
 * the launching intent, or from saved state when the intent has no extras. These values set the
 * toolbar title and build an EmployeesFragment that is put into the content frame.
 * onSaveInstanceState writes the same three keys that onCreate reads back.
 */
package core.pelviria.dashboard.performance_reviews.reviewByEmployees;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;

public class Activity_PerformanceReviewsByEmployees extends PelviriaActivity {
    private String reviewProfileCycleDate , title;
    private int reviewProfileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_reviews_by_employees);
        if (getIntent().getExtras() != null){
            title = getIntent().getStringExtra("title");
            reviewProfileCycleDate = getIntent().getStringExtra("reviewProfileCycleDate");
            // A missing profile id in the intent becomes 0.
            reviewProfileId = getIntent().getIntExtra("reviewProfileId",0);
        } else {
            title = savedInstanceState.getString("title");
            reviewProfileCycleDate = savedInstanceState.getString("reviewProfileCycleDate");
            reviewProfileId = savedInstanceState.getInt("reviewProfileId");
        }

        setToolbarTitle(title);

        showEmployeesFragment(title,reviewProfileId,reviewProfileCycleDate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title",title);
        outState.putString("reviewProfileCycleDate",reviewProfileCycleDate);
        outState.putInt("reviewProfileId",reviewProfileId);
    }

    private void showEmployeesFragment(String title, int reviewProfileId, String reviewProfileCycleDate ) {

        EmployeesFragment employeesFragment = EmployeesFragment.newInstance(title,reviewProfileId,reviewProfileCycleDate);

        // The replace runs on every onCreate, including recreation, so the content frame always
        // ends up holding one fragment tagged "employees" built from the current values.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content_frame, employeesFragment, "employees");
        transaction.commit();
    }
}
