/*
 * Collects the static helpers an Android learning app shares across screens: server addresses,
 * preference access, date and number formatting, HTML rendering into TextViews, on-screen
 * messages, downloads, and sign-out cleanup. Most helpers reach the app through
 * Application_Pelviria.getInstance(), so the application object must exist before they run.
 * Academy colors come from that object's current academy, with resource colors used when it has
 * none. The "pelviriaAuth" preferences, cached by getAuthPrefs, are the shared store: the user
 * time zone read by the time formatters, login tokens, logging flags and the offline-dialog flag
 * all live there. Server addresses, cached preferences, a request helper and many Bundle slots are
 * mutable statics, so one screen's value is seen by every later caller in the process.
 */
package core.pelviria.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.snackbar.Snackbar;

import app.debug.log.DebugLog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.change_staging.StagingEnvironment;
import core.pelviria.course_card.Course;
import core.pelviria.course_card.LectureElement;
import core.pelviria.login.FacebookAuth;
import core.pelviria.push_notifications.PushRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

public class PelviriaUtils {
	/**
	 * The three server addresses are mutable statics that the static initializer below and
	 * applyStagingParams overwrite, so code that copied a value earlier keeps the old address.
	 * apiBaseUrl has no trailing slash, while mobileBaseUrl ends with one.
	 */
	public static String apiBaseUrl = "https://mobile-api.learning.example";
	public static String tokenUrl = "https://api.learning.example/v1/token";
	public static String mobileBaseUrl = "https://mobile-api.learning.example/";

	// The system property "pelviria.server" (e.g. "http://127.0.0.1:<port>/") points all three at
	// one server.
	static {
		String server = System.getProperty("pelviria.server");
		if (server != null && !server.isEmpty()) {
			// Only the base address is normalised to end in "/"; the other two are derived from
			// it. For a property value "x", the base becomes "x/", the API base "x", and the token
			// address "x/v1/token".
			mobileBaseUrl = server.endsWith("/") ? server : server + "/";
			apiBaseUrl = mobileBaseUrl.substring(0, mobileBaseUrl.length() - 1);
			tokenUrl = mobileBaseUrl + "v1/token";
		}
	}
	public static Typeface typeface;
	/**
	 * Read by buildUserAgent: the login token is fetched into the user agent only while this is
	 * false.
	 */
	public static boolean loginReady = false;
	/**
	 * Filled on the first getCfaPrefs call and reused afterwards, so only the first Context passed
	 * is ever used to open the file.
	 */
	private static SharedPreferences cfaPrefs;
	/**
	 * Cache behind getAuthPrefs. Because it is public, setting it to null makes the next
	 * getAuthPrefs call open the file again.
	 */
	public static SharedPreferences settingsPrefs;
	/**
	 * Set lazily by translateText from the first non-null Context's application and never
	 * replaced.
	 */
	private static Application_Pelviria appInstance;
	/**
	 * These Bundle slots are read and written only through the accessors further down. They hold
	 * whatever was last stored until it is replaced.
	 */
	private static Bundle bundleF;
	public static boolean flagG;
	public static int intH;
	private static Bundle bundleI;
	private static Bundle bundleJ;
	private static Bundle bundleK;
	private static Bundle bundleL;
	private static Bundle bundleM;
	private static Bundle bundleN;
	private static Bundle bundleO;
	private static Bundle bundleP;
	private static Bundle bundleQ;
	private static Bundle bundleR;
	public static Bundle bundleS;
	public static int intT;
	private static Bundle bundleU;
	private static Bundle bundleV;
	private static Bundle bundleW;
	private static Bundle bundleX;
	/**
	 * Created on the first getRatingHelper call with that call's Context; later Contexts are
	 * ignored.
	 */
	public static ApiResponseParser cachedRequestHelper;

	static String getBrandName(Application context) {

		// Tests run top to bottom using contains, so the first fragment found wins; a package name
		// holding two fragments gets the earlier one's key. Several returned keys differ from the
		// fragment that matched, so a caller cannot rebuild the key from the package name alone.
		if (context.getPackageName().contains("com.pelviria")) {
			return "pelviria";

		} else if (context.getPackageName().contains("subway")) {
			return "subway";
		} else if (context.getPackageName().contains("brinker")) {
			return "brinker";
		} else if (context.getPackageName().contains("chilis")) {
			return "chilis";
		} else if (context.getPackageName().contains("maggianos")) {
			return "maggianos";
		} else if (context.getPackageName().contains("ulti")) {
			return "ultipro";
		} else if (context.getPackageName().contains("pathway")) {
			return "pathway";
		} else if (context.getPackageName().contains("bni")) {
			return "bniuni";
		} else if (context.getPackageName().contains("buffalo")) {
			return "buffalo";
		} else if (context.getPackageName().contains("fgu")) {
			return "fgu";
		} else if (context.getPackageName().contains("zaxbys")) {
			return "zaxbys";
		}else if (context.getPackageName().contains("belfor")) {
			return "belfor";
		}
		else if (context.getPackageName().contains("pvu")) {
			return "pvu";
		}

		else if (context.getPackageName().contains("corner")) {
			return "corner";
		}
		else if (context.getPackageName().contains("johnny")) {
			return "johnny";
		}
		else if (context.getPackageName().contains("cchub")) {
			return "cchub";
		}
		else if (context.getPackageName().contains("dutch")) {
			return "dutchbros";
		}


		else {
			// Any package name matching none of the fragments falls through to this key.
			return "unknown";
		}
	}

	/**
	 * Must stay in the same match order as getBrandName. Matching uses contains, so the first
	 * package-name fragment that matches wins, and "com.pelviria" is tested before every other
	 * brand. The index values are not contiguous: 10, 13 and 14 are never returned. -1 means no
	 * brand matched.
	 */
	public static int getBrandIndex(Context context) {

		if (context.getPackageName().contains("com.pelviria")) {
			return 0;

		} else if (context.getPackageName().contains("subway")) {
			return 1;
		} else if (context.getPackageName().contains("brinker")) {
			return 2;
		} else if (context.getPackageName().contains("chilis")) {
			return 3;
		} else if (context.getPackageName().contains("maggianos")) {
			return 4;
		} else if (context.getPackageName().contains("ulti")) {
			return 5;
		} else if (context.getPackageName().contains("pathway")) {
			return 6;
		} else if (context.getPackageName().contains("bni")) {
			return 7;
		} else if (context.getPackageName().contains("buffalo")) {
			return 8;
		} else if (context.getPackageName().contains("fgu")) {
			return 9;
		} else if (context.getPackageName().contains("zaxbys")) {
			return 11;
		}else if (context.getPackageName().contains("belfor")) {
			return 12;
		}
		else if (context.getPackageName().contains("pvu")) {
			return 15;
		}
		else if (context.getPackageName().contains("corner")) {
			return 16;
		}
		else if (context.getPackageName().contains("johnny")) {
			return 17;
		}
		else if (context.getPackageName().contains("cchub")) {
			return 18;
		}
		else if (context.getPackageName().contains("dutch")) {
			return 19;
		}


		else {
			return -1;
		}
	}

	public static void logEventParts(Application_Pelviria application, String category, String action, String label) {

		// Each of the three parts has every space turned into an underscore and is lowercased, so
		// "Course Open" is sent as "course_open". Only spaces are replaced, not other whitespace.
		Analytics.logEvent(category.replaceAll(" ", "_").toLowerCase(), action.replaceAll(" ", "_").toLowerCase(), label.replaceAll(" ", "_").toLowerCase());
	}



