/*
 * Parses one page of members. The caller then attaches the requesting ShareMembersFragment, the
 * page offset and the search flag through setters before handing the result on.
 */
package core.pelviria.job_training_new;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a job training's members (data.users). The task attaches the page that asked, its
 * offset and whether a search was running, so the answer reaches the right list.
 */
public class JobTrainingUsersResult {
    private final List<Member> users = new ArrayList<>();
    /**
     * These three fields are not read from JSON; they stay null, 0 and false until their setters
     * run.
     */
    private ShareMembersFragment fragment;
    private int offset;
    private boolean searchActive;

    /**
     * Returns null for a null or unparsable response.
     */
    public static JobTrainingUsersResult parse(String response) {
        if (response == null) return null;
        try {
            // A missing data or users key, or a non-object element, makes the whole parse return
            // null.
            JSONArray users = new JSONObject(response).getJSONObject("data").getJSONArray("users");
            JobTrainingUsersResult result = new JobTrainingUsersResult();
            for (int i = 0; i < users.length(); i++) {
                result.users.add(Member.parse(users.getJSONObject(i)));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Live list in server order; it is empty when the page has no users.
     */
    public List<Member> getUsers() {
        return users;
    }

    public ShareMembersFragment getFragment() {
        return fragment;
    }

    /**
     * Stores the fragment that getFragment later returns.
     */
    public void setFilter(ShareMembersFragment fragment) {
        this.fragment = fragment;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }
}
