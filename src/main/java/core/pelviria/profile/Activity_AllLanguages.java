/*
 * Shows a language list for selection and hands the adapter's items back to the calling screen as
 * an OK result. onCreate reads the list under "langs" from saved state or, on first launch, from
 * the intent extras, and wraps it in a LanguageAdapter. Both save hooks write the languages field
 * back under the same key. The back and toolbar home buttons both go through
 * finishWithSelectedLanguages, so either way out returns a result.
 */
package core.pelviria.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Lets the user pick languages and returns the adapter's list as the "langs" result on back or up.
 */
public class Activity_AllLanguages extends PelviriaActivity {

    private LanguageAdapter languagesAdapter;
    private ArrayList<Language> languages;
    private RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // The result must be set before the default back handling finishes the activity.
        finishWithSelectedLanguages();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_languages);

        setToolbarTitle(PelviriaUtils.translateSafe("Select Language"));

        if (savedInstanceState == null) {
            // Launch extras are used only on first creation; after recreation the bundle holds
            // what onSaveInstanceState wrote.
            savedInstanceState = getIntent().getExtras();
        }
        // The list must arrive under "langs" in the launch extras or saved state; without it the
        // adapter gets null.
        languages = (ArrayList<Language>) savedInstanceState.getSerializable("langs");

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        languagesAdapter = new LanguageAdapter(languages);
        recyclerView.setAdapter(languagesAdapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithSelectedLanguages();
            // Up is treated like back: the result is set and finish called first, then the default
            // back handling runs.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant stores the same key, so the list is restored in onCreate
        // whichever save hook ran.
        outState.putSerializable("langs", languages);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("langs", languages);
    }

    private void finishWithSelectedLanguages() {
        Intent resultIntent = new Intent();
        // This sends the adapter's items, not the languages field, so the result is whatever list
        // the adapter holds at this moment.
        resultIntent.putExtra("langs", languagesAdapter.items);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
