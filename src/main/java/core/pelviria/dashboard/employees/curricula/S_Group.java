/*
 * Represents a group with an id and a title, parsed from JSON and passed between Android
 * components as a Parcelable. parseGroups reads a JSON array and parses each element through
 * parseGroup. It skips elements that fail, and it logs and returns an empty list when the array
 * itself cannot be read. writeToParcel and the Parcel constructor handle the fields in the same
 * order: id, then title.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.Parcel;
import android.os.Parcelable;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S_Group implements Parcelable {

	private int id;
	private String title;

	public S_Group() {

	}

	/**
	 * Returns null for null input or text that is not a JSON object. Missing keys leave the id at
	 * 0 and the title null.
	 */
	private static S_Group parseGroup(String jsonString)
	{
		S_Group group = new S_Group();
		
		if (jsonString == null)
			return null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			
			if(jsonObject.has("id"))
				group.setId(jsonObject.optInt("id"));
			
			if(jsonObject.has("title"))
				if(jsonObject.optString("title") != null)
				{
					group.setTitle(jsonObject.optString("title"));
				}

		} catch (Exception e) {
			group = null;
		}

		return group;
	}

	public static List<S_Group> parseGroups(String jsonString)
	{
		List<S_Group> groups = new ArrayList<S_Group>(); 

		try {

			JSONArray jsonArray = new JSONArray(jsonString);

			for(int i = 0; i < jsonArray.length(); i++)
			{
				// Each element is turned back into text and parsed again. Example:
				// [{"id":5,"title":"A"}, 7] yields one group, because 7 is not an object and is
				// skipped.
				S_Group group = parseGroup(jsonArray.get(i).toString());
				if (group == null)
					continue;
				groups.add(group);
			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			// A malformed array gives a new empty list, not the partly filled one.
			return new ArrayList<S_Group>();
		}

		return groups;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match the Parcel constructor, which reads the id before the title.
		dest.writeInt(this.id);
		dest.writeString(this.title);
	}

	protected S_Group(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
	}

	/**
	 * Android uses this creator to rebuild groups, or arrays of them, from a Parcel.
	 */
	public static final Creator<S_Group> CREATOR = new Creator<S_Group>() {
		public S_Group createFromParcel(Parcel source) {
			return new S_Group(source);
		}

		public S_Group[] newArray(int size) {
			return new S_Group[size];
		}
	};
}
