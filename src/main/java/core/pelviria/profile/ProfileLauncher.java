/*
 * Opens the profile screen for the given user id, but only when the current academy has profiles
 * enabled; otherwise the call does nothing.
 */
package core.pelviria.profile;

import android.content.Context;
import android.content.Intent;

import core.pelviria.utils.Application_Pelviria;

public class ProfileLauncher {

    public static void startProfile(Context context, long userId) {
        if (Application_Pelviria.getInstance().getCurrentAcademy().isProfileEnabled()) {
            Intent intent = new Intent(context, Activity_Profile.class);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }
}
