/*
 * Serializable holder of an event's title, description, location and start and end times. Three
 * setters take flags that no field or getter holds.
 */
package core.pelviria.events;

import java.io.Serializable;

public class EventSummary implements Serializable
{
    private String description;
    /**
     * startTime and endTime are stored as given; no setter checks their unit or that the end comes
     * after the start.
     */
    private long startTime;
    private String title;
    private String location;
    private long endTime;

    public String getDescription()
    {
        return description;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public String getTitle()
    {
        return title;
    }

    public String getLocation()
    {
        return location;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setOnline(boolean online)
    {
        // Value is not kept.
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setNotifyEnabled(boolean notifyEnabled)
    {
        // Value is not kept.
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setAllowRsvp(boolean rsvpEnabled)
    {
        // Value is not kept.
    }
}
