/*
 * Parses a JSON object into an optional academy entry plus lists of stores and career jobs. Each
 * element is handed to AcademyItem.fromJson or CareerJob.fromJson. An absent section leaves the
 * academy null or the matching list empty instead of failing.
 */
package core.pelviria.academy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcademyOverview implements Serializable {
    private AcademyItem academy;
    /**
     * Both lists start empty, so the getters never return null even when the JSON has no arrays.
     * Callers receive these live lists, not copies.
     */
    private List<AcademyItem> stores = new ArrayList<>();
    private List<CareerJob> jobs = new ArrayList<>();

    public static AcademyOverview fromJson(JSONObject jsonObject) {
        AcademyOverview overview = new AcademyOverview();

        JSONObject academyObj = jsonObject.optJSONObject("academy");
        if (academyObj != null) {
            overview.academy = AcademyItem.fromJson(academyObj);
        }

        JSONArray storesArray = jsonObject.optJSONArray("stores");
        if (storesArray != null) {
            for (int i = 0; i < storesArray.length(); i++) {
                overview.stores.add(AcademyItem.fromJson(storesArray.optJSONObject(i)));
            }
        }

        JSONArray jobsArray = jsonObject.optJSONArray("jobs");
        if (jobsArray != null) {
            for (int i = 0; i < jobsArray.length(); i++) {
                overview.jobs.add(CareerJob.fromJson(jobsArray.optJSONObject(i)));
            }
        }

        return overview;
    }

    public AcademyItem getAcademy() {
        return academy;
    }

    public List<CareerJob> getJobs() {
        return jobs;
    }

    public List<AcademyItem> getStores() {
        return stores;
    }
}
