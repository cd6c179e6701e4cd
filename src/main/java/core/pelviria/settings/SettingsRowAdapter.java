/*
 * Builds the rows of the older settings list and turns taps into setting ids. The constructor
 * picks translated row titles by brand index. getView draws position 0 as the app version,
 * position 1 as the auto logout switch, the last two rows as offline content size and pending
 * request count, and every other row as an arrow row. Each clickable row stores a setting id in
 * its view tag, and the shared clickListener hands that id to RowClickListener.onRowClick.
 */
package core.pelviria.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.OfflineDownloader;
import core.pelviria.utils.OfflineRequestQueue;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.db.offline.OfflineManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter for the older ListView settings screen. Row order and the click ids depend on the brand
 * index returned by PelviriaUtils.getBrandIndex.
 */
class SettingsRowAdapter extends ArrayAdapter<String> {
	static interface RowClickListener {
		void onRowClick(int position);
	}

	/**
	 * Static, so each construction replaces the titles that getCount and getView read for every
	 * instance. The ArrayAdapter constructor receives the array as it was before the brand branch
	 * reassigns it.
	 */
	private static String[] titles = new String[11];

	private Context context;
	private RowClickListener rowClickListener;
	private SharedPreferences preferences;
	/**
	 * Fixed at 0 and 1 for every brand in the constructor.
	 */
	private int versionPosition;
	private int autoLogoutPosition;

	SettingsRowAdapter(Context context, RowClickListener rowClickListener) {
		super(context, R.layout.settings_row_button, ViewIds.setting_title, titles);
		this.context = context;
		this.rowClickListener = rowClickListener;
		// Brands 2, 3 and 4 and the long brand list below get the same ten titles in the same
		// order. Brand 5 gets nine titles, adding Ultimate Support and Rate us and leaving out
		// Help, Terms and Privacy. Any other brand index leaves titles as it was.
		if (PelviriaUtils.getBrandIndex(context) == 2 || PelviriaUtils.getBrandIndex(context) == 3
				|| PelviriaUtils.getBrandIndex(context) == 4) {
			List<String> s = Arrays.asList(new String[] { PelviriaUtils.translateText(context, "Version"), PelviriaUtils.translateText(context, "Auto logout"),
					PelviriaUtils.translateText(context, "Help & Support"), PelviriaUtils.translateText(context, "Terms of Use"), PelviriaUtils.translateText(context, "Privacy Policy"),
					PelviriaUtils.translateText(context, "Third-party Licences"), PelviriaUtils.translateText(context, "Change Landing Page"),
					PelviriaUtils.translateText(context, "Change Language"), PelviriaUtils.translateText(context, "Remove Downloaded Content"),
					PelviriaUtils.translateText(context, "Sync Unsubmitted Progress") });
			titles = s.toArray(new String[0]);
		} else if (PelviriaUtils.getBrandIndex(context) == 9 || PelviriaUtils.getBrandIndex(context) == 1
				|| PelviriaUtils.getBrandIndex(context) == 0 || PelviriaUtils.getBrandIndex(context) == 7
				|| PelviriaUtils.getBrandIndex(context) == 6 || PelviriaUtils.getBrandIndex(context) == 8
				|| PelviriaUtils.getBrandIndex(context) == 11 || PelviriaUtils.getBrandIndex(context) == 12
				|| PelviriaUtils.getBrandIndex(context) == 15 || PelviriaUtils.getBrandIndex(context) == 16
				|| PelviriaUtils.getBrandIndex(context) == 17 || PelviriaUtils.getBrandIndex(context) == 18
				|| PelviriaUtils.getBrandIndex(context) == 19) {
			String[] rowTitles = new String[10];
			rowTitles[0] = PelviriaUtils.translateText(context, "Version");
			rowTitles[1] = PelviriaUtils.translateText(context, "Auto logout");
			rowTitles[2] = PelviriaUtils.translateText(context, "Help & Support");
			rowTitles[3] = PelviriaUtils.translateText(context, "Terms of Use");
			rowTitles[4] = PelviriaUtils.translateText(context, "Privacy Policy");
			rowTitles[5] = PelviriaUtils.translateText(context, "Third-party Licences");
			rowTitles[6] = PelviriaUtils.translateText(context, "Change Landing Page");
			rowTitles[7] = PelviriaUtils.translateText(context, "Change Language");
			rowTitles[8] = PelviriaUtils.translateText(context, "Remove Downloaded Content");
			rowTitles[9] = PelviriaUtils.translateText(context, "Sync Unsubmitted Progress");
			titles = rowTitles;
		} else if (PelviriaUtils.getBrandIndex(context) == 5) {
			String[] rowTitles = new String[9];
			rowTitles[0] = PelviriaUtils.translateText(context, "Version");
			rowTitles[1] = PelviriaUtils.translateText(context, "Auto logout");
			rowTitles[2] = PelviriaUtils.translateText(context, "Ultimate Support");
			rowTitles[3] = PelviriaUtils.translateText(context, "Third-party Licences");
			rowTitles[4] = PelviriaUtils.translateText(context, "Change Landing Page");
			rowTitles[5] = PelviriaUtils.translateText(context, "Change Language");
			rowTitles[6] = PelviriaUtils.translateText(context, "Rate us");
			rowTitles[7] = PelviriaUtils.translateText(context, "Remove Downloaded Content");
			rowTitles[8] = PelviriaUtils.translateText(context, "Sync Unsubmitted Progress");
			titles = rowTitles;
		}
		this.versionPosition = 0;
		this.autoLogoutPosition = 1;
		// This is the preferences file that the auto logout switch reads and writes.
		this.preferences = context.getSharedPreferences("pelviriaAuth", android.content.Context.MODE_PRIVATE);
	}

