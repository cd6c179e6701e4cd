/*
 * Lets the user pick an academy from a list handed in through the launching intent, optionally
 * narrowed by a search box, and then moves on to the logging-in screen. The list travels as a
 * serializable AcademyState under the key "state": it is read from the intent extras on first
 * launch, from the saved bundle after recreation, and written back in onSaveInstanceState. Picking
 * a row starts Activity_LoggingIn with that academy's id and finishes this screen.
 */
package core.pelviria.change_academy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity_ChangeAcademy extends PelviriaActivity {

    private AcademyState state;

    private RelativeLayout upperContainer;
    private EditText searchBox;
    private RecyclerView recyclerView;
    private AcademyAdapter adapter;

    /**
     * Passes "light" and the academy id as extras to Activity_LoggingIn; finish() removes this
     * screen so going back does not return to it.
     */
    private void openLoggingIn(Academy academy) {
        Intent loggingInIntent = new Intent(getApplicationContext(), Activity_LoggingIn.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("light", true);
        bundle.putInt("academyId", academy.getId());
        loggingInIntent.putExtras(bundle);
        startActivity(loggingInIntent);
        finish();
    }

    /**
     * The bundle has to contain an AcademyState under "state"; without it state is null and
     * onCreate fails when it reads the academies.
     */
    private void restoreState(Bundle bundle) {
        this.state = (AcademyState) bundle.getSerializable("state");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_academy);

        // After recreation the saved bundle takes precedence over the intent, so the list saved in
        // onSaveInstanceState is the one restored.
        Bundle b = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;
        restoreState(b);
        setToolbarTitle(PelviriaUtils.translateSafe("Change Academy"));
        setupActionBar();

        // fetch views
        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
        upperContainer = (RelativeLayout) findViewById(ViewIds.upper_container);
        searchBox = (EditText) findViewById(ViewIds.search);

        // set adapter
        adapter = new AcademyAdapter();
        recyclerView.setAdapter(adapter);

        // set layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // set listener
        adapter.setOnAcademySelectedListener(new AcademyAdapter.OnAcademySelectedListener() {
            @Override
            public void onAcademySelected(Academy academy) {
                openLoggingIn(academy);
            }
        });

        // show academies
        adapter.setAcademies(this.state.academies.subList(0, this.state.academies.size()));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // upper container - search
        upperContainer.setVisibility(this.state.academies.size() > 10 ? View.VISIBLE : View.GONE);
        searchBox.setHint(PelviriaUtils.translateText(this, "Search"));
        searchBox.setTypeface(PelviriaUtils.typeface);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // if no text, show all
                if (TextUtils.isEmpty(charSequence)) {
                    adapter.setAcademies(state.academies.subList(0, state.academies.size()));
                    return;
                }

                // otherwise, filter results by name or id
                List<Academy> filtered = new ArrayList<>();
                List<Academy> subList = state.academies.subList(0, state.academies.size());
                for (Academy academy : subList) {

                    // Names match as case-insensitive substrings. The id branch compares the text
                    // against the decimal id, so typing "12" matches ids 12, 120 and 312. Because
                    // of the else-if, an academy that matches both ways is added only once.
                    if (academy.getName().toLowerCase().contains(String.valueOf(charSequence).toLowerCase())) {
                        filtered.add(academy);
                    } else if (Integer.toString(academy.getId()).contains(String.valueOf(charSequence).toLowerCase())) {
                        filtered.add(academy);
                    }
                }

                // set adapter
                adapter.setAcademies(filtered);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the same state object again so the academy list survives recreation; the
        // academies inside must be serializable when the bundle is written out.
        outState.putSerializable("state", this.state);
    }

    /**
     * Serializable wrapper that lets the whole academy list fit into one bundle entry; the list is
     * kept by reference.
     */
    public static final class AcademyState implements Serializable {

        final List<Academy> academies;

		public AcademyState(List<Academy> academies) {
            this.academies = academies;
        }
    }
}
