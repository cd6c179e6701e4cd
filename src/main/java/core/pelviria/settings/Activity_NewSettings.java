/*
 * Settings screen: reuses the progress-list layout with its list and progress bar hidden, and adds
 * a SettingsFragment to the root view that supplies the rows.
 */
package core.pelviria.settings;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.binding.ProgressListBinding;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * The settings screen of the menu: the settings rows of SettingsFragment under a toolbar.
 */
public class Activity_NewSettings extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressListBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_new_settings);
        setupActionBar(PelviriaUtils.translateSafe("Settings"));
        // The layout's own list and spinner are hidden because the fragment supplies all the
        // content.
        binding.recyclerView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(ViewIds.root, new SettingsFragment()).commit();
    }
}
