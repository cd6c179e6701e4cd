/*
 * Starts the repository's courses request and stats request at once, watches both LiveData results
 * through one MediatorLiveData, and emits a single DashboardResult when both have reported.
 * loadingState turns true when loading starts and false only once both have arrived. Each call
 * makes fresh sources and its own arrival flags, so the flags of one call never mix with
 * another's.
 */
package core.pelviria.dashboard.compliance;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Loads the compliance totals and the detail stats of one unit together and posts them as one
 * result once both have arrived.
 */
public class ComplianceViewModel extends AndroidViewModel {

    private final MediatorLiveData<DashboardResult> dashboardResult = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    public ComplianceViewModel(Application application) {
        super(application);
    }

    public LiveData<DashboardResult> getDashboardResult() {
        return dashboardResult;
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public void loadDashboard(long academyId, int membersType, int sortBy, String search, int compliance, int complianceDashboard, int sType, int sAboveUnit, int sUnit, int all, int acadMembersStatus, int start, boolean returnDropDowns) {
        loadingState.setValue(true);
        final LiveData<ComplianceData> courses = ComplianceRepository.loadCourses(academyId, membersType, sortBy, search, compliance, complianceDashboard, sType, sAboveUnit, sUnit, 0, start, returnDropDowns);
        final LiveData<GeneralStats> stats = ComplianceRepository.loadStats(academyId, membersType, sortBy, search, sType, sAboveUnit, sUnit, 0, all, acadMembersStatus);
        // An array because the anonymous observers can only capture final locals yet must record
        // arrival. Index 0 is courses and index 1 is stats.
        final boolean[] arrived = new boolean[2];
        dashboardResult.addSource(courses, new Observer<ComplianceData>() {
            @Override
            public void onChanged(ComplianceData data) {
                arrived[0] = true;
                // Each source is removed after its first value, so a repository LiveData that
                // emits again cannot publish a second time.
                dashboardResult.removeSource(courses);
                publish(courses, stats, arrived);
            }
        });
        dashboardResult.addSource(stats, new Observer<GeneralStats>() {
            @Override
            public void onChanged(GeneralStats data) {
                arrived[1] = true;
                dashboardResult.removeSource(stats);
                publish(courses, stats, arrived);
            }
        });
    }

    // A failed totals request gives a null result, which the screen ignores.
    private void publish(LiveData<ComplianceData> courses, LiveData<GeneralStats> stats, boolean[] arrived) {
        if (!arrived[0] || !arrived[1])
            return;
        loadingState.setValue(false);
        ComplianceData data = courses.getValue();
        // A null stats value is passed on as it is. Whether dropdowns are included comes from the
        // courses data.
        dashboardResult.setValue(data == null ? null : new DashboardResult(data, stats.getValue(), data.isIncludeDropdowns()));
    }
}
