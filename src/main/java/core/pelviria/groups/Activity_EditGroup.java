/*
 * Hosts GroupEditFragment for creating or editing a group. Once the fragment reports a save, this
 * activity tells other screens through local broadcasts and finishes.
 */
package core.pelviria.groups;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Creates a group, or edits one, in a GroupEditFragment; the saved group is broadcast to the lists
 * and the card.
 */
public class Activity_EditGroup extends PelviriaActivity implements GroupEditFragment.OnGroupSavedListener {

    private boolean isCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // Defaults to create mode when the extra is absent.
        isCreate = getIntent().getBooleanExtra("isCreate", true);
        setupActionBar(PelviriaUtils.translateSafe(isCreate ? "Create Group" : "Edit Group"));
        // Only on first creation; after a configuration change the restored fragment is kept.
        if (savedInstanceState == null)
            replaceFragment(R.id.content_frame, GroupEditFragment.newInstance(isCreate, getIntent().getIntExtra("groupId", 0)));
    }

    @Override
    public void onGroupSaved(GroupInfo group) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // A new group is broadcast as "newGroup" with the whole GroupInfo. An edit sends the group
        // data as "updateGroup" and a bare "updateGroupCard", which Activity_GroupCard listens for
        // to reload.
        if (isCreate) {
            manager.sendBroadcast(new Intent("newGroup").putExtra("newGroup", group));
        } else {
            manager.sendBroadcast(new Intent("updateGroup").putExtra("groupData", group.getData()));
            manager.sendBroadcast(new Intent("updateGroupCard"));
        }
        finish();
    }
}
