/*
 * Checks TrainingTask.parseList on two tasks to pin down how a missing file is represented,
 * because the evaluation field and the assignment fields mark it differently.
 */
package core.pelviria.job_training_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

/** A task's files as the trainee's and the trainer's lists tell an uploaded file from none. */
public class TrainingTaskTest {

    @Test
    public void aMissingEvaluationDocumentHasNoUrlWhileAMissingAssignmentHasAnEmptyOne() throws Exception {
        List<TrainingTask> tasks = TrainingTask.parseList("[{\"id\": 1, \"completed\": {}, \"assignment\": {\"enabled\": true}},"
                + "{\"id\": 2, \"completed\": {}, \"evaluation\": {\"url\": \"https://files/e.pdf\", \"name\": \"e.pdf\"}}]");
        // Task 1 has no evaluation key, and its evaluation object exists with a null url. Its
        // assignment has no url, and its revised assignment has no key at all, yet both come back
        // with empty-string urls.
        assertNull(tasks.get(0).getEvaluation().getUrl());
        assertEquals("", tasks.get(0).getAssignment().getUrl());
        assertEquals("", tasks.get(0).getRevisedAssignment().getUrl());
        assertEquals("https://files/e.pdf", tasks.get(1).getEvaluation().getUrl());
    }
}
