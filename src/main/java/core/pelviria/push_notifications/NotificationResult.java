/*
 * Holds one parsed page of notifications in a mutable list that starts empty, so getNotifications
 * returns a non-null list unless setNotifications is given null.
 */
package core.pelviria.push_notifications;

import java.util.ArrayList;

public class NotificationResult {

    private ArrayList<NotificationItem> notifications;

    public NotificationResult() {
        this.notifications = new ArrayList<NotificationItem>();
    }

    public ArrayList<NotificationItem> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<NotificationItem> notifications) {
        this.notifications = notifications;
    }

    public void setHasUnread(boolean hasUnread) {
    }

}
