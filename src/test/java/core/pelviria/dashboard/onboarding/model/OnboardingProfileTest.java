/*
 * Parses one fixed onboarding profile. It checks how OnboardingProfile derives per-period activity
 * slots, the period lists and the delayed flag from the profile's settings. It also checks how the
 * employee members split into ProfileItem and EmployeeItem rows, based on which progress key each
 * member carries.
 */
package core.pelviria.dashboard.onboarding.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The rules the onboarding profile screen rests on: an activity's slots along the profile's
 * periods, and which employees are profile rows and which activity rows.
 */
public class OnboardingProfileTest {

    /**
     * The settings give four periods with time_unit 2, and activity a1 starts at 2 and lasts 2.
     * Ann carries skillProgress, while Bob only has progress.
     */
    private static final String PROFILE = "{\"id\":\"7\",\"name\":\"Sales\",\"settings\":{\"duration\":4,\"time_unit\":2},"
            + "\"activities\":[{\"id\":\"a1\",\"type\":1,\"title\":\"Intro\",\"locked\":false,\"status\":4,\"start\":2,\"duration\":2}],"
            + "\"employees\":{\"members\":[{\"id\":1,\"name\":\"Ann\",\"skillProgress\":30},{\"id\":2,\"name\":\"Bob\",\"progress\":40}],\"hasMore\":true}}";

    @Test
    public void anActivityMarksOnlyThePeriodsItSpans() {
        OnboardingProfile profile = OnboardingProfile.fromJson(PROFILE);
        // Start 2 with duration 2 marks slot indexes 1 and 2, so start is expected to count from 1
        // and the slots cover the second and third of the four periods.
        List<ActivitySlot> slots = profile.getActivities().get(0).getTimeUnits();

        assertEquals(4, slots.size());
        assertFalse(slots.get(0).isDelayed());
        assertTrue(slots.get(1).isDelayed());
        assertTrue(slots.get(2).isDelayed());
        assertFalse(slots.get(3).isDelayed());
        // One delayed slot is enough to set the profile-level flag.
        assertTrue(profile.hasDelayedActivity());
        assertEquals(4, profile.getPeriods().size());
        // With time_unit 2, the profile is expected to report two second-level periods and
        // getMonthly false.
        assertEquals(2, profile.getSecondPeriods().size());
        assertFalse(profile.getMonthly());
    }

    @Test
    public void membersWithSkillProgressAreProfileRows() {
        ActivityStatus employees = OnboardingProfile.fromJson(PROFILE).getEmployees();

        assertTrue(employees.hasMore());
        // Only the presence of skillProgress decides the row type, so Ann becomes a ProfileItem.
        assertTrue(employees.getMembers().get(0) instanceof ProfileItem);
        assertEquals(30, ((ProfileItem) employees.getMembers().get(0)).getSkillProgress());
        // Bob is cast straight to EmployeeItem, so a wrong row type fails here with
        // ClassCastException rather than as an assertion.
        EmployeeItem bob = (EmployeeItem) employees.getMembers().get(1);
        assertEquals(40, bob.getProgress());
        // An average score missing from the JSON is expected as Integer.MIN_VALUE, not 0, so a
        // real score of zero stays distinct from none.
        assertEquals(Integer.MIN_VALUE, bob.getAverageScore());
    }
}
