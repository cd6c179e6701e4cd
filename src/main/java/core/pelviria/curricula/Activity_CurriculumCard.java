/*
 * Opens a curriculum from intent extras (id, enrolled, title), puts the enroll fragment or the
 * enrolled fragment in the content frame, and then loads the curriculum to hand it to that
 * fragment. The loaded curriculum's own enrolled flag wins over the extra: on a mismatch the other
 * fragment takes the place and the load runs again. Enrolling, the actions sheet and clicks on
 * steps come back through the listener interfaces. They open the assign, supplemental, course and
 * event screens.
 */
package core.pelviria.curricula;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.course_card.Activity_Assign;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.course_card.Poll;
import core.pelviria.course_card.SelectableItem;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.utils.ApiClient;
import core.pelviria.supplemental_materials.Activity_Supplemental;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

/**
 * A curriculum's card (extras id, image, title, category, enrolled): the enroll card for a
 * curriculum the user is not in, the progress card once enrolled. Both show the steps, whose
 * courses and events open their own cards.
 */
public class Activity_CurriculumCard extends PelviriaActivity implements CurriculumCardFragment.EnrollListener, CurriculumCardFragment.CustomMenuClickListener,
        EnrolledCurriculumFragment.OnCustomMenuClickListener, EnrolledCurriculumFragment.CurriculumItemListener, CurriculumActionsSheet.CurriculumActionsListener {

    /**
     * Read once from the "id" extra; every request and every screen opened from here uses it.
     */
    private int curriculumId;
    /**
     * Mirrors the "enrolled" extra, which is rewritten whenever this changes so that the fragment
     * arguments copied from the intent agree with it.
     */
    private boolean enrolled;
    /**
     * Null until the first load succeeds; the menu does nothing before then.
     */
    private Curriculum curriculum;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_card);
        Bundle extras = getIntent().getExtras();
        curriculumId = extras.getInt("id");
        enrolled = extras.getBoolean("enrolled", false);
        // The title extra shows at once, and the loaded title replaces it later.
        setupActionBar(extras.getString("title", PelviriaUtils.translateSafe("Curriculum")));
        showFragment();
    }

    /**
     * Puts the card that fits the enrollment in place; it asks for the curriculum once created.
     */
    private void showFragment() {
        // Copies the extras so each new fragment gets its own arguments, including the current
        // enrolled value.
        Bundle args = new Bundle(getIntent().getExtras());
        fragment = enrolled ? EnrolledCurriculumFragment.newInstance(args) : CurriculumCardFragment.newInstance(args);
        // commitNow puts the fragment in place synchronously, so fragment is attached before the
        // load's answer can arrive.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        loadCurriculum();
    }

    private void loadCurriculum() {
        final int academyId = getAcademy().getId();
        addTask(new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Asks for the card of this curriculum in the current academy, with its items from
                // start=0 and at most limit=20.
                return ApiClient.INSTANCE.get(Activity_CurriculumCard.this, PelviriaUtils.mobileBaseUrl + "mobile/tp.php?action=get_curriculum_card_2&acadId="
                        + academyId + "&start=0&limit=20&tpId=" + curriculumId, true);
            }

            @Override
            protected void onPostExecute(String result) {
                // A null answer, or a null from parseCurriculum, shows a network error and keeps
                // the previous curriculum.
                Curriculum loaded = result == null ? null : getSession().parseCurriculum(result, null);
                if (loaded == null) {
                    PelviriaUtils.showNetworkError(Activity_CurriculumCard.this);
                    return;
                }
                curriculum = loaded;
                if (curriculum.isEnrolled() != enrolled) {
                    // Not every opener knows the enrollment: the card that fits it takes the place.
                    enrolled = curriculum.isEnrolled();
                    getIntent().putExtra("enrolled", enrolled);
                    // showFragment loads again, so a mismatch costs a second request, whose answer
                    // then matches and fills the card.
                    showFragment();
                    return;
                }
                setToolbarTitle(curriculum.getTitle());
                // fragment always holds one of these two types, set by showFragment to match
                // enrolled.
                if (fragment instanceof EnrolledCurriculumFragment) {
                    ((EnrolledCurriculumFragment) fragment).showCurriculum(curriculum);
                } else {
                    ((CurriculumCardFragment) fragment).showCurriculum(curriculum);
                }
            }
        }.execute());
    }

    /**
     * A "status" of 0 in the answer means enrolled; the enrolled card then takes the place of the
     * enroll card.
     */
    @Override
    public void onEnrollPressed(View view) {
        // Disabled during the request so it is not sent twice. Only a failure enables it again,
        // since success replaces the whole fragment.
        view.setEnabled(false);
        addTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                String response = ApiClient.INSTANCE.get(Activity_CurriculumCard.this, PelviriaUtils.mobileBaseUrl + "academies/tp/ajax/actions.php?action=enroll&tpId=" + curriculumId, true);
                try {
                    // A missing status counts as -1, and a null or non-JSON answer throws, so only
                    // an explicit 0 succeeds.
                    return new JSONObject(response).optInt("status", -1) == 0;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (!success) {
                    view.setEnabled(true);
                    PelviriaUtils.showMessage(Activity_CurriculumCard.this, PelviriaUtils.translateSafe("Failed to enroll in curriculum"));
                    return;
                }
                enrolled = true;
                getIntent().putExtra("enrolled", true);
                // The new enrolled fragment comes with a fresh load, which fills it with the
                // curriculum.
                showFragment();
            }
        }.execute());
    }

    @Override
    public void onMenuClicked() {
        onMenuClick();
    }

    @Override
    public void onMenuClick() {
        if (curriculum != null) {
            // The sheet reports the chosen action back through the CurriculumActionsListener
            // methods below.
            showDialogFragment(CurriculumActionsSheet.newInstance(curriculum));
        }
    }

    @Override
    public void onAssignCurriculum(Curriculum curriculum) {
        startAssign(false);
    }

    @Override
    public void onUnassignCurriculum(Curriculum curriculum) {
        startAssign(true);
    }

    private void startAssign(boolean unassign) {
        Intent intent = new Intent(this, Activity_Assign.class);
        intent.putExtra("assingType", "curriculum");
        intent.putExtra(Activity_Assign.KEY_CURRICULUM_ID, curriculumId);
        // Assigning and unassigning share this intent, and KEY_WILL_UNASSIGN tells them apart.
        intent.putExtra(Activity_Assign.KEY_WILL_UNASSIGN, unassign);
        startActivity(intent);
    }

    @Override
    public void onSendAnnouncement(Curriculum curriculum) {
    }

    /**
     * A course's supplemental-material block: the materials the curriculum gives the course.
     */
    @Override
    public void onCurriculumItemSelected(Course course) {
        Intent intent = new Intent(this, Activity_Supplemental.class);
        // The supplemental screen gets both ids, the course's and this curriculum's.
        intent.putExtra("course_id", course.getId());
        intent.putExtra("curriculum_id", curriculumId);
        startActivity(intent);
    }

    @Override
    public void onCurriculumItemRemoved(Course course) {
        // A removed item opens its course card rather than changing the list.
        openCourse(course);
    }

    private void openCourse(Course course) {
        Intent intent = new Intent(this, Activity_CourseCard.class);
        intent.putExtra("courseId", course.getId());
        intent.putExtra("courseTitle", course.getTitle());
        intent.putExtra("imageUrl", course.getImageUrl());
        // The cast drops any fractional part of the progress, so 42.9 becomes 42.
        intent.putExtra("progress", (int) course.getProgress());
        startActivity(intent);
    }

    @Override
    public void onCourseCardClicked(SelectableItem card) {
        Intent intent = new Intent(this, Activity_EventCard.class);
        // Step cards of this kind open as events, by the card's id and title.
        intent.putExtra("event_id", card.getId());
        intent.putExtra("event_title", card.getTitle());
        startActivity(intent);
    }

    @Override
    public void onCourseItemClicked(Poll courseClicked) {
    }
}
