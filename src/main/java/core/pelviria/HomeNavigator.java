/*
 * Starts the home screen, or screens built by an IntentFactory set through setFactory, and tracks
 * an unread-notifications flag kept both in memory and in the "pelviriaAuth" preferences. The
 * preferences handle is loaded on first use and reused after that.
 */
package core.pelviria;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import core.pelviria.utils.Application_Pelviria;

public class HomeNavigator {

	private static SharedPreferences preferences;
	private static boolean hasUnread;

	public static IntentFactory factory;

	public static boolean hasUnreadNotifications(Context context) {
		// A true in-memory flag is returned directly; otherwise the stored value decides, with
		// false as the default.
		if (!hasUnread) {
			if (preferences == null) {
				preferences = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
			}
			return preferences.getBoolean("hasUnreadNotifications", false);
		}
		return hasUnread;
	}

	public static void openHome(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(Application_Pelviria.getInstance(), Activity_Home.class);
		// NEW_TASK lets the intent start outside an activity task, and CLEAR_TOP drops activities
		// above an existing home; the caller is then finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void startFactoryActivity(Application context, Bundle bundle) {
		// Does nothing while no factory is set.
		if (factory != null) {
			Intent intent = factory.createActivityIntent(context).putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	
	public static void startFactoryActivityFromActivity(Activity activity) {
		// setFactory must have been called first; factory is not checked here.
		Intent intent = factory.createActivityIntent(activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
	public static void startFactoryIntent(Context context, Bundle bundle) {
		Intent intent = factory.createIntent(context);
		// Requires a factory as well; a null intent from createIntent starts nothing.
		if (intent != null) {
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	public static void setFactory(IntentFactory factory) {
		HomeNavigator.factory = factory;
	}

	public static void setHasUnreadNotifications(Context context, boolean unread) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
		}
		// apply writes the value in the background; the in-memory flag is updated as well.
		preferences.edit().putBoolean("hasUnreadNotifications", unread).apply();
		hasUnread = unread;
	}

	public interface IntentFactory {

		public Intent createIntent(Context context);

		public Intent createActivityIntent(Context context);

	}

}
