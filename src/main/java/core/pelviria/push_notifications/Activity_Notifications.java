/*
 * Hosts NotificationsFragment in the content frame under a translated "Notifications" toolbar
 * title. It also clears the home screen's unread-notifications flag as soon as the screen is
 * created, so opening this screen counts as having seen them. Using replace means a recreated
 * activity swaps the frame's fragment rather than stacking another one.
 */
package core.pelviria.push_notifications;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_Notifications extends PelviriaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_exam);

        HomeNavigator.setHasUnreadNotifications(this, false);

        this.setToolbarTitle(PelviriaUtils.translateSafe("Notifications"));

        NotificationsFragment fragment = new NotificationsFragment();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.content_frame, fragment);
        fragmentTransaction.commit();
    }
}
