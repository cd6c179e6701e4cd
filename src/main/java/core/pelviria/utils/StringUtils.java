/*
 * Stateless static helpers for text shown in the screens. formatSeconds and formatPrice fix
 * Locale.US, while formatNumber follows the device locale.
 */
package core.pelviria.utils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Small text helpers: empty checks, file names, and numbers, durations and prices as shown in
 * the screens.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		// Unlike isBlank, this treats " " as not empty.
		return s == null || s.length() == 0;
	}

	/** Empty, or only white space. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String join(List<String> parts, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) sb.append(separator);
			// An empty list gives "", and a null part is appended as "null".
			sb.append(parts.get(i));
		}
		return sb.toString();
	}

	/**
	 * A picked file's name made safe to store and upload: every character other than a letter,
	 * a digit, '.', '-' or '_' becomes '_'.
	 */
	public static String sanitizeFileName(String name) {
		// Example: "my file(1).pdf" becomes "my_file_1_.pdf". Letters outside A-Z and a-z also
		// become '_'.
		return name == null ? null : name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** The lower-case text after the last '.', or "" when the name has none. */
	public static String getExtension(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		// Examples: "photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and "name." gives "".
		return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	/** Minutes as "45m", "2h" or "1h 30m". */
	public static String formatDuration(double minutes) {
		// Rounds to whole minutes first: 89.6 becomes 90, which prints as "1h 30m", and 0 prints
		// as "0m".
		long total = Math.round(minutes);
		long hours = total / 60;
		long mins = total % 60;
		if (hours == 0) return mins + "m";
		return mins == 0 ? hours + "h" : hours + "h " + mins + "m";
	}

	/** Seconds as a "m:ss" count-down. */
	public static String formatSeconds(long seconds) {
		// Minutes are not padded or split into hours: 125 gives "2:05" and 3600 gives "60:00".
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static String formatNumber(int number) {
		// Grouping follows the device's default locale; in English, 1234567 shows as "1,234,567".
		return NumberFormat.getIntegerInstance().format(number);
	}

	public static String formatPrice(double price) {
		// Always two decimals with '.', whatever the device locale: 3.5 gives "3.50".
		return String.format(Locale.US, "%.2f", price);
	}

	/** "st", "nd", "rd" or "th", as written after the rank (11, 12 and 13 take "th"). */
	public static String getOrdinalSuffix(int n) {
		// Example: 112 ends in 12, so it takes "th"; 101 gives "st" and 23 gives "rd". Negative
		// numbers use their absolute value.
		int lastTwo = Math.abs(n) % 100;
		if (lastTwo >= 11 && lastTwo <= 13) return "th";
		switch (Math.abs(n) % 10) {
			case 1: return "st";
			case 2: return "nd";
			case 3: return "rd";
			default: return "th";
		}
	}

	/** A rank with its ordinal suffix ("1st", "22nd"); 0 means unranked and shows "-". */
	public static String formatRank(int rank) {
		return rank == 0 ? "-" : rank + getOrdinalSuffix(rank);
	}
}
