/*
 * Keeps analytics calls in process memory through static, synchronized methods. Events, the user
 * id and user properties stay in static fields for the life of the process and are never cleared.
 */
package core.pelviria.utils;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage analytics stand-in: events, the user id and user properties are recorded here in memory
 * and sent nowhere.
 */
public class Analytics {
	public static final String EVENT_MENU_SELECTED = "menu_selected";
	public static final String PARAM_MENU_ITEM = "menu_item";

	/**
	 * Package-visible, so code in this package can read what was recorded; reads are not
	 * synchronized.
	 */
	static final List<Bundle> events = new ArrayList<>();
	static final Map<String, String> userProperties = new HashMap<>();
	static String userId;

	/** Records an event by name with its parameters (a null bundle records the name alone). */
	public static synchronized void logEvent(String name, Bundle params) {
		// A copy, so later changes to the caller's bundle do not alter the recorded event.
		Bundle event = params != null ? new Bundle(params) : new Bundle();
		// Put after the copy, so a parameter that is itself named "event" is overwritten by the
		// name.
		event.putString("event", name);
		events.add(event);
	}

	/**
	 * The category becomes the event name; action and label travel as parameters.
	 */
	public static void logEvent(String category, String action, String label) {
		Bundle params = new Bundle();
		params.putString("action", action);
		params.putString("label", label);
		logEvent(category, params);
	}

	public static synchronized void setUserId(String id) {
		userId = id;
	}

	public static synchronized void setUserProperty(String name, String value) {
		// Setting the same name again replaces its value.
		userProperties.put(name, value);
	}
}
