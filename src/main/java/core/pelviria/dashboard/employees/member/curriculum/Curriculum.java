/*
 * Decodes curriculum enrollment records from JSON text and carries them as Serializable values,
 * which the fragment puts into an Intent bundle for the tools screen. parse reads one object key
 * by key into a fresh instance, leaving absent keys at their null, false or zero defaults.
 * parseList walks the array at data.curriculum, parses each element on its own and keeps only
 * those that succeed. Within parse the summary object is built last, after the id, progress and
 * admin-completion flag it reads have been set.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Curriculum implements Serializable {

    private String id;
    private String name;
    private String photo;
    private String progress;
    private String timeProgress;
    private String dateEnrollment;
    private String dateDue;
    /**
     * Filled from the camelCase key isDue, unlike the snake_case keys used for the date and
     * progress fields.
     */
    private boolean isDue;
    private boolean completeByAdmin;
    private boolean canSeeSettings;
    private String expirationDate;
    private String dateCompleted;
    private boolean archived;
    /**
     * Zero when the JSON has no completions_count key, since parse always sets it with that
     * default.
     */
    private int completionsCount;

    // Setters
    public void setCompleteByAdmin(boolean completeByAdmin) {
        this.completeByAdmin = completeByAdmin;
    }

    public void setHasAssigned(boolean hasAssigned) {
    }

    public void setAssigneeFirstName(String firstName) {
    }

    public void setAssigneeLastName(String lastName) {
    }

    public void setAssigneeEmail(String email) {
    }

    public void setCompletionsCount(int completionsCount) {
        this.completionsCount = completionsCount;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public void setDateDue(String dateDue) {
        this.dateDue = dateDue;
    }

    public void setDateEnrollment(String dateEnrollment) {
        this.dateEnrollment = dateEnrollment;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastProgress(String lastProgress) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalProgress(String originalProgress) {
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    // Getters
    public int getCompletionsCount() {
        return completionsCount;
    }

    /**
     * Sole getter for the value set by setDateCompleted; parse leaves it null when date_completed
     * is missing or holds the text null.
     */
    public String getCompleteDateCompleted() {
        return dateCompleted;
    }

    public String getDateDue() {
        return dateDue;
    }

    public String getDateEnrollment() {
        return dateEnrollment;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProgress() {
        return progress;
    }

    public String getTimeProgress() {
        return timeProgress;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isCanSeeSettings() {
        return canSeeSettings;
    }

    public boolean isCompleteByAdmin() {
        return completeByAdmin;
    }

    public boolean isDue() {
        return isDue;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setCanSeeSettings(boolean canSeeSettings) {
        this.canSeeSettings = canSeeSettings;
    }

    public void setSummary(MemberCurriculumStatus summary) {
    }

    // Parsing
    public static Curriculum parse(String jsonString) {

        // Returns null for null input and for any text that fails to parse as a JSON object or
        // throws while being read; a successful result leaves every absent key at its field
        // default. The instance created here is discarded on both null paths.
        Curriculum curriculum = new Curriculum();

        if (jsonString == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonString);
            // Each string key is copied only when present, so a missing id, name or photo stays
            // null rather than becoming empty text.
            if (json.has("id") && json.optString("id") != null) {
                curriculum.setId(json.optString("id"));
            }
            if (json.has("name") && json.optString("name") != null) {
                curriculum.setName(json.optString("name"));
            }
            if (json.has("photo") && json.optString("photo") != null) {
                curriculum.setPhoto(json.optString("photo"));
            }
            if (json.has("progress") && json.optString("progress") != null) {
                curriculum.setProgress(json.optString("progress"));
            }
            if (json.has("time_progress") && json.optString("time_progress") != null) {
                curriculum.setTimeProgress(json.optString("time_progress"));
            }
            if (json.has("date_enrollment") && json.optString("date_enrollment") != null) {
                curriculum.setDateEnrollment(json.optString("date_enrollment"));
            }
            // Unlike the other string keys, the three date keys date_due, date_completed and
            // expiration_date also reject the literal text null. A value of null in the payload
            // therefore leaves the field null instead of storing those four letters.
            if (json.has("date_due") && json.optString("date_due") != null && !json.optString("date_due").equals("null")) {
                curriculum.setDateDue(json.optString("date_due"));
            }
            // Boolean keys are set only when present; a value that optBoolean cannot read as a
            // boolean gives false.
            if (json.has("isDue")) {
                curriculum.setDue(json.optBoolean("isDue"));
            }
            if (json.has("complete_by_admin")) {
                curriculum.setCompleteByAdmin(json.optBoolean("complete_by_admin"));
            }
            if (json.has("original_progress")) {
                curriculum.setOriginalProgress(json.optString("original_progress"));
            }
            if (json.has("canSeeSettings")) {
                curriculum.setCanSeeSettings(json.optBoolean("canSeeSettings"));
            }
            if (json.has("last_progress") && json.optString("last_progress") != null) {
                curriculum.setLastProgress(json.optString("last_progress"));
            }
            if (json.has("date_completed") && json.optString("date_completed") != null && !json.optString("date_completed").equals("null")) {
                curriculum.setDateCompleted(json.optString("date_completed"));
            }

            if (json.has("hasAssigned")) {
                curriculum.setHasAssigned(json.optBoolean("hasAssigned"));
            }
            if (json.has("assigneeFirstName") && json.optString("assigneeFirstName") != null) {
                curriculum.setAssigneeFirstName(json.optString("assigneeFirstName"));
            }
            if (json.has("assigneeLastName") && json.optString("assigneeLastName") != null) {
                curriculum.setAssigneeLastName(json.optString("assigneeLastName"));
            }
            if (json.has("assigneeEmail") && json.optString("assigneeEmail") != null) {
                curriculum.setAssigneeEmail(json.optString("assigneeEmail"));
            }
            if (json.has("expiration_date") && json.optString("expiration_date") != null && !json.optString("expiration_date").equals("null")) {
                curriculum.setExpirationDate(json.optString("expiration_date"));
            }
            if (json.has("archived")) {
                curriculum.setArchived(json.optBoolean("archived"));
            }
            // Called unconditionally, so a missing or unreadable completions_count sets the count
            // to 0.
            curriculum.setCompletionsCount(json.optInt("completions_count", 0));
            // Must stay after the setters above: it reads completeByAdmin, id and progress back
            // from the instance, and any of them may still be false or null if its key was absent.
            curriculum.setSummary(new MemberCurriculumStatus(
                    curriculum.isCompleteByAdmin(), curriculum.getId(), curriculum.getProgress()));
        } catch (JSONException e) {
            e.printStackTrace();
            // One bad key discards the whole record rather than returning a partly filled one.
            curriculum = null;
        }

        return curriculum;
    }

    public static List<Curriculum> parseList(String jsonString) {

        // Expects text shaped like {"data":{"curriculum":[...]}}; a missing data object or
        // curriculum array yields an empty list, never null.
        JSONObject json = null;
        List<Curriculum> curricula = new ArrayList<>();

        try {
            json = new JSONObject(jsonString);
            if (json.has("data") && json.optJSONObject("data") != null) {

                JSONArray curriclumJsonArray = json.optJSONObject("data").optJSONArray("curriculum");
                if (curriclumJsonArray != null) {
                    for (int i = 0; i < curriclumJsonArray.length(); i++) {
                        // Each element is turned back into text and parsed alone. An element that
                        // is not an object, or that fails in parse, comes back null and is
                        // skipped, so the list can be shorter than the array: [{...}, 5, {...}]
                        // gives two entries.
                        Curriculum curriculum = Curriculum.parse(curriclumJsonArray.get(i).toString());
                        if (curriculum != null) {
                            curricula.add(curriculum);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while reading the top-level text returns an empty list, never null.
            curricula = new ArrayList<>();
        }
        return curricula;
    }
}
