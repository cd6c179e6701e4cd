/*
 * Shows the announcements in a RecyclerView built in code and reloads them from the announcements
 * service on every resume. The adapter calls back here to open an attachments dialog or to delete
 * an announcement, and the dialog calls back with the chosen file, which is downloaded. Writing a
 * new announcement is handed to Activity_Assignments, and the list picks it up when this screen
 * resumes. Loads and deletes run as AsyncTasks registered through addTask.
 */
package core.pelviria.announcements;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.assignments.Activity_Assignments;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The academy's announcements, newest first as the server sends them, with their attachments. A
 * member who may announce ("canAnnounce") can start a new announcement and delete theirs.
 */
public class Activity_Announcements extends PelviriaActivity implements AnnouncementAdapter.AnnouncementActionListener, AttachmentsDialog.AttachmentDialogListener {

    private static final int MENU_NEW = 1;
    private final AnnouncementAdapter adapter = new AnnouncementAdapter();
    private boolean canAnnounce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once from the caller's extra; without the extra the menu entry for a new
        // announcement is never added.
        canAnnounce = getIntent().getBooleanExtra("canAnnounce", false);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        setContentView(recyclerView);
        setupActionBar(PelviriaUtils.translateSafe("Announcements"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate fetches the list again after returning from the
        // new-announcement screen or any other activity.
        addTask(new LoadTask().execute());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canAnnounce)
            menu.add(0, MENU_NEW, 0, PelviriaUtils.translateSafe("New Announcement")).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_NEW) {
            // The action and type extras select what Activity_Assignments does; no result is
            // awaited here, the reload in onResume shows any new announcement.
            Intent intent = new Intent(this, Activity_Assignments.class);
            intent.putExtra("action", "announcement");
            intent.putExtra("type", "announcements");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showAttachments(ArrayList<Attachment> attachments) {
        AttachmentsDialog.newInstance(attachments).show(getSupportFragmentManager(), "attachments");
    }

    @Override
    public void onAttachmentSelected(Attachment attachment) {
        PelviriaUtils.downloadFile(this, attachment.getFilePath(), attachment.getOriginalName(), null, true);
    }

    @Override
    public void deleteAnnouncement(Announcement announcement) {
        // The item leaves the list before the server answers; if the delete request fails only a
        // network error is shown, and the list is not restored until the next load in onResume.
        adapter.getAnnouncements().remove(announcement);
        adapter.notifyDataSetChanged();
        addTask(new DeleteTask(announcement.id).execute());
    }

    private String url() {
        return PelviriaUtils.mobileBaseUrl + "mobile/announcements.php";
    }

    private class LoadTask extends AsyncTask<Void, Void, List<Announcement>> {
        @Override
        protected List<Announcement> doInBackground(Void... voids) {
            // The academy id is taken from the application's current academy at load time, not
            // from an extra.
            String response = ApiClient.INSTANCE.get(getApplication(), url() + "?action=get_announcements&acadId="
                    + Application_Pelviria.getInstance().getCurrentAcademy().getId(), true);
            try {
                JSONArray array = new JSONObject(response).getJSONArray("announcements");
                List<Announcement> announcements = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                    announcements.add(Announcement.fromJson(array.getJSONObject(i)));
                return announcements;
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Announcement> announcements) {
            // Null keeps the old list on screen and only shows the error; an empty array replaces
            // it with an empty list.
            if (announcements == null) PelviriaUtils.showNetworkError(Activity_Announcements.this);
            else adapter.setAnnouncements(announcements);
        }
    }

    private class DeleteTask extends AsyncTask<Void, Void, String> {
        private final long id;

        DeleteTask(long id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "delete_announcement");
            params.put("id", String.valueOf(id));
            // Only the action and the announcement id are posted; the academy is not sent.
            return ApiClient.INSTANCE.post(getApplication(), url(), 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String response) {
            // Any non-null answer counts as done; its content is not read.
            if (response == null) PelviriaUtils.showNetworkError(Activity_Announcements.this);
        }
    }
}
