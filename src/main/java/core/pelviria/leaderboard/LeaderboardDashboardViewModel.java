/*
 * Loads the leaderboard dashboard and publishes the results through LiveData fields that the
 * screen observes. loadLeaderboard starts the leaderboard request and, for a real academy, the
 * drop-down request as well; the two run at the same time, and loading follows only the first one.
 * openLeaderboard and selectDropDown only build a LeaderboardState and post it to
 * leaderboardToOpen for the screen to act on.
 */
package core.pelviria.leaderboard;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Backs the leaderboard dashboard: loads the chosen leaderboard and, for an academy, its
 * drop-downs, and tells the screen which full leaderboard to open.
 */
public class LeaderboardDashboardViewModel extends ViewModel {

    public MutableLiveData<LeaderboardData> leaderboardData = new MutableLiveData<>();
    public MutableLiveData<MainLeaderboard> mainLeaderboard = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Either request that fails posts 0 here. The value carries no detail, so the screen can only
     * tell that an error happened.
     */
    public MutableLiveData<Integer> networkError = new MutableLiveData<>();
    public MutableLiveData<Activity_Leaderboard.LeaderboardState> leaderboardToOpen = new MutableLiveData<>();

    /**
     * Sets loading to true before starting the task, and every callback of that task sets it back
     * to false, so a cancelled request cannot leave the spinner showing.
     */
    public void loadLeaderboard(long leaderboardId, long academyId, long userId, String type) {
        loading.setValue(true);
        // Dashboard view with empty period, category -1, "" and zeros for the local and unit ids,
        // so that no category or unit filter is chosen.
        new LeaderboardDataTask(leaderboardId, academyId, userId, type, "dashboard", "", -1L, "", 0L, 0L,
                new ResultCallback<LeaderboardData, Object>() {
                    @Override
                    public void onSuccess(AsyncTask task, LeaderboardData data) {
                        loading.setValue(false);
                        leaderboardData.setValue(data);
                    }

                    @Override
                    public void onError(AsyncTask task, Object error) {
                        loading.setValue(false);
                        networkError.setValue(0);
                    }

                    @Override
                    public void onCancel(AsyncTask task) {
                        loading.setValue(false);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // An academy id of 0 or below skips the drop-downs, and mainLeaderboard keeps its last
        // value, which may be null.
        if (academyId > 0) {
            new MainLeaderboardTask(academyId, new ResultCallback<MainLeaderboard, Object>() {
                @Override
                public void onSuccess(AsyncTask task, MainLeaderboard data) {
                    mainLeaderboard.setValue(data);
                }

                @Override
                public void onError(AsyncTask task, Object error) {
                    networkError.setValue(0);
                }

                @Override
                public void onCancel(AsyncTask task) {
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * With no academy the full list is the board of the given type; otherwise the global one.
     */
    public void openLeaderboard(long academyId, long userId, String type) {
        Activity_Leaderboard.LeaderboardState state = new Activity_Leaderboard.LeaderboardState();
        // With academyId 0 the state gets role 0 and the type as role name.
        // LeaderboardViewModel.view() maps role 0 to the "type" view, so "learner" opens the
        // learner board. Any other academy posts a state with default fields.
        if (academyId == 0) {
            state.roleId = 0L;
            state.roleName = type;
        }
        leaderboardToOpen.setValue(state);
    }

    /**
     * A drop-down item opens the local leaderboard of that item.
     */
    public void selectDropDown(long academyId, long userId, String type, String dropDownType, long id, String name) {
        Activity_Leaderboard.LeaderboardState state = new Activity_Leaderboard.LeaderboardState();
        // The same id serves as both local id and unit id. Any localId other than -1 makes
        // LeaderboardViewModel choose the "local" view.
        state.localId = id;
        state.unitId = id;
        state.unitTitle = name;
        leaderboardToOpen.setValue(state);
    }
}
