/*
 * Collects the picked category ids as CategoryListFragment reports toggles. On save it posts the
 * action, element id, original category and the ids joined by commas to the library endpoint.
 * onResult finishes with RESULT_OK unless the response is missing or contains "error"; in that
 * case a network error is shown and the screen stays open.
 */
package core.pelviria.content_library;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Moves or copies ("action" extra) a library element into the categories picked from the list.
 */
public class Activity_ElementEditCategories extends PelviriaActivity implements CategoryListFragment.CategoryListener, ResultListener {
    private Bundle extras;
    /**
     * Keeps each id once, in the order it was first added, so toggling 4 then 9 sends "4,9", and
     * adding an id twice sends it once.
     */
    private final LinkedHashSet<Integer> categoryIds = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_edit_categories);
        extras = getIntent().getExtras();
        // Only the exact action "move" gets the move title; any other value, including none, gets
        // the copy title.
        setupActionBar(PelviriaUtils.translateSafe("move".equals(extras.getString("action")) ? "Move to category" : "Copy to category"));
        ArrayList<Category> categories = (ArrayList<Category>) extras.getSerializable("all_categories");
        // CategoryListFragment preselects the first of two or more categories without reporting it.
        if (categories.size() > 1) categoryIds.add(categories.get(0).getId());
        replaceFragment(R.id.categories_container, CategoryListFragment.newInstance(categories, this));
        Button saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The action extra is sent unchanged as the type.
                params.put("type", extras.getString("action"));
                params.put("elementId", String.valueOf(extras.getInt("element_id")));
                params.put("originalCategoryId", String.valueOf(extras.getInt("original_category_id")));
                params.put("categories", TextUtils.join(",", categoryIds));
                addTask(new ElementPostTask("mobile/library.php?action=editCategories", params, Activity_ElementEditCategories.this).execute());
            }
        });
    }

    @Override
    public void onResult(String result) {
        if (result == null || result.contains("error")) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCategoryToggled(boolean isSelected, String categoryName, int categoryId) {
        // Adding an id already present, or removing one that is absent, leaves the set as it was.
        if (isSelected) categoryIds.add(categoryId);
        else categoryIds.remove(categoryId);
    }

    @Override
    public void onListEmptyChanged(boolean isEmpty) {
    }
}
