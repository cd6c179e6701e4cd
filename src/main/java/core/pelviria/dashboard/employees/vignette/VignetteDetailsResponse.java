/*
 * Immutable carrier that the view model's failedResults and updates streams hand to the tabs
 * fragment. It pairs a raw report string with the page, offset and refresh flag of the request
 * that produced it.
 */
package core.pelviria.dashboard.employees.vignette;

/**
 * One vignette report response with the request it answers: the members page it goes to, the
 * offset it was asked from and whether units and jobs are refreshed from it. An empty response
 * marks a request that has just started.
 */
public class VignetteDetailsResponse {
    private final EmployeeSelectFragment fragment;
    /**
     * 0 means a first page that replaces the list; larger values append to it.
     */
    private final int offset;
    private final boolean refresh;
    /**
     * Raw JSON text, which observers parse themselves.
     */
    private final String response;

    public VignetteDetailsResponse(EmployeeSelectFragment fragment, int offset, boolean refresh, String response) {
        this.fragment = fragment;
        this.offset = offset;
        this.refresh = refresh;
        this.response = response;
    }

    public EmployeeSelectFragment getFragment() {
        return fragment;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public String getResponse() {
        return response;
    }
}
