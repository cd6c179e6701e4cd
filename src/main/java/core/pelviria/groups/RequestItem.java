/*
 * Plain serializable bean for one request row. Nothing is parsed here, so whoever builds it fills
 * each value through the setters. Unset strings stay null, and unset ids and the timestamp stay 0.
 */
package core.pelviria.groups;

import java.io.Serializable;

/**
 * One request row: who asked, when, and the request's id.
 */
public class RequestItem implements Serializable {

    private String name;
    private String description;
    private String photo;
    private long userId;
    private long timestamp;
    /**
     * Kept apart from userId: the requester and the request itself have separate ids.
     */
    private long requestId;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getRequestId() { return requestId; }
    public void setRequestId(long requestId) { this.requestId = requestId; }
}