	/**
	 * The Context must be an Activity, because the real-metrics read below casts it. The returned
	 * value is the default display's getSize height, which can be smaller than the physical
	 * height.
	 */
	public static int getScreenHeight(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenHeight = size.y;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;

		// When the first read gives 0, the same read is tried once more with any exception
		// swallowed, so 0 can still be returned.
		if (screenHeight == 0) {
			screenHeight = 0;
			try {
				Display d = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				Point outPoint = new Point();
				d.getSize(outPoint);
				screenHeight = outPoint.y;
			} catch (Exception ignored) {
			}
		}
		return screenHeight;
	}

	/**
	 * Returns the width from getRealMetrics, which covers the whole physical display including
	 * system bars. The Context must be an Activity, or the cast throws ClassCastException.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics2 = new DisplayMetrics();
		int screenWidth2 = displayMetrics2.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		if (screenWidth > screenWidth2)
			return screenWidth;
		else
			return screenWidth2;
	}

	/**
	 * Compares the app-usable display size with the raw size to estimate space taken by system
	 * decorations. The result is negative when only the width differs, positive when only the
	 * height differs, and 0 otherwise.
	 */
	public static int getNotchOffset(Activity activity) {
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		final int screenHeight = metrics.heightPixels;
		final int screenWidth = metrics.widthPixels;

		int rawHeight = 0;
		int rawWidth = 0;

		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
// includes window decorations (statusbar bar/menu bar)
		try {
			// getRawHeight and getRawWidth are looked up by reflection. If either lookup or call
			// fails, the exception goes to logException and the raw sizes stay 0, which makes the
			// result 0 through the first branch below.
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			Method mGetRawW = Display.class.getMethod("getRawWidth");
			try {
				rawWidth = (Integer) mGetRawW.invoke(mDisplay);
				rawHeight = (Integer) mGetRawH.invoke(mDisplay);
			} catch (IllegalArgumentException e) {
				logException(e);
			} catch (IllegalAccessException e) {
				logException(e);
			} catch (InvocationTargetException e) {
				logException(e);
			}
		} catch (NoSuchMethodException e) {
			logException(e);
		}

        // Example: usable 1080x2200 with raw 1080x2340 gives 140. Usable 2200x1080 with raw
        // 2340x1080 gives -140. If the raw size is smaller in either dimension, or both dimensions
        // differ, the result is 0.
        return (rawHeight < screenHeight || rawWidth < screenWidth)
                ? 0
                : (rawHeight == screenHeight && rawWidth > screenWidth)
                ? (rawWidth - screenWidth) * -1
                : (rawWidth == screenWidth && rawHeight > screenHeight)
                ? rawHeight - screenHeight
                : 0;
    }


