/*
 * Immutable holder that pairs a curriculum report response with the CurriculumMembersFragment that
 * asked for it, the offset and the fullList flag. Every field is final and is set only in the
 * constructor.
 */
package core.pelviria.dashboard.employees.curricula;

/**
 * One curriculum report response with the request it answers: the members page it goes to, the
 * offset it was asked from and whether it is the full list (units and jobs refreshed). An empty
 * response marks a request that has just started.
 */
public class CurriculumItem {
    private final CurriculumMembersFragment fragment;
    private final int offset;
    private final boolean fullList;
    private final String response;

    /**
     * No argument is checked, so a null fragment or response is stored as given.
     */
    public CurriculumItem(CurriculumMembersFragment fragment, int offset, boolean fullList, String response) {
        this.fragment = fragment;
        this.offset = offset;
        this.fullList = fullList;
        this.response = response;
    }

    public CurriculumMembersFragment getFragment() {
        return fragment;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isFullList() {
        return fullList;
    }

    public String getResponse() {
        return response;
    }
}