	// maps a row position to the setting id handled by the click listener
	private int resolveSettingId(int on) {
		// Example: for brand 5, position 6 ("Rate us") returns 12, which SettingsFragment sends to
		// the store, and position 2 ("Ultimate Support") returns 10. For other brands, position 2
		// ("Help & Support") falls to default 0, the help id. Positions 0 and 1 also give 0, but
		// getView never tags those rows with it.
		if (PelviriaUtils.getBrandIndex(context) == 2 || PelviriaUtils.getBrandIndex(context) == 3
				|| PelviriaUtils.getBrandIndex(context) == 4) {
			switch (on) {

			case 3:
				return 2;
			case 4:
				return 4;
			case 5:
				return 3;
			case 6:
				return 6;
			case 7:
				return 7;
			case 8:
				return 8;
			case 9:
				return 9;
			default:
				return 0;
			}
		} else if (PelviriaUtils.getBrandIndex(context) == 5) {
			switch (on) {

			case 3:
				return 3;
			case 4:
				return 6;
			case 5:
				return 7;
			case 6:
				return 12;
			case 8:
				return 9;
			case 2:
				return 10;
			case 7:
				return 8;
			default:
				return 0;
			}
		} else {
			// This is the same table as for brands 2 to 4, matching their identical title order.
			switch (on) {

			case 3:
				return 2;
			case 4:
				return 4;
			case 5:
				return 3;
			case 6:
				return 6;
			case 7:
				return 7;
			case 8:
				return 8;
			case 9:
				return 9;
			default:
				return 0;
			}
		}
	}

