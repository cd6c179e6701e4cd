/*
 * Turns each infographics request into a fetch through OnBoardingDataSource and exposes the latest
 * fetch's result as dashboardData. The loading flag is set true at construction and on each
 * request. It is set false when a result passes through the inner map.
 */
package core.pelviria.dashboard.onboarding;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import core.pelviria.dashboard.onboarding.model.DashboardData;

public class OnBoardingDashboardViewModel extends AndroidViewModel
{
    private final MutableLiveData<InfographicsRequest> requests = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    private LiveData<DashboardData> dashboardData;

    public OnBoardingDashboardViewModel(Application application)
    {
        super(application);
        // Starts true, so the flag is already on before the first request is made.
        loading.setValue(true);
        // switchMap stops following the previous fetch when a new request arrives, so a late
        // response to an older request is never delivered. The mapping only runs while
        // dashboardData has an active observer.
        dashboardData = Transformations.switchMap(requests, new Function<InfographicsRequest, LiveData<DashboardData>>()
        {
            @Override
            public LiveData<DashboardData> apply(InfographicsRequest request)
            {
                return Transformations.map(OnBoardingDataSource.fetchInfographics(request.academyId, request.sType, request.sAboveUnit, request.sUnit, request.sJob), new Function<DashboardData, DashboardData>()
                {
                    @Override
                    public DashboardData apply(DashboardData output)
                    {
                        // Runs for every value the fetch posts, including null, so loading also
                        // clears after a failed request.
                        loading.postValue(false);
                        return output;
                    }

                });
            }
        });
    }

    public MutableLiveData<Boolean> getLoading()
    {
        return loading;
    }

    public LiveData<DashboardData> getDashboardData()
    {
        return dashboardData;
    }

    /**
     * Must be called on the main thread, because requests is updated with setValue.
     */
    public void loadInfographics(long academyId, int sType, int sAboveUnit, int sUnit, int sJob)
    {
        loading.postValue(true);
        // Set rather than posted, so the switch to the new fetch happens in this call.
        requests.setValue(new InfographicsRequest(academyId, sType, sAboveUnit, sUnit, sJob));
    }

    /**
     * Every call with identical values still starts a new fetch, since setValue dispatches each
     * value regardless of equality.
     */
    private class InfographicsRequest
    {
        private final long academyId;
        private final int sType;
        private final int sAboveUnit;
        private final int sUnit;
        private final int sJob;

        InfographicsRequest(long academyId, int sType, int sAboveUnit, int sUnit, int sJob)
        {
            this.academyId = academyId;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
        }
    }
}
