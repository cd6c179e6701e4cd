/*
 * Describes one entry of an actions bottom sheet, built with either an icon resource, a drawable
 * or no icon. Every constructor chains to the title and id one.
 */
package core.pelviria.utils;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One row of the actions bottom sheet: a title, the id handed back when the row is chosen, and
 * an optional icon (a resource id, else a drawable). Passed to the sheet as a serializable
 * argument, so the drawable is not kept across a saved state.
 */
public class ActionItem implements Serializable {
	public String title;
	public String actionId;
	public int iconResId;
	/**
	 * Being transient, it is null again after the item is serialized and restored, unlike
	 * iconResId.
	 */
	public transient Drawable iconDrawable;

	public ActionItem(String title, String actionId) {
		this.title = title;
		this.actionId = actionId;
	}

	public ActionItem(int iconResId, String title, String actionId) {
		this(title, actionId);
		this.iconResId = iconResId;
	}

	public ActionItem(Drawable iconDrawable, String title, String actionId) {
		this(title, actionId);
		this.iconDrawable = iconDrawable;
	}

	/**
	 * A resource id of 0 means none was given; the sheet then falls back to iconDrawable, which
	 * may be null.
	 */
	public boolean hasIconResource() {
		return iconResId != 0;
	}
}