	/**
	 * Uses the system Resources' density rather than an app Context's, and truncates toward zero:
	 * 10 dp at density 2.625 is 26.25, returned as 26.
	 */
	public static int dpToPixels(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Same conversion as dpToPixels, but with the given Context's density. The cast truncates the
	 * fraction.
	 */
	public static int convertDpToPixels(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Values above 9999 are scaled to thousands, millions and so on. The exponent is floor(log10)
	 * divided by 3, and it indexes " KMBT" for the suffix. Values up to 9999 are printed as a
	 * truncated integer.
	 */
	public static String formatCount(double count) {
		if (count > 9999) {
			DecimalFormat formatter = new DecimalFormat("#,###.#");
			int power = (int) StrictMath.log10(count);
			power /= 3;
			count /= Math.pow(10, (3 * power));
			// Example: 12345 gives log10 4.09, so power 4/3=1; the value divides by 1000 to
			// 12.345, which formats as "12.3" and becomes "12.3K". Then 1500000 gives power 2 and
			// "1.5M".
			String formated = formatter.format(count) + " KMBT".charAt(power);
			// Results longer than four characters lose their decimal part: "12.3K" becomes "12K",
			// while "1.5M" stays as it is.
			if (formated.length() > 4)
				formated = formated.replaceAll("\\.[0-9]+", "");
			return formated;
		} else
			return String.format("%d", (int) count);
	}

	/**
	 * Takes milliseconds and drops the remainder below one second. Example: 3725000 is 3725 s,
	 * which is 1 h, 2 min and 5 s, giving "01:02:05". 125000 gives "02:05", because an hour field
	 * of "00" is left out.
	 */
	public static String formatDuration(long duration) {
		long totalSeconds = duration / 1000;
		int hours = (int) (totalSeconds / 3600);
		long remainder = totalSeconds % 3600;
		int minutes = (int) (remainder / 60);
		int seconds = (int) (remainder % 60);

		String[] clocks = new String[3];

		clocks[0] = Integer.toString(hours);
		// Each field is padded to two digits only when it has one digit, so 100 hours prints as
		// "100".
		if (clocks[0].length() == 1)
			clocks[0] = "0" + clocks[0];
		clocks[1] = Integer.toString(minutes);
		if (clocks[1].length() == 1)
			clocks[1] = "0" + clocks[1];
		clocks[2] = Integer.toString(seconds);
		if (clocks[2].length() == 1)
			clocks[2] = "0" + clocks[2];

		if (clocks[0].equals("00"))
			return clocks[1] + ":" + clocks[2];
		else
			return clocks[0] + ":" + clocks[1] + ":" + clocks[2];
	}

	/**
	 * Takes seconds since the epoch and multiplies by 1000. It formats with the default locale's
	 * date style in the device's default zone, not in getUserTimeZone.
	 */
	public static String formatLogDate(long unixTimestamp) {
		Date date = new Date();
		date.setTime(unixTimestamp * 1000);

		DateFormat dateFormat = DateFormat.getDateInstance();
		String formatted = dateFormat.format(date);

		logMessage(String.valueOf(date.getTimezoneOffset()));
		return formatted;
	}

	public static String formatUnixTime(int unix, String format) {
		// The int is widened to long before multiplying, because seconds times 1000 for
		// present-day times is far outside int range.
		Date d = new Date(((long) unix) * 1000);
		// Locale.US keeps month and am/pm names in English, while the time zone comes from the
		// stored user preference.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		sdf.setTimeZone(getUserTimeZone());
		return sdf.format(d);
	}

	/**
	 * calType is a Calendar field constant read in UTC. For example, Calendar.MONTH gives a
	 * 0-based month, so March is 2.
	 */
	public static int getDatePart(int unix, int calType) {
		Date d = new Date(((long) unix) * 1000);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTime(d);
		return cal.get(calType);
	}

	/**
	 * The first argument is used as the year and the month is 1-based. A year of 0 yields a single
	 * space. A month of 0 is kept as index 0, which is January, and a day of 0 becomes 1. Example:
	 * month 3, day 0 and pattern "MMM d" give "Mar 1".
	 */
	public static String formatUtcDate(int unix, int month, int day, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The calendar starts from the current instant, so fields not set here, such as the time
		// of day, keep their current UTC values.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		if (unix == 0)
			return " ";
		cal.set(Calendar.YEAR, unix);
		if (month != 0)
			month = month - 1;
		cal.set(Calendar.MONTH, month);
		if (day == 0)
			day = 1;
		cal.set(Calendar.DATE, day);
		return sdf.format(cal.getTime());
	}

	/**
	 * A year of 0 or 1970 gives this moment minus one day. Any other year sets year, month and
	 * day, where the month is passed straight to Calendar and is therefore 0-based, unlike
	 * formatUtcDate. The current time of day is kept, and the result is in the user's time zone.
	 */
	public static int toEpochSeconds(int year, int month, int day) {
		Calendar cal = Calendar.getInstance(getUserTimeZone());
		if (year == 0 || year == 1970) {
			cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
		} else {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DATE, day);
		}
		return (int) ((cal.getTimeInMillis()) / 1000);
	}

	public static void clearLoginCredentials(Application application) {
		// Goes through the cached auth preferences, so the Application argument matters only if
		// the cache is still empty. The seven keys are removed in one apply.
		getAuthPrefs(application).edit().remove("email")
				.remove("password")
				.remove("facebooktoken")
				.remove("hs_code")
				.remove("ssotoken")
				.remove("autossotoken")
				.remove("autossoacademyid")
				.apply();
	}

	/**
	 * Builds a slash-separated description of OS release, device maker, product and model, app
	 * version, login token and app label. The whole text is then URL-encoded, so a space becomes
	 * "+" and "/" becomes "%2F".
	 */
	public static String buildUserAgent() {
		Application context = Application_Pelviria.getInstance();
		String appVersion = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A NameNotFoundException leaves the version empty rather than failing the whole
			// string.
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		SharedPreferences authPrefs = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
		String token = "";
		// The token is included only while loginReady is false; otherwise the "Login" part is left
		// empty.
		if (!loginReady)
			token = ApiClient.getLoginToken();
		String userAgent = "Android " + Build.VERSION.RELEASE + "/" + Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.MODEL + "/" + "App Version "
				+ appVersion + "/" + "Login " + token + "/" + "Brand " + getAppLabel(context);
		try {
			userAgent = URLEncoder.encode(userAgent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logException(e);
		}
		return userAgent;
	}

	/**
	 * Uses the current academy's tabs color when an academy and its color string exist, and the
	 * blue_tabs resource otherwise. Color.parseColor accepts forms such as "#RRGGBB", and throws
	 * IllegalArgumentException on any other text.
	 */
	public static int getAccentColor() {
		String htmlVal = null;

		if (Application_Pelviria.getInstance().getCurrentAcademy() != null) {
			htmlVal = Application_Pelviria.getInstance().getCurrentAcademy().getTabsColor();
		}
		if (htmlVal == null)
			return ContextCompat.getColor(Application_Pelviria.getInstance(), R.color.blue_tabs);
		else
			return Color.parseColor(Application_Pelviria.getInstance().getCurrentAcademy().getTabsColor());
	}

	/**
	 * Same choice as getAccentColor, but for the academy toolbar color with toolbar_color as the
	 * fallback.
	 */
	public static int getPrimaryColor() {
		String htmlVal = null;
		if (Application_Pelviria.getInstance().getCurrentAcademy() != null) {
			htmlVal = Application_Pelviria.getInstance().getCurrentAcademy()
					.getToolbarColor();
		}
		if (htmlVal == null)
			return ContextCompat.getColor(Application_Pelviria.getInstance(), R.color.toolbar_color);
		else
			return Color.parseColor(Application_Pelviria.getInstance().getCurrentAcademy().getToolbarColor());

	}

	/**
	 * Same choice as getAccentColor, but for the academy text color with grey_text as the
	 * fallback.
	 */
	public static int getGreyTextColor() {
		String htmlVal = null;
		if (Application_Pelviria.getInstance().getCurrentAcademy() != null) {
			htmlVal = Application_Pelviria.getInstance().getCurrentAcademy().getTextColor();
		}
		if (htmlVal == null)
			return ContextCompat.getColor(Application_Pelviria.getInstance(), R.color.grey_text);
		else
			return Color.parseColor(Application_Pelviria.getInstance().getCurrentAcademy().getTextColor());
	}

	public static boolean isTablet(Context context) {
		// The screenLayout size bits equal 4 for the extra-large class. Large or extra-large
		// screens count as tablets, while small and normal screens do not.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * The button is enabled only when a primary clip exists and is plain text. The first item's
	 * text is read in either case. A missing clip or an item without text throws, which is caught,
	 * logged, and returns "".
	 */
	public static String pasteFromClipboard(Context context, Button pasteButton) {
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (!clipboard.hasPrimaryClip()) {
				pasteButton.setEnabled(false);
			} else if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
				pasteButton.setEnabled(false);
			} else {
				pasteButton.setEnabled(true);
			}
			ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
			String selectedText = item.getText().toString();
			return selectedText;
		} catch (Exception e) {
			logException(e);
		}
		return "";
	}


	public static void logException(Exception e) {
	}

	public static void logMessage(String msg) {
	}

	/**
	 * Stores the log number, then turns the logging flag on, each with its own apply.
	 */
	private static void enableLogging(int log) {
		getAuthPrefs(Application_Pelviria.getInstance()).edit().putInt("latest_log_code", log).apply();
		getAuthPrefs(Application_Pelviria.getInstance()).edit().putBoolean("loggingEnabled", true).apply();
	}

	public static void disableLogging() {
		getAuthPrefs(Application_Pelviria.getInstance()).edit().putBoolean("loggingEnabled", false).apply();
	}

	private static void clearLatestLogCode() {
		getAuthPrefs(Application_Pelviria.getInstance()).edit().remove("latest_log_code").apply();
	}

	/**
	 * Returns the stored log number only while logging is on and Downloads/log_<n>.txt still
	 * exists. If the flag is on but the file is gone, the stored number is removed and -1 is
	 * returned. -1 also covers the case where logging is off.
	 */
	public static int getLatestLogCode() {
		int log = getAuthPrefs(Application_Pelviria.getInstance()).getInt("latest_log_code", -1);
		File logFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/log_" + log + ".txt");

		boolean loggingEnabled = getAuthPrefs(Application_Pelviria.getInstance()).getBoolean("loggingEnabled", false);
		if (loggingEnabled) {
			if (logFile.exists()) {
				return log;
			} else {
				clearLatestLogCode();
				return -1;
			}
		} else
			return -1;
	}

	/**
	 * Turns each ordered list into numbered lines joined by <br>. Input without both "<ol>" and
	 * "</ol>" is returned as given, as is any segment that does not split into exactly one body
	 * and one tail, such as nested lists.
	 */
	private static String convertOrderedLists(String in) {
		if (in.contains("<ol>") && in.contains("</ol>")) {
			String[] olF = in.split("<ol>");
			String res = "";
			int i = 0;
			for (String s : olF) {
				if (i == 0) {
					res = res.concat(s);
				} else {
					String[] olParts = s.split("</ol>", -1);
					if (olParts.length != 2)
						return in;

					String listEnd = olParts[1];
					// Example: "A<ol><li>x</li><li>y</li></ol>B" splits into "", "x</li>",
					// "y</li>". These become "", "<br>1. x<br>", "<br>2. y<br>", so the result is
					// "A\n<br>1. x<br><br>2. y<br>B". Numbering restarts at 1 for each list.
					String[] liF = olParts[0].split("<li>");
					String newLi = "";
					int j = 0;
					for (String li : liF) {
						if (j != 0) {
							// ". ".concat(li) binds first, so this reads as "<br>" + j + ". " +
							// li.
							li = "<br>" + j + ". ".concat(li);
						}

						j++;
						newLi = newLi.concat(li.replace("</li>", "<br>"));
					}
					res = res.concat("\n").concat(newLi).concat(listEnd);
				}
				i++;
			}
			in = res;
		}
		return in;
	}

	public static SharedPreferences getCfaPrefs(Context context) {
		if (cfaPrefs == null)
			cfaPrefs = context.getSharedPreferences("cfacookies", Context.MODE_PRIVATE);

		return cfaPrefs;
	}

	public static boolean shouldShowOfflineDialog(Context context) {

		// True until setOfflineDialogShown runs, and true again after resetOfflineDialog.
		return !getAuthPrefs(context).getBoolean("offlineDialogShown", false);
	}

	public static void setOfflineDialogShown(Context context) {
		getAuthPrefs(context).edit().putBoolean("offlineDialogShown", true).apply();
	}

	public static void resetOfflineDialog(Context context) {
		getAuthPrefs(context).edit().putBoolean("offlineDialogShown", false).apply();
	}

	/**
	 * Maps null, "", and "null" in any letter case to null. Anything else, including " ", comes
	 * back unchanged.
	 */
	public static String nullIfEmpty(String str) {
		if (str == null)
			return null;
		else if (str.equalsIgnoreCase("null"))
			return null;
		else if (str.equalsIgnoreCase(""))
			return null;
		return str;
	}

	@Deprecated
	public static String translateText(Context context, String original) {
		// A null Context returns the input untouched, skipping both theme variation and
		// translation.
		if (context == null)
			return original;
		if (appInstance == null)
			appInstance = (Application_Pelviria) context.getApplicationContext();

		String actualString = original;
		boolean errorOccurred = false;
		try {
			// If applyThemeVariations throws, the input text is used unchanged and the error flag
			// stops the missing-key log below.
			actualString = appInstance.applyThemeVariations(original);
		} catch (Exception e) {
			errorOccurred = true;
		}
		boolean hasReplaced = !(actualString.equals(original));
		// For en_US the themed text is final. For any other language, the themed text is the
		// lookup key for translate.
		if (!Application_Pelviria.getInstance().getLanguageCode(false).equals("en_US")) {

			String foundTranslation = appInstance.translate(actualString);
			if (foundTranslation == null) {
				if (!hasReplaced && !errorOccurred && actualString.length() > 0) {
					// A missing translation is logged only when theming changed nothing and the
					// text is non-empty, so the logged string is the exact key to add. The themed
					// text is returned in every missing case.
					DebugLog.log("Add to json: <" + actualString + ">");
				} else {
					if (!errorOccurred)
						if (actualString.length() > 0) {
						}
				}
				return actualString;
			}
			return foundTranslation;
		} else {
			return actualString;
		}
	}

	/**
	 * Follows the same steps as translateText, but takes the application from getInstance on each
	 * call. Its outer catch means any exception returns the text as it stood at that point, either
	 * the input or its themed form.
	 */
	public static String translateSafe(String original) {
		Application_Pelviria appInstance;
		String actualString = original;
		boolean errorOccurred, hasReplaced;
		try {
			appInstance = Application_Pelviria.getInstance();
			errorOccurred = false;
			try {
				actualString = appInstance.applyThemeVariations(original);
			} catch (Exception e) {
				errorOccurred = true;
			}
			hasReplaced = !(actualString.equals(original));
			if (!Application_Pelviria.getInstance().getLanguageCode(false).equals("en_US")) {

				String foundTranslation = appInstance.translate(actualString);
				if (foundTranslation == null) {
					if (!hasReplaced && !errorOccurred && actualString.length() > 0) {
						DebugLog.log("Add to json: <" + actualString + ">");
					} else {
						if (!errorOccurred)
							if (actualString.length() > 0) {
							}
					}
					return actualString;
				}
				return foundTranslation;
			} else {
				return actualString;
			}
		} catch (Exception e) {
			logException(e);
		}
		return actualString;
	}

	public static void writeObjectFile(Context context, String fileName, Object content) {
		FileOutputStream fos = null;
		ObjectOutputStream os = null;

		try {
			// MODE_PRIVATE replaces any earlier file of this name. The content must be
			// Serializable; otherwise writeObject throws an IOException subclass, which is logged,
			// and the file may be left incomplete.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			os.writeObject(content);

			os.close();
			fos.close();

		} catch (IOException e) {
			logException(e);
		} finally {
			try {
				if (os != null)
					os.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				logException(e);
			}
		}
	}

	/**
	 * Returns the deserialized object, or null when the file is missing, unreadable, or names a
	 * class not on the classpath. The caller must cast to the type written by writeObjectFile.
	 */
	public static Object readObjectFile(Context context, String fileName) {
		FileInputStream fis = null;
		ObjectInputStream is = null;
		try {
			fis = context.openFileInput(fileName);
			is = new ObjectInputStream(fis);
			Object content = is.readObject();
			is.close();
			fis.close();
			return content;

		} catch (IOException e) {
			logException(e);
		} catch (ClassNotFoundException e) {
			logException(e);
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				logException(e);
			}
		}
		return null;
	}

