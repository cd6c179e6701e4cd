/*
 * Parses a JSON object's "polls" array into CurriculumPoll items, keeping an empty list when the
 * key is absent and returning null for null input or any parse error.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PollsResponse implements Serializable {
    private List<CurriculumPoll> polls = new ArrayList();

    public List<CurriculumPoll> getPolls() {
        return polls;
    }

    public void setPolls(List<CurriculumPoll> polls) {
        this.polls = polls;
    }

    public static PollsResponse parse(final String json) {
        final PollsResponse response = new PollsResponse();

        if (json == null) return null;
        try {
            final JSONObject jObj = new JSONObject(json);

            // A "polls" value that is not an array makes optJSONArray return null, so toString
            // throws and the catch returns null.
            if(jObj.has("polls")) {
                response.setPolls(CurriculumPoll.parseList(jObj.optJSONArray("polls").toString()));

            }

        } catch (final Exception e) {
            return null;
        }
        return response;
    }


}
