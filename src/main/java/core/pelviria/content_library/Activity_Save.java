/*
 * Collects the fields of a new library element and posts them. The two fragments report each edit
 * through the listener callbacks, which write the activity's fields, so the fields always hold the
 * latest values. save() reads those fields, adds the file or url extras depending on isFile,
 * disables the button and posts through ElementPostTask. onResult re-enables the button. It shows
 * a network error for a null answer or one containing "error", and otherwise finishes with
 * RESULT_OK.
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
 * Saves a fetched URL or an uploaded file to the library: title, description, cover, expiry
 * (SaveInfoFragment) and categories (CategoryListFragment), posted on save.
 */
public class Activity_Save extends PelviriaActivity implements SaveInfoFragment.SaveInfoListener, CategoryListFragment.CategoryListener, ResultListener {
    private Bundle extras;
    private String title;
    private String description;
    /**
     * image and expirationDate stay empty until the info fragment reports them, and are then
     * posted as empty strings.
     */
    private String image = "";
    private boolean imageIsUrl = true;
    private String expirationDate = "";
    private boolean deleteFiles;
    private boolean personal;
    /**
     * Insertion-ordered and free of duplicates. Toggling an id on twice keeps it once, and the
     * joined list keeps pick order: ids 4 then 9 post as "4,9".
     */
    private final LinkedHashSet<Integer> categoryIds = new LinkedHashSet<>();
    private SaveInfoFragment infoFragment;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_save);
        setupActionBar(PelviriaUtils.translateSafe("Save"));
        extras = getIntent().getExtras();
        title = extras.getString("title");
        description = extras.getString("description");
        // Unchecked casts from the extras. getSerializable returns null for a missing key, so a
        // missing images extra reaches the fragment as null.
        ArrayList<String> images = (ArrayList<String>) extras.getSerializable("images");
        ArrayList<Category> categories = (ArrayList<Category>) extras.getSerializable("categories");
        if (categories == null) categories = new ArrayList<>();
        // CategoryListFragment preselects the first of two or more categories without reporting it.
        if (categories.size() > 1) categoryIds.add(categories.get(0).getId());
        // The last argument is true only for a positive groupId; a missing groupId reads as 0.
        infoFragment = SaveInfoFragment.newInstance(title, description, images, this, extras.getInt("groupId") > 0);
        replaceFragment(R.id.info_container, infoFragment);
        replaceFragment(R.id.categories_container, CategoryListFragment.newInstance(categories, this));
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // A true result from validate() ends the save before any parameter is built or the button
        // is disabled.
        if (infoFragment.validate()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("description", description);
        params.put("image", image);
        params.put("imageIsUrl", String.valueOf(imageIsUrl));
        params.put("expirationDate", expirationDate);
        params.put("deleteFiles", String.valueOf(deleteFiles));
        params.put("personal", String.valueOf(personal));
        // An empty set posts an empty string.
        params.put("categories", TextUtils.join(",", categoryIds));
        // groupId and the file ids come from the launching extras, not from the fragments; a
        // missing groupId posts "0".
        params.put("groupId", String.valueOf(extras.getInt("groupId")));
        params.put("acadId", String.valueOf(getAcademy().getId()));
        String action;
        if (extras.getBoolean("isFile")) {
            action = "saveFile";
            params.put("pendingId", extras.getString("pendingId"));
            params.put("fileElementId", extras.getString("fileElementId"));
            params.put("elementId", extras.getString("elementId"));
            params.put("filename", extras.getString("filename"));
        } else {
            action = "saveUrl";
            params.put("url", extras.getString("url"));
        }
        // Disabled until onResult, so a second tap cannot post again while the request runs.
        saveButton.setEnabled(false);
        addTask(new ElementPostTask("mobile/library.php?action=" + action, params, this).execute());
    }

    @Override
    public void onResult(String result) {
        saveButton.setEnabled(true);
        // An answer containing "error" anywhere is handled like no answer at all.
        if (result == null || result.contains("error")) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
        this.title = title;
    }

    @Override
    public void onDescriptionChanged(String description) {
        this.description = description;
    }

    @Override
    public void onImageChanged(boolean isUrl, String path) {
        this.imageIsUrl = isUrl;
        this.image = path;
    }

    @Override
    public void onExpirationDateChanged(String date) {
        this.expirationDate = date;
    }

    @Override
    public void onDeleteFilesChanged(boolean delete) {
        this.deleteFiles = delete;
    }

    @Override
    public void onSavePersonalChanged(boolean saveInPersonalLibrary) {
        this.personal = saveInPersonalLibrary;
    }

    /**
     * Adding an id already present and removing an absent one both leave the set unchanged.
     */
    @Override
    public void onCategoryToggled(boolean isSelected, String categoryName, int categoryId) {
        if (isSelected) categoryIds.add(categoryId);
        else categoryIds.remove(categoryId);
    }

    /**
     * The set is not touched when the list empties, so save still posts whatever ids were toggled
     * on.
     */
    @Override
    public void onListEmptyChanged(boolean isEmpty) {
    }
}
