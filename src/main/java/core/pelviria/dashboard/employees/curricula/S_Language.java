/*
 * Represents a language entry that pairs a position with its display text, built from a JSON array
 * of strings and passed as a Parcelable. parseLanguages creates one entry per array element, with
 * the index set to that element's position. A malformed array is logged and gives an empty list.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.Parcel;
import android.os.Parcelable;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class S_Language implements Parcelable {

	private int index;
	private String text;

	public S_Language() {

	}


	public static List<S_Language> parseLanguages(String jsonString)
	{
		List<S_Language> languages = new ArrayList<S_Language>(); 

		try {

			JSONArray jsonArray = new JSONArray(jsonString);

			for(int i = 0; i < jsonArray.length(); i++)
			{
				S_Language language = new S_Language();
				// The index is the element's position, so for ["en","fr"] the entries are (0,
				// "en") and (1, "fr").
				language.setIndex(i);
				// optString turns non-string elements into their text form, so no element is
				// dropped.
				language.setText(jsonArray.optString(i));
				languages.add(language);
			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			// Returns a new empty list, discarding any entries built before the failure.
			return new ArrayList<S_Language>();
		}

		return languages;
	}

	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order the Parcel constructor reads: index, then text.
		dest.writeInt(this.index);
		dest.writeString(this.text);
	}

	protected S_Language(Parcel in) {
		this.index = in.readInt();
		this.text = in.readString();
	}

	/**
	 * Android uses this creator to rebuild entries, or arrays of them, from a Parcel.
	 */
	public static final Creator<S_Language> CREATOR = new Creator<S_Language>() {
		public S_Language createFromParcel(Parcel source) {
			return new S_Language(source);
		}

		public S_Language[] newArray(int size) {
			return new S_Language[size];
		}
	};
}
