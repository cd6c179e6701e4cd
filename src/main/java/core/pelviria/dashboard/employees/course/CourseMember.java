/*
 * Holds one learner's enrolment state for a course, built from a JSON payload sent by the server.
 * parseMembers walks the "members" array and passes each element, turned back into text, to
 * parseMember. parseMember copies each key that is present into the matching field through the
 * setters, and the getters then read those fields back. Dates, progress and times stay as the raw
 * strings from the JSON. Flags are read as booleans and the completion count as an int.
 */
package core.pelviria.dashboard.employees.course;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseMember implements Serializable {
    private String id;
    private String photo;
    private String name;
    private String surname;
    private String time;
    private String progress;
    private boolean completeByAdmin;
    private boolean completeAsEquivalent;
    private boolean completeByAdminAsMaintainProgress;
    private String dueDate;
    private String dateCompleted;
    private String enrolmentDate;
    private String expirationDate;
    private boolean locked;
    private boolean required;
    private int completionsCount;
    private boolean showSettings;
    private String lastRetakeDate;
    private String completedBy;
    private String pastTime;
    private String pastProgress;
    private boolean reassigned;

    /**
     * Gives an empty list when the top-level object has no "members" key. On a JSONException, such
     * as unparsable text or an array element that is not an object, it logs the error and returns
     * the members gathered so far, so a caller can get a partial list. Entries can be null,
     * because parseMember returns null instead of throwing.
     */
    public static List<CourseMember> parseMembers(String json){
        List<CourseMember> members = new ArrayList<>();
        try{
            if(new JSONObject(json).has("members")){
                // The text is parsed a second time here. The object built for the has() check
                // above is not kept.
                JSONArray curArray = new JSONObject(json).getJSONArray("members");
                int length = curArray.length();
                for (int i = 0; i < length; ++i) {
                    // Each element is turned back into a string because parseMember only accepts
                    // JSON text.
                    members.add(parseMember(curArray.getJSONObject(i).toString()));
                }
            }
            return members;
        }catch(JSONException e){
            PelviriaUtils.logException(e);
            return members;
        }
    }
    /**
     * Keys are copied only when present, so a missing key leaves its field at the Java default:
     * null for strings, false for flags and 0 for the count. Null input, or any exception while
     * reading, gives null rather than a half-filled member.
     */
    public static CourseMember parseMember(String json){
        CourseMember member = new CourseMember();
        if(json == null)return null;
        try {
            // Catching Exception rather than only JSONException means this constructor and every
            // optX call below end in the single null return on failure.
            JSONObject c = new JSONObject(json);
            if(c.has("id") && c.optString("id") != null)
                member.setId(  c.optString("id"));
            if(c.has("profile_url") && c.optString("profile_url") != null)
                member.setProfileUrl(c.optString("profile_url"));
            if(c.has("photo") && c.optString("photo") != null)
                member.setPhoto( c.optString("photo"));
            if(c.has("me"))
                member.setSuperAdmin(c.optBoolean("me"));
            if(c.has("superadmin"))
                member.setSuperAdmin(c.optBoolean("superadmin"));
            if(c.has("name") && c.optString("name") != null)
                member.setName(  c.optString("name"));
            if(c.has("surname") && c.optString("surname") !=null)
                member.setSurname(  c.optString("surname"));
            if(c.has("username") && c.optString("username") !=null)
                member.setUsername(  c.optString("username"));
            // This must run after "name" is set, because it appends to the stored name. For
            // example, name "Ana" with middlename "Maria" becomes "Ana Maria". A JSON null comes
            // back from optString as the text "null" and is skipped here.
            if( c.has("middlename") && c.optString("middlename") != null && !c.optString("middlename").equals("null"))
                member.setName(member.getName() + " " + c.optString("middlename"));
            if(c.has("email") && c.optString("email") !=null)
                member.setEmail( c.optString("email"));
            if(c.has("time") && c.optString("time") != null)
                member.setTime(  c.optString("time"));
            // The "null" text check leaves progress as null when the server sends JSON null,
            // instead of storing the four-letter word.
            if(c.has("progress") && c.optString("progress") != null && !c.optString("progress").equals("null"))
                member.setProgress(  c.optString("progress"));
            if(c.has("complete_by_admin"))
                member.setCompleteByAdmin( c.optBoolean("complete_by_admin") );
            if(c.has("complete_as_equivalent"))
                member.setCompleteAsEquivalent( c.optBoolean("complete_as_equivalent") );
            if(c.has("complete_by_admin_as_maintain_progress"))
                member.setCompleteByAdminAsMaintainProgress( c.optBoolean("complete_by_admin_as_maintain_progress") );
            if(c.has("original_progress") && c.optString("original_progress") !=null)
                member.setOriginalProgress( c.optString("original_progress") );

            if(c.has("due_date") && c.optString("due_date") !=null && !c.optString("progress").equals("null") )
                member.setDueDate( c.optString("due_date") );
            if(c.has("last_retake_date") && c.optString("last_retake_date") != null)
                member.setLastRetakeDate(  c.optString("last_retake_date"));
            if(c.has("completed_by") && c.optString("completed_by") != null)
                member.setCompletedBy(  c.optString("completed_by"));

            if(c.has("date_completed") && c.optString("date_completed") !=null)
                member.setDateCompleted( c.optString("date_completed") );

            if(c.has("enrolment_date") && c.optString("enrolment_date") !=null)
                member.setEnrolmentDate( c.optString("enrolment_date") );

            // Applies the same "null" text filter to the expiration date, so a JSON null leaves
            // getExpirationDate() returning null.
            if(c.has("expiration_date") && c.optString("expiration_date") !=null && !c.optString("expiration_date").equals("null") )
                member.setExpirationDate( c.optString("expiration_date") );

            if(c.has("isLocked"))
                member.setLocked( c.optBoolean("isLocked") );

            if(c.has("isRequired"))
                member.setRequired(  c.optBoolean("isRequired") );

            if(c.has("isReassigned"))
                member.setReassigned(  c.optBoolean("isReassigned") );

            if(c.has("total_course_time") && c.optString("total_course_time") != null)
                member.setTotalCourseTime(  c.optString("total_course_time"));

            if(c.has("past_time") && c.optString("past_time") != null)
                member.setPastTime(  c.optString("past_time"));

            // Uses the same filter as progress, so a JSON null past progress stays null.
            if(c.has("past_progress") && c.optString("past_progress") != null && !c.optString("past_progress").equals("null"))
                member.setPastProgress(  c.optString("past_progress"));

            // optInt gives 0 when the value cannot be read as a number, so a malformed count reads
            // the same as no completions.
            if(c.has("completions_count"))
                member.setCompletionsCount( c.optInt("completions_count") );

            if(c.has("showSettings"))
                member.setShowSettings(  c.optBoolean("showSettings") );

            // Reached only when every lookup above succeeded. The catch below replaces any partial
            // result with null.
            return member;
        }catch(Exception e){
            return null;
        }
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setCompleteByAdmin(boolean completeByAdmin) {
        this.completeByAdmin = completeByAdmin;
    }

    public void setCompleteAsEquivalent(boolean completeAsEquivalent) {
        this.completeAsEquivalent = completeAsEquivalent;
    }

    public void setCompleteByAdminAsMaintainProgress(boolean completeByAdminAsMaintainProgress) {
        this.completeByAdminAsMaintainProgress = completeByAdminAsMaintainProgress;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public void setEnrolmentDate(String enrolmentDate) {
        this.enrolmentDate = enrolmentDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setCompletionsCount(int completionsCount) {
        this.completionsCount = completionsCount;
    }


    public void setLastRetakeDate(String lastRetakeDate) {
        this.lastRetakeDate = lastRetakeDate;
    }

    public void setCompletedBy(String completedBy) {
        this.completedBy = completedBy;
    }

    public void setPastTime(String pastTime) {
        this.pastTime = pastTime;
    }

    public void setPastProgress(String pastProgress) {
        this.pastProgress = pastProgress;
    }

    public void setShowSettings(boolean showSettings) {
        this.showSettings = showSettings;
    }
    public void setOriginalProgress(String progress){};
    public void setSuperAdmin(boolean superAdmin){};
    public void setUsername(String username){};
    public void setProfileUrl(String profileUrl){};
    public void setTotalCourseTime(String totalTime){};


    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setEmail(String email) {}


    public void setReassigned(boolean reassigned) {
        this.reassigned = reassigned;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isShowSettings() {
        return showSettings;
    }

    public int getCompletionsCount() {
        return completionsCount;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getEnrolmentDate() {
        return enrolmentDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getId() {
        return id;
    }

    public String getLastRetakeDate() {
        return lastRetakeDate;
    }

    public String getName() {
        return name;
    }

    public String getPastProgress() {
        return pastProgress;
    }

    public String getPastTime() {
        return pastTime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProgress() {
        return progress;
    }

    public String getSurname() {
        return surname;
    }

    public String getTime() {
        return time;
    }

    public String getCompletedBy(){
        return completedBy;
    }

    public boolean isCompleteAsEquivalent() {
        return completeAsEquivalent;
    }

    public boolean isCompleteByAdmin() {
        return completeByAdmin;
    }

    public boolean isCompleteByAdminAsMaintainProgress() {
        return completeByAdminAsMaintainProgress;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReassigned() {
        return reassigned;
    }
}
