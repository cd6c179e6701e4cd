/*
 * Checks how ApiResponseParser and DropdownResult turn the server's unit and job JSON into
 * TrainingUnit lists, using a helper that compares ids and names in pairs. The tests pin which
 * entries are dropped or added. Id 0 is filtered out of the dropdowns, and a "Without job" entry
 * is added to the job tab. Failed answers give null, and unreadable ones give null or an empty
 * list depending on the parser.
 */
package core.pelviria.job_training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.utils.ApiResponseParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Units and jobs read from the server's JSON by the parsers the screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainingUnitTest {

    /**
     * Each list holds an id-0 "All" entry, placed first among the units and last among the jobs,
     * to show that the filter does not depend on position.
     */
    private static final String DROPDOWNS = "{\"dropdowns\":{"
            + "\"unit\":[{\"id\":0,\"name\":\"All units\"},{\"id\":3,\"name\":\"Sales\"}],"
            + "\"job\":[{\"id\":8,\"name\":\"Nurse\"},{\"id\":0,\"name\":\"All jobs\"}]}}";

    /**
     * idsAndNames alternates id and name, so two units take four arguments; the size check runs
     * first, so the loop never indexes past either list.
     */
    private static void assertUnits(ArrayList<TrainingUnit> units, Object... idsAndNames) {
        assertEquals(idsAndNames.length / 2, units.size());
        for (int i = 0; i < units.size(); i++) {
            assertEquals(idsAndNames[2 * i], units.get(i).getId());
            assertEquals(idsAndNames[2 * i + 1], units.get(i).getName());
        }
    }

    @Test
    public void membersResponseFillsUnitTabAndJobTabWithWithoutJobFirst() throws Exception {
        JSONObject raw = new JSONObject("{\"status\":0,\"data\":{\"jobs\":[{\"id\":5,\"name\":\"Cashier\"}],"
                + "\"dropdowns\":{\"unit\":[{\"id\":3,\"name\":\"Sales\"},{\"id\":4,\"name\":\"Care\"}]}}}");
        ApiResponseParser parser = new ApiResponseParser();

        // Tab 1 reads the unit dropdown out of the members answer.
        assertUnits(parser.parseJobs(raw, 1), 3, "Sales", 4, "Care");
        // Tab 0 reads data.jobs and puts a "Without job" entry with id -1 ahead of the jobs.
        assertUnits(parser.parseJobs(raw, 0), -1, "Without job", 5, "Cashier");
    }

    @Test
    public void failedStatusGivesNull() throws Exception {
        // An answer with status 1 and no data gives null rather than an empty list.
        assertNull(new ApiResponseParser().parseJobs(new JSONObject("{\"status\":1}"), 0));
    }

    @Test
    public void dropdownListsLeaveOutIdZero() {
        ApiResponseParser parser = new ApiResponseParser();
        // Both parsers drop the id-0 entries wherever those entries sit.
        assertUnits(parser.parseUnits(DROPDOWNS), 3, "Sales");
        assertUnits(parser.parseJobList(DROPDOWNS), 8, "Nurse");

        // DropdownResult reads the same JSON and is expected to filter in the same way, which
        // keeps the two paths in step.
        DropdownResult result = DropdownResult.parse(DROPDOWNS);
        assertUnits(result.getUnits(), 3, "Sales");
        assertUnits(result.getJobs(), 8, "Nurse");
    }

    @Test
    public void unparsableDropdownsGiveNoUnits() {
        // The two parsers differ here: parseUnits gives an empty list for unreadable text, while
        // DropdownResult gives null.
        assertEquals(0, new ApiResponseParser().parseUnits("<html>Error</html>").size());
        assertNull(DropdownResult.parse(null));
        assertNull(DropdownResult.parse("<html>Error</html>"));
        // An empty unit list with no job list also yields null, not an empty result.
        assertNull(DropdownResult.parse("{\"dropdowns\":{\"unit\":[]}}"));
    }
}
