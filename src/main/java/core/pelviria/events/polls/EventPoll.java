/*
 * Builds an EventPoll from a JSON object by storing its keys in PollSession setters. The mapping
 * is completed to canViewStats, numOfQuestions to filterType, canViewStats to initialized,
 * isOpenEnded to autoAdvance, and canTakePoll to locked.
 */
package core.pelviria.events.polls;

import core.pelviria.polls.PollSession;

import org.json.JSONObject;

public class EventPoll extends PollSession
{

    public static EventPoll fromJson(JSONObject json)
    {
        if (json == null) return null;
        EventPoll session = new EventPoll();
        // A missing id or numOfQuestions becomes -1; missing text keys become empty strings.
        session.setPollId(json.optInt("id", -1));
        session.setName(json.optString("title", ""));
        session.setDescription(json.optString("description", ""));
        session.setCanViewStats(json.optBoolean("completed", false));
        session.setFilterType(json.optInt("numOfQuestions", -1));
        session.setInitialized(json.optBoolean("canViewStats", false));
        session.setAutoAdvance(json.optBoolean("isOpenEnded", false));
        session.setLocked(json.optBoolean("canTakePoll", false));
        return session;
    }
}
