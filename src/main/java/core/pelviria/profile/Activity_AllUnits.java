/*
 * Shows a read-only list of profile units or jobs that the caller passes under "units". onCreate
 * reads the list from saved state when there is one, otherwise from the launch extras, and shows
 * it through a UnitsAdapter. onSaveInstanceState writes it back under the same key.
 */
package core.pelviria.profile;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Read-only list of units/jobs, passed in under "units" and restored from saved state.
 */
public class Activity_AllUnits extends PelviriaActivity {

    private ArrayList<ProfileAttribute> units;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units_jobs);

        Bundle b = savedInstanceState;
        if (b == null) {
            b = getIntent().getExtras();
        }
        // Saved state takes priority over the intent, so a rotation keeps the same list.
        units = (ArrayList<ProfileAttribute>) b.getSerializable("units");

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        // The third argument true is passed as given; only UnitsAdapter defines its meaning.
        UnitsAdapter unitsAdapter = new UnitsAdapter(this, units, true);
        recyclerView.setAdapter(unitsAdapter);

        setToolbarTitle(PelviriaUtils.translateSafe("All Units/Jobs"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back; the call still falls through to the superclass handler afterwards.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreate reads, so the list survives recreation without being
        // passed in again.
        outState.putSerializable("units", units);
    }
}
