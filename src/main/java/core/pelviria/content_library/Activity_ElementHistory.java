/*
 * Lists the change history of one library element. onCreate builds the request url from the
 * element_id extra and starts HistoryTask. The task fetches the text off the main thread, then
 * back on it the session parses the text into notes for Adapter_History. A null answer shows the
 * network error and leaves the list without an adapter.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Shows the history of one library element ("element_id").
 */
public class Activity_ElementHistory extends PelviriaActivity {
    /**
     * Set in onCreate before the task starts, so onPostExecute always finds it.
     */
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_history);
        setupActionBar(PelviriaUtils.translateSafe("History"));
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // element_id is read with getInt, so a missing extra puts 0 in the url; getExtras() must
        // not be null here.
        addTask(new HistoryTask().execute(PelviriaUtils.mobileBaseUrl + "mobile/library.php?action=getHistory&elementId=" + getIntent().getExtras().getInt("element_id")));
    }

    private class HistoryTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... uri) {
            return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), uri[0], true);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                PelviriaUtils.showNetworkError(Activity_ElementHistory.this);
                return;
            }
            recycler.setAdapter(new Adapter_History(Activity_ElementHistory.this, getSession().parseContentNotes(result)));
        }
    }
}