	@Override
	public int getCount() {
		// The row count is the length of the static titles array: 10 rows, or 9 for brand 5.
		return titles.length;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the auto logout row uses view type 1, so ListView recycles each layout only into
		// rows of the same type.
		if (position == autoLogoutPosition)
			return 1;
		else
			return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// ListView treats the version and auto logout rows as disabled items, so tapping them does
		// not count as a row click.
		return position == 0 || position == 1 ? false : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// A recycled convertView already has the layout for this type, so inflation happens only
		// for new rows.
		if (row == null) {
			if (getItemViewType(position) == 0)
				row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_row_button, null);
			else
				row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_auto_logout, null);
		}
		if (getItemViewType(position) == 0) {
			TextView title = (TextView) row.findViewById(ViewIds.setting_title);
			title.setTypeface(PelviriaUtils.typeface);
			title.setText(titles[position]);

			ImageView arrow = (ImageView) row.findViewById(ViewIds.next_arrow);
			TextView version = (TextView) row.findViewById(ViewIds.version);
			// The version row shows versionName from the package manager and hides the arrow. It
			// also clears the tag and listener, so a row recycled from a clickable position cannot
			// fire a click.
			if (position == versionPosition) {
				version.setTypeface(PelviriaUtils.typeface);
				try {
					PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					String versionName = pinfo.versionName;
					version.setText("" + versionName);
					version.setVisibility(View.VISIBLE);
				} catch (PackageManager.NameNotFoundException e) {
					// On NameNotFoundException the text is left empty and visibility is not
					// changed in this path.
					version.setText("");
				}
				arrow.setVisibility(View.GONE);
				row.setTag(null);
				row.setOnClickListener(null);
				row.setClickable(false);
			} else if (position == getCount() - 2) {// offline content
				version.setTypeface((PelviriaUtils.typeface));
				version.setVisibility(View.VISIBLE);
				// The size is recomputed on every bind, so the fragment's delayed
				// notifyDataSetChanged after clearing shows the new size.
				long size = OfflineDownloader.getOfflineContentSize((Application) context.getApplicationContext());
				version.setText(FileUtils.formatSize(size));
				arrow.setVisibility(View.GONE);
				row.setTag(8);
				row.setOnClickListener(clickListener);
			} else if (position == getCount() - 1) {// offline pending requests
				version.setTypeface((PelviriaUtils.typeface));
				version.setVisibility(View.VISIBLE);
				int size = 0;
				ArrayList<String> pendingRequests = OfflineRequestQueue.getSavedUrls();
				if (pendingRequests != null)
					size = pendingRequests.size();
				// Example: 2 saved URLs and 3 pending in OfflineManager show "5". A null URL list
				// counts as 0.
				version.setText(String.valueOf(size + OfflineManager.getInstance().getPendingCount()));
				arrow.setVisibility(View.GONE);
				row.setTag(9);
				row.setOnClickListener(clickListener);
			} else {
				row.setOnClickListener(clickListener);
				version.setVisibility(View.GONE);
				arrow.setVisibility(View.VISIBLE);
				// The tag gets the brand-specific id from resolveSettingId, which clickListener
				// later unboxes as an int.
				row.setTag(resolveSettingId(position));
				row.setOnClickListener(clickListener);
			}
		} else {
			Switch aSwitch = (Switch) row.findViewById(ViewIds.switch1);
			aSwitch.setTypeface(PelviriaUtils.typeface);
			// A missing preference means off for most brands but on for brand 1, through the
			// default passed to getBoolean.
			boolean defaultValue = preferences.getBoolean("auto_logout", false);
			if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 1) {
				aSwitch.setChecked(preferences.getBoolean("auto_logout", true));
			} else {
				aSwitch.setChecked(defaultValue);
			}
			aSwitch.setText(PelviriaUtils.translateText(context, "Auto logout"));
			// Each bind installs a new listener that writes the state under auto_logout with
			// apply, which saves to disk asynchronously.
			aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					SharedPreferences.Editor prefsEditor = preferences.edit();
					prefsEditor.putBoolean("auto_logout", isChecked);
					prefsEditor.apply();
				}
			});
		}
		return row;
	}

	/**
	 * Shared by all clickable rows. Every row that gets this listener also gets an Integer tag, so
	 * the unboxing cast has a value.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (rowClickListener != null) {
				int tag = (int) v.getTag();
				rowClickListener.onRowClick(tag);
			}
		}
	};

}
