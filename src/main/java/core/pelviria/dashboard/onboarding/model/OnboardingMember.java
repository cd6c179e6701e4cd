/*
 * Holds the person fields that EmployeeItem and ProfileItem share. Each subclass's fromJson calls
 * readCommon on the same JSON object before reading its own keys.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A person listed on the onboarding employees screen: an employee of an activity
 * (EmployeeItem) or of a profile (ProfileItem).
 */
public abstract class OnboardingMember implements Serializable {

    private long id;
    private String name;
    private String imageUrl;
    private String dueDate;
    private String dueLabel;
    /**
     * The due fields are kept as the text sent; nothing here parses the date or the colour.
     */
    private String dueColor;

    /**
     * Reads the fields both kinds share.
     */
    void readCommon(JSONObject jsonObject) {
        // This method is package-private, so only classes in the model package can call it. Every
        // missing key becomes 0 or an empty string, never null.
        id = jsonObject.optLong("id");
        name = jsonObject.optString("name");
        // The JSON key read here is "image", not "imageUrl".
        imageUrl = jsonObject.optString("image");
        dueDate = jsonObject.optString("dueDate");
        dueLabel = jsonObject.optString("dueLabel");
        dueColor = jsonObject.optString("dueColor");
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getDueDate() {
        return this.dueDate;
    }

    public String getDueLabel() {
        return this.dueLabel;
    }

    public String getDueColor() {
        return this.dueColor;
    }
}
