/*
 * Immutable record that ties one members-page response to the fragment, offset and loadAll flag of
 * the request that produced it, so an observer of the shared LiveData can tell which request an
 * answer belongs to.
 */
package core.pelviria.dashboard.employees.exam;

/**
 * One exam report response with the request it answers: the members page it goes to, the offset
 * it was asked from and whether units and jobs were loaded with it. An empty response marks a
 * request that has just started.
 */
public class ExamDetails {
    private final ExamMembersFragment fragment;
    private final int offset;
    private final boolean loadAll;
    private final String response;

    public ExamDetails(ExamMembersFragment fragment, int offset, boolean loadAll, String response) {
        this.fragment = fragment;
        this.offset = offset;
        this.loadAll = loadAll;
        this.response = response;
    }

    public ExamMembersFragment getFragment() {
        return fragment;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public String getResponse() {
        return response;
    }
}
