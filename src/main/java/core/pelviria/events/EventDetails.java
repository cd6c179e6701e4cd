/*
 * Holds an event entry's ids, duration and passing score, filled from JSON by fromJson and read
 * back through plain getters.
 */
package core.pelviria.events;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetails implements Serializable
{
    private int eventId;
    private long userId;
    private int duration;
    private int passingScore;

    public static EventDetails fromJson(JSONObject json)
    {
        EventDetails userInfo = new EventDetails();
        try
        {
            // Fields are read in this order, and getInt throws on a missing or non-numeric key. A
            // failure therefore leaves that field and every later one at zero. The partly filled
            // object is still returned, never null.
            userInfo.setEventId(json.getInt("eventId"));
            userInfo.setUserId(json.getLong("userId"));
            userInfo.setDuration(json.getInt("duration"));
            userInfo.setPassingScore(json.getInt("passingScore"));
        } catch (JSONException e)
        {
            PelviriaUtils.logException(e);
        }
        return userInfo;
    }

    public int getDuration()
    {
        return duration;
    }

    public int getEventId()
    {
        return eventId;
    }

    public int getPassingScore()
    {
        return passingScore;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setEventId(int eventId)
    {
        this.eventId = eventId;
    }

    public void setPassingScore(int passingScore)
    {
        this.passingScore = passingScore;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }
}
