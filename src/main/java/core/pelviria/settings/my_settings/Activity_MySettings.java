/*
 * Shows the user's privacy settings as a list of headers, arrows and switches built from a
 * SettingsState that arrives in the launching intent. onCreate asks MySettingsViewModel to verify
 * the user. Its LiveData observers store fresh PrivacySettings or flip the anonymous and
 * leaderboard flags in the state, and each change rebuilds the whole list through
 * refreshListDelayed. Taps arrive in onSettingClick, which either sends a switch toggle to the
 * view model or opens another screen. Changes made on those screens come back as local broadcasts
 * that write into the same state.
 */
package core.pelviria.settings.my_settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.transition.TransitionManager;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.binding.ProgressListBinding;
import core.pelviria.settings.Activity_LandingPage;
import core.pelviria.settings.SettingsArrowItem;
import core.pelviria.settings.SettingsHeaderItem;
import core.pelviria.settings.SettingsItem;
import core.pelviria.settings.SettingsItem.SettingsItemListener;
import core.pelviria.settings.SettingsSwitchItem;
import core.pelviria.settings.SettingsAdapter;
import core.pelviria.settings.my_settings.password_recovery_questions.Activity_PasswordRecoveryQuestions;
import core.pelviria.settings.permission_list.Activity_PermissionList;
import core.pelviria.settings.permission_list.Activity_PermissionList.PermissionListState;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity_MySettings extends PelviriaActivity implements SettingsItemListener {
    private ProgressListBinding binding;
    private MySettingsViewModel viewModel;
    private SettingsAdapter settingsAdapter;
    /**
     * The list's data: the current user and the PrivacySettings tree. Every rebuild reads from it,
     * and onSaveInstanceState stores it so it survives recreation.
     */
    private SettingsState state;

    /*
     *  It listens to setting changes
     *
     */
    private BroadcastReceiver settingUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finds the setting by id across all blocks and sub blocks, stores the new string
            // value, then rebuilds the list so it shows the change.
            long settingId = intent.getLongExtra("settingId", 0);
            String value = intent.getStringExtra("value");
            findSettingById(settingId).setValue(value);

            refreshListDelayed(100);
        }
    };

    /*
     *  This listens to user birthdate update in the Activity_ChangeBirthdate screen
     *
     */
    private BroadcastReceiver birthdateUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the model is updated here, with no list rebuild, because the items built in
            // buildItems show sub block titles and not the birthdate. The id becomes a string
            // because findSubBlockById compares string forms.
            long subBlockId = intent.getLongExtra("subBlockId", 0);
            long value = intent.getLongExtra("value", 0);
            findSubBlockById(String.valueOf(subBlockId)).setBirthdate(value);
        }
    };

    /**
     * Returns the block holding the sub block whose id, in string form, equals subBlockId, or null
     * when none matches. Comparing String.valueOf(id) lets the prefix-stripped strings from item
     * keys be used directly.
     */
    private PrivacyBlock findBlockForSubBlock(String subBlockId) {
        for (PrivacyBlock block : state.getPrivacySettings().getBlocks()) {
            for (SettingsGroup subBlock : block.getSubBlocks()) {
                if (String.valueOf(subBlock.getId()).equals(subBlockId)) {
                    return block;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first setting with this id, scanning block by block and sub block by sub block,
     * or null when there is none.
     */
    private SettingsGroup.Setting findSettingById(long settingId) {
        for (PrivacyBlock block : state.getPrivacySettings().getBlocks()) {
            for (SettingsGroup sub : block.getSubBlocks()) {
                for (SettingsGroup.Setting item : sub.getSettings()) {
                    if (item.getId() == settingId) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same scan as findBlockForSubBlock but returns the matching sub block itself, or null.
     */
    private SettingsGroup findSubBlockById(String subBlockId) {
        for (PrivacyBlock block : state.getPrivacySettings().getBlocks()) {
            for (SettingsGroup sub : block.getSubBlocks()) {
                if (String.valueOf(sub.getId()).equals(subBlockId)) {
                    return sub;
                }
            }
        }

        return null;
    }

    /**
     * Rebuilds the entire item list from settings. The first string each item gets is the key
     * onSettingClick later matches. The "-2" headers get no listener.
     */
    private List<SettingsItem> buildItems(PrivacySettings settings) {
        List<SettingsItem> items = new ArrayList<>();

        // The landing page choice is offered only when more than one academy is available.
        if (Application_Pelviria.getInstance().getAcademies().size() > 1) {
            items.add(new SettingsHeaderItem("-2",  PelviriaUtils.translateSafe("Change Landing Page"), null, null));
            items.add(new SettingsArrowItem("6", PelviriaUtils.translateSafe("Choose your default Academy"), null, this));
        }

        for (PrivacyBlock block : settings.getBlocks()) {
            // A block title can carry a subtitle after a colon: "Profile : Friends only" becomes
            // header "Profile" with subtitle "Friends only". Without a colon the subtitle is null,
            // and text after a second colon is dropped.
            String[] blockInfo = block.getTitle().split(":");

            for (int i = 0; i < blockInfo.length; i++) {
                blockInfo[i] = blockInfo[i].trim();
            }

            items.add(new SettingsHeaderItem("block:" + block.getId(), blockInfo[0], blockInfo.length > 1? blockInfo[1] : null, this));

            for (SettingsGroup subBlock : block.getSubBlocks()) {
                // Each sub block becomes an arrow keyed "sub_block:<id>"; onSettingClick strips
                // that prefix to get the id back.
                items.add(new SettingsArrowItem("sub_block:" + subBlock.getId(), subBlock.getTitle(), null, this));
            }
        }

        if (settings.isDashboardVisible()) {
            items.add(new SettingsHeaderItem("-2", PelviriaUtils.translateText(this, "Dashboard Visibility"), null, null));
            // The switch shows the current anonymous flag, which the getVerified observer updates
            // after each toggle of item 13.
            items.add(new SettingsSwitchItem("13", PelviriaUtils.translateText(this, "Hide User's Name in Dashboard Rankings"), null, settings.isAnonymous(), this));
        }

        if (this.state.getCurrentUser().isCommunityLeaderboardEnabled()) {
            items.add(new SettingsHeaderItem("-2", PelviriaUtils.translateText(this, "Community Leaderboard Visibility"), null, null));
            // The switch shows the current leaderboard flag, which the getResetDone observer
            // updates after each toggle of item 14.
            items.add(new SettingsSwitchItem("14", PelviriaUtils.translateText(this, "Participate in Pelviria Community Leaderboards"), null, settings.isLeaderboardEnabled(), this));
        }

        return items;
    }

    private void setupRecyclerView() {
        settingsAdapter = new SettingsAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(PelviriaUtils.tintDrawable(this, R.drawable.horizontal_divider, Color.parseColor("#cbced0")));
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        binding.recyclerView.setAdapter(settingsAdapter);
    }

    /**
     * Wires the four LiveData streams. All but the loading stream end in a list rebuild.
     */
    private void observeViewModel() {
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading == null) {
                    return;
                }

                // Animates the progress bar appearing or disappearing inside the content layout.
                TransitionManager.beginDelayedTransition(binding.contentLayout);
                binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });

        viewModel.getInfo().observe(this, new Observer<PrivacySettings>() {
            @Override
            public void onChanged(PrivacySettings privacySettings) {
                if (privacySettings == null) {
                    return;
                }

                state.setPrivacySettings(privacySettings);
                refreshListDelayed(100);
            }
        });

        // These two observers write into the PrivacySettings already held in state, so state must
        // hold settings from the launching intent or from getInfo by then.
        viewModel.getVerified().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean verify) {
                state.getPrivacySettings().setAnonymous(verify);
                refreshListDelayed(100);
            }
        });

        viewModel.getResetDone().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean resetDone) {
                state.getPrivacySettings().setLeaderboardEnabled(resetDone);
                refreshListDelayed(100);
            }
        });
    }

    /**
     * Posts a full rebuild after the given delay. The Handler is bound to the calling thread's
     * looper, and runOnUiThread keeps the adapter update on the main thread either way.
     */
    private void refreshListDelayed(int millis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settingsAdapter.setItems(buildItems(state.getPrivacySettings()));
                    }
                });
            }
        }, millis);
    }

    @Override
    public void onSettingClick(SettingsItem item) {
        // Matches the key set in buildItems. The landing page and the two switches have fixed
        // keys, and two reserved sub block ids have their own screens. Every other key is treated
        // as a sub block and opens the permission list.
        switch (item.title) {
            case "6":
                Intent intent = new Intent(this, Activity_LandingPage.class);
                startActivity(intent);
                break;

            case "13":
                // Sends the opposite of the switch's current state as a string, so a checked
                // switch sends "false" and an unchecked one "true". The list changes only when the
                // view model reports back.
                viewModel.submitAnswer(this.state.getCurrentUser().getId(), ((SettingsSwitchItem)item).checked? "false" : "true");
                break;

            case "14":
                viewModel.submitReset(this.state.getCurrentUser().getId(), ((SettingsSwitchItem)item).checked? "false" : "true");
                break;

            case "sub_block:98":
                startActivity(new Intent(this, Activity_PasswordRecoveryQuestions.class));
                break;

            case "sub_block:99":
                // Strips the prefix to get "99" and hands that sub block to
                // Activity_ChangeBirthdate, which reports a saved birthdate back through the
                // "updateBirthdate" broadcast.
                SettingsGroup subBlock = findSubBlockById(item.title.replace("sub_block:", ""));
                Intent birthdateIntent = new Intent(this, Activity_ChangeBirthdate.class);
                Bundle extras = new Bundle();
                extras.putSerializable("subBlock", subBlock);
                birthdateIntent.putExtras(extras);
                startActivity(birthdateIntent);
                break;

            default:
                // For key "sub_block:42" the id is "42". The parent block's title is split as in
                // buildItems to give the permission list its name and value.
                String subBlockId = item.title.replace("sub_block:", "");
                PrivacyBlock block = findBlockForSubBlock(subBlockId);
                String[] blockInfo = block.getTitle().split(":");

                for (int i = 0; i < blockInfo.length; i++) {
                    blockInfo[i] = blockInfo[i].trim();
                }

                PermissionListState permissionListState = new PermissionListState();
                permissionListState.setUser(state.getCurrentUser());
                permissionListState.setGroup(findSubBlockById(subBlockId));
                permissionListState.setName(blockInfo[0]);
                permissionListState.setValue(blockInfo.length > 1? blockInfo[1] : null);
                permissionListState.setFriendsEnabled(state.getPrivacySettings().isShowFriendColumn());

                Intent permissionIntent = new Intent(this, Activity_PermissionList.class);
                permissionIntent.putExtra("state", permissionListState);
                startActivity(permissionIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = new Bundle();
        extras.putString("selected_screen", "my_settings");

        Analytics.logEvent("pathway_screen", extras);

        // The state must be in the launching intent on first creation. It is restored from the
        // bundle after recreation, where onSaveInstanceState stores it.
        if (savedInstanceState == null) {
            state = (SettingsState) getIntent().getSerializableExtra("state");
        } else {
            state = (SettingsState) savedInstanceState.getSerializable("state");
        }

        viewModel = ViewModelProviders.of(this).get(MySettingsViewModel.class);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_settings);
        binding.setLifecycleOwner(this);

        setToolbarTitle(PelviriaUtils.translateText(this, "My Privacy Settings"));

        setupRecyclerView();
        observeViewModel();

        // Starts the verify request; the observer registered just above on getVerified handles its
        // reply.
        viewModel.verify(state.getCurrentUser().getId());

        // Register broadcast handler
        LocalBroadcastManager.getInstance(this).registerReceiver(settingUpdateReceiver, new IntentFilter("settingUpdated"));
        // Both receivers stay registered from onCreate until onDestroy, so broadcasts sent while a
        // child screen covers this one still update the state.
        LocalBroadcastManager.getInstance(this).registerReceiver(birthdateUpdateReceiver, new IntentFilter("updateBirthdate"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(birthdateUpdateReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    /**
     * Serializable so it can travel as an intent extra and in the saved-state bundle; the Academy
     * and PrivacySettings it holds have to be serializable too.
     */
    public static class SettingsState implements Serializable {
        private Academy currentUser;
        private PrivacySettings privacySettings;

        public Academy getCurrentUser() {
            return currentUser;
        }

        public PrivacySettings getPrivacySettings() {
            return privacySettings;
        }

        public void setCurrentUser(Academy currentUser) {
            this.currentUser = currentUser;
        }

        public void setPrivacySettings(PrivacySettings privacySettings) {
            this.privacySettings = privacySettings;
        }
    }

}
