/*
 * Logs the user out of the Facebook SDK's login manager.
 */
package core.pelviria.login;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

/**
 * Ends the Facebook session of a user who signed in with Facebook.
 */
public class FacebookAuth {

    public static void logout(Context context) {
        // The SDK is initialised with the application context before LoginManager is used.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        LoginManager.getInstance().logOut();
    }
}
