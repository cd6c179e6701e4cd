/*
 * Fetches a member's curriculum steps off the main thread and hands them to observers through
 * LiveData. loadCurriculumSections sets loading to true and runs one GET in an AsyncTask. The task
 * parses that same response three times, for sections, events and polls. Back on the main thread
 * it clears loading and publishes the combined result.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * Loads a member's curriculum steps: its sections with their courses, and its events and polls,
 * each shown as one more card.
 */
public class CurriculaStepsViewModel extends AndroidViewModel {

    private final MutableLiveData<CurriculaAllSectionsResponse> sectionsData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public CurriculaStepsViewModel(Application application) {
        super(application);
    }

    public LiveData<CurriculaAllSectionsResponse> getSectionsData() {
        return sectionsData;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Every call starts its own task and nothing cancels an earlier one. Results are set in the
     * order the requests finish, and the last one set replaces any earlier value.
     */
    public void loadCurriculumSections(final long academyId, final int memberType, final long memberId, final boolean past, final int curriculumId, final int onlyUserRegisteredEvents) {
        loading.setValue(true);
        new AsyncTask<Void, Void, CurriculaAllSectionsResponse>() {
            @Override
            protected CurriculaAllSectionsResponse doInBackground(Void... voids) {
                // The boolean past is appended as the text true or false, and every id goes into
                // the query as given.
                String url = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=get_curriculum_steps_dashboard&acadId=" + academyId
                        + "&curriculumId=" + curriculumId + "&userId=" + memberId + "&memberType=" + memberType + "&past=" + past
                        + "&onlyUserRegisteredEvents=" + onlyUserRegisteredEvents;
                String result = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
                CurriculumSectionsData data = CurriculumSectionsData.parse(result);
                // If the sections cannot be parsed the task yields null, so observers receive null
                // rather than a partial result.
                if (data == null)
                    return null;
                List<CurriculumSection> sections = data.getSections();
                EventsResponse events = EventsResponse.parse(result);
                // Events and polls become extra cards only when they are present and non-empty.
                // Events are added before polls, which matches the order
                // CurriculumSection.COMPARATOR gives.
                if (events != null && !events.getEvents().isEmpty())
                    sections.add(new CurriculumSection(CurriculumSection.TYPE_EVENTS, events.getEvents(), null));
                PollsResponse polls = PollsResponse.parse(result);
                if (polls != null && !polls.getPolls().isEmpty())
                    sections.add(new CurriculumSection(CurriculumSection.TYPE_POLLS, null, polls.getPolls()));
                return new CurriculaAllSectionsResponse(sections, data.isMultiLanguage(), data.isLanguage(), data.getGroupProgress());
            }

            @Override
            protected void onPostExecute(CurriculaAllSectionsResponse response) {
                // loading is cleared before the data is set, so an observer of sectionsData
                // already sees loading as false.
                loading.setValue(false);
                sectionsData.setValue(response);
            }
        }.execute();
    }
}
