/*
 * A user profile built from a JSON object, with only the id, names, landing page, image URLs and
 * jobs read from it. Fields that fromJson does not set, such as username and enrolledCourses, stay
 * null.
 */
package core.pelviria.login;

import core.pelviria.Course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfile implements Serializable {
    private long id;
    private String firstName = null;
    private String lastName = null;
    private String username = null;
    private String password = null;
    private String imageUrl = null;
    private String thumbnailUrl = null;
    /**
     * Starts empty and is filled only by fromJson; getJobs returns this list itself, not a copy.
     */
    private List<String> jobs = new ArrayList<String>();
    /**
     * 0 when the JSON has no landingpage value.
     */
    private int landingPage;

    private ArrayList<Course> enrolledCourses;

    /**
     * Missing keys give defaults rather than errors: id 0, names as empty strings and landing page
     * 0. For example, {"id":5,"firstname":"A"} gives id 5, first name "A" and last name "".
     */
    public static UserProfile fromJson(JSONObject json) {
        UserProfile profile = new UserProfile();

        profile.setId(json.optLong("id"));
        profile.setFirstName(json.optString("firstname"));
        profile.setLastName(json.optString("lastname"));
        profile.setLandingPage(json.optInt("landingpage", 0));

        if (json.optJSONObject("image") != null) {
            // An "image" key that is not an object is ignored.
            profile.setImageUrl(json.optJSONObject("image").optString("profile", ""));
            // A missing profile or thumbnail entry becomes an empty string, while a missing image
            // object leaves both URLs null.
            profile.setThumbnailUrl(json.optJSONObject("image").optString("thumbnail", ""));
        }

        JSONArray jsonJobs = json.optJSONArray("jobs");
        // A missing "jobs" array leaves the job list empty.
        for (int i = 0; jsonJobs != null && i < jsonJobs.length(); i++) {
            // optString turns each non-string element into its text, e.g. 12 becomes "12".
            profile.jobs.add(jsonJobs.optString(i));
        }

        return profile;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getJobs() {
        return jobs;
    }

    public int getLandingPage() {
        return landingPage;
    }

    public String getLastName() {
        return lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLandingPage(int landingPage) {
        this.landingPage = landingPage;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        return "SUser [id=" + id + ", firstName=" + firstName + ", lastName=" + lastName + ", username=" + username + ", password=" + password + ", imageURL=" + imageUrl + ", imageThumbURL="
                + thumbnailUrl + ", enrolledCourses=" + enrolledCourses + "]";
    }
}