	public static boolean createLogFile() {
		int logCount = 1;
		// The next log number is one past the latest. Example: latest 3 with log_3.txt present
		// gives 4. When logging is off or the file is gone, getLatestLogCode gives -1, so
		// numbering restarts at 1.
		if (getLatestLogCode() > 0)
			logCount = getLatestLogCode() + 1;
		// The flag and number are stored before the file is written, so they stay set even when
		// writing fails.
		enableLogging(logCount);
		File logFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/log_" + logCount + ".txt");

		// An existing file with this number is deleted and a new File object is built for the same
		// path; FileWriter then creates the file afresh.
		if (logFile.exists()) {
			logMessage("LOGS: Same log exists - recreating");
			if (logFile.delete())
				logMessage("LOGS: recreation succeeded");
			else
				logMessage("LOGS: recreation failed");
			logFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/log_" + logCount + ".txt");

		}

		try {
			FileWriter fw = new FileWriter(logFile);
			fw.append("The logs started at ");
			// Passes seconds, because formatLogDate multiplies by 1000 itself.
			fw.append(formatLogDate(new GregorianCalendar().getTimeInMillis() / 1000));
			fw.append("\n");
			fw.flush();
			fw.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			logMessage("LOGS: Couldn't create log file");
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		// A null Context counts as offline. Otherwise the active network must exist and report
		// connected.
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static boolean isOnline() {
		// Same test as isNetworkAvailable, but through the application instance, so it needs no
		// Context.
		ConnectivityManager cm = (ConnectivityManager) Application_Pelviria.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static void showNetworkError(Activity context) {
		if (context == null)
			return;
		// Tells "no network" apart from other failures by checking connectivity at the moment of
		// display. Both texts pass through translateText.
		if (!isNetworkAvailable(context))
			showMessage(context, translateText(context, "Network error"));
		else
			showMessage(context, translateText(context, "Something unexpected happened"));
	}

	public static void openDownloadedFile(Context context, String path, String extension) {
		// The file is expected at Downloads/<path>.<extension>, the place downloadFile saves to
		// when given the same name and extension.
		File courseFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + path + "." + extension);

		// The authority is the package name plus ".provider" and must match a FileProvider
		// declared for the app. getUriForFile throws IllegalArgumentException for a path outside
		// that provider's configured roots.
		Uri uri = FileProvider.getUriForFile(
			context,
			context.getApplicationContext().getPackageName() + ".provider",
			courseFile
		);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setDataAndType(uri, FileUtils.getMimeType(courseFile));
		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// When no app can open this MIME type, ActivityNotFoundException is caught and logged,
			// and nothing is shown.
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			logException(e);
		}
	}

	public static void downloadFile(Context context, String url, String name, String extension, boolean useHeaders) {
		// A null or empty URL does nothing. Any Exception or Error while building or enqueuing the
		// request is caught, so no failure reaches the caller.
		if (url != null && !url.isEmpty()) {

			try {
				Uri uri = Uri.parse(url).buildUpon().build();
				DownloadManager.Request dmr = new DownloadManager.Request(uri);
				logMessage(uri.toString());
				CookieManager cookieManager = CookieManager.getInstance();
				// Sends the WebView cookies stored for this URL, so a download of a page behind a
				// web login carries the same session.
				dmr.addRequestHeader("cookie", cookieManager.getCookie(url));

				dmr.setVisibleInDownloadsUi(true);
				WebView wb = new WebView(context);
				WebSettings webSettings = wb.getSettings();
				// A throwaway WebView is created only to read the default browser user agent
				// string.
				String userAgent = webSettings.getUserAgentString();
				dmr.addRequestHeader("User-Agent", userAgent);

				// The auth headers are fetched on every call, but they are added to the request
				// only when useHeaders is true.
				HashMap<String, String> headers = ApiClient.getAuthHeaders(context);

				if (useHeaders) {
					for (String key : headers.keySet()) {
						dmr.addRequestHeader(key, headers.get(key));
					}
				}

				dmr.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
				dmr.allowScanningByMediaScanner();
				dmr.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

				// A null extension saves under the bare name; otherwise the file is saved as
				// name.extension in the public Downloads folder.
				if (extension != null)
					dmr.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + "." + extension);
				else
					dmr.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

				DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				dm.enqueue(dmr);

			} catch (Exception e) {
				logException(e);
			} catch (Error e) {
				logMessage(e.getMessage() + "\n" + e.getLocalizedMessage() + "\n" + e.getCause() + "\n" + e.toString());
			}
		}

	}

