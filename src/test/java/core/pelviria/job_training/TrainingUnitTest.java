package core.pelviria.job_training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import core.pelviria.job_training_new.DropdownResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Units and jobs read from the server's dropdowns JSON, as the dashboards get them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainingUnitTest {

    @Test
    public void dropdownsGiveUnitsAndJobsWithoutIdZero() {
        DropdownResult result = DropdownResult.parse("{\"dropdowns\":{"
                + "\"unit\":[{\"id\":0,\"name\":\"All units\"},{\"id\":3,\"name\":\"Sales\"},{\"id\":4,\"name\":\"Care\"}],"
                + "\"job\":[{\"id\":8,\"name\":\"Nurse\"},{\"id\":0,\"name\":\"All jobs\"}]}}");

        assertEquals(2, result.getUnits().size());
        assertEquals(3, result.getUnits().get(0).getId());
        assertEquals("Sales", result.getUnits().get(0).getName());
        assertEquals(4, result.getUnits().get(1).getId());
        assertEquals(1, result.getJobs().size());
        assertEquals(8, result.getJobs().get(0).getId());
        assertEquals("Nurse", result.getJobs().get(0).getName());
    }

    @Test
    public void unparsableOrIncompleteDropdownsGiveNull() {
        assertNull(DropdownResult.parse(null));
        assertNull(DropdownResult.parse("<html>Error</html>"));
        assertNull(DropdownResult.parse("{\"dropdowns\":{\"unit\":[]}}"));
    }
}
