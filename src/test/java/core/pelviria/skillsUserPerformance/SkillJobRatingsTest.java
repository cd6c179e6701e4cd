/*
 * Checks SkillJobRatings.parse on getScores-shaped JSON. It covers how skills are ordered by
 * score, the marker stored for an unscored skill, the flag on job entries, and when scores count
 * as percentages.
 */
package core.pelviria.skillsUserPerformance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The score lists the performance screens show, read from the server's getScores answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkillJobRatingsTest {

    @Test
    public void scoresAreListedHighestFirstAndUnscoredLast() throws Exception {
        // Skills arrive as unscored, 0 and then 90. The expected order is 90, then 0, then
        // unscored, so a score of 0 still ranks above a missing one.
        SkillJobRatings ratings = SkillJobRatings.parse(new JSONObject("{\"skills\":["
                + "{\"skillId\":1,\"name\":\"Unscored\"},{\"skillId\":2,\"name\":\"Low\",\"value\":0},{\"skillId\":3,\"name\":\"High\",\"value\":90}],"
                + "\"jobs\":[{\"jobId\":7,\"name\":\"Nurse\",\"value\":40}]}"));
        assertEquals("High", ratings.skills.get(0).name);
        assertEquals("Low", ratings.skills.get(1).name);
        // A missing value is stored as -1.
        assertEquals(-1, ratings.skills.get(2).value);
        // Entries read from the jobs array carry isJob set to true.
        assertTrue(ratings.jobs.get(0).isJob);
        // Without a ratingType the scores are percentages.
        assertTrue(ratings.jobs.get(0).isPercentage);
    }

    @Test
    public void starRatingsAreNoPercentages() throws Exception {
        // ratingType 2 is expected to turn isPercentage off for skills.
        SkillJobRatings ratings = SkillJobRatings.parse(new JSONObject("{\"ratingType\":2,\"skills\":[{\"skillId\":3,\"name\":\"High\",\"value\":4}],\"jobs\":[]}"));
        assertFalse(ratings.skills.get(0).isPercentage);
    }
}
