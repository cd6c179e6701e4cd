/*
 * Pairs the filter units with the poll results so both can be handed on as one value. The
 * constructor does no checks, so either may be null.
 */
package core.pelviria.polls;

/**
 * A poll's results together with the units they can be filtered by.
 */
public class PollCombinedResult {
    private final PollDropdowns dropdowns;
    private final PollResults results;

    public PollCombinedResult(PollDropdowns dropdowns, PollResults results) {
        this.dropdowns = dropdowns;
        this.results = results;
    }

    public PollDropdowns getDropdowns() {
        return dropdowns;
    }

    public PollResults getResults() {
        return results;
    }
}
