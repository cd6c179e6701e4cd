/*
 * Drives the lecture editor in two round trips to the server. onCreate starts a FetchLectureTask
 * for the course's lectures, and the loaded content reaches onItemSelected, which installs the
 * editor fragment and rebuilds the menu. Save reads the fragment's lectures and visibility, turns
 * them into JSON and posts them in a background task whose answer reaches handleElementsResponse,
 * which broadcasts update-course and closes the screen. The fragment field is the shared state:
 * both the menu and buildJson need it, so nothing can be saved before the load has finished.
 */
package core.pelviria.course_card;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a course's lectures (extra courseId): loads them, shows them in EditLectureFragment, adds
 * lectures picked from the library in Activity_AddLecture and saves the steps and their
 * visibility, then tells the course card to reload.
 */
public class Activity_EditLecture extends PelviriaActivity implements ActivityCallback {

    /**
     * Read from the intent once and 0 when the extra is missing; the same value goes into both the
     * load query and the save body.
     */
    private int courseId;
    /**
     * Null until the lectures load; onCreateOptionsMenu adds no items while it is null, which
     * keeps buildJson from being reached without a fragment.
     */
    private EditLectureFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lecture);
        setupActionBar(PelviriaUtils.translateSafe("Edit Lectures"));
        courseId = getIntent().getIntExtra("courseId", 0);
        addTask(new FetchLectureTask(this).execute(PelviriaUtils.mobileBaseUrl + "mobile/course_edit.php", "?action=get_course_lectures&courseId=" + courseId));
    }

    @Override
    public void onItemSelected(CourseContent item) {
        // Hidden on both outcomes, so a failed load leaves an empty content frame behind the
        // network error.
        findViewById(R.id.loading_bar).setVisibility(View.GONE);
        if (item == null) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        // replace, not add, so a second load swaps out the earlier editor instead of stacking
        // another on top of it.
        fragment = EditLectureFragment.newInstance(this, item, courseId);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Makes onCreateOptionsMenu run again now that fragment is set, so Save and Add Lecture
        // appear.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (fragment != null) {
            // Menu.FIRST is Save and Menu.FIRST + 1 is Add Lecture; onOptionsItemSelected matches
            // the same ids, so the two places must change together.
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, PelviriaUtils.translateSafe("Save"));
            menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, PelviriaUtils.translateSafe("Add Lecture"));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // A JSONException while building is only logged: nothing is posted, the loading bar
            // never shows and the screen stays open.
            try {
                save(buildJson());
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
            return true;
        }
        if (item.getItemId() == Menu.FIRST + 1) {
            // Started with startActivity and not for a result, so this activity gets nothing back
            // from it directly.
            startActivity(new Intent(this, Activity_AddLecture.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: lectures 7 and 9, with the second hidden and only guests ticked, give steps [{id 7,
     * visible true}, {id 9, visible false}] each with its title, plus visibility {guests true,
     * community false, employees false, instructors false}, next to courseId.
     */
    private String buildJson() throws JSONException {
        CourseContent content = fragment.getEditLecture();
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        JSONArray steps = new JSONArray();
        // The array keeps the order that getLectures returns.
        for (LectureElement lecture : fragment.getLectures()) {
            steps.put(new JSONObject().put("id", lecture.getId()).put("title", lecture.getTitle()).put("visible", lecture.isVisible()));
        }
        json.put("steps", steps);
        LectureVisibility visibility = content.getVisibility();
        // When the content has no visibility the key is left out, not sent as null.
        if (visibility != null) {
            json.put("visibility", new JSONObject()
                    .put("guests", visibility.isGuestsChecked())
                    .put("community", visibility.isCommunityChecked())
                    .put("employees", visibility.isEmployeesChecked())
                    .put("instructors", visibility.isInstructorsChecked()));
        }
        return json.toString();
    }

    private void save(final String json) {
        // Shown here and hidden again in handleElementsResponse, whatever the outcome.
        findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
        addTask(new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread with the body captured as a final parameter; a null
                // answer is treated as a network failure once it reaches handleElementsResponse.
                return ApiClient.INSTANCE.post(Activity_EditLecture.this, PelviriaUtils.mobileBaseUrl + "mobile/course_edit.php?action=save_course_lectures", 0, null, json, true);
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so the views can be touched here.
                handleElementsResponse(result, "save");
            }
        }.execute());
    }

    @Override
    public void handleElementsResponse(String response, String mode) {
        // Any non-null answer counts as success without its content being read, and mode is not
        // used.
        findViewById(R.id.loading_bar).setVisibility(View.GONE);
        if (response == null) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        // Sent before finish so the course card reloads while this screen closes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update-course"));
        finish();
    }

    @Override
    public void onMessageReceived(String message) {
        PelviriaUtils.showMessage(this, message);
    }

    @Override
    public void onElementsReset(String mode) {
        findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
    }
}
