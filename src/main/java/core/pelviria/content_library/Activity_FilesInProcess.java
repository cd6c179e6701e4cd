/*
 * Lists the uploads still in progress for one group, one academy or the user's personal space,
 * drawn from two sources. The first is pending entries stored on the device, filtered in loadFiles
 * and paired with their live transfer state from UploadManager. The second is the server's pending
 * list, fetched by LoadPendingTask, which appends to the same files list and rebuilds the adapter.
 * The activity receives UploadManager and adapter events through its callback interfaces, and
 * transfer state changes or matching refresh broadcasts call reload, which rebuilds the local list
 * before fetching again. Save requests open Activity_Save and set reloadOnResume, so onStart
 * fetches again when the user returns.
 */
package core.pelviria.content_library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PendingFileApi;
import core.pelviria.utils.PendingItem;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.UploadManager;

import java.util.ArrayList;
import org.apache.commons.io.FilenameUtils;

public class Activity_FilesInProcess extends PelviriaActivity implements UploadManager.TransferCallback, Adapter_FilesInProcess.ProcessListener {
    /**
     * A groupId of zero means there is no group context; loadFiles and the URL choice in onCreate
     * only filter by group when it is positive.
     */
    private int academyId, groupId;
    /**
     * The endpoint is chosen once in onCreate and reused by every LoadPendingTask run.
     */
    private String url;
    /**
     * Shared list: loadFiles and onStart replace it with a new list, LoadPendingTask appends
     * server entries to whichever list is current when it finishes, and each adapter is handed the
     * list as it stands when the adapter is created.
     */
    private ArrayList<LibraryItem2> files = new ArrayList<LibraryItem2>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private Application_Pelviria app;
    private Activity_FilesInProcess activity;
    private MyReceiver receiver;
    /**
     * Parsed from the same server response as the pending files and passed on to Activity_Save; it
     * stays empty until a fetch succeeds.
     */
    private ArrayList<Category> categories = new ArrayList<Category>();
    /**
     * Set when Activity_Save is launched, so that onStart fetches the server list again after the
     * user comes back.
     */
    private boolean reloadOnResume = false;


    /**
     * Handles "send_push_refresh" broadcasts only while registered, between onResume and onPause.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context cont, Intent intent) {
            PelviriaUtils.logMessage("REFRESH");
            Bundle bundle = intent.getExtras();
            // Any one of three matches triggers a reload: a source containing "acad"
            // (case-insensitive) with this academy's id, a source id equal to the signed-in user's
            // id whatever the source, or a "group" source with this group's id.
            if (bundle.getInt("source_id") == academyId && bundle.getString("source").trim().toLowerCase().contains("acad")) {
                reload();
            } else if (bundle.getInt("source_id") == Integer.parseInt(PelviriaUtils.getAuthPrefs(cont).getString("userid", ""))) {
                reload();
            } else if (bundle.getInt("source_id") == groupId && "group".equalsIgnoreCase(bundle.getString("source"))) {
                reload();
            }
        }
    }


    @Override
    public void onCompleted(LibraryItem2 item) {

    }

    /**
     * Rebuilds the list from entries stored on the device only; server entries arrive later from
     * LoadPendingTask. Each kept entry is mapped onto LibraryItem2 fields, with the transfer id
     * stored in total, which updateFile uses as the key when matching items.
     */
    private void loadFiles() {
        files = new ArrayList<>();
        ArrayList<PendingItem> databaseItems = PendingFileApi.getPendingItems(activity);

        for (int i = 0; i < databaseItems.size(); i++) {
            // Filter by groupId for group uploads
            if (groupId > 0) {
                // In a group screen an item is kept only when it is a group upload and carries
                // this group's id.
                if (!"group".equalsIgnoreCase(databaseItems.get(i).getSource()) || databaseItems.get(i).getSourceId() != groupId) {
                    continue;
                }
            }
            // Items without a source must belong to the current academy
            if (databaseItems.get(i).getSource() == null) {
                // On a group screen every entry without a source has already been skipped by the
                // check above, so this academy check only matters outside a group.
                if (databaseItems.get(i).getSourceId() != academyId){
                    continue;
                }
            }
            LibraryItem2 item = new LibraryItem2<>();
            String file = databaseItems.get(i).getFilePath();
            // Example: /storage/docs/plan.v2.pdf gives the description "pdf", the slug
            // "/storage/docs/plan.v2.pdf" and the title "plan.v2.pdf".
            item.setDescription(FilenameUtils.getExtension(file));
            item.setSlug(file);
            item.setTitle(FilenameUtils.getName(file));
            item.setLabel(databaseItems.get(i).getLabel());
            item.setTotal(databaseItems.get(i).getTransferId());
            int state = UploadManager.getInstance().getStatus(item.getTotal()); // 3 means ended, or no known transfer
            // Entries whose status is negative are left out of the list.
            if (state >= 0 ) {
                item.setCount(state);
                files.add(item);
            }
        }
    }


