package core.pelviria.push_notifications;

import java.util.ArrayList;

/**
 * Holds one parsed page of notifications. The list starts empty rather than null, so callers can
 * check its size.
 */
public class NotificationResult {

    private ArrayList<Notification2> notifications;

    public NotificationResult() {
        this.notifications = new ArrayList<Notification2>();
    }

    public ArrayList<Notification2> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notification2> notifications) {
        this.notifications = notifications;
    }

    /**
     * The unread flag is accepted but not stored.
     */
    public void setHasUnread(boolean hasUnread) {
    }

}
