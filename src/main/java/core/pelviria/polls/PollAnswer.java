/*
 * Serializable holder for one answer of a poll results question. PollResults.parse fills it field
 * by field from the stats response.
 */
package core.pelviria.polls;

import java.io.Serializable;

public class PollAnswer implements Serializable {

    private int id;
    private String name;
    /**
     * Text exactly as the server sent it. It stays null for answers of open-ended questions, which
     * skip it, and is empty when a closed question's answer omits it.
     */
    private String percentage;
    private int participants;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getParticipants() { return participants; }

    public String getPercentage() {
        return percentage; }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticipants(int participants) { this.participants = participants; }

    public void setPercentage(String percentage) { this.percentage = percentage; }

    public void setResponseCount(int responseCount) {
    }

}