	public static boolean isMobileConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// Only a connected cellular network counts, so Wi-Fi or any other type returns false.
		return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static ApiResponseParser getRatingHelper(Context context) {
		// Lazily creates one shared ApiResponseParser. It is built with the first caller's
		// Context, and later Contexts are ignored.
		if (cachedRequestHelper == null)
			cachedRequestHelper = new ApiResponseParser(context);
		return cachedRequestHelper;
	}


	public static void setHtmlTextWithLinks(TextView tv, String linkedText, boolean linksEnabled) {
		// All three public entry points funnel into setHtmlText. Here the caller picks whether
		// links are active; setLinkedHtml always enables them and setButtonHtml never does.
		setHtmlText(tv, linkedText, linksEnabled);
	}

	public static void setLinkedHtml(TextView view, String linkedText) {
		setHtmlText(view, linkedText, true);
	}

	public static void setButtonHtml(Button view, String linkedText) {

		setHtmlText(view, linkedText, false);
	}

	private static void setHtmlText(TextView view, String linkedTextString, boolean linksEnabled) {
		if (view == null)
			return;
		// A null view is ignored and null text clears the view.
		if (linkedTextString == null) {
			view.setText("");
			return;
		}

		// Escaped angle brackets are decoded first, so "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>"
		// and is rendered bold instead of shown as literal tags.
		if (linkedTextString.contains("&lt;")) {
			linkedTextString = linkedTextString.replaceAll("&lt;", "<");

		}
		if (linkedTextString.contains("&gt;")) {
			linkedTextString = linkedTextString.replaceAll("&gt;", ">");
		}

		// Each pass cuts from the first "<!--" to just past the next "-->" after it, the +3 being
		// the length of "-->".
		while (linkedTextString.contains("<!--") && linkedTextString.contains("-->")) {
			int start = linkedTextString.indexOf("<!--");
			int end = linkedTextString.indexOf("-->", start);
			if (end < 0)
				break;
			end += 3;

			linkedTextString = linkedTextString.substring(0, start).concat(linkedTextString.substring(end));
		}

		linkedTextString = linkedTextString.replaceAll("\\\"", "\"");
		// The text is treated as HTML when it has both "<" and ">", or both "&" and ";". Anything
		// else is set as plain text, and Linkify turns web addresses, emails and phone numbers
		// into links.
		if ((linkedTextString.contains("<") && linkedTextString.contains(">")) || (linkedTextString.contains("&") && linkedTextString.contains(";"))) {

			// API 24 and up need the flags argument; older levels use the two-argument form. Both
			// paths number ordered lists first and load <img> sources through HtmlImageGetter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				linkedTextString = convertOrderedLists(linkedTextString);
				view.setText(Html.fromHtml(linkedTextString, Html.FROM_HTML_MODE_LEGACY, HtmlImageGetter.getInstance(view.getContext(), view), null));
				// Links inside the HTML respond to taps only when this movement method is set.
				if (linksEnabled)
					view.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				linkedTextString = convertOrderedLists(linkedTextString);
				view.setText(Html.fromHtml(linkedTextString, HtmlImageGetter.getInstance(view.getContext(), view), null));
				if (linksEnabled)
					view.setMovementMethod(LinkMovementMethod.getInstance());
			}
		} else {
			view.setText(linkedTextString);
			Linkify.addLinks(view, Linkify.ALL);
		}

