/*
 * Shows a single inbox message by placing MessageDetailFragment in content_frame and passing it
 * the message id, title, read flag and subject. These values come from the intent extras on first
 * creation and from the saved bundle after recreation. onSaveInstanceState writes the same keys
 * back. Leaving through back or the toolbar home button sends a local refresh broadcast to the
 * home page. The exception is a message opened with fromEmail set: there the home button restarts
 * Activity_Home with the task cleared instead.
 */
package core.pelviria.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.home_page.HomePageFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_SingleThread extends PelviriaActivity {
	private int messageId;
	private String title;
	private String subject;
	private boolean read;
	private Activity_SingleThread self;
	private Application_Pelviria app;
	private boolean fromEmail;
	private boolean sendAcademyAnnouncement;

	/**
	 * Sends the refresh only inside this app through LocalBroadcastManager, with refresh=true, on
	 * the home page's update action.
	 */
	private void notifyInboxRefresh() {
		Intent updateIntent = new Intent(HomePageFragment.updateHomePageAction);
		updateIntent.putExtra("refresh", true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
	}

	@Override
	public void onBackPressed() {
		notifyInboxRefresh();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle b) {

		super.onCreate(b);
		self = this;
		setContentView(R.layout.activity_exam);

		app = (Application_Pelviria) getApplication();

		// A null bundle means a fresh start, so the intent extras are read. Otherwise the values
		// saved in onSaveInstanceState are used.
		if (b == null) {
			messageId = getIntent().getExtras().getInt("message");
			title = getIntent().getExtras().getString("title");
			read = getIntent().getExtras().getBoolean("read");
			subject = getIntent().getExtras().getString("subject");
			fromEmail = getIntent().getExtras().getBoolean("fromEmail");
			sendAcademyAnnouncement = getIntent().getExtras()
					.getBoolean("sendAcademyAnnouncement");
		} else {
			messageId = b.getInt("message");
			title = b.getString("title");
			read = b.getBoolean("read");
			subject = b.getString("subject");
			fromEmail = b.getBoolean("fromEmail");
			sendAcademyAnnouncement = b.getBoolean("sendAcademyAnnouncement");
		}

		// When the announcement flag is set, switchAcademy is called again with the id of the
		// academy that is already current.
		if (sendAcademyAnnouncement) {
			app.switchAcademy(app.getCurrentAcademy().getId());
		}

		setToolbarTitle(title);
		Bundle bundle = new Bundle();
		bundle.putInt("message", messageId);
		bundle.putString("title", title);
		bundle.putBoolean("read", read);
		bundle.putString("subject", subject);
		Fragment messageDetailFragment = new MessageDetailFragment();
		messageDetailFragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace swaps out any fragment already in content_frame, so after recreation a new
		// detail fragment takes the place of the one the system restored.
		ft.replace(ViewIds.content_frame, messageDetailFragment);
		ft.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			// When opened from an email, home launches Activity_Home with CLEAR_TOP and NEW_TASK
			// and closes this screen, and sends no refresh broadcast.
			if (fromEmail) {
				Intent home = new Intent(self, Activity_Home.class);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				self.startActivity(home);
				self.finish();
			} else {
				notifyInboxRefresh();
				finish();
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		b.putInt("message", messageId);
		b.putBoolean("read", read);
		b.putString("title", title);
		b.putString("subject", subject);
		b.putBoolean("fromEmail", fromEmail);
		b.putBoolean("sendAcademyAnnouncement", sendAcademyAnnouncement);
	}

}
