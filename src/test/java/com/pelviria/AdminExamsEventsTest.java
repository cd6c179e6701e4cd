package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboard;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboardMembersListing;
import core.pelviria.dashboard.employees.event.Activity_EventsDashboard;
import core.pelviria.dashboard.employees.event.Activity_EventsDashboardMembersListing;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboard;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboardMembersListing;
import core.pelviria.dashboard.employees.vignette.Activity_VignettesDashboard;
import core.pelviria.dashboard.employees.vignette.Activity_VignettesDashboardMembersListing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The admin's exams, events, vignettes and career paths dashboards, each opened from its card on
 * the employees dashboard, with the members of one of their items, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminExamsEventsTest extends AppTest {

    /**
     * Opens the dashboard from its card, taps the item and returns the members screen it leads
     * to, once it shows the member.
     */
    private static Activity membersOf(int card, Class<? extends Activity> dashboardClass, String item,
                                      Class<? extends Activity> membersClass, String member) throws Exception {
        Intent intent = AdminTrainingOnboardingTest.fromGeneralDashboard(card);
        assertEquals(dashboardClass.getName(), intent.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(dashboardClass, intent).setup().get();
        List<String> texts = AdminTrainingOnboardingTest.textsUntil(dashboard, item);
        assertTrue(texts.toString(), texts.contains(item));

        AdminTrainingOnboardingTest.tap(dashboard, item);
        Intent membersIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(membersClass.getName(), membersIntent.getComponent().getClassName());
        Activity members = Robolectric.buildActivity(membersClass, membersIntent).setup().get();
        texts = AdminTrainingOnboardingTest.textsUntil(members, member);
        assertTrue(texts.toString(), texts.contains(member));
        return members;
    }

    @Test
    public void examsDashboardShowsAnExamsMembers() throws Exception {
        membersOf(ViewIds.exams_root, Activity_ExamsDashboard.class, "Pelvic floor anatomy exam",
                Activity_ExamsDashboardMembersListing.class, "Ben Ortiz");
    }

    @Test
    public void eventsDashboardShowsAnEventsMembers() throws Exception {
        membersOf(ViewIds.events_root, Activity_EventsDashboard.class, "Pelvic floor workshop",
                Activity_EventsDashboardMembersListing.class, "Ben Ortiz");
    }

    @Test
    public void vignettesDashboardShowsAVignettesMembers() throws Exception {
        membersOf(ViewIds.vignettes_root, Activity_VignettesDashboard.class, "Incontinence case study",
                Activity_VignettesDashboardMembersListing.class, "Ben Ortiz");
    }

    @Test
    public void careerPathsDashboardShowsAPathsMembers() throws Exception {
        membersOf(ViewIds.careers_root, Activity_CareerPathsDashboard.class, "Continence nurse path",
                Activity_CareerPathsDashboardMembersListing.class, "Ben Ortiz");
    }
}
