/*
 * Immutable pair of an int and a string, both set once in the constructor; the getters return them
 * unchanged.
 */
package core.pelviria.job_training_new;

/**
 * The answer to saving a trainee's free-text answer: the row it was saved for and the status
 * text the server gave (null when its body was not JSON).
 */
public class CurrentUser {
    private final int payload;
    private final String message;

    public CurrentUser(int payload, String message) {
        this.payload = payload;
        this.message = message;
    }

    public int getPayload() {
        return payload;
    }

    public String getMessage() {
        return message;
    }
}
