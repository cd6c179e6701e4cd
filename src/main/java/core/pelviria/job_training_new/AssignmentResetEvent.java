/*
 * Turns a server reply into a reset event that carries only the row position of the affected task.
 */
package core.pelviria.job_training_new;

/**
 * A deleted home assignment, revised assignment or evaluation document, for the task at the
 * given row.
 */
public class AssignmentResetEvent {
    private final int position;

    private AssignmentResetEvent(int position) {
        this.position = position;
    }

    /**
     * Returns null when the request failed (no response, or a non-zero status).
     */
    public static AssignmentResetEvent parse(String response, int position) {
        // Only a status of exactly "0" counts as success; any other result of extractStatus,
        // including null, gives null.
        if (response == null || !"0".equals(JobTrainingApi.extractStatus(response))) return null;
        return new AssignmentResetEvent(position);
    }

    public int getPosition() {
        return position;
    }
}
