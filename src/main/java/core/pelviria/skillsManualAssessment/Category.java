/*
 * Serializable id and title pair parsed from JSON. fromJson logs the failure and returns null when
 * either key is missing or has the wrong type, so callers must allow for null.
 */
package core.pelviria.skillsManualAssessment;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Category implements Serializable {
	private int id;
	private String title;

	public static Category fromJson(JSONObject jsonObject) {
		Category category = new Category();

		try {
			category.setId(jsonObject.getInt("id"));
			category.setTitle(jsonObject.getString("title"));

			return category;
		} catch (Exception e) {
			PelviriaUtils.logException(e);
		}

		return null;
	}


	/**
	 * @return Category ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return Category Title
	 */
	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
