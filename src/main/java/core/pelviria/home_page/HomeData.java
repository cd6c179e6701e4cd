/*
 * Turns the home page JSON into an ordered list of HomeItem sections. parse hands each entry's own
 * JSON text to parseItem, which picks the section class by its numeric type. parse then stamps the
 * type and title on whatever that class returns. Several types share one class, so the stored type
 * is what tells them apart later.
 */
package core.pelviria.home_page;

import core.pelviria.home_page.announcements.AnnouncementsSection;
import core.pelviria.home_page.certificates.CertificatesSection;
import core.pelviria.home_page.content.ContentSection;
import core.pelviria.home_page.courses.CoursesSection;
import core.pelviria.home_page.curriculum.CurriculumSection;
import core.pelviria.home_page.events.CalendarParams;
import core.pelviria.home_page.groups.ShowMoreSection;
import core.pelviria.home_page.html_box.HtmlBoxItem;
import core.pelviria.home_page.job_training.JobTrainingSection;
import core.pelviria.home_page.leaderboard.LeaderboardSection;
import core.pelviria.home_page.messages.NewMessagesSection;
import core.pelviria.home_page.newsfeed.NewsFeedSection;
import core.pelviria.home_page.onboarding.OnboardingItem;
import core.pelviria.home_page.polls.PollsSection;
import core.pelviria.home_page.quicklinks.QuickLinksSection;
import core.pelviria.home_page.quicktraining.QuickTrainingData;
import core.pelviria.home_page.summary.GamificationSection;
import core.pelviria.home_page.team.TeamDashboardData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home page as the server sends it: whether the upper bar shows, and the sections in order.
 * Each entry of "data" carries its "type" and header "title"; the rest of the entry is read by
 * the section class of that type.
 */
public class HomeData {
    private boolean upperVisible;
    private List<HomeItem> items = new ArrayList<>();

    /**
     * Returns null for null input or invalid JSON. Entries of an unknown type, or that their
     * section class cannot read, are left out.
     */
    public static HomeData parse(String json) {
        if (json == null)
            return null;
        HomeData data = new HomeData();
        try {
            JSONObject root = new JSONObject(json);
            // An absent key shows the upper bar.
            data.upperVisible = root.optBoolean("upperVisible", true);
            JSONArray array = root.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.optJSONObject(i);
                    // Non-object entries are skipped and do not stop the loop.
                    if (jo == null)
                        continue;
                    // A missing type reads as 0, which no case matches, so the entry is dropped.
                    int type = jo.optInt("type");
                    // The entry is serialized again so each section parser can keep its String
                    // entry point.
                    HomeItem item = parseItem(type, jo.toString());
                    if (item != null) {
                        // Type and title are set after the section's own parse, so they replace
                        // any values it put in the same fields.
                        item.setType(type);
                        item.setName(jo.optString("title"));
                        data.items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return data;
    }

    /**
     * Maps the server's type number to a section parser; numbers not listed, such as 7, 19, 21 and
     * 22, return null. For example, an entry {"type":12,"title":"New"} goes to
     * CoursesSection.parse, and if that returns a section it is stored with type 12 and name
     * "New".
     */
    private static HomeItem parseItem(int type, String json) {
        switch (type) {
            case 1:
            case 24:
                return AnnouncementsSection.parse(json);
            case 2:
            case 3:
            case 12:
            case 33:
                return CoursesSection.parse(json);
            case 4:
            case 15:
            case 16:
            case 17:
            case 27:
                return ContentSection.parse(json);
            case 5:
            case 32:
                return ShowMoreSection.fromJson(json);
            case 6:
                return CalendarParams.parse(json);
            case 8:
                return PollsSection.parse(json);
            case 9:
                return QuickTrainingData.fromJson(json);
            case 10:
                return CertificatesSection.parse(json);
            case 11:
            case 29:
                return CurriculumSection.parse(json);
            case 13:
                return NewMessagesSection.parse(json);
            case 14:
                return NewsFeedSection.parse(json);
            case 18:
                return TeamDashboardData.fromJson(json);
            case 20:
            case 23:
                return QuickLinksSection.parse(json);
            case 25:
                return HtmlBoxItem.fromJson(json);
            case 26:
                return JobTrainingSection.fromJson(json);
            case 28:
                return OnboardingItem.parse(json);
            case 30:
                return LeaderboardSection.parse(json);
            case 31:
                return GamificationSection.parse(json);
            default:
                return null;
        }
    }

    public boolean isUpperVisible() {
        return upperVisible;
    }

    public List<HomeItem> getItems() {
        return items;
    }
}
