/*
 * Shows a vertical list of course categories and reports the chosen one to a listener, together
 * with whether a course is being created or edited. newInstance puts the categories, the mode and
 * the edited course into the arguments, and onCreateView reads them back each time the view is
 * built. In edit mode the edited course's category is preselected and reported at once, before any
 * tap; in create mode nothing is preselected. Later taps arrive from CategoryAdapter through
 * onCategorySelected.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.skillsManualAssessment.UserPerformanceSpinnerAdapter;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class CategoryPickerFragment extends Fragment implements CategoryAdapter.CategoryListener {
    private RecyclerView list;
    private ArrayList<UserPerformanceSpinnerAdapter.SpinnerItem> categories;
    private boolean isCreate;
    private CourseInfo editCourse;
    private CategorySelectedListener listener;

    /**
     * Set only in edit mode; it stays null in create mode and is handed to the adapter as the
     * initial selection.
     */
    UserPerformanceSpinnerAdapter.SpinnerItem selectedCategory;

    protected interface CategorySelectedListener {
        public void onCategorySet(boolean createMode, UserPerformanceSpinnerAdapter.SpinnerItem selectedCategory);
    }

    public static CategoryPickerFragment newInstance(boolean isCreate, ArrayList<UserPerformanceSpinnerAdapter.SpinnerItem> categories, CourseInfo editCourse,
                                                     CategorySelectedListener listener) {
        CategoryPickerFragment fragment = new CategoryPickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("categories", categories);
        args.putBoolean("isCreate", isCreate);
        args.putSerializable("editCourse", editCourse);
        fragment.setArguments(args);
        // The listener is kept only in a field, not in the arguments; a recreated fragment takes
        // its host activity as listener again in onAttach.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes precedence over the host activity.
        if (listener == null && context instanceof CategorySelectedListener) {
            listener = (CategorySelectedListener) context;
        }
    }

    @Override
    public void onCategorySelected(UserPerformanceSpinnerAdapter.SpinnerItem category) {
        PelviriaUtils.logMessage("onCategorySelected");
        // Reports createMode as held in isCreate.
        if (listener != null) listener.onCategorySet(isCreate, category);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(core.pelviria.R.layout.recycler_layout, null);
        list = (RecyclerView) view.findViewById(core.pelviria.R.id.recycler);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        categories = (ArrayList<UserPerformanceSpinnerAdapter.SpinnerItem>) getArguments().getSerializable("categories");
        isCreate = getArguments().getBoolean("isCreate");

        // Reset on every view creation, so a rebuild in create mode does not keep an earlier
        // selection.
        selectedCategory = null;

        if (!isCreate) {
            editCourse = (CourseInfo) getArguments().getSerializable("editCourse");
            // Looks up the list entry equal, by SpinnerItem's equals, to an item built from the
            // edited course's category id and name, so the selection is the instance held in the
            // list.
            int idx = categories.indexOf(new UserPerformanceSpinnerAdapter.SpinnerItem(Integer.toString(editCourse.getCategoryId()), editCourse.getCategoryName(), true));
            selectedCategory = categories.get(idx);
            if (listener != null) listener.onCategorySet(isCreate, selectedCategory);
        }

        list.setAdapter(new CategoryAdapter(getActivity(), categories, selectedCategory, this));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