    /**
     * Replaces every entry that has the same transfer id with the updated item. When the item's
     * count is 2, this activity is attached to it again as its UploadManager listener.
     */
    private void updateFile(LibraryItem2 item) {
        int size = files.size();
        for (int i = 0; i < size; i++) {
            if (files.get(i).getTotal() == item.getTotal()) {
                files.set(i, item);
            }
        }
        if (item.getCount() == 2) {
            UploadManager.getInstance().attachListener(item, this);
        }
    }


    @Override
    public void onProgress(LibraryItem2 item) {
        // Logs the transfer id and the depth value, then redraws the whole list, since the changed
        // row's position is never looked up.
        Log.e("onProgressUpdate", "For " + item.getTotal() + ": " + item.getDepth());
        if(recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onTransferStateChanged(LibraryItem2 item, TransferState state) {
        // reload first replaces files with a fresh local list, so updateFile then patches that new
        // list; the server fetch started by reload appends its entries later.
        reload();
        updateFile(item);
    }

    @Override
    public void onCancelled(LibraryItem2 item) {    }

    @Override
    public void onRemoved(LibraryItem2 file) {
        // Removal depends on LibraryItem2 equality, and this method only changes the displayed
        // list.
        files.remove(file);
        if(recyclerView.getAdapter() != null){
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void onSaveRequested(LibraryItem2 item) {
        // Set before leaving, so onStart fetches the server list again when this screen returns
        // from Activity_Save.
        reloadOnResume = true;

        Intent intent = new Intent(activity, Activity_Save.class);
        Bundle bundle = new Bundle();
        String passedFileName = item.getTitle();
        // The title is cut at its first dot, so "report.final.pdf" becomes "report"; the full name
        // is still passed under "filename".
        if(passedFileName.contains(".")){
            passedFileName = passedFileName.substring(0,passedFileName.indexOf("."));
        }
        bundle.putString("title", passedFileName);
        bundle.putString("description", "");
        bundle.putSerializable("categories", categories);
        bundle.putBoolean("isFile", true);
        ArrayList<String> videos = new ArrayList<String>();
        // The item's image URL is passed as a one-element list under "images".
        videos.add(item.getImageUrl());
        bundle.putSerializable("images", videos);
        bundle.putInt("groupId", this.groupId);
        bundle.putString("pendingId", String.valueOf(item.getParentId()));
        bundle.putString("fileElementId", String.valueOf(item.getLevel()));
        bundle.putString("elementId", String.valueOf(item.getOrder()));
        bundle.putString("filename", item.getTitle());

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Performs the GET on a background thread and applies the result in onPostExecute on the main
     * thread, where the views can be changed.
     */
    private class LoadPendingTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String url = urls[0];
            return ApiClient.INSTANCE.get(activity, url, true);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Appends rather than replaces, so entries loaded by loadFiles stay at the
                    // front of the list. Pending files and categories are both parsed from the
                    // same response.
                    files.addAll(PelviriaUtils.getRatingHelper(activity).parsePendingFiles(result));
                    categories = PelviriaUtils.getRatingHelper(activity).parseCategories(result);
                    // A new adapter is set on each run so it holds the current files list, which
                    // loadFiles or onStart may have replaced since the previous adapter was made.
                    recyclerView.setAdapter(new Adapter_FilesInProcess(activity, files, activity));
                    loadingBar.setVisibility(View.GONE);
                    // The empty message appears only when there are neither local nor server
                    // entries.
                    if (files.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A null response only reports a network error; the loading bar stays visible.
                    PelviriaUtils.showNetworkError(activity);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(activity);
            }

        }
    }


    /**
     * Gives every row a bottom gap but only the first row a top gap. With the 12dp set in
     * onCreate, rows are separated by a single 12dp gap, the list starts 12dp from the top, and
     * each row is inset 7dp on both sides.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // apply top padding only for first item
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }

            // apply spacing for all items
            outRect.bottom = spacing;

            // keep a little horizontal spacing
            outRect.right = PelviriaUtils.convertDpToPixels(activity, 7);
            outRect.left = PelviriaUtils.convertDpToPixels(activity, 7);
        }
    }


    /**
     * The receiver is created here, registered in onResume and unregistered in onPause, so refresh
     * broadcasts are handled while the screen is in the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new MyReceiver();

        setContentView(R.layout.activity_pending_files);
        activity = this;
        setToolbarTitle(PelviriaUtils.translateSafe("Files in process"));
        app = (Application_Pelviria) getApplicationContext();
        // On recreation both ids come from onSaveInstanceState, so the academy fallback below does
        // not run again.
        if (savedInstanceState != null) {
            academyId = savedInstanceState.getInt("acadId");
            groupId = savedInstanceState.getInt("groupId");
        } else {
            academyId = getIntent().getExtras().getInt("acadId");

            // An academy id of 0 in the extras falls back to the signed-in user's academy. A
            // positive groupId still takes priority when the URL is chosen, and the personal URL
            // is used only when the fallback id is also 0.
            if (academyId == 0){
                int newAcadId = app.getCurrentUser().getAcademyId();
                academyId = newAcadId;
            }

            groupId = getIntent().getExtras().getInt("groupId");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(PelviriaUtils.translateText(activity, "No files are being processed right now"));
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);


        // Determine URL based on context
        if (groupId > 0) {
            // Group context
            url = PelviriaUtils.mobileBaseUrl + "mobile/library.php?action=getPendingFilesGroup&groupId=" + groupId;
        } else if (academyId == 0) {
            // Personal context
            url = PelviriaUtils.mobileBaseUrl + "mobile/library.php?action=getPendingFilesPersonal";
        } else {
            // Academy context
            url = PelviriaUtils.mobileBaseUrl + "mobile/library.php?action=getPendingFilesAcademy&acadId=" + academyId;
        }


        // Local entries are loaded first, so uploads still running on the device appear at once
        // and can be resumed before the server answers.
        loadFiles();

        resumePendingTransfers();


        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new SpacingDecoration(PelviriaUtils.convertDpToPixels(activity, 12)));
        // When there are no local entries, the loading bar stays until LoadPendingTask sets the
        // adapter and chooses between the list and the empty message.
        if (files.size() > 0) {
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new Adapter_FilesInProcess(activity, files, this));
        } else {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        new LoadPendingTask().execute(url);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; every other menu item is also reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("send_push_refresh");
        registerReceiver(receiver, filter);
    }


    @Override
    protected void onPause() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is swallowed so super.onPause is still reached.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        super.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate; acadId stores the academy id after any fallback to
        // the user's academy.
        outState.putInt("acadId", academyId);
        outState.putInt("groupId", groupId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Unlike reload, this path starts from an empty list and does not call loadFiles, so only
        // server entries are shown after the fetch.
        if (reloadOnResume) {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            files = new ArrayList<LibraryItem2>();
            new LoadPendingTask().execute(url);
            // The flag is cleared so that later starts do not fetch again.
            reloadOnResume = false;
        }
    }


    private void reload() {
        loadFiles();
        new LoadPendingTask().execute(url);
    }


    /**
     * Must run after loadFiles, because it only sees entries already in files; server entries
     * added later by LoadPendingTask are not passed to resumeUpload here.
     */
    private void resumePendingTransfers(){
        for (LibraryItem2 fileItem : files) {
            switch (fileItem.getCount()) {
                case 2:
                case 5:
                    // resume transfers in state 2 or 5
                    UploadManager.getInstance().resumeUpload(fileItem, this);
                default:
                    break;

            }
        }
    }
}
