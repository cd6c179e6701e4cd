/*
 * Carries the context of one users request to a TaskCallback: the owner fragment, mode, background
 * flag, response text and a count. OnTheJobUsersTask sets count to its page size. It sets content
 * to an empty string on start and to the raw reply on success.
 */
package core.pelviria.dashboard.employees.job_training;

public class UsersPayload {
    private EmployeeSelectionFragment fragment;
    private int mode;
    private String content;
    private int count;
    private boolean background;

    public UsersPayload(EmployeeSelectionFragment fragment, int mode, boolean background, String content, int count) {
        this.fragment = fragment;
        this.mode = mode;
        this.background = background;
        this.content = content;
        this.count = count;
    }

    public EmployeeSelectionFragment getFragment() {
        return fragment;
    }

    public int getMode() {
        return mode;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public boolean isBackground() {
        return background;
    }
}
