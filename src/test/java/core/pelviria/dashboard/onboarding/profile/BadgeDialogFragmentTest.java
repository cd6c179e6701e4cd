/*
 * Shows a BadgeDialogFragment inside a Robolectric activity. For an activity with only an id and a
 * title, it checks that the dialog fills in the title and hides both badge views.
 */
package core.pelviria.dashboard.onboarding.profile;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's linked resources at work: the dialog inflates its layout and finds its views by the
 * ids the code gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BadgeDialogFragmentTest {

    @Test
    public void showsTheActivityTitleOnly() {
        // setup() moves the host through create, start and resume, so its fragment manager can
        // commit the show transaction.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BadgeDialogFragment fragment = BadgeDialogFragment.newInstance(OnboardingActivity.fromJson("{\"id\":\"7\",\"title\":\"Safety walk\"}", 1));
        fragment.show(host.getSupportFragmentManager(), "badge");
        // show() only schedules a transaction; running it now creates the dialog, so getDialog()
        // below returns it.
        host.getSupportFragmentManager().executePendingTransactions();

        Dialog dialog = fragment.getDialog();
        assertEquals("Safety walk", ((TextView) dialog.findViewById(ViewIds.tv_title)).getText().toString());
        // The JSON has no badge data, so the image and description are expected to be GONE rather
        // than INVISIBLE, and they leave no blank space.
        assertEquals(View.GONE, dialog.findViewById(ViewIds.image_badge).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.tv_badge_desc).getVisibility());
    }
}
