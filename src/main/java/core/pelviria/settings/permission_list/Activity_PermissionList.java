/*
 * Lists the settings of one privacy group as switches under a header row. The group comes from a
 * serializable PermissionListState: on first launch it is read from the "state" extra, and after
 * recreation from the saved bundle. Flipping a switch updates the setting in that state, posts the
 * new value to the server in the background, broadcasts "settingUpdated" locally and rebuilds the
 * rows. The state object is the single source for the rows, so every change goes into it before
 * bindItems runs.
 */
package core.pelviria.settings.permission_list;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.binding.ProgressListBinding;
import core.pelviria.settings.SettingsAdapter;
import core.pelviria.settings.SettingsHeaderItem;
import core.pelviria.settings.SettingsItem;
import core.pelviria.settings.SettingsSwitchItem;
import core.pelviria.settings.my_settings.SettingsGroup;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The settings of one privacy group, each a switch that shows it ("1") or hides it ("0"). A change
 * is saved on the server and reported to My Settings through the "settingUpdated" broadcast.
 */
public class Activity_PermissionList extends PelviriaActivity implements SettingsItem.SettingsItemListener {

    /**
     * The only copy of the screen's data. It is saved in onSaveInstanceState and restored in
     * onCreate, so changes made here survive recreation.
     */
    private PermissionListState state;
    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a saved instance state this is a first launch, so the intent extra is used.
        // After that the saved copy is used, because it holds the user's switch changes.
        state = (PermissionListState) (savedInstanceState == null ? getIntent().getSerializableExtra("state") : savedInstanceState.getSerializable("state"));
        ProgressListBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_new_settings);
        setupActionBar(state.getGroup().getTitle());
        // The data is already in memory, so the spinner is never needed.
        binding.progressBar.setVisibility(View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingsAdapter();
        binding.recyclerView.setAdapter(adapter);
        bindItems();
    }

    private void bindItems() {
        List<SettingsItem> items = new ArrayList<>();
        // The first row is a header with key "-2" showing the state's name and value.
        items.add(new SettingsHeaderItem("-2", state.getName(), state.getValue(), null));
        for (SettingsGroup.Setting setting : state.getGroup().getSettings())
            items.add(new SettingsSwitchItem(String.valueOf(setting.getId()), setting.getTitle(), null, "1".equals(setting.getValue()), this));
        adapter.setItems(items);
    }

    @Override
    public void onSettingClick(SettingsItem item) {
        // The setting id is read by parsing the clicked item's title field as a long.
        long settingId = Long.parseLong(item.title);
        // The switch's current state is inverted: checked sends "0", unchecked sends "1".
        String value = ((SettingsSwitchItem) item).checked ? "0" : "1";
        // The local model is updated first, so the rebuilt rows and any saved state show the new
        // value without waiting for the server.
        for (SettingsGroup.Setting setting : state.getGroup().getSettings())
            if (setting.getId() == settingId) setting.setValue(value);
        // The user's id from the state is sent as the acadId parameter.
        new SaveSettingTask(state.getUser().getId(), settingId, value).execute();
        // The broadcast is app-local and carries settingId as a long and value as a string.
        Intent intent = new Intent("settingUpdated");
        intent.putExtra("settingId", settingId);
        intent.putExtra("value", value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Rows are rebuilt from the updated state so the switch shows the new value.
        bindItems();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    /**
     * Static, so it keeps no reference to the activity. Its result is not read, so a failed save
     * leaves the local change in place.
     */
    private static class SaveSettingTask extends AsyncTask<Void, Void, String> {
        private final long acadId, settingId;
        private final String value;

        SaveSettingTask(long acadId, long settingId, String value) {
            this.acadId = acadId;
            this.settingId = settingId;
            this.value = value;
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<>();
            params.put("acadId", String.valueOf(acadId));
            params.put("action", "saveSetting");
            params.put("settingId", String.valueOf(settingId));
            params.put("val", value);
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "user/settings/ajax/actions.php", 1, params, null, true);
        }
    }

    /**
     * Everything the screen needs, passed in the launching intent and kept in the saved instance
     * state. Being Serializable, its fields are written out with it.
     */
    public static class PermissionListState implements Serializable {
        private Academy user;
        private SettingsGroup group;
        private String name, value;
        private boolean friendsEnabled;

        public Academy getUser() {
            return user;
        }

        public void setUser(Academy user) {
            this.user = user;
        }

        public SettingsGroup getGroup() {
            return group;
        }

        public void setGroup(SettingsGroup group) {
            this.group = group;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setFriendsEnabled(boolean friendsEnabled) {
            this.friendsEnabled = friendsEnabled;
        }
    }
}
