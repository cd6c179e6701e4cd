/*
 * Lets the user sign in with Facebook or Google and, on success, saves that provider's token in
 * the "pelviriaAuth" preferences, records a login way (3 for Facebook, 6 for Google), starts
 * Activity_LoggingIn and finishes itself. onCreate must run first: it initializes the Facebook
 * SDK, creates the CallbackManager, wires the LoginButton behind a tappable layout and builds the
 * Google client. Both flows report back through onActivityResult. That method sends request code
 * RC_SIGN_IN to handleSignInResult and every other code to the Facebook CallbackManager, which
 * then calls facebookCallback.
 */
package com.pelviria;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.Arrays;

/**
 * Offers Facebook and Google sign-in; on success it stores the provider token in the "pelviriaAuth"
 * preferences, records the login way and hands off to Activity_LoggingIn.
 */
public class Activity_SocialLogin extends PelviriaActivity {

	private LoginButton facebookLoginButton;
	private CallbackManager callbackManager;
	private com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;

	/**
	 * onCancel does nothing, so a cancelled Facebook login leaves the user on this screen with no
	 * message.
	 */
	private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>(){
		
		public void onCancel() {
			
		}

		public void onError(final FacebookException error) {
			
			// The error dialog is built inside runOnUiThread, so it is shown on the UI thread
			// whichever thread delivers the error.
			runOnUiThread(new Runnable(){
				public void run(){
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_SocialLogin.this);
			    	alertDialog.setMessage(error.getLocalizedMessage());
		        	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
		        	});
		        	alertDialog.create().show();
				}
			});
		}

		public void onSuccess(final LoginResult loginResult) {
			final AccessToken accessToken = loginResult.getAccessToken();
			SharedPreferences.Editor editor = getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).edit();
			editor.putString("facebooktoken", accessToken.getToken());
			// The login way is stored through PelviriaUtils, separately from the token written to
			// this editor.
			PelviriaUtils.setLoginWay(Activity_SocialLogin.this, 3);
			editor.apply();
			Intent startLoggedIn = new Intent(Activity_SocialLogin.this, Activity_LoggingIn.class);
			startActivity(startLoggedIn);
			overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
			finish();
		}
	};

	View.OnClickListener facebookClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "login", "facebook", "");
			// The visible layout only forwards the tap, so the LoginButton's own flow runs with
			// the permissions and callback registered in onCreate.
			facebookLoginButton.performClick();
		}
	};

	private void startGoogleSignIn() {
		Intent signInIntent = googleSignInClient.getSignInIntent();
		// The result comes back through onActivityResult, which recognises it by RC_SIGN_IN.
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// getResult throws ApiException when sign-in failed, so the success steps below run
			// only with a real account.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

			PelviriaUtils.setLoginWay(Activity_SocialLogin.this, 6);
			SharedPreferences.Editor editor = getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).edit();
			// An ID token is present because onCreate built the options with requestIdToken.
			editor.putString("googletoken", account.getIdToken());
			editor.apply();
			Intent startLoggedIn = new Intent(Activity_SocialLogin.this, Activity_LoggingIn.class);
			startActivity(startLoggedIn);
			overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
			finish();

		} catch (ApiException e) {
			// The status code is logged on every failure, including cancellation, before deciding
			// whether to show a dialog.
			PelviriaUtils.logMessage("signInResult:failed code=" + e.getStatusCode());
			// A cancelled sign-in shows no error dialog
			if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_SocialLogin.this);
						alertDialog.setMessage("Sign in with Google failed. Please try again.");
						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.create().show();
					}
				});
			}
		}
	}

	/**
	 * Used only to tell the Google sign-in result apart from the Facebook results that arrive in
	 * onActivityResult.
	 */
	private static final int RC_SIGN_IN = 897;

	public void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Social Login");
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		} else {
			// Without this forwarding, facebookCallback would never receive the Facebook login
			// result.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The SDK is initialized before the CallbackManager is created and before the layout with
		// the LoginButton is inflated.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		setContentView(R.layout.social_login);
		setupToolbar();

		facebookLoginButton = (LoginButton) findViewById(R.id.authButton);
		facebookLoginButton.setReadPermissions(Arrays.asList("email", "public_profile", "user_birthday", "user_location"));
		// Registering with the same callbackManager that onActivityResult feeds is what connects
		// the result to facebookCallback.
		facebookLoginButton.registerCallback(callbackManager, facebookCallback);

		RelativeLayout facebookRelativeLayout = (RelativeLayout) findViewById(R.id.facebook_relative);
		facebookRelativeLayout.setOnClickListener(facebookClickListener);

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
		googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
		// Signing out any cached Google account means the next sign-in starts without a previously
		// chosen account.
		googleSignInClient.signOut();
		RelativeLayout googleRelativeLayout = (RelativeLayout) findViewById(R.id.google_relative);
		googleRelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "login", "google", "");
				startGoogleSignIn();
			}
		});
	}
}
