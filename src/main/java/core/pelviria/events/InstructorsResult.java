/*
 * Wraps the IdNamePair list that ServerRequests.getInstructors parses, so its LiveData can carry
 * the list as one value.
 */
package core.pelviria.events;

import java.util.List;

/**
 * An event's instructors, as the contact screen lists them; null when the request failed.
 */
public class InstructorsResult {
    private final List<IdNamePair> instructors;

    public InstructorsResult(List<IdNamePair> instructors) {
        this.instructors = instructors;
    }

    public List<IdNamePair> getInstructors() {
        return instructors;
    }
}
