/*
 * Holds one inbox message as a plain mutable bean: ids, timestamps, text, participants, integer
 * status and option values, and a list of attachments. Every field keeps Java's default (0, or
 * null for the strings and the list) until a setter assigns it. The thread screen reads the
 * created time to request and merge messages.
 */
package core.pelviria.inbox;

import java.util.ArrayList;

import core.pelviria.announcements.Attachment;

public class InboxMessage {
    private int id;
    private int type;
    private long createdTime;
    private long updatedTime;
    private String title;
    private String body;
    private String sender;
    private String recipient;
    private int status;
    private int rating;
    private int deleteOption;
    private int readOption;
    private int archiveOption;

    private ArrayList<Attachment> attachments;

    public int getStatus() {
        return status;
    }

    /**
     * The list is stored and returned by reference, so a caller that changes the list returned
     * here changes this message's list too.
     */
    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * The thread screen compares this value numerically. A "reload" keeps only fetched messages
     * newer than the last held one, and a pull-to-refresh sends the first held message's value as
     * the created_time query parameter.
     */
    public long getCreatedTime() {
        return createdTime;
    }

    public int getType() {
        return type;
    }

    public void setFlagged(Boolean flagged) {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setKind(MessageKind kind) {
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setVersion(int version) {
    }


    public void setLevel(int level) {
    }


    public int getId() {
        return id;
    }

    public int getRating() {
        return rating;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getSender() {
        return sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /**
     * The delete, read and archive options are plain ints with no range check, and any value is
     * stored as given.
     */
    public int getDeleteOption() { return deleteOption; }

    public int getReadOption() { return readOption; }

    public int getArchiveOption() { return archiveOption; }

    public void setDeleteOption(int deleteOption) { this.deleteOption = deleteOption; }

    public void setReadOption(int readOption) { this.readOption = readOption; }

    public void setArchiveOption(int archiveOption) { this.archiveOption = archiveOption; }

    public enum MessageKind {
        MESSAGE, RECOMMENDATION, RECOMMENDATION_REPLY
    }
}
