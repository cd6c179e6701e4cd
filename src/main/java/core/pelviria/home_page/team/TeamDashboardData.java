/*
 * Turns a JSON response for the team dashboard card into a TeamDashboardData through fromJson. It
 * reads team totals from a nested "data" object and an optional "showMore" link from the top
 * level. TeamDashboardFragment reads the result through the getters. Null input, or text that is
 * not a JSON object, gives null.
 */
package core.pelviria.home_page.team;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;

import org.json.JSONObject;

public class TeamDashboardData extends HomeItem implements Serializable
{

    private int teamMembers;
    private String totalHours;
    private String completionRate;
    private String complianceRate;
    private int complianceRateEnabled;
    private String showMoreTitle;
    private String showMoreUrl;
    private boolean showMore;

    /**
     * A missing or non-object "data" is not an error: the method then returns an object with all
     * defaults, meaning null strings, 0 counts and showMore false. Inside "data", a missing key
     * gives "" or 0 from optString and optInt.
     */
    public static TeamDashboardData fromJson(String json)
    {
        if (json == null)
            return null;
        TeamDashboardData appTeamDashboardData = new TeamDashboardData();
        try
        {
            JSONObject others = new JSONObject(json);
            if (others.has("data") && others.optJSONObject("data") != null)
            {
                JSONObject data = others.optJSONObject("data");
                appTeamDashboardData.setTotalHours(data.optString("totalHours"));
                appTeamDashboardData.setTeamMembers(data.optInt("teamMembers"));

                // Both rates are set only when present and not the text "null", leaving them null
                // otherwise; the fragment shows an empty label for null.
                if (data.has("CompletionRate")  && !data.optString("CompletionRate").equals("null"))
                    appTeamDashboardData.setCompletionRate(data.optString("CompletionRate"));

                // The value 1 shows the compliance block in the fragment; any other value,
                // including 0 for a missing key, hides it.
                appTeamDashboardData.setComplianceRateEnabled(data.optInt("complianceRateEnabled"));

                if (data.has("complianceRate")  && !data.optString("complianceRate").equals("null"))
                    appTeamDashboardData.setComplianceRate(data.optString("complianceRate"));

                // "showMore" sits at the top level, next to "data"
                if (others.has("showMore") && others.optJSONObject("showMore") != null)
                {
                    appTeamDashboardData.setShowMoreTitle(others.optJSONObject("showMore").optString("title"));
                    appTeamDashboardData.setShowMoreUrl(others.optJSONObject("showMore").optString("url"));
                }

                // Derived from the URL, not from a flag in the JSON. optString gives "" for a
                // missing "url", so {"showMore":{"title":"More"}} yields showMore false. With no
                // "showMore" object the URL stays null and the result is also false.
                appTeamDashboardData.setShowMore(appTeamDashboardData.getShowMoreUrl()!=null && !appTeamDashboardData.getShowMoreUrl().equals(""));

            }
        } catch (Exception e)
        {
            return null;
        }
        return appTeamDashboardData;
    }

    public void setShowMore(boolean showMore)
    {
        this.showMore = showMore;
    }

    public void setShowMoreTitle(String showMoreTitle)
    {
        this.showMoreTitle = showMoreTitle;
    }

    public void setShowMoreUrl(String showMoreUrl)
    {
        this.showMoreUrl = showMoreUrl;
    }


    public void setTeamMembers(int teamMembers)
    {
        this.teamMembers = teamMembers;
    }

    public void setTotalHours(String totalHours)
    {
        this.totalHours = totalHours;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }
    public String getComplianceRate() {
        return complianceRate;
    }

    public void setComplianceRate(String complianceRate) {
        this.complianceRate = complianceRate;
    }

    public int getComplianceRateEnabled() {
        return complianceRateEnabled;
    }

    public void setComplianceRateEnabled(int complianceRateEnabled) {
        this.complianceRateEnabled = complianceRateEnabled;
    }

    public String getShowMoreTitle()
    {
        return showMoreTitle;
    }

    public String getShowMoreUrl()
    {
        return showMoreUrl;
    }

    public int getTeamMembers()
    {
        return teamMembers;
    }

    public String getTotalHours()
    {
        return totalHours;
    }


    public boolean isShowMore()
    {
        return showMore;
    }



}
