/*
 * Holds one member's id, full name and photo URL, and builds a list of members from a JSON
 * response.
 */
package core.pelviria.course_card.enrollRequests;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Member implements Serializable{

    public final long id;
    public final String fullName;
    public final String photoUrl;

    public Member(long id, String firstname,String lastname,String fullName,String photoUrl){
        this.id=id;
        this.fullName=fullName;
        this.photoUrl=photoUrl;
    }


    /**
     * Reads each object of the members array in order; optInt and optString return 0 or an empty
     * string for absent keys rather than throwing.
     */
    public static ArrayList<Member> parseList(JSONObject json){
        JSONArray members=json.optJSONArray("members");
        ArrayList<Member> memberList=new ArrayList<>();
        for(int i=0,l=members.length();i<l;i++){
            JSONObject m=members.optJSONObject(i);
            memberList.add(new Member(m.optInt("id"),m.optString("firstname"),
                    m.optString("lastname"),m.optString("fullname"),m.optString("photo")));
        }
        return memberList;
    }
}
