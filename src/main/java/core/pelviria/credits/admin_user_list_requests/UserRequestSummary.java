package core.pelviria.credits.admin_user_list_requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a user's request totals, parsed from a JSON object.
 */
public class UserRequestSummary implements Serializable {
    /**
     * Number of accepted requests.
     */
    public final int acceptedCount;
    /**
     * Number of pending requests.
     */
    public final int pendingCount;
    /**
     * This is to uniquely identify the user.
     */
    public final long id;
    /**
     * Returns the name of the user.
     */
    public final String name;
    /**
     *  Returns the avatar of the user if any.
     */
    public final String photo;
    /**
     * The count parameter is accepted so fromJson can pass it, but it is not stored.
     */
    public UserRequestSummary(int count,int acceptedCount,int pendingCount,long id,String name,String photo) {
        this.acceptedCount = acceptedCount;
        this.pendingCount = pendingCount;
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    /**
     * Creates a usersummary object from json
     * @param obj : JSONObject containing user id and other data
     * @return
     */
    public static UserRequestSummary fromJson(JSONObject obj){

        // Missing numeric fields default to 0, so an id of 0 means the id was absent. Name and
        // photo default to null.
        return new UserRequestSummary(obj.optInt("count",0),obj.optInt("count_accepted",0),obj.optInt("count_pending",0),obj.optLong("id",0),obj.optString("name",null),obj.optString("photo",null));
    }

    /**
     * Returns a list containing set of multiple userSummary object from json
     * @param funcData
     * @return
     */
    public static List<UserRequestSummary> listFromJson(JSONArray funcData) {
        List<UserRequestSummary>list = new ArrayList<>();
        for(int i =0;i<funcData.length();i++){
            list.add(fromJson(funcData.optJSONObject(i)));
        }
        return list;
    }
}
