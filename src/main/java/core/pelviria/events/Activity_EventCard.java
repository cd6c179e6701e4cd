/*
 * Shows one event's card in a scrolling layout built in code. load() fetches the landing page,
 * keeps the raw text in response, parses the event and calls show(). show() rebuilds every view
 * and reads sessions and "canManage" from that same raw text, so response must be set before show
 * runs. Registering posts to the server and, on success, calls load() again so the card is redrawn
 * with the new state.
 */
package core.pelviria.events;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.eventlist.Event;
import core.pelviria.events.polls.Activity_EventPolls;
import core.pelviria.events.selectMember.Activity_SelectMembers;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One event's card (extras "event_id", "event_title", "type": 0 classroom, 1 virtual): its details
 * and sessions from get_landing_page, registering or unregistering, the event's polls and, for a
 * user who manages the event, assigning, unassigning or notifying members.
 */
public class Activity_EventCard extends PelviriaActivity {

    private int eventId, type;
    /**
     * The raw text of the last landing page; show() parses sessions and the manage flag from it
     * again.
     */
    private String response;
    private LinearLayout content;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle replaces the intent extras.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        eventId = extras.getInt("event_id");
        type = extras.getInt("type");
        setTitle(extras.getString("event_title", ""));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this);
        root.addView(progressBar);
        ScrollView scrollView = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = PelviriaUtils.dpToPixels(16);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        root.addView(scrollView);
        setContentView(root);
        load();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("event_id", eventId);
        outState.putInt("type", type);
        outState.putString("event_title", getTitle().toString());
    }

    private String typeName() {
        // Type 0 gives "ilt_event"; any other value gives "vc_event".
        return type == 0 ? "ilt_event" : "vc_event";
    }

    private void load() {
        // Also shown by register(); hidden when the page arrives, whether it loaded or not.
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ApiClient.INSTANCE.get(Activity_EventCard.this, PelviriaUtils.mobileBaseUrl
                        + "mobile/events.php?action=get_landing_page&type=" + typeName() + "&eventId=" + eventId, true);
            }

            @Override
            protected void onPostExecute(String s) {
                progressBar.setVisibility(View.GONE);
                // Stored before parsing, because show() reads sessions and "canManage" from this
                // text.
                response = s;
                Event event = s == null ? null : EventDetailsParser.parseEvent(s, type);
                if (event == null) {
                    PelviriaUtils.showNetworkError(Activity_EventCard.this);
                    return;
                }
                show(event);
            }
        }.execute();
    }

    private TextView addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 0, 0, PelviriaUtils.dpToPixels(8));
        content.addView(view);
        return view;
    }

    private void addButton(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(PelviriaUtils.translateSafe(label));
        button.setOnClickListener(listener);
        content.addView(button);
    }

    private void show(final Event event) {
        // Clears the previous card, so a reload after registering does not add the views a second
        // time.
        content.removeAllViews();
        // The parsed title replaces the one passed in the extras.
        setTitle(event.getTitle());
        if (event.getImage() != null && !event.getImage().isEmpty()) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            content.addView(image);
            Picasso.with(this).load(event.getImage()).into(image);
        }
        addText(event.getTitle()).setTextSize(20);
        addText(PelviriaUtils.formatDateRange(event.getStartTime(), event.getEndTime(), true, event.isSameDate()));
        if (event.getLocation() != null && !event.getLocation().isEmpty()) addText(event.getLocation());
        if (event.isShowSeats()) addText(PelviriaUtils.translateSafe("Seats available") + ": " + event.getSeatsAvailable());
        addText(PelviriaUtils.translateSafe("Attendees") + ": " + event.getAttendees());
        if (event.getDescription() != null) addText(event.getDescription());

        // A missing or unreadable "sessions" array gives an empty list, so no session lines
        // appear.
        for (String session : EventDetailsParser.parseSessions(response)) {
            addText(session);
        }

        // The label and the action both follow the registration state at draw time; a successful
        // change reloads and redraws them.
        addButton(event.isRegistered() ? "Unregister" : "Register", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(!event.isRegistered());
            }
        });
        addButton("Polls", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_EventCard.this, Activity_EventPolls.class);
                // The polls screen gets the current academy's id and the type as its name string,
                // not the 0 or 1 this screen uses.
                intent.putExtra("acadId", Application_Pelviria.getInstance().getCurrentAcademy().getId());
                intent.putExtra("event_id", eventId);
                intent.putExtra("type", typeName());
                startActivity(intent);
            }
        });
        boolean canManage = false;
        try {
            // A missing key or unreadable text counts as false, so no management buttons appear.
            canManage = new JSONObject(response).optBoolean("canManage", false);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        if (canManage) {
            // For example, type 1 with "notify" gives a button labeled "Notify" (then translated)
            // that opens member selection with type "virtual_notify".
            final String prefix = type == 0 ? "event_" : "virtual_";
            for (final String action : new String[]{"assign", "unassign", "notify"}) {
                addButton(action.substring(0, 1).toUpperCase() + action.substring(1), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Activity_EventCard.this, Activity_SelectMembers.class);
                        intent.putExtra("type", prefix + action);
                        intent.putExtra("eventId", eventId);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void register(final boolean register) {
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Map<String, String> params = new HashMap<>();
                params.put("eventId", String.valueOf(eventId));
                params.put("type", typeName());
                return ApiClient.INSTANCE.post(Activity_EventCard.this, PelviriaUtils.mobileBaseUrl + "mobile/events.php?action="
                        + (register ? "register" : "unregister"), 1, params, null, true);
            }

            @Override
            protected void onPostExecute(String s) {
                boolean done = false;
                try {
                    // Only a "status" of 1 counts as success; a null response, unreadable text or
                    // any other status shows the error.
                    done = s != null && new JSONObject(s).optInt("status", 0) == 1;
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                }
                if (!done) {
                    progressBar.setVisibility(View.GONE);
                    PelviriaUtils.showNetworkError(Activity_EventCard.this);
                    return;
                }
                // On success the progress bar stays visible, because load() shows it again and
                // hides it when the new page arrives.
                load();
            }
        }.execute();
    }
}
