/*
 * Shows the supplemental materials for either one lecture or a whole curriculum. onCreate reads
 * the lecture, course id and curriculum id from the launching intent or from saved state, places a
 * MaterialsFragment in the content frame and starts a MaterialsLoadTask, whose arguments depend on
 * whether a curriculum id was given. The task's reply arrives in onMaterialsLoaded, which parses
 * it and pushes the list, lecture and course title into the fragment. The fragment also pulls the
 * same data through onMaterialsViewReady once its views exist, so whichever of the two happens
 * last fills the screen.
 */
package core.pelviria.supplemental_materials;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Course;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_Supplemental extends PelviriaActivity implements MaterialsFragment.MaterialsHost, SupplementalCallback {
    private int courseId;
    private int curriculumId;
    private ArrayList<SupplementalMaterial> materials;
    private Course lecture;
    private MaterialsFragment materialsFragment;
    private String courseTitle = "";
    String fragmentTag = "Supplemental";
    private String lectureKey = "lecture";
    private String courseIdKey = "course_id";
    private String curriculumIdKey = "curriculum_id";
    String url = PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=get_supplamental_materials";

    public void showMaterialsFragment() {
        materialsFragment = new MaterialsFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(ViewIds.content_frame, materialsFragment, fragmentTag);
        transaction.commit();
    }

    @Override
    public void onMaterialsViewReady(MaterialsFragment fragment) {
        // Only a non-null fragment gets the data. An empty list leaves the fragment's loading bar
        // showing, because setData builds the list only when it has items.
        if (fragment != null) {
            fragment.setData(materials, lecture, courseTitle);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplemental);
        setToolbarTitle(PelviriaUtils.translateSafe("Supplemental Materials"));

        // A null bundle means a fresh start, so the values come from the intent extras. After
        // recreation they come from the bundle that onSaveInstanceState wrote under the same keys.
        // In both cases -1 marks a missing id.
        if (savedInstanceState == null) {
            lecture = (Course) getIntent().getSerializableExtra(lectureKey);
            courseId = getIntent().getIntExtra(courseIdKey, -1);
            curriculumId = getIntent().getIntExtra(curriculumIdKey, -1);
        } else {
            lecture = (Course) savedInstanceState.getSerializable(lectureKey);
            courseId = savedInstanceState.getInt(courseIdKey, -1);
            curriculumId = savedInstanceState.getInt(curriculumIdKey, -1);
        }

        // The list has to exist before the fragment is shown, because the fragment asks for data
        // on its own and setData reads the list's size.
        materials = new ArrayList<>();
        showMaterialsFragment();
        // Without a curriculum id, the load is keyed by the lecture's sort order and needs both
        // that and the course id. If either is -1, the network error message is shown and no
        // request is made.
        if (curriculumId == -1) {
            if (lecture.getSortOrder() == -1 || courseId == -1) {
                PelviriaUtils.showNetworkError(Activity_Supplemental.this);
            } else {
                MaterialsLoadTask task = new MaterialsLoadTask(this, courseId, -1, lecture.getSortOrder(), 0, "");
                task.execute();
            }
        } else {
            MaterialsLoadTask task = new MaterialsLoadTask(this, courseId, curriculumId, -1, 0, "");
            task.execute();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(lectureKey, lecture);
        outState.putInt(courseIdKey, courseId);
        outState.putInt(curriculumIdKey, curriculumId);
    }

    @Override
    public void onMaterialsLoaded(String result) {
        try {
            if (result != null && !"".equalsIgnoreCase(result)) {
                JSONObject response = new JSONObject(result);
                // The flag passed here is true only in lecture mode, that is, when the curriculum
                // id is -1.
                ArrayList<SupplementalMaterial> list = SupplementalMaterial.listFromJson(response.getJSONArray("materials"), curriculumId == -1);
                materials = list;
                // Curriculum mode has no lecture, so the title comes from the first material's
                // course name; for example, curriculum id 7 with a first material of course
                // "Anatomy" gives "Anatomy". Lecture mode, or an empty list, gives "".
                courseTitle = (curriculumId != -1 && materials != null && !materials.isEmpty()) ? materials.get(0).getCourseName() : "";
                onMaterialsViewReady(materialsFragment == null ? MaterialsFragment.newInstance() : materialsFragment);
            } else {
                // A null or empty reply, a missing "materials" array and any parse failure all end
                // in the same network error message.
                PelviriaUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(this);
        }
    }
}