		// With links disabled, the view drops its click listener and stops being clickable or
		// focusable, so it does not take taps itself.
		if (!linksEnabled) {
			view.setOnClickListener(null);
			view.setFocusable(false);
			view.setClickable(false);
		}
	}

	public static String getMonthName(int monthNum) {
		// Month names come from the default locale. The index is 0-based, so 0 is January, and
		// anything outside 0 to 11 gives "".
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getMonths();
		if (monthNum >= 0 && monthNum <= 11) {
			return months[monthNum];
		}
		return "";
	}

	public static boolean isEllipsized(TextView view) {
		// Only the last line is checked for ellipsis. Before the first layout pass the layout is
		// null, and the result is false.
		Layout layout = view.getLayout();
		boolean ellipsized = false;
		if (layout != null) {
			int lines = view.getLineCount();
			if (lines > 0)
				if (layout.getEllipsisCount(lines - 1) > 0) {
					ellipsized = true;
				}
		}
		return ellipsized;
	}

	/**
	 * Both stamps are seconds. With sameDay set, the end shows only "hh:mm aa", whatever showHours
	 * says. For example, showHours with sameDay gives "MMM d, yyyy hh:mm aa - hh:mm aa", while
	 * without sameDay both ends use the same pattern.
	 */
	public static String formatDateRange(long timestamp, long timestampTo, boolean showHours, boolean sameDay) {

		SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);
		formatter.setTimeZone(getUserTimeZone());

		SimpleDateFormat formatterHours = new SimpleDateFormat("MMM d, yyyy hh:mm aa", Locale.US);
		formatterHours.setTimeZone(getUserTimeZone());

		SimpleDateFormat formatterHoursOnly = new SimpleDateFormat("hh:mm aa", Locale.US);
		formatterHoursOnly.setTimeZone(getUserTimeZone());
		Date date = new Date((timestamp * 1000));
		Date date2 = new Date((timestampTo * 1000));

		String dateString = showHours ? formatterHours.format(date) : formatter.format(date);

		String dateString2 = formatterHoursOnly.format(date2);
		String dateString3 = showHours ? formatterHours.format(date2) : formatter.format(date2);
		return sameDay ? dateString + " - " + dateString2 : dateString + " - " + dateString3;

}

	// The same range from the server's own date and time texts; a one-day range names its date once.
	public static String formatDateRange(String startDate, String endDate, String startTime, String endTime) {
		String from = startDate + " " + startTime;
		return startDate.equals(endDate) ? from + " - " + endTime : from + " - " + endDate + " " + endTime;
	}


	/**
	 * Unlike formatDateRange, this takes milliseconds. The am/pm text follows the default locale,
	 * because no Locale is passed.
	 */
	public static String formatTimeOfDay(long timestamp) {

		SimpleDateFormat formatterHoursOnly = new SimpleDateFormat("hh:mm aa");
		TimeZone tz = PelviriaUtils.getUserTimeZone();
		formatterHoursOnly.setTimeZone(tz);
		Calendar cal = Calendar.getInstance(tz);
		cal.setTimeInMillis(timestamp);
		return formatterHoursOnly.format(cal.getTime());
	}

	public static String formatLocalTime(long timestamp, String dateFormat) {

		// The pattern is any SimpleDateFormat pattern; an invalid one throws
		// IllegalArgumentException. The stamp is in milliseconds, and the result is shown in the
		// user's time zone.
		SimpleDateFormat formatterHoursOnly = new SimpleDateFormat(dateFormat);
		TimeZone tz = PelviriaUtils.getUserTimeZone();
		formatterHoursOnly.setTimeZone(tz);
		Calendar cal = Calendar.getInstance(tz);
		cal.setTimeInMillis(timestamp);
		return formatterHoursOnly.format(cal.getTime());
	}

	/**
	 * Resolves the string resource, then shows it the same way as showMessage. A null Activity is
	 * ignored.
	 */
	public static void showMessageRes(Activity activity, int message) {

		if (activity == null)
			return;

		String midtext = activity.getResources().getString(message);

		MessageStyle.Builder builder = new MessageStyle.Builder();
		// 0xCC545454 is ARGB: mostly opaque dark grey behind the fallback message bar.
		builder.setBackgroundColor(0xCC545454);
		builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		builder.setTextSize(12);
		MessageStyle config = builder.build();

		try {
			// A Snackbar needs a view to attach to, so screens with the coordinator view get one.
			// Other screens fall back to MessageBar with the style built above, and any exception
			// is logged.
			View coordinator = activity.findViewById(core.pelviria.ViewIds.coordinator);
			if (coordinator != null) {
				logMessage("snackbar");
				Snackbar.make(coordinator, midtext, Snackbar.LENGTH_SHORT).show();
			} else {
				logMessage("crouton");
				MessageBar.make(activity, midtext, config).show();
			}

		} catch (Exception e) {
			logException(e);
		}
	}


	/**
	 * Same display path as showMessageRes, but with text already resolved.
	 */
	public static void showMessage(Activity activity, String midtext) {

		if (activity == null)
			return;
		MessageStyle.Builder builder = new MessageStyle.Builder();
		builder.setBackgroundColor(0xCC545454);
		builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		builder.setTextSize(12);
		MessageStyle config = builder.build();

		try {
			View coordinator = activity.findViewById(core.pelviria.ViewIds.coordinator);
			if (coordinator != null) {
				logMessage("snackbar");
				Snackbar.make(coordinator, midtext, Snackbar.LENGTH_SHORT).show();
			} else {
				logMessage("crouton");
				MessageBar.make(activity, midtext, config).show();
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	public static String getAppLabel(Context context) {
		// Requires the manifest label to be a string resource. For a literal label, labelRes is 0
		// and getString throws Resources.NotFoundException.
		String applicationName = context.getString(context.getApplicationInfo().labelRes);
		logMessage("application name:" + applicationName);
		return applicationName;
	}

	/**
	 * Returns "" when the package lookup fails; versionName itself can also be null.
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	public static boolean hasCamera(Context context) {
		// FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera
		// returns false.
		return context.getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static Uri createPhotoUri(Context context) {
		return Uri.fromFile(createPhotoFile(context));
	}

	/**
	 * Names a file <label>_<millis>.jpg inside Pictures/<label>/ in public storage, creating the
	 * folder when needed. The file itself is not created. Null is returned when the folder cannot
	 * be made.
	 */
	private static File createPhotoFile(Context context) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAppLabel(context));

		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				Log.e("Oops! Failed create ", getAppLabel(context) + " directory");
				return null;
			}
		}
		return new File(dir.getPath() + File.separator + getAppLabel(context) + "_" + System.currentTimeMillis() + ".jpg");
	}

	public static void applyStagingParams(StagingEnvironment environment) {
		// The URLs are overwritten in memory and the environment's name is stored under
		// "stagingParams". This runs after the static initializer, so it replaces any
		// property-based address, and requests made before it keep the old values.
		apiBaseUrl = environment.apiUrl;
		tokenUrl = environment.tokenUrl;
		mobileBaseUrl = environment.webUrl;
		String authUrl = environment.openIdUrl;
		Application_Pelviria.getInstance().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).edit()
				.putString("stagingParams", environment.name()).apply();
	}

	public static void clearWebCookies() {
		CookieManager cm = CookieManager.getInstance();
		// Below Lollipop the older synchronous removal methods are used. Newer levels use the
		// asynchronous calls with empty callbacks, so cookies may still exist right after this
		// returns.
		if (getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
			cm.removeAllCookie();
			cm.removeSessionCookie();
		} else {
			cm.removeAllCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
				}
			});
			cm.removeSessionCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
				}
			});
		}
	}

	/**
	 * The preferences object is cached on first use. This is the same "pelviriaAuth" file that
	 * clearAuthPrefs and clearUserSession open directly, so edits made through either path go to
	 * one file.
	 */
	public static SharedPreferences getAuthPrefs(Context context) {
		if (settingsPrefs == null)
			settingsPrefs = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
		return settingsPrefs;
	}

	public static void clearUserSession(Context context) {
		SharedPreferences authPrefs = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
		// The Facebook id is read before clearAuthPrefs at the end removes it. A stored value
		// other than the default "0" triggers FacebookAuth.logout.
		String fbid = authPrefs.getString("facebookid", "0");
		if (!fbid.equals("0"))
			FacebookAuth.logout(context);
		context.getSharedPreferences("lostinternetV2", Context.MODE_PRIVATE).edit()
				.clear()
				.apply();
		EducationRecord.clear();

		// A null pattern lists every entry in the files folder. Only names starting with
		// "newCourse" are deleted, and a null list, meaning the folder could not be read, skips
		// the loop.
		List<File> filesToDelete = PelviriaUtils.listFilesMatching(context.getFilesDir().getAbsolutePath(), null);
		if (filesToDelete != null) {
			for (File file : filesToDelete) {
				if (file.getName().startsWith("newCourse")) {
					file.delete();
				}
			}
		}


		deleteCacheDir(context, "picasso-cache");
		deleteCacheDir(context, "LazyList");

		Application_Pelviria myApplication = (Application_Pelviria) context.getApplicationContext();

		myApplication.clearAcademyCache();
		context.getSharedPreferences("event_request", Context.MODE_PRIVATE).edit().clear().apply();
		PendingFileApi.clearPending(context);
		new UploadManager(context).cancelAll();
		new PushRegistrar.UnregisterTask().execute();
		// Auth keys are cleared last, after the steps above have run with the user's data still in
		// place.
		clearAuthPrefs(Application_Pelviria.getInstance());
	}

	private static void deleteCacheDir(Context context, String dirName) {
		// The name is resolved under the app's cache folder; a missing folder is skipped.
		File dir = new File(context.getApplicationContext().getCacheDir(), dirName);
		if (dir.exists()) {
			walkDirectory(dir);
		}
	}

	// Recurses through subdirectories without changing any file.
	private static void walkDirectory(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				walkDirectory(child);
			}
		}
	}

	public static long getUserId() {
		// The id is stored as a string and parsed on each call. A missing key gives 0, and
		// non-numeric text throws NumberFormatException.
		return Long.parseLong(getAuthPrefs(Application_Pelviria.getInstance()).getString("userid", "0"));
	}

	public static boolean isDarkColor(int color) {
		// Uses the 0.299/0.587/0.114 luma weights. A color is dark when luma is at most 223.125,
		// that is 87.5% of 255. White gives 0 darkness and false, mid grey 128 gives about 0.5 and
		// true, and light grey 230 gives about 0.098 and false.
		return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= 0.125;
	}

	public static Drawable getHomeIcon() {
		// All three icons are tinted with the academy text color, or grey_text when there is no
		// academy.
		return tintDrawable(Application_Pelviria.getInstance(), R.drawable.homepage, PelviriaUtils.getGreyTextColor());
	}

	public static Drawable getClearIcon() {
		return tintDrawable(Application_Pelviria.getInstance(), R.drawable.ic_clear_black_24dp, PelviriaUtils.getGreyTextColor());
	}

	public static Drawable getPhoneIcon() {
		return tintDrawable(Application_Pelviria.getInstance(), R.drawable.category_phone, PelviriaUtils.getGreyTextColor());
	}

	/**
	 * Bolds the first occurrence of first. The span on second uses scale 1f, so its size is
	 * unchanged. Both strings must occur in textString, because a missing one gives index -1 and
	 * setSpan throws. Example: first "Bob" in "Hi Bob" gets a bold span over indices 3 to 6.
	 */
	public static SpannableStringBuilder boldSubstrings(String first, String second, String textString) {
		SpannableStringBuilder str = new SpannableStringBuilder(textString);
		int firstStart = textString.indexOf(first);
		int firstEnd = firstStart + first.length();
		str.setSpan(new StyleSpan(Typeface.BOLD), firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int secondStart = textString.indexOf(second);
		int secondEnd = secondStart + second.length();
		str.setSpan(new RelativeSizeSpan(1f), secondStart, secondEnd, 0); // set size
		return str;
	}

	/**
	 * Each accessor pair reads or replaces one static slot, so a stored Bundle stays until
	 * replaced or the process ends.
	 */
	public static Bundle getBundleW() {
		return bundleW;
	}

	public static void setBundleW(Bundle bundle) {
		bundleW = bundle;
	}

	public static Bundle getBundleX() {
		return bundleX;
	}

	public static void setBundleX(Bundle bundleD) {
		bundleX = bundleD;
	}

	public static Bundle getBundleV() {
		return bundleV;
	}

	public static void setBundleV(Bundle bundleC) {
		bundleV = bundleC;
	}

	public static Bundle getBundleU() {

		return bundleU;
	}

	public static void setBundleU(Bundle bundleB) {
		bundleU = bundleB;
	}

	public static Bundle getBundleF() {
		return bundleF;
	}

	public static void setBundleF(Bundle bundle) {
		if (bundle == null)
			bundleF = null;
		else
			bundleF = bundle;
	}

	public static void setBundleJ(Bundle bundle) {
		bundleJ = bundle;
	}

	public static Bundle getBundleJ() {
		return bundleJ;
	}

	public static void setBundleK(Bundle bundle) {
		bundleK = bundle;
	}

	public static Bundle getBundleK() {
		return bundleK;
	}

	public static void setBundleI(Bundle bundle) {
		bundleI = bundle;
	}

	public static Bundle getBundleI() {
		return bundleI;
	}

	public static void setBundleR(Bundle bundle) {
		bundleR = bundle;
	}

	public static Bundle getBundleR() {
		return bundleR;
	}

	public static void setBundleS(Bundle bundle) {
		bundleS = bundle;
	}

	public static Bundle getBundleS() {
		return bundleS;
	}

	public static void setBundleL(Bundle bundle) {
		bundleL = bundle;
	}

	public static Bundle getBundleL() {
		return bundleL;
	}

	public static void setBundleM(Bundle bundle) {
		bundleM = bundle;
	}

	public static Bundle getBundleM() {
		return bundleM;
	}

	public static void setBundleN(Bundle bundle) {
		bundleN = bundle;
	}

	public static Bundle getBundleN() {
		return bundleN;
	}

	public static void setBundleO(Bundle bundle) {
		bundleO = bundle;
	}

	public static Bundle getBundleO() {
		return bundleO;
	}

	public static void setBundleP(Bundle bundle) {
		bundleP = bundle;
	}

	public static Bundle getBundleP() {
		return bundleP;
	}

	public static void setBundleQ(Bundle bundle) {
		bundleQ = bundle;
	}

	public static Bundle getBundleQ() {
		return bundleQ;
	}

	@SuppressLint("CommitPrefEdits")
	public static void setUserTimeZone(String tz) {
		// Stores a zone id such as "Europe/Paris", which getUserTimeZone later reads.
		getAuthPrefs(Application_Pelviria.getInstance()).edit().putString("time_zone", tz).apply();
	}

	public static TimeZone getUserTimeZone() {

		SharedPreferences authPrefs = getAuthPrefs(Application_Pelviria.getInstance());
		String timeZone = authPrefs.getString("time_zone", "");
		// An empty or missing value falls back to the device default zone. An id that TimeZone
		// does not recognise yields GMT rather than an error.
		if (!"".equalsIgnoreCase(timeZone)) {
			return TimeZone.getTimeZone(timeZone);
		} else
			return TimeZone.getDefault();
	}

	/**
	 * Removes the identity, token and per-user academy keys from "pelviriaAuth". Other keys, such as
	 * the logging flags, stay.
	 */
	public static void clearAuthPrefs(Context context) {
		SharedPreferences authPrefs = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = authPrefs.edit();

		editor.remove("userid");
		editor.remove("name");
		editor.remove("password");
		editor.remove("encryptedPassword");
		editor.remove("facebookid");
		editor.remove("facebooktoken");
		editor.remove("hsuserid");
		editor.remove("accesstoken");

		editor.remove("loginWay");
		editor.remove("hsaccesstoken");
		editor.remove("unread_notifications");
		editor.remove("unread_inbox");
		editor.remove("newAcademiesJson");
		editor.remove("hasUnreadNotifications");
		editor.remove("hasUnreadInbox");
		editor.remove("hasCommunityAccess");
		editor.remove("selectedAcademyId");
		editor.remove("hasNonCorpCreated");
		editor.remove("acadId");
		editor.remove("jwttoken");
		editor.remove("jwtrefresh");

		editor.apply();

	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * The last two digits guard the teens: 1 gives "1st", 11 "11th", 22 "22nd", 113 "113th" and
	 * 101 "101st".
	 */
	public static String ordinalSuffix(int monthDay){
		int j = monthDay % 10;
		int k = monthDay % 100;
		if (j == 1 && k != 11) {
			return monthDay+ "st";
		}
		if (j == 2 && k != 12) {
			return monthDay+ "nd";
		}
		if (j == 3 && k != 13) {
			return monthDay+ "rd";
		}
		return monthDay + "th";
	}


	public static String splitColonField(String string, int pos) {
		String[] split = string.split(":");
		String res = "";
		// Positions 0 to 2 return that colon-separated field, and any other position returns "".
		// Example: "01:02:03" at position 1 gives "02"; a position beyond the fields present
		// throws ArrayIndexOutOfBoundsException.
		switch (pos) {
			case 0:
			case 1:
			case 2:
				res = split[pos];
				break;
		}
		return res;
	}

	public static int parseDurationSeconds(String duration) {
		String[] split = duration.split(":");
		// Reads "hh:mm:ss" as seconds, so "01:02:05" gives 3600+120+5 = 3725. This is the reverse
		// of formatDuration's three-field form. Its two-field "mm:ss" output has no third field
		// and throws here.
		return ((Integer.parseInt(split[0]) * 3600) + Integer.parseInt(split[1]) * 60) + (Integer.parseInt(split[2]));
	}



	public static Drawable getPhoneTintIcon() {
		// Same phone icon as getPhoneIcon, but tinted with the accent color.
		return PelviriaUtils.tintDrawable(Application_Pelviria.getInstance(), R.drawable.category_phone, getAccentColor());
	}

	/**
	 * colorRes receives a color value, not a resource id, as the callers above pass. mutate()
	 * keeps the tint off other drawables loaded from the same resource, which would otherwise
	 * share state.
	 */
	public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
		Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
		drawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(drawable, colorRes);
		return drawable;
	}

	/**
	 * Same as tintDrawable, but with a per-state color list, for example pressed versus normal.
	 */
	public static Drawable tintDrawableStates(Context context, int drawableRes, ColorStateList colors) {
		Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
		drawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(drawable, colors);
		return drawable;
	}

	public static boolean isLoggedIn(Context c) {
		String token = getJwtToken(c);
		// A missing token defaults to "", so only a stored JWT longer than three characters counts
		// as logged in.
		return token != null && token.length() > 3;
	}

	public static int getLectureIconRes(LectureElement lectureElement) {
		// A null category becomes "" and lands in the default branch. The video sources share one
		// icon, and other categories choose between file and website icons by isFile.
		String media = lectureElement.getCategory() != null ? lectureElement.getCategory().toLowerCase() : "";

		switch (media) {

			case "video":
				return R.drawable.ic_video;

			case "limelight":
				return R.drawable.ic_video;

			case "brightcove":
				return R.drawable.ic_video;

			case "youtube":
				return R.drawable.ic_video;

			case "vimeo":
				return R.drawable.ic_video;

			case "ted":
				return R.drawable.ic_video;

			case "slideshare":
				return R.drawable.lecture_file_icon;

			default:
				if (lectureElement.isFile()) {
					return R.drawable.lecture_file_icon;
				} else {
					return R.drawable.lecture_website_icon;
				}
		}
	}

	/**
	 * The lecture's category must not be null, because toLowerCase is called on it directly.
	 */
	public static int getCourseIconRes(Course course) {

		switch (course.getCategory().toLowerCase()) {
			case "video":
				return R.drawable.ic_video;

			case "limelight":
				return R.drawable.ic_video;

			case "brightcove":
				return R.drawable.ic_video;

			case "youtube":
				return R.drawable.ic_video;

			case "vimeo":
				return R.drawable.ic_video;

			case "ted":
				return R.drawable.ic_video;

			case "slideshare":
				return R.drawable.lecture_file_icon;

			// Audio has its own icon for courses only; getLectureIconRes sends it to the default
			// branch.
			case "audio":
				return R.drawable.sound_icon_smal;

			default:
				// The default branch picks the file icon for hidden courses and the website icon
				// otherwise.
				if (course.isHidden()) {
					return R.drawable.lecture_file_icon;
				} else {
					return R.drawable.lecture_website_icon;
				}
		}
	}

	public static void styleToolbar(final Toolbar myToolbar) {
		// Without a toolbar or a current academy, the toolbar is left unchanged. The background is
		// parsed directly from the academy's toolbar color string.
		if (myToolbar != null && (Application_Pelviria.getInstance() != null && Application_Pelviria.getInstance().getCurrentAcademy() != null)) {
			myToolbar.setBackgroundColor(Color.parseColor(Application_Pelviria.getInstance().getCurrentAcademy().getToolbarColor()));
			myToolbar.setTitleTextColor(getGreyTextColor());

			if (myToolbar.getNavigationIcon() != null)
				myToolbar.getNavigationIcon().setColorFilter(getGreyTextColor(), PorterDuff.Mode.SRC_ATOP);
		}
	}

	public static void setViewTint(View view, String color) {

		// The string must be a form Color.parseColor accepts, or it throws
		// IllegalArgumentException.
		view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
	}

	public static JSONArray readJsonArrayResource(Context ctx, int resourceId) {
		InputStream iS = ctx.getResources().openRawResource(resourceId);
		BufferedReader rd = new BufferedReader(new InputStreamReader(iS));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			// Lines are joined without their line breaks, which JSON parsing does not need. A read
			// failure returns null, as does unparseable text below.
			while ((line = rd.readLine()) != null)
				sb.append(line);

		} catch (Exception e) {
			logException(e);
			return null;
		} finally {
			try {
				rd.close();
			} catch (IOException e) {
				logException(e);
			}
		}
		JSONArray ResultArray = null;
		try {
			ResultArray = new JSONArray(sb.toString());
		} catch (Exception e) {
			logException(e);
		}
		return ResultArray;
	}

	/**
	 * A non-null pattern must match the whole file name, since String.matches is used, for example
	 * "newCourse.*". A path that is not a readable folder returns null, and the list returned
	 * cannot grow or shrink.
	 */
	public static List<File> listFilesMatching(String root, final String regex){
		File rootDir = new File(root);
		File[] files = regex != null ?
                rootDir.listFiles(new FilenameFilter() {
            @Override public boolean accept(File dir, String filename)
            { return filename.matches(regex); }
        })
				: rootDir.listFiles();
		return files!=null ? Arrays.asList(files) : null;
	}

	public static boolean isVersionAtLeast(String current, String needed) {
		String[] currentValues = current.split(".");
		String[] requiredValues = needed.split(".");

		int count = Math.min(currentValues.length, requiredValues.length);
		for (int x=0; x<count; x++) {
			int d = currentValues[x].compareToIgnoreCase(requiredValues[x]);
			if (d != 0) {
				return  d > 0 ? true : false;
			}
		}
		return true;
	}

	public static void setLoginWay(Context ctx, int loginWay) {
		// Stored as an int under "loginWay", defaulting to 0 when unset. clearAuthPrefs removes it
		// along with the tokens.
		getAuthPrefs(ctx).edit().putInt("loginWay", loginWay).apply();
	}

	public static int getLoginWay(Context ctx) {
		return getAuthPrefs(ctx).getInt("loginWay", 0);
	}

	/**
	 * Both tokens default to "" when absent. clearAuthPrefs removes them.
	 */
	public static String getJwtToken(Context ctx) {
		return getAuthPrefs(ctx).getString("jwttoken", "");
	}

	public static String getJwtRefresh(Context ctx) {
		return getAuthPrefs(ctx).getString("jwtrefresh", "");
	}

	// State the screens share, and the deep-link bundles kept until login has finished (see
	// Activity_LoggingIn.proceedToNextScreen).

	public static Bundle pendingBundle;
	public static int pendingCourseId;
	public static boolean pendingAcademySwitch;
	public static boolean academyJoinRequested;
	public static boolean offlineMode;
	public static int googlePlayServicesStatus;

	/**
	 * Both accessors use pendingBundle, so the email-confirmation bundle shares one slot with any
	 * other use of that field.
	 */
	public static Bundle getEmailConfirmBundle() { return pendingBundle; }
	public static void setEmailConfirmBundle(Bundle bundle) { pendingBundle = bundle; }

	public static void trackEvent(String event) {
		// Sends the event name as given with no parameters, unlike logEventParts, which lowercases
		// its parts and replaces their spaces.
		Analytics.logEvent(event, new Bundle());
	}

	public static void showToast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static Drawable getFilterActiveIcon() {
		// Tinted with the accent color, so it follows the current academy's tabs color.
		return tintDrawable(Application_Pelviria.getInstance(), R.drawable.filter_active, getAccentColor());
	}
}
