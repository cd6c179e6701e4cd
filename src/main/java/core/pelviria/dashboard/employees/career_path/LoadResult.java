/*
 * Immutable value that pairs a CareerPathListFragment with an int offset, an all-members flag and
 * a raw response string. All fields are final and fixed by the constructor, so its state never
 * changes after it is built.
 */
package core.pelviria.dashboard.employees.career_path;

/**
 * One career path report response with the request it answers: the members page it goes to, the
 * offset it was asked from and whether it covers all members (units and jobs refreshed). An empty
 * response marks a request that has just started.
 */
public class LoadResult {
    private final CareerPathListFragment fragment;
    private final int offset;
    private final boolean allMembers;
    /**
     * Stored exactly as passed; this class never parses it.
     */
    private final String response;

    public LoadResult(CareerPathListFragment fragment, int offset, boolean allMembers, String response) {
        this.fragment = fragment;
        this.offset = offset;
        this.allMembers = allMembers;
        this.response = response;
    }

    public CareerPathListFragment getFragment() {
        return fragment;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isAllMembers() {
        return allMembers;
    }

    public String getResponse() {
        return response;
    }
}
