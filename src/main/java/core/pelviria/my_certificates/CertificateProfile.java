/*
 * Loads the first page of each of five certificate kinds in parallel and publishes each page in
 * its own LiveData, plus one flag that is true while any request is still running. The screen
 * reads getSection(i) for the kind at index i of ACTIONS and watches getLoading, and load starts
 * all five background requests at once. Each result, or null on any failure, is set on the main
 * thread. A shared countdown turns the flag off when the last result arrives, whatever the order.
 */
package core.pelviria.my_certificates;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.profile.CertificationsInfo;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The certificates screen's model: the first page of each kind of certificate (course,
 * curriculum, event, external, external course), and whether any page is still loading.
 */
public class CertificateProfile extends AndroidViewModel {

    /**
     * ACTIONS and REPORT_TYPES are read by the same index, so entry i of one must match entry i of
     * the other: index 0 sends get_course_certifications and parses the reply as "course".
     */
    private static final String[] ACTIONS = {"get_course_certifications", "get_curriculum_certifications", "get_event_certifications",
            "get_external_certifications", "get_external_course_certifications"};
    private static final String[] REPORT_TYPES = {"course", "curriculum", "event", "external", "externalCourse"};

    /**
     * Set to true when load starts and back to false when all of that load's requests have
     * reported.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Holds one LiveData per entry of ACTIONS. They are filled in the constructor, so getSection
     * can index them before any load.
     */
    private final List<MutableLiveData<CertificationsInfo>> sections = new ArrayList<>();
    /**
     * Counts the requests of the current load that are still outstanding. After load sets it, only
     * onPostExecute changes it, so it is read and written on the main thread.
     */
    private int pending;

    public CertificateProfile(Application application) {
        super(application);
        for (int i = 0; i < ACTIONS.length; i++) {
            sections.add(new MutableLiveData<CertificationsInfo>());
        }
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * A kind whose page fails to load gets a null value.
     */
    public MutableLiveData<CertificationsInfo> getSection(int type) {
        // type must be 0 to 4, in ACTIONS order; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return sections.get(type);
    }

    public void load(final MyCertificatesState.Input input) {
        // Set before any task starts, so a task that finishes early cannot bring the count to zero
        // too soon.
        pending = ACTIONS.length;
        loading.setValue(true);
        for (int i = 0; i < ACTIONS.length; i++) {
            final int type = i;
            new AsyncTask<Void, Void, CertificationsInfo>() {
                @Override
                protected CertificationsInfo doInBackground(Void... voids) {
                    // Every kind asks for offset 0 and limit 20, so at most the first 20 entries
                    // come back.
                    String url = PelviriaUtils.mobileBaseUrl + "mobile/profile.php?offset=0&limit=20&acadId=" + input.academyId
                            + "&action=" + ACTIONS[type] + "&userId=" + input.userId;
                    try {
                        String json = ApiClient.INSTANCE.get(getApplication(), url, true);
                        return new ApiResponseParser(getApplication()).parseCertifications(new JSONObject(json), REPORT_TYPES[type]);
                    } catch (Exception e) {
                        PelviriaUtils.logException(e);
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(CertificationsInfo info) {
                    sections.get(type).setValue(info);
                    // With 5 requests, the fifth callback to run takes pending from 1 to 0 and
                    // clears the flag.
                    if (--pending == 0) {
                        loading.setValue(false);
                    }
                }
            }.execute();
        }
    }
}
