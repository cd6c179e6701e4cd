/*
 * Shows one type of certification for a user as a paged list, downloads a certificate file when an
 * item is tapped and, for external types, opens a form to add one. The type, an int from 0 to 4,
 * selects the toolbar title, the server action in the request URL and the report type passed to
 * ApiResponseParser. The list comes from the launching intent or the saved state.
 * FetchCertificationsTask fetches pages of 20 when the list is empty at creation or the adapter
 * asks for more, and appends each page to the same list the adapter displays. Leaving through back
 * or the toolbar home button broadcasts a refresh request to the home page.
 */
package core.pelviria.profile;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.credits.add.Activity_AddExternalCreditsCertificates;
import core.pelviria.home_page.HomePageFragment;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Certifications extends PelviriaActivity implements LoadMoreListView.OnLoadMoreListener, CertificationAdapter.OnCertificationClickListener {

    private int acadId;
    private long userId;
    private int type;
    /**
     * The adapter shares this list by reference, so appending here and notifying the adapter makes
     * new pages appear; its size is also the next request offset.
     */
    private List<ProfileFieldItem> certifications;
    private ApiResponseParser certificationsParser;
    private CertificationAdapter adapter;
    /**
     * Becomes true once the server reports no more items; after that onLoadMore only calls the
     * adapter's setLoaded instead of fetching.
     */
    private boolean loadComplete = false;
    /**
     * These hold the last tapped certificate, so the download can resume in
     * onRequestPermissionsResult and the VIEW action can open it.
     */
    private String downloadUrl, fileName, mimeType;
    private CoordinatorLayout coordinatorLayout;
    private Snackbar snackbar;
    private List<ProfileReport.ProfileType> certificationTypes;
    private boolean canAddCertificates;

    RecyclerView recyclerView;

    /**
     * Registered for the system DownloadManager completion broadcast, so it reacts to any finished
     * download, and its VIEW action opens whichever file was tapped last.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            snackbar = Snackbar.make(coordinatorLayout, PelviriaUtils.translateText(Activity_Certifications.this, "Download finished"), Snackbar.LENGTH_LONG);
            snackbar.setAction("VIEW", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.openDownloadedFile(Activity_Certifications.this, fileName, mimeType);
                }
            });
            snackbar.show();
        }
    };

    private class FetchCertificationsTask extends AsyncTask<String, Void, CertificationsInfo> {

        @Override
        protected CertificationsInfo doInBackground(String... url) {
            String jsonStr = ApiClient.INSTANCE.get(Activity_Certifications.this, url[0], true);
            PelviriaUtils.logMessage(jsonStr);
            JSONObject jsonObj;
            CertificationsInfo info = null;
            try {
                jsonObj = new JSONObject(jsonStr);
                String reportType = "";
                // Maps the same 0 to 4 type codes used for the URL action and the title to the
                // report type name the parser expects.
                switch (type) {
                    case 0:
                        reportType = "course";
                        break;
                    case 1:
                        reportType = "curriculum";
                        break;
                    case 2:
                        reportType = "event";
                        break;
                    case 3:
                        reportType = "external";
                        break;
                    case 4:
                        reportType = "externalCourse";
                        break;
                }
                info = certificationsParser.parseCertifications(jsonObj, reportType);
            } catch (JSONException e) {
                // A malformed body leaves info null, which onPostExecute reports as a network
                // error.
                e.printStackTrace();
            }

            return info;
        }

        @Override
        protected void onPostExecute(CertificationsInfo info) {
            if (info == null) {
                // Nothing is appended on failure and the list keeps its size, so any later fetch
                // requests the same offset again.
                PelviriaUtils.showNetworkError(Activity_Certifications.this);
                return;
            }

            certifications.addAll(info.getCertifications());
            adapter.setLoaded();
            // When hasMore is false, the list is finalized through setNoMoreItems instead of
            // notifyDataSetChanged; for example, a last page of 7 items after 40 completes the
            // load at 47.
            if (!info.hasMore()) {
                markLoadComplete();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void markLoadComplete() {
        loadComplete = true;
        ((BaseRecyclerAdapter) recyclerView.getAdapter()).setNoMoreItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of onCreate, so the receiver is released
        // when the activity is destroyed.
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    public void onLoadMore() {
        if (!loadComplete) {
            // Start loading
            fetchCertifications();
        } else {
            if (loadComplete) {
                ((BaseRecyclerAdapter) recyclerView.getAdapter()).setLoaded();
            }
        }
    }

    private void setTitleForType() {
        switch (type) {
            case 0:
                setToolbarTitle(PelviriaUtils.translateSafe("Course Certifications"));
                break;
            case 1:
                setToolbarTitle(PelviriaUtils.translateSafe("Curricula Certifications"));
                break;
            case 2:
                setToolbarTitle(PelviriaUtils.translateSafe("Event Certifications"));
                break;
            case 3:
                setToolbarTitle(PelviriaUtils.translateSafe("External Certifications"));
                break;
            case 4:
                setToolbarTitle(PelviriaUtils.translateSafe("External Course Certifications"));
                break;
            default:
                setToolbarTitle(PelviriaUtils.translateSafe(""));
                break;
        }
    }

    private void fetchCertifications() {
        // The offset is the number of items already held, so pages request 0, 20, 40 and so on;
        // with 20 items loaded, the URL carries offset=20&limit=20.
        String url = PelviriaUtils.mobileBaseUrl + "mobile/profile.php?offset=" + certifications.size() + "&limit=20&acadId=" + acadId + "&action=";

        switch (type) {
            case 0:
                url += "get_course_certifications";
                break;
            case 1:
                url += "get_curriculum_certifications";
                break;
            case 2:
                url += "get_event_certifications";
                break;
            case 3:
                url += "get_external_certifications";
                break;
            case 4:
                url += "get_external_course_certifications";
                break;
        }

        url += "&userId=" + userId;

        new FetchCertificationsTask().execute(url);
    }

    private void sendRefreshBroadcast() {
        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // for updateHomePageAction, with refresh set to true.
        Intent i = new Intent(HomePageFragment.updateHomePageAction);
        i.putExtra("refresh", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certifications);

        Bundle b = savedInstanceState;
        // A fresh launch reads the intent and a recreation reads the saved bundle, using the keys
        // written in onSaveInstanceState.
        if (b == null) {
            // Without a userId extra, the logged-in user's id from the auth preferences is used,
            // parsed as a long.
            userId = getIntent().getLongExtra("userId", Long.parseLong(PelviriaUtils.getAuthPrefs(this).getString("userid", "0")));
            type = getIntent().getIntExtra("type", -1);
            certifications = (ArrayList) getIntent().getSerializableExtra("certifications");
            certificationTypes = (ArrayList) getIntent().getSerializableExtra("types");
            canAddCertificates = getIntent().getBooleanExtra("canAddCertificates", false);
        } else {
            userId = b.getLong("userId", Long.parseLong(PelviriaUtils.getAuthPrefs(this).getString("userid", "0")));
            type = savedInstanceState.getInt("type");
            certifications = (ArrayList) savedInstanceState.getSerializable("certifications");
            certificationTypes = (ArrayList) savedInstanceState.getSerializable("types");
            canAddCertificates = savedInstanceState.getBoolean("canAddCertificates", false);
        }
        // The academy id is not saved with the state; it is read again from the application on
        // every creation.
        acadId = ((Application_Pelviria) getApplication()).getCurrentAcademy().getId();

        setTitleForType();

        certificationsParser = new ApiResponseParser(this);

        coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.coordinator);

        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerCert);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        if (certifications.isEmpty()) {
            // Starting the fetch before the adapter exists works because onPostExecute runs on the
            // main thread only after onCreate returns, and by then adapter is assigned.
            fetchCertifications();
        }
        // The adapter receives the same list instance, so later addAll calls in
        // FetchCertificationsTask change what it shows.
        adapter = new CertificationAdapter(recyclerView, certifications, this, this, type, this);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, llm.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(itemDecoration);

        FloatingActionButton addBtn = (FloatingActionButton) findViewById(ViewIds.add_button);
        // External certifications can always be added; external course ones only when allowed
        addBtn.setVisibility(type == 3 || (type == 4 && canAddCertificates) ? View.VISIBLE : View.GONE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Certifications.this, Activity_AddExternalCreditsCertificates.class);
                Activity_AddExternalCreditsCertificates.FormState formState = new Activity_AddExternalCreditsCertificates.FormState();
                formState.setAcademyId(acadId);
                formState.setUserId(PelviriaUtils.getUserId());
                formState.setTypeOptions(Activity_Certifications.this.certificationTypes);
                intent.putExtra("state", formState);
                // Passes the academy, the current user and the allowed certificate types to the
                // add form inside a serializable FormState.
                startActivityForResult(intent, 666);
            }
        });

        // Listens for DownloadManager completions for the whole life of the activity, not only
        // while a download started here is running.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            sendRefreshBroadcast();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the code passed to PermissionHelper in onCertificationClick; a
        // denial or an empty result does nothing, so the user must tap the item again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDownloadStartedSnackbar();
            PelviriaUtils.downloadFile(this, downloadUrl, fileName, mimeType, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("userId", userId);
        outState.putInt("type", type);
        // The casts rely on these lists being serializable, which holds for the ArrayList
        // instances read back in onCreate.
        outState.putSerializable("certifications", (Serializable) certifications);
        outState.putSerializable("types", (Serializable) certificationTypes);
        outState.putBoolean("canAddCertificates", canAddCertificates);
    }

    @Override
    public void onBackPressed() {
        sendRefreshBroadcast();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCertificationClick(String url, String fileName, String mimeType) {
        // A certification without a file URL is ignored, so no permission prompt or download
        // starts.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Stored before the permission check so onRequestPermissionsResult can start the same
        // download once the user grants access.
        this.downloadUrl = url;
        this.fileName = fileName;
        this.mimeType = mimeType;

        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            showDownloadStartedSnackbar();
            PelviriaUtils.downloadFile(this, url, fileName, mimeType, true);
        } else {
            // Without write access, the download waits for onRequestPermissionsResult with request
            // code 1.
            PermissionHelper.requestPermission(this, 1);
        }

    }

    public void showDownloadStartedSnackbar() {
        snackbar = Snackbar.make(coordinatorLayout, PelviriaUtils.translateText(this, "Download started") + "...", Snackbar.LENGTH_LONG);
        snackbar.show();

    }
}
