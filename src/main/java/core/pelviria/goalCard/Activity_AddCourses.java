/*
 * Builds its screen in code: a course list filling the space above a save button. On start it
 * loads the academy's courses for the goal and hands them to the adapter together with the current
 * selection; the adapter reports each toggle through onCourseSelected and onCourseDeselected,
 * which edit selectedCourses. Save sends that same list with the goal id and waits on the saved
 * LiveData, whose observer either shows a network error or broadcasts the returned courses and
 * closes the screen.
 */
package core.pelviria.goalCard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.goalListing.GoalCourse;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Picks the courses attached to a goal from the academy's courses. Saving attaches them and
 * broadcasts the goal's new course list as "attached_courses" to the materials screen.
 */
public class Activity_AddCourses extends PelviriaActivity implements AttachCoursesAdapter.OnCourseSelectedListener {

    private long goalId;
    private ArrayList<GoalCourse> selectedCourses;
    private AttachCoursesAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goal id 0 is used when the extra is missing.
        goalId = getIntent().getLongExtra("goal_id", 0L);
        selectedCourses = (ArrayList<GoalCourse>) getIntent().getSerializableExtra("selected_courses");
        // Without preselected courses the screen starts with an empty selection.
        if (selectedCourses == null) selectedCourses = new ArrayList<>();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttachCoursesAdapter(this);
        recyclerView.setAdapter(adapter);
        final Button saveButton = new Button(this);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        // Height 0 with weight 1 lets the list take all the space left after the button.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(saveButton);
        setContentView(layout);
        setupActionBar(PelviriaUtils.translateSafe("Associated Courses"));

        // Observed with this activity as owner, so a result set after the screen is destroyed is
        // not delivered.
        final MutableLiveData<GoalCoursesResponse> saved = new MutableLiveData<>();
        saved.observe(this, new Observer<GoalCoursesResponse>() {
            @Override
            public void onChanged(GoalCoursesResponse response) {
                saveButton.setEnabled(true);
                // A missing response and any status other than 1 both count as failure; the button
                // is re-enabled first so the user can try again.
                if (response == null || response.getStatus() != 1) {
                    PelviriaUtils.showNetworkError(Activity_AddCourses.this);
                    return;
                }
                Intent intent = new Intent("addAttachedCourses");
                intent.putExtra("attached_courses", response.getCourses());
                LocalBroadcastManager.getInstance(Activity_AddCourses.this).sendBroadcast(intent);
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the observer gets a result, so one tap sends one save.
                saveButton.setEnabled(false);
                // The task receives selectedCourses itself, the same list the adapter callbacks
                // edit.
                new AddAttachedCoursesTask(saved, goalId, selectedCourses).execute();
            }
        });
        addTask(new LoadCoursesTask().execute());
    }

    @Override
    public void onCourseSelected(GoalCourse course) {
        selectedCourses.add(course);
    }

    @Override
    public void onCourseDeselected(GoalCourse course) {
        // Matches by course id ignoring case and removes only the first match.
        for (int i = 0; i < selectedCourses.size(); i++)
            if (selectedCourses.get(i).getCourseId().equalsIgnoreCase(course.getCourseId())) {
                selectedCourses.remove(i);
                break;
            }
    }

    private class LoadCoursesTask extends AsyncTask<Void, Void, CourseListResponse> {
        @Override
        protected CourseListResponse doInBackground(Void... voids) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/goals/actions.php?action=getCourses&page=dashboard&acadId="
                    + Application_Pelviria.getInstance().getCurrentAcademy().getId() + "&goalId=" + goalId;
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            // A null response skips parsing and leads to the network error.
            return response == null ? null : CourseListResponse.parse(response);
        }

        @Override
        protected void onPostExecute(CourseListResponse response) {
            if (response == null) PelviriaUtils.showNetworkError(Activity_AddCourses.this);
            else adapter.setCourseData(response.getCourses(), selectedCourses);
        }
    }
}
