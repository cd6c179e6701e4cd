/*
 * Shows a group's card and reloads it in full from get_group_card whenever anything about the
 * group changes. The group starts as the intent extra, used for the id and the first title. Each
 * CardTask result replaces it, and showGroup renders it into a fresh pager. Options from
 * GroupOptionsSheet open the edit, badges or pending screens, start an image pick and upload, or
 * confirm a leave or delete. The onlyAdmins filter is kept here and added to both card and member
 * requests, and an "updateGroupCard" broadcast also triggers a reload.
 */
package core.pelviria.groups;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The group card: cover, logo and name, join, the options sheet, and the Home and Members pages.
 */
public class Activity_GroupCard extends PelviriaActivity implements GroupHomeFragment.GroupHomeHost,
        GroupMembersFragment.GroupMembersListener, GroupOptionsSheet.GroupOptionsListener, GroupUpdateListener,
        GroupDataListener, UploadManager.TransferCallback {

    /**
     * Request code for the image picker, checked in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * Must arrive non-null in the intent; onCreate reads its name, and every request reads its id.
     */
    private GroupInfo group;
    private int academyId;
    /**
     * Filter chosen on the members page; kept across reloads and sent with both the card and the
     * member requests.
     */
    private boolean onlyAdmins;
    /**
     * Set when the pick starts and read when the upload completes, to tell ImageUploadTask whether
     * the image is the cover or the logo.
     */
    private boolean pickBanner;
    private ViewPager pager;
    private ProgressBar progressBar;
    private Button joinButton;
    private ImageView optionsButton;

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reload the card only
     * while the activity exists.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCard();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card);
        setupActionBar();
        group = (GroupInfo) getIntent().getSerializableExtra("group");
        academyId = getIntent().getIntExtra("acadId", 0);
        pager = findViewById(R.id.group_pager);
        progressBar = findViewById(R.id.group_progress);
        joinButton = findViewById(R.id.group_join);
        optionsButton = findViewById(R.id.group_options);
        ((TabLayout) findViewById(R.id.group_tabs)).setupWithViewPager(pager);
        // Shows the name from the intent until the card loads.
        setToolbarTitle(group.getData().getName());
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet gets the permissions of the latest loaded group.
                GroupOptionsSheet.newInstance(group.getPermissions()).show(getSupportFragmentManager(), "options");
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("updateGroupCard"));
        loadCard();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    private void loadCard() {
        addTask(new CardTask().execute());
    }

    /**
     * Shows the loaded group; the pages are built anew, so old page fragments are dropped first.
     */
    private void showGroup(GroupInfo loaded) {
        group = loaded;
        GroupDataParser data = group.getData();
        setToolbarTitle(data.getName());
        ((TextView) findViewById(R.id.group_title)).setText(data.getName());
        if (!StringUtils.isEmpty(data.getCover()))
            Picasso.with(this).load(data.getCover()).into((ImageView) findViewById(R.id.group_cover));
        if (!StringUtils.isEmpty(data.getImage()))
            Picasso.with(this).load(data.getImage()).into((ImageView) findViewById(R.id.group_logo));
        GroupPermissions p = group.getPermissions();
        optionsButton.setVisibility(p.canEditGroup() || p.canEditCover() || p.canEditLogo() || p.canEditBadges()
                || p.canDeleteGroup() || p.canLeaveGroup() || p.canManagePending() ? View.VISIBLE : View.GONE);
        // -1 cancels a pending request, 1 joins directly and 0 asks to join. Pending is checked
        // first, so a pending group that can also be joined gives -1.
        final int action = data.isPending() ? -1 : data.canJoin() ? 1 : 0;
        // Members never see the button; non-members see one of the three labels.
        joinButton.setVisibility(data.isMember() ? View.GONE : View.VISIBLE);
        joinButton.setText(PelviriaUtils.translateSafe(action == -1 ? "Cancel Request" : action == 1 ? "Join" : "Request to Join"));
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is fixed when the card is bound, and a reload binds it again.
                addTask(new GroupActionTask(Activity_GroupCard.this, Activity_GroupCard.this, action, group.getData().getId()).execute());
            }
        });
        // Every fragment in the manager is removed synchronously, so the new adapter builds fresh
        // pages for the loaded group instead of reusing pages made for the old data.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) transaction.remove(f);
        transaction.commitNow();
        // The current page is read before the adapter is swapped and set back after, so a reload
        // keeps the user on the same tab.
        int page = pager.getCurrentItem();
        // More members exist when fewer were loaded than the group's count; 20 loaded of 35 gives
        // true.
        boolean hasMore = group.getMembers().size() < group.getDetails().getMembersCount();
        pager.setAdapter(new GroupPagerAdapter(this, getSupportFragmentManager(), group, hasMore,
                p.canSendInvitations(), p.isAdmin(), onlyAdmins, academyId));
        pager.setCurrentItem(page);
    }

    /**
     * Looks among the attached fragments; null when no members page is attached.
     */
    private GroupMembersFragment membersPage() {
        for (Fragment f : getSupportFragmentManager().getFragments())
            if (f instanceof GroupMembersFragment) return (GroupMembersFragment) f;
        return null;
    }

    @Override
    public void onLoadMoreMembers(int start) {
        // start is the offset the members page asks for.
        addTask(new MembersTask(start).execute());
    }

    @Override
    public void onOnlyAdminsChanged(boolean onlyAdmins) {
        // Stored before reloading, so CardTask sends the new filter.
        this.onlyAdmins = onlyAdmins;
        loadCard();
    }

    @Override
    public void onGroupChanged() {
        loadCard();
    }

    @Override
    public void onGroupUpdated(boolean success, int action, GroupDataParser data) {
        // A failed action leaves the card as it was.
        if (success) loadCard();
    }

    @Override
    public void onGroupOptionSelected(int option) {
        // Every option acts on the currently loaded group.
        final int groupId = group.getData().getId();
        if (option == GroupOptionsSheet.GroupOptionsListener.GROUP_OPTION_EDIT_GROUP) {
            Intent intent = new Intent(this, Activity_EditGroup.class);
            intent.putExtra("isCreate", false);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        } else if (option == GroupOptionsSheet.GroupOptionsListener.GROUP_OPTION_EDIT_LOGO
                || option == GroupOptionsSheet.GroupOptionsListener.GROUP_OPTION_EDIT_COVER) {
            // Kept until the upload completes; true for the cover, false for the logo.
            pickBanner = option == GroupOptionsSheet.GroupOptionsListener.GROUP_OPTION_EDIT_COVER;
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        } else if (option == GroupOptionsSheet.GroupOptionsListener.GROUP_OPTION_EDIT_BADGE) {
            Intent intent = new Intent(this, Activity_GroupBadges.class);
            // Cast to long because Activity_GroupBadges reads academyId with getLongExtra.
            intent.putExtra("academyId", (long) academyId);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        } else if (option == GroupOptionsSheet.GroupOptionsListener.GROUP_OPTION_PENDING) {
            Intent intent = new Intent(this, Activity_PendingRequests.class);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        } else {
            // Any option not matched above is a leave, unless it is the delete option.
            final String action = option == GroupOptionsSheet.GroupOptionsListener.GROUP_OPTION_DELETE_GROUP ? "delete_group" : "leave_group";
            new AlertDialog.Builder(this)
                    .setMessage(PelviriaUtils.translateSafe(action.equals("delete_group") ? "The group will be deleted. Continue?" : "You will leave the group. Continue?"))
                    .setPositiveButton(PelviriaUtils.translateSafe("OK"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addTask(new LeaveDeleteTask(action, groupId).execute());
                        }
                    })
                    .setNegativeButton(PelviriaUtils.translateSafe("Cancel"), null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and picks without a URI are ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // FileLoadTask turns the content URI into a File; its callback posts to the main looper
        // before touching the progress bar.
        new FileUtils.FileLoadTask(this, uri, new FileUtils.FileLoadCallback() {
            @Override
            public void onFileLoaded(final File file) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        // The extension is taken from the loaded file's name.
                        UploadManager.getInstance().uploadFile(file, StringUtils.getExtension(file.getName()), 3, false, false, Activity_GroupCard.this);
                    }
                });
            }
        }).execute();
    }

    @Override
    public void onCompleted(LibraryItem2 item) {
        // The uploaded item's title is passed as the image name, and pickBanner chooses cover or
        // logo.
        addTask(new ImageUploadTask(this, group.getData().getId(), item.getTitle(), pickBanner).execute());
    }

    @Override
    public void onCancelled(LibraryItem2 item) {
        // Only the spinner is reset; no message is shown.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(LibraryItem2 item) {
    }

    @Override
    public void onTransferStateChanged(LibraryItem2 item, TransferState state) {
    }

    @Override
    public void onNameResult(boolean isBanner, String image) {
        // Reloads so the card shows the new image.
        loadCard();
    }

    @Override
    public void onMessageResult(boolean isBanner, String error) {
        progressBar.setVisibility(View.GONE);
        // An empty error means the server gave no message, so the generic network error is shown
        // instead.
        if (StringUtils.isEmpty(error)) PelviriaUtils.showNetworkError(this);
        else PelviriaUtils.showMessage(this, error);
    }

    @Override
    public void onStatusResult(boolean isCover) {
        loadCard();
    }

    private class CardTask extends AsyncTask<String, Void, GroupInfo> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected GroupInfo doInBackground(String... params) {
            // Uses the id of the group currently held and the current onlyAdmins filter.
            String response = ApiClient.INSTANCE.get(Activity_GroupCard.this, PelviriaUtils.mobileBaseUrl
                    + "mobile/groups.php?action=get_group_card&groupId=" + group.getData().getId() + (onlyAdmins ? "&onlyAdmins=1" : ""), true);
            try {
                return GroupInfo.parse(new JSONObject(response), getSession());
            } catch (Exception e) {
                // Any failure, including a null or non-JSON response, becomes null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(GroupInfo result) {
            progressBar.setVisibility(View.GONE);
            // On failure the old card stays on screen.
            if (result == null) PelviriaUtils.showNetworkError(Activity_GroupCard.this);
            else showGroup(result);
        }
    }

    private class MembersTask extends AsyncTask<String, Void, ArrayList<GroupMember>> {
        private final int start;

        MembersTask(int start) {
            this.start = start;
        }

        @Override
        protected ArrayList<GroupMember> doInBackground(String... params) {
            String response = ApiClient.INSTANCE.get(Activity_GroupCard.this, PelviriaUtils.mobileBaseUrl
                    + "mobile/groups.php?action=get_group_members&groupId=" + group.getData().getId() + "&start=" + start
                    + (onlyAdmins ? "&onlyAdmins=1" : ""), true);
            try {
                // A missing "members" array or bad JSON becomes null.
                return GroupJsonParser.parseMembers(new JSONObject(response).getJSONArray("members"));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<GroupMember> result) {
            // The page is looked up on delivery, since the pager may have been rebuilt during the
            // request; if it is gone, the results are dropped.
            GroupMembersFragment page = membersPage();
            if (result == null) PelviriaUtils.showNetworkError(Activity_GroupCard.this);
            else if (page != null) page.addMembers(result);
        }
    }

    private class LeaveDeleteTask extends AsyncTask<String, Void, String> {
        private final String action;
        private final int groupId;

        LeaveDeleteTask(String action, int groupId) {
            this.action = action;
            this.groupId = groupId;
        }

        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(Activity_GroupCard.this, PelviriaUtils.mobileBaseUrl
                    + "mobile/groups.php?action=" + action + "&groupId=" + groupId, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Anything but a "success" result, including unparsable JSON, falls to the catch
                // and shows the network error.
                if (!"success".equals(new JSONObject(s).optString("result"))) throw new Exception();
                // Delete broadcasts "deleteGroup" and leave broadcasts "updateGroups", both with
                // the group id; then the card closes.
                Intent intent = new Intent(action.equals("delete_group") ? "deleteGroup" : "updateGroups");
                intent.putExtra("groupId", groupId);
                LocalBroadcastManager.getInstance(Activity_GroupCard.this).sendBroadcast(intent);
                finish();
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_GroupCard.this);
            }
        }
    }
}
