/*
 * Immutable holder that pairs a MemberListFragment with an int status code, a first-page flag and
 * a raw json string. Every field is final and is set once in the constructor, and the getters only
 * return them.
 */
package core.pelviria.dashboard.employees;

import core.pelviria.dashboard.employees.member.MemberListFragment;

/**
 * One members list response with the request it answers: the list page it goes to, the offset it
 * was asked from (0 for a first page) and whether it is the full first load, with units and jobs.
 * An empty json marks a request that has just started.
 */
public class MembersResult {
    private final MemberListFragment listFragment;
    private final int statusCode;
    private final boolean firstPage;
    /**
     * Stored exactly as passed, so it may be empty or null; this class never parses it.
     */
    private final String json;

    public MembersResult(MemberListFragment listFragment, int statusCode, boolean firstPage, String json) {
        this.listFragment = listFragment;
        this.statusCode = statusCode;
        this.firstPage = firstPage;
        this.json = json;
    }

    public MemberListFragment getListFragment() {
        return listFragment;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public String getJson() {
        return json;
    }
}
