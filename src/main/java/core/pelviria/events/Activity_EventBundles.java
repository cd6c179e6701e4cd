/*
 * Shows a bundle's events in a ListView built in code, loading them once per creation from
 * get_bundle_landing_page. Each event's title and date range fill one row, and the events list is
 * kept in the same order as the adapter rows, so a clicked position maps directly to its event.
 * The ids and title are saved in onSaveInstanceState, so a recreated screen reloads the same
 * bundle without the intent.
 */
package core.pelviria.events;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import core.pelviria.eventlist.Event;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a bundle (extras "master_id", "bundle_title", "type"), from
 * get_bundle_landing_page; picking one opens its card.
 */
public class Activity_EventBundles extends PelviriaActivity {

    private int masterId, type;
    /**
     * Filled in the same loop as the adapter rows, so index i here is row i in the list.
     */
    private final List<Event> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle supplies the ids; the list itself is not saved, so it
        // is fetched again.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        masterId = extras.getInt("master_id");
        type = extras.getInt("type");
        setTitle(extras.getString("bundle_title", ""));

        ListView listView = new ListView(this);
        // Both title and dates go into text1, split by a newline; text2 of the two-line layout
        // stays empty.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Event event = events.get(position);
                Bundle b = new Bundle();
                b.putInt("event_id", event.getId());
                b.putString("event_title", event.getTitle());
                // The row position is passed under "sequencial_index", spelled as the receiving
                // screen reads it.
                b.putInt("sequencial_index", position);
                b.putInt("type", type);
                startActivity(new Intent(Activity_EventBundles.this, Activity_EventCard.class).putExtras(b));
            }
        });
        setContentView(listView);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ApiClient.INSTANCE.get(Activity_EventBundles.this, PelviriaUtils.mobileBaseUrl
                        + "mobile/events.php?action=get_bundle_landing_page&type=" + type + "&masterId=" + masterId, true);
            }

            @Override
            protected void onPostExecute(String s) {
                // A null response or an unreadable page both show the error and leave the list
                // empty; an empty "events" array just shows no rows.
                List<Event> result = s == null ? null : EventDetailsParser.parseBundle(s, type);
                if (result == null) {
                    PelviriaUtils.showNetworkError(Activity_EventBundles.this);
                    return;
                }
                events.addAll(result);
                for (Event event : result) {
                    adapter.add(event.getTitle() + "\n" + PelviriaUtils.formatDateRange(event.getStartTime(), event.getEndTime(), true, event.isSameDate()));
                }
            }
        }.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("master_id", masterId);
        outState.putInt("type", type);
        // Saves the current title, so a title set after the load survives recreation.
        outState.putString("bundle_title", getTitle().toString());
    }
}
