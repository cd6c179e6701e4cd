/*
 * Connects academy id requests to repository loads and exposes a loading flag. loadAcademy sets
 * loading to true and posts an AcademyRequest. switchMap starts a fetch for each request, and the
 * map step sets loading back to false when the result arrives. Because switchMap and map are lazy,
 * nothing is fetched unless the LiveData from getMenuData has an active observer.
 */
package core.pelviria.adminmenu;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

public class AdminMenuViewModel extends AndroidViewModel {
    private final MutableLiveData<AcademyRequest> academyTrigger = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private LiveData<AdminMenuData> menuLiveData;

    public AdminMenuViewModel(Application application) {
        super(application);

        // Each new trigger replaces the previous source, so results from an earlier request stop
        // reaching observers.
        menuLiveData = Transformations.switchMap(academyTrigger, new Function<AcademyRequest, LiveData<AdminMenuData>>() {
            @Override
            public LiveData<AdminMenuData> apply(AdminMenuViewModel.AcademyRequest input) {
                LiveData<AdminMenuData> result = AdminMenuRepository.loadAdminMenu(input.academyId);
                // Add loading finished callback
                return Transformations.map(result, new Function<AdminMenuData, AdminMenuData>() {
                    public AdminMenuData finishLoading(AdminMenuData menuData) {
                        // Set loading flag to false
                        loading.postValue(false);
                        return menuData;
                    }

                    @Override
                    public AdminMenuData apply(AdminMenuData adminMenuData) {
                        finishLoading(adminMenuData);
                        return adminMenuData;
                    }
                });
            }
        });
    }

    private class AcademyRequest {
        final long academyId;

        AcademyRequest(long academyId) {
            this.academyId = academyId;
        }
    }

    /**
     * postValue allows calls from any thread; loading is posted before the trigger.
     */
    public void loadAcademy(long academyId) {
        loading.postValue(true);

        // Emit academy trigger
        academyTrigger.postValue(new AcademyRequest(academyId));
    }

    public LiveData<AdminMenuData> getMenuData() {
        return menuLiveData;
    }

    /**
     * Returned as mutable, so callers can also change the flag.
     */
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }
}
