/*
 * Plain in-memory model of one entry in a recipient's notification list, filled through setters
 * and read back when the list is shown or an entry is opened. Only the message, type, ids,
 * creation time, read flag and data bundle are stored. Several fields have no access modifier, so
 * classes in this package can read and write them directly, bypassing the setters.
 */
package core.pelviria.push_notifications;

import android.os.Bundle;

/**
 * Represents a notification in the recipient's notification list.
 */
public class NotificationItem {
    /**
     * These package-private fields can be set by code in this package without the setters.
     * academyId is private and goes through its accessors only.
     */
    int recipientId;
    String notificationId;
    int type;
    private int academyId;
    long createdAt;
    boolean read;
    String message;
    /**
     * Null until setData is called.
     */
    Bundle data;

    /**
     * Title, priority, icon, link and sound are accepted but discarded. Only the message, type,
     * ids, time, read state and data bundle are kept.
     */
    public void setTitle(String title) {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPriority(int priority) {
    }

    public void setIcon(String icon) {
    }

    public void setLink(String link) {
    }

    public void setSound(String sound) {
    }

    public void setData(Bundle data) {
        // The bundle is stored as given, not copied, so the caller and this item share the same
        // instance.
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This is the bundle of type-specific values read when a notification is opened. Callers may
     * add keys to it.
     */
    public Bundle getData() {
        return data;
    }

    public String getNotificationId() {
        return notificationId;
    }
    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
    public int getAcademyId() {
        return academyId;
    }
    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }
    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }
    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        // Only the in-memory flag changes here; nothing is sent anywhere.
        this.read = read;
    }
}
