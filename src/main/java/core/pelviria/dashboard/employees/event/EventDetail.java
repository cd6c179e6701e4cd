/*
 * Immutable holder that pairs an event report response with the EmployeesFragment that asked for
 * it, the offset and whether units and jobs are refreshed. Every field is final and is set once in
 * the constructor.
 */
package core.pelviria.dashboard.employees.event;

/**
 * One event report response with the request it answers: the members page it goes to, the offset
 * it was asked from and whether units and jobs are refreshed from it. An empty response marks a
 * request that has just started.
 */
public class EventDetail {
    private final EmployeesFragment fragment;
    private final int offset;
    private final boolean refreshUnits;
    private final String response;

    /**
     * Nothing is checked, so a null fragment or response is kept as given.
     */
    public EventDetail(EmployeesFragment fragment, int offset, boolean refreshUnits, String response) {
        this.fragment = fragment;
        this.offset = offset;
        this.refreshUnits = refreshUnits;
        this.response = response;
    }

    public EmployeesFragment getFragment() {
        return fragment;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isRefreshUnits() {
        return refreshUnits;
    }

    public String getResponse() {
        return response;
    }
}
