/*
 * Feeds ReviewCyclesResponse.parse the two shapes the server uses: one under data.cycles with
 * profiles, and one under data.instances. It checks that both end up in the same getCycles list
 * with their paging flag.
 */
package core.pelviria.dashboard.performance_reviews.reviewByCycles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rule both cycle lists rest on: the reviewer's cycles come as "cycles", an employee's cycles
 * of a job as "instances", each with its paging flag; the profiles feed the filter.
 */
public class ReviewCyclesResponseTest {

    @Test
    public void cyclesAndInstancesAreReadAlike() {
        // Start and end are nested under "period" in the JSON but are read back as flat getters on
        // the cycle.
        ReviewCyclesResponse cycles = ReviewCyclesResponse.parse("{\"data\":{\"cycles\":{\"more\":true,\"list\":[{\"id\":11,\"name\":\"Spring\","
                + "\"period\":{\"start\":\"Mar 1\",\"end\":\"Mar 31\"},\"canView\":true}]},\"profiles\":[{\"value\":\"2\",\"name\":\"Clinical staff\"}]}}");
        assertTrue(cycles.hasMore());
        assertEquals("Spring", cycles.getCycles().get(0).getName());
        assertEquals("Mar 31", cycles.getCycles().get(0).getPeriodEnd());
        // Profile values stay strings, such as "2", and are not converted to ints.
        assertEquals("2", cycles.getProfiles().get(0).getValue());

        ReviewCyclesResponse instances = ReviewCyclesResponse.parse("{\"data\":{\"instances\":{\"list\":[{\"id\":12,\"name\":\"Autumn\"}]}}}");
        // With no "more" key, hasMore is expected to be false.
        assertFalse(instances.hasMore());
        assertEquals(12, instances.getCycles().get(0).getId());
    }
}
