/*
 * Loads the full leaderboard screen's data; the three public load methods all go through start.
 * start works out the academy and the view name, runs a LeaderboardDataTask and posts the result
 * to the target LiveData. loadLeaderboard and loadRanking write to the same leaderboard LiveData
 * and differ only in which progress flag they set. loadCategories has no progress flag and fills
 * categories.
 */
package core.pelviria.leaderboard;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Backs the full leaderboard screen: the leaderboard, its categories and reloads of the ranking,
 * for the current academy and user (academy 0 for a role board).
 */
public class LeaderboardViewModel extends ViewModel {

    public MutableLiveData<LeaderboardData> leaderboard = new MutableLiveData<>();
    public MutableLiveData<LeaderboardData> categories = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Set by loadRanking instead of loading, so that reloading the ranking can show a smaller
     * progress indicator than a full load.
     */
    public MutableLiveData<Boolean> rankingLoading = new MutableLiveData<>();
    /**
     * Every failed request posts 0, whichever method started it.
     */
    public MutableLiveData<Integer> error = new MutableLiveData<>();

    public void loadCategories(long leaderboardId, long roleId, long unitId, long localId) {
        // Category -1 and empty role name and period ask for the "categories" view, which is
        // posted to the categories LiveData without any progress flag.
        start(leaderboardId, roleId, unitId, -1L, localId, "", "", "categories", categories, null);
    }

    public void loadLeaderboard(long leaderboardId, long roleId, long unitId, long categoryId, long groupId, long localId, String roleName, String period) {
        start(leaderboardId, roleId, unitId, categoryId, localId, roleName, period, view(roleId, localId), leaderboard, loading);
    }

    public void loadRanking(long leaderboardId, long roleId, long unitId, long categoryId, long groupId, long localId, String roleName, String period) {
        start(leaderboardId, roleId, unitId, categoryId, localId, roleName, period, view(roleId, localId), leaderboard, rankingLoading);
    }

    /**
     * Role 0 always means the "type" view, whatever the local id. Otherwise a local id other than
     * -1 gives "local": for role 5, local 12 gives "local" and local -1 gives "global".
     */
    private String view(long roleId, long localId) {
        return roleId == 0L ? "type" : localId != -1L ? "local" : "global";
    }

    private void start(long leaderboardId, long roleId, long unitId, long categoryId, long localId, String roleName, String period,
                       String view, final MutableLiveData<LeaderboardData> target, final MutableLiveData<Boolean> progress) {
        // A role board (role 0) is loaded with academy 0; any other role uses the current academy
        // of the application.
        long academyId = roleId == 0L ? 0L : Application_Pelviria.getInstance().getCurrentAcademy().getId();
        // Each callback clears the flag it set, including on cancel, so the flag does not stay
        // true after a request ends.
        if (progress != null) progress.setValue(true);
        new LeaderboardDataTask(leaderboardId, academyId, PelviriaUtils.getUserId(), roleName, view, period, categoryId, "",
                localId, unitId, new ResultCallback<LeaderboardData, Object>() {
            @Override
            public void onSuccess(AsyncTask task, LeaderboardData data) {
                if (progress != null) progress.setValue(false);
                target.setValue(data);
            }

            @Override
            public void onError(AsyncTask task, Object e) {
                if (progress != null) progress.setValue(false);
                error.setValue(0);
            }

            @Override
            public void onCancel(AsyncTask task) {
                if (progress != null) progress.setValue(false);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
