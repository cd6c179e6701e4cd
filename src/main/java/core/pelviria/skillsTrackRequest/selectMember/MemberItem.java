/*
 * Holds one member record built from JSON: an id, a name, a surname, a photo string and two
 * integer fields, status and due. The static parsers build instances from one JSONObject or from a
 * whole JSONArray. The class is Serializable, so member lists can travel in Bundles and saved
 * state, as the selection fragments do with their shared selection list.
 */
package core.pelviria.skillsTrackRequest.selectMember;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberItem implements Serializable {
    private long memberId;
    private String name;
    private String surname;
    private String photo;
    private int status;
    private int due;

    /**
     * Reads each key with the opt getters, so a missing key gives 0 for numbers and an empty
     * string for text rather than throwing; e.g. {"id":7} yields memberId 7, empty name, surname
     * and photo, and status and due both 0.
     */
    public static MemberItem fromJson(JSONObject detailedMember) {
        MemberItem member = new MemberItem();
        member.setMemberId(detailedMember.optLong("id", 0));
        member.setName(detailedMember.optString("name", ""));
        member.setSurname(detailedMember.optString("surname", ""));
        member.setPhoto(detailedMember.optString("photo", ""));
        member.setDue(detailedMember.optInt("due", 0));
        member.setStatus(detailedMember.optInt("status", 0));
        return member;
    }

    /**
     * Converts elements in array order, so the list keeps the input order, and an empty array
     * gives an empty list.
     */
    public static ArrayList<MemberItem> listFromJson(JSONArray detailedStatus) {
        ArrayList<MemberItem> members = new ArrayList<>();
        for (int i = 0; i < detailedStatus.length(); i++) {
            members.add(fromJson(detailedStatus.optJSONObject(i)));
        }
        return members;
    }
    public int getDue() {
        return due;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getStatus() {
        return status;
    }

    public String getSurname() {
        return surname;
    }

    public void setDue(int due) {
        this.due = due;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
