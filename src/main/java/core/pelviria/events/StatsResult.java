/*
 * Wraps one flag, fixed at construction and reported by isSent; with no setters, an instance never
 * changes.
 */
package core.pelviria.events;

/**
 * The reply to a message sent to an event's instructors: whether the server took it.
 */
public class StatsResult {
    private final boolean sent;

    public StatsResult(boolean sent) {
        this.sent = sent;
    }

    public boolean isSent() {
        return sent;
    }
}
