/*
 * Opens an event card or an event bundle screen from a link or extras, after the server confirms
 * that the user can see it. readUri derives the event type and the bundle flag from the link path.
 * onUserReady checks the academy and starts BundleLoader or EventLoader, and a usable reply leads
 * to openTarget, which forwards the saved bundle to the screen chosen by its is_bundle flag. Both
 * loaders map error replies, empty arrays, unusable data and lost connectivity to an access
 * dialog, a retry dialog or a generic message.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.events.Activity_EventBundles;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.events.EventDetailsParser;
import core.pelviria.eventlist.Event;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class Activity_EmailEvent extends Activity_EmailBase {

    private int academyId;
    private int eventId;
    /**
     * readUri sets this to 1 or 0. Values from extras are used as given, and any nonzero value
     * counts as a virtual classroom event in the landing URL.
     */
    private int type;
    private String eventTitle;
    private boolean isBundle;

    @Override
    protected Bundle buildArgs() {
        Bundle b = super.buildArgs();
        b.putInt("event_id", eventId);
        b.putInt("type", type);
        b.putString("event_title", eventTitle);
        b.putBoolean("is_bundle", isBundle);
        // eventId and eventTitle are each written twice, under event and bundle key names, so one
        // bundle carries both sets of names.
        b.putInt("master_id", eventId);
        b.putString("bundle_title", eventTitle);
        return b;
    }

    @Override
    protected void saveState(final Bundle bundle) {
        PelviriaUtils.setBundleM(bundle);
    }

    @Override
    protected void onUserReady() {
        if (!ensureAcademy(academyId)) return;
        Bundle b = getSavedBundle();
        // The choice follows the saved bundle's is_bundle flag, the same flag openTarget reads, so
        // the screen that opens matches the check that ran.
        if (b.getBoolean("is_bundle", false)) {
            // Bundle requests send the numeric type, while the event request below sends a type
            // name.
            String url = PelviriaUtils.mobileBaseUrl
                    + "mobile/events.php?action=get_bundle_landing_page"
                    + "&type=" + type + "&masterId=" + eventId;
            new BundleLoader(url, type).execute();
        } else {
            // Type 0 gives ilt_event and any other value gives vc_event; type 1 with eventId 42
            // ends the URL with &type=vc_event&eventId=42.
            String url = PelviriaUtils.mobileBaseUrl
                    + "mobile/events.php?action=get_landing_page"
                    + "&type=" + (type == 0 ? "ilt_event" : "vc_event") + "&eventId=" + eventId;
            new EventLoader(url, type).execute();
        }
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        Bundle b = getSavedBundle();
        Class<?> activity = b.getBoolean("is_bundle", false) ? Activity_EventBundles.class : Activity_EventCard.class;
        Intent i = new Intent(this, activity);
        i.putExtras(b);
        startActivity(i);
        finish();
    }

    @Override
    protected void readExtras(Bundle b) {
        super.readExtras(b);
        // Extras use different key names from buildArgs: id, event_type and alert here.
        eventId = b.getInt("id");
        type = b.getInt("event_type");
        eventTitle = b.getString("alert");
        isBundle = b.getBoolean("is_bundle");
        academyId = b.getInt("acadId");
        // Only an explicit -1 triggers the fallback to the current academy; a missing acadId reads
        // as 0 and is kept.
        if (academyId == -1) {
            academyId = ((Application_Pelviria) getApplicationContext()).getCurrentAcademy().getId();
        }
    }

    @Override
    protected void readUri(final Uri data) {
        super.readUri(data);
        String path = data.getPath();
        // Nothing catches a failure here: a missing or non-numeric eventId makes Integer.parseInt
        // throw.
        eventId = Integer.parseInt(data.getQueryParameter("eventId"));
        // 1 for virtual classroom events, 0 otherwise
        type = path.contains("virtual") ? 1 : 0;
        eventTitle = data.getQueryParameter("alert");
        // Any path that contains bundle.php marks a bundle link, independent of the virtual test
        // above.
        isBundle = path.contains("bundle.php");
        try {
            academyId = Integer.parseInt(data.getQueryParameter("acadId"));
        } catch (final Exception e) {
            academyId = -1;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", eventId);
        outState.putInt("event_type", type);
        outState.putString("alert", eventTitle);
        outState.putBoolean("is_bundle", isBundle);
        outState.putInt("acadId", academyId);
    }

    private class BundleLoader extends AsyncTask<String, Void, String> {

        private String url;
        /**
         * Shadows the activity's type with the value given at creation.
         */
        private int type;

        BundleLoader(String url, int type) {
            this.url = url;
            this.type = type;
        }

        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(Activity_EmailEvent.this, url, true);
        }

        @Override
        protected void onPostExecute(String s) {
            Activity_EmailEvent activity = Activity_EmailEvent.this;
            // A reply that is the word error, an error reply or an empty array means no access.
            if ((s != null) &&
                    (s.trim().equalsIgnoreCase("error") || isErrorReply(s.trim()) || s.trim().equalsIgnoreCase("[]"))) {
                // user has no access to bundle
                showErrorDialog("You have no access to this bundle");
            } else if (EventDetailsParser.parseBundle(s, type) != null) {
                // The parsed bundle is only tested for non-null and then dropped; openTarget
                // forwards the saved bundle, not the parsed data.
                openTarget();
            } else if (!PelviriaUtils.isNetworkAvailable(activity)) {
                showRetryDialog();
            } else {
                PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Something unexpected happened"));
            }
        }
    }

    private class EventLoader extends AsyncTask<String, Void, String> {

        private String url;
        private int type;

        EventLoader(String url, int type) {
            this.url = url;
            this.type = type;
        }

        @Override
        protected String doInBackground(final String... params) {
            return ApiClient.INSTANCE.get(Activity_EmailEvent.this, url, true);
        }

        @Override
        protected void onPostExecute(final String s) {
            Activity_EmailEvent activity = Activity_EmailEvent.this;
            if ((s != null) &&
                    (s.trim().equalsIgnoreCase("error") || isErrorReply(s.trim()) || s.trim().equalsIgnoreCase("[]"))) {
                showErrorDialog("You have no access to this event");
                return;
            }
            Event result = null;
            try {
                // A parse exception here is logged and treated as having no result.
                result = EventDetailsParser.parseEvent(s, type);
            } catch (final Exception e) {
                PelviriaUtils.logException(e);
            }
            if (result != null) openTarget();
            else if (!PelviriaUtils.isNetworkAvailable(activity)) {
                showRetryDialog();
            } else {
                PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Something unexpected happened"));
            }
        }
    }
}
