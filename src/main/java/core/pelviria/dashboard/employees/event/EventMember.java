/*
 * Models one member of an event as an EmployeeItem with attendance, assessment, step counts and a
 * list of registrations, and builds members from JSON. parseMemberList reads the members array
 * from a response, turns each entry back into text and passes it to parseMember. parseMember
 * copies each key that is present onto a new member through its setters. An absent key leaves that
 * field at its default.
 */
package core.pelviria.dashboard.employees.event;

import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMember extends EmployeeItem implements Serializable {

    private String attendance;
    private boolean attended;
    private String assessment;
    private int stepsFound;
    private int stepsCompleted;
    /**
     * Starts empty and is only appended to by parseMember; getMultipleRegistrations returns this
     * same list, so changes through it affect the member.
     */
    private List<String> multipleRegistrations = new ArrayList<>();


    /**
     * Returns null for null input and for any exception raised while reading, such as getJSONArray
     * on a key whose value is not an array. The member is returned only after every step has run,
     * so a caller gets either a fully read member or null.
     */
    private static EventMember parseMember(String rawJson) {
        EventMember member = new EventMember();
        if (rawJson == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(rawJson);
            // The id is stored as text even when the JSON holds a number, because optString
            // converts the value.
            if (jsonObject.has("id") && jsonObject.optString("id") != null) {
                member.setId(jsonObject.optString("id"));
            }
            if (jsonObject.has("hsuserid")) {
                member.setUserId(jsonObject.optString("hsuserid"));
            }
            if (jsonObject.has("hsuserids")) {
                // Ids are appended in array order to the list from getUserIds(); an entry that
                // cannot be read as an int makes getInt throw, and the whole member becomes null.
                JSONArray ar = jsonObject.getJSONArray("hsuserids");
                for (int i = 0; i < ar.length(); i++) {
                    member.getUserIds().add(ar.getInt(i));
                }
            }
            if (jsonObject.has("profile_url")) {
                member.setProfileUrl(jsonObject.optString("profile_url"));
            }
            if (jsonObject.has("photo")) {
                member.setPhoto(jsonObject.optString("photo"));
            }
            if (jsonObject.has("me")) {
                member.setMe(jsonObject.optBoolean("me"));
            }
            if (jsonObject.has("superadmin")) {
                member.setSuperAdmin(jsonObject.optBoolean("superadmin"));
            }
            if (jsonObject.has("name")) {
                member.setName(jsonObject.optString("name"));
            }
            if (jsonObject.has("surname")) {
                member.setSurname(jsonObject.optString("surname"));
            }
            // The middle name is appended to the name after one space unless its text equals null;
            // e.g. name Ana and middlename Maria give Ana Maria. This step reads getName(), so it
            // must come after the name is set.
            if (jsonObject.has("middlename") && jsonObject.optString("middlename") != null && !jsonObject.optString("middlename").equals("null")) {
                member.setName(member.getName() + " " + jsonObject.optString("middlename"));
            }
            if (jsonObject.has("username")) {
                member.setUsername(jsonObject.optString("username"));
            }
            if (jsonObject.has("email")) {
                member.setEmail(jsonObject.optString("email"));
            }
            if (jsonObject.has("role")) {
                member.setRole(jsonObject.optString("role"));
            }
            if (jsonObject.has("settings")) {
                // optJSONObject returns null when settings is not an object; the has() call on it
                // then throws, and the catch makes the whole member null.
                JSONObject settingsObj = jsonObject.optJSONObject("settings");
                if (settingsObj.has("admin")) {
                    member.setAdmin(settingsObj.optBoolean("admin"));
                }
                if (settingsObj.has("training_manager")) {
                    member.setTrainingManager(settingsObj.optBoolean("training_manager"));
                }
                if (settingsObj.has("content_manager")) {
                    member.setContentManager(settingsObj.optBoolean("content_manager"));
                }
                if (settingsObj.has("professional_instructor")) {
                    member.setProfessionalInstructor(settingsObj.optBoolean("professional_instructor"));
                }
                if (settingsObj.has("hourly_worker")) {
                    member.setHourlyWorker(settingsObj.optBoolean("hourly_worker"));
                }
            }
            if (jsonObject.has("total_hours")) {
                member.setTotalHours(PelviriaUtils.splitColonField(jsonObject.optString("total_hours"), 0));
            }
            if (jsonObject.has("total_courses")) {
                member.setTotalCourses(jsonObject.optString("total_courses"));
            }
            if (jsonObject.has("total_exams")) {
                member.setTotalExams(jsonObject.optString("total_exams"));
            }
            if (jsonObject.has("completion_rate")) {
                // optInt yields 0 when completion_rate cannot be read as a number.
                member.setCompletionRate(jsonObject.optInt("completion_rate"));
            }
            if (jsonObject.has("total_completions")) {
                member.setTotalCompletions(jsonObject.optString("total_completions"));
            }
            if (jsonObject.has("already")) {
                member.setAlready(jsonObject.optBoolean("already"));
            }
            if (jsonObject.has("multipleRegistrations")) {
                // Registrations are kept as strings in array order.
                JSONArray ar = jsonObject.getJSONArray("multipleRegistrations");
                for (int i = 0; i < ar.length(); i++) {
                    member.getMultipleRegistrations().add(ar.getString(i));
                }
            }
            if (jsonObject.has("assessment")) {
                member.setAssessment(jsonObject.optString("assessment"));
            }
            if (jsonObject.has("attendance")) {
                member.setAttendance(jsonObject.optString("attendance"));
            }
            if (jsonObject.has("attended")) {
                member.setAttended(jsonObject.optBoolean("attended"));
            }
            if (jsonObject.has("hours")) {
                member.setHours(jsonObject.optString("hours"));
            }
            if (jsonObject.has("score")) {
                member.setScore(jsonObject.optString("score"));
            }
            if (jsonObject.has("scoreVal")) {
                member.setScoreVal(jsonObject.optInt("scoreVal"));
            }
            if (jsonObject.has("steps")) {
                // As with settings, a steps value that is not an object makes the member null.
                JSONObject stepsObj = jsonObject.optJSONObject("steps");
                if (stepsObj.has("size")) {
                    member.setStepsSize(stepsObj.optInt("size"));
                }
                if (stepsObj.has("found")) {
                    member.setStepsFound(stepsObj.optInt("found"));
                }
                if (stepsObj.has("completed")) {
                    member.setStepsCompleted(stepsObj.optInt("completed"));
                }
                if (stepsObj.has("progress")) {
                    member.setProgress(stepsObj.optInt("progress"));
                }
            }
            return member;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Returns an empty list when the members key is missing or the text is not a JSON object. A
     * JSONException partway through keeps the members already added; e.g. if the third entry is
     * not an object, getJSONObject throws and the list holds the first two.
     */
    public static List<EventMember> parseMemberList(String json) {
        List<EventMember> items = new ArrayList<>();
        try {
            if (new JSONObject(json).has("members")) {
                JSONArray array = new JSONObject(json).getJSONArray("members");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject objectee = array.getJSONObject(i);
                    // Each entry is turned back into text and reparsed by parseMember; an entry it
                    // rejects is added as null, so callers may meet null items in the list.
                    EventMember item = parseMember(objectee.toString());
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return items;
    }

    public String getAssessment() {
        return assessment;
    }

    public String getAttendance() {
        return attendance;
    }

    public int getStepsCompleted() {
        return stepsCompleted;
    }

    public int getStepsFound() {
        return stepsFound;
    }

    public List<String> getMultipleRegistrations() {
        return multipleRegistrations;
    }

    public boolean isAttended() {
        return attended;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }

    public void setAlready(boolean already) {
    }


    public void setHours(String hours) {
    }

    public void setProgress(int progress) {
    }

    public void setScore(String score) {
    }

    public void setScoreVal(int scoreVal) {
    }

    public void setStepsCompleted(int stepsCompleted) {
        this.stepsCompleted = stepsCompleted;
    }

    public void setStepsFound(int stepsFound) {
        this.stepsFound = stepsFound;
    }

    public void setStepsSize(int stepsSize) {
    }
}
