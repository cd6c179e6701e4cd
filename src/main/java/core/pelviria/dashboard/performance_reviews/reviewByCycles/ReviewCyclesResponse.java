/*
 * Turns a server response string into a page of review cycles, the server's more flag and, when
 * present, profile filter options. The page is read from data.instances or, when that key is
 * absent, from data.cycles; both hold a list array and an optional more flag. Any parse error is
 * logged and yields null instead of a partial response.
 */
package core.pelviria.dashboard.performance_reviews.reviewByCycles;

import core.pelviria.filtering.FilterOption;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewCyclesResponse {

    /**
     * These start as empty lists, so the getters return a list even when parse does not set
     * profiles.
     */
    private ArrayList<ReviewCycle> cycles = new ArrayList<>();
    private ArrayList<FilterOption> profiles = new ArrayList<>();

    private boolean more;

    public static ReviewCyclesResponse parse(String jsonResponseStr) {
        ReviewCyclesResponse response = new ReviewCyclesResponse();

        try {
            JSONObject jResp = new JSONObject(jsonResponseStr);
            JSONObject jData = jResp.getJSONObject("data");

            JSONArray jCycles;
            if(jData.has("instances")) {
                JSONObject jInstances = jData.getJSONObject("instances");
                jCycles = jInstances.getJSONArray("list");
                // A missing more flag counts as false, which stops paging after this page.
                response.setMore(jInstances.optBoolean("more", false));
            } else {
                // Without instances, data must contain cycles with a list. If either is missing,
                // getJSONObject or getJSONArray throws and parse returns null.
                JSONObject jCyclesObj = jData.getJSONObject("cycles");
                jCycles = jCyclesObj.getJSONArray("list");
                response.setMore(jCyclesObj.optBoolean("more", false));
            }

            ArrayList<ReviewCycle> cycles = new ArrayList<>();
            for(int i = 0; i < jCycles.length(); i++) {
                ReviewCycle cycle = ReviewCycle.fromJson(jCycles.getJSONObject(i));
                cycles.add(cycle);
            }
            response.setCycles(cycles);

            // Profiles are optional; without the key, the empty list from the field initializer
            // remains.
            if(jData.has("profiles")) {
                JSONArray jProfiles = jData.getJSONArray("profiles");
                ArrayList<FilterOption> profiles = new ArrayList<>();
                for(int i = 0; i < jProfiles.length(); i++) {
                    profiles.add(FilterOption.fromJson(jProfiles.getJSONObject(i)));
                }
                response.setProfiles(profiles);
            }

        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return response;
    }

    public ArrayList<FilterOption> getProfiles() {
        return profiles;
    }

    public ArrayList<ReviewCycle> getCycles() {
        return cycles;
    }

    public boolean hasMore() {
        return this.more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setProfiles(ArrayList<FilterOption> profiles) {
        this.profiles = profiles;
    }

    public void setCycles(ArrayList<ReviewCycle> cycles) {
        this.cycles = cycles;
    }

}
