/*
 * Immutable value that pairs a MemberCourseFragment with an int offset, a full-report flag and a
 * raw response string. Every field is final and set only by the constructor, and the getters
 * return them unchanged.
 */
package core.pelviria.dashboard.employees.course;

/**
 * One course report response with the request it answers: the members page it goes to, the
 * offset it was asked from and whether it is a full report (units and jobs included). An empty
 * response marks a request that has just started.
 */
public class CourseDetail {
    private final MemberCourseFragment fragment;
    private final int offset;
    private final boolean fullReport;
    /**
     * Kept exactly as passed; nothing here parses or checks it.
     */
    private final String response;

    public CourseDetail(MemberCourseFragment fragment, int offset, boolean fullReport, String response) {
        this.fragment = fragment;
        this.offset = offset;
        this.fullReport = fullReport;
        this.response = response;
    }

    public MemberCourseFragment getFragment() {
        return fragment;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isFullReport() {
        return fullReport;
    }

    public String getResponse() {
        return response;
    }
}
