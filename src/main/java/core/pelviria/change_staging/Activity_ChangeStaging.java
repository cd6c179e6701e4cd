/*
 * Lets the user switch the backend environment. It lists every StagingEnvironment and highlights
 * the one whose name is stored in shared preferences, or, if nothing is stored, the one matching
 * the current API base URL. A tap applies that environment's parameters right away and then shows
 * a dialog that cannot be cancelled and asks the user to log in again. Pressing the dialog's
 * button finishes the activity.
 */
package core.pelviria.change_staging;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.Arrays;

public class Activity_ChangeStaging extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener {

    private RecyclerView recyclerView;

    /**
     * The parameters are applied before the dialog appears, so the switch has already taken effect
     * even if the user never presses the button.
     */
    private void showRestartDialog(StagingEnvironment env) {
        // apply staging params
        PelviriaUtils.applyStagingParams(env);

        // build alert dialog
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("PelviriaAlertDialogFragment");
        builder.setOkText(PelviriaUtils.translateText(this, "OK"));
        builder.setMessage(PelviriaUtils.translateText(this, "Remember to login again"));

        // build dialog fragment
        DialogFragment fragment = builder.build();
        fragment.show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
        // Turning off cancelling blocks the back key and taps outside the dialog, so pressing its
        // button, which leads to onAlertButtonClicked, is the only way to dismiss it.
        fragment.setCancelable(false);
    }

    @Override
    public void onAlertButtonClicked(String id, boolean positiveClicked, Serializable extra) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_staging);

        // get stored params
        SharedPreferences sp = getSharedPreferences("pelviriaAuth", MODE_PRIVATE);
        // The stored value is an enum constant name. The default is derived from the current base
        // URL through fromApiUrl, which gives LIVE when no environment matches.
        String env = sp.getString("stagingParams", StagingEnvironment.fromApiUrl(PelviriaUtils.apiBaseUrl).name());

        // setup action bar
        setToolbarTitle("Change Staging");

        // fetch views
        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);

        // set adapter
        StagingAdapter adapter = new StagingAdapter();
        adapter.setEnvironments(Arrays.asList(StagingEnvironment.values()));
        adapter.setOnEnvironmentSelectedListener(new StagingAdapter.OnEnvironmentSelectedListener() {
            @Override
            public void onEnvironmentSelected(StagingEnvironment environment) {
                showRestartDialog(environment);
            }
        });
        // valueOf throws IllegalArgumentException if the stored name is no longer a constant of
        // the enum.
        adapter.setSelectedEnvironment(StagingEnvironment.valueOf(env));
        recyclerView.setAdapter(adapter);

        // set layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // add divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(itemDecoration);
    }

}
