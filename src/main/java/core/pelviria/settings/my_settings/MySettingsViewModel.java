/*
 * Exposes a view model that turns one-off requests into results the UI can observe. Callers post a
 * Request through verify, submitAnswer or submitReset, and each request LiveData feeds a
 * repository call through Transformations.switchMap. The UI observes those results via getInfo,
 * getVerified or getResetDone. Because switchMap swaps its source on each request, only the latest
 * request's result reaches observers. The message and loading LiveData are shared state:
 * fetchMessage hands message to a repository task, and the info chain posts false to loading when
 * settings arrive.
 */
package core.pelviria.settings.my_settings;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

public class MySettingsViewModel extends AndroidViewModel {
    private final MutableLiveData<Request> verifyRequest = new MutableLiveData<>();
    private final MutableLiveData<Request> answerRequest = new MutableLiveData<>();
    private final MutableLiveData<Request> resetRequest = new MutableLiveData<>();
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading=new MutableLiveData<>();
    private LiveData<PrivacySettings> info;
    private LiveData<Boolean> verified;
    private LiveData<Boolean> resetDone;
    public MySettingsViewModel(Application application) {
        super(application);
        // switchMap drops the previous repository LiveData when a new verify request arrives, so
        // an earlier fetch that finishes late cannot overwrite a newer one.
        info = Transformations.switchMap(verifyRequest, new Function<Request, LiveData<PrivacySettings>>() {
            @Override
            public LiveData<PrivacySettings> apply(Request input) {
                LiveData<PrivacySettings> liveData = PrivacySettingsRepository.
                        fetchPrivacySettings(input.id);
                // clears the loading flag once the settings arrive
                return Transformations.map(liveData, new Function<PrivacySettings, PrivacySettings>() {
                    @Override
                    public PrivacySettings apply(PrivacySettings input) {
                        // postValue can be called from any thread; this callback runs only while
                        // info has an active observer, because map forwards values only when
                        // observed.
                        loading.postValue(false);
                        return input;
                    }
                });
            }
        });
        // Same pattern for answers: the request's value carries the submitted answer string into
        // saveAnonymous.
        verified=Transformations.switchMap(answerRequest, new Function<Request, LiveData<Boolean>>() {
            @Override
            public LiveData<Boolean> apply(Request input) {
                return PrivacySettingsRepository.saveAnonymous(input.id, input.value);
            }
        });
        // Here the request's value carries the pass string into saveLeaderboard, and the resulting
        // LiveData is exposed as resetDone.
        resetDone=Transformations.switchMap(resetRequest, new Function<Request, LiveData<Boolean>>() {
            @Override
            public LiveData<Boolean> apply(Request input) {
                return PrivacySettingsRepository.saveLeaderboard(input.id, input.value);
            }
        });
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void verify(long userId){
        // postValue lets this run off the main thread; two calls made before the main thread
        // handles them can collapse into only the last request.
        verifyRequest.postValue(new Request(userId,0,null));
    }
    public LiveData<PrivacySettings> getInfo() {
        return info;
    }
    public LiveData<Boolean> getVerified() {
        return verified;
    }

    public LiveData<Boolean> getResetDone() {
        return resetDone;
    }

    public void submitAnswer(long userId, String answer){
        answerRequest.postValue(new Request(userId, 0, answer));
    }
    public void submitReset(long userId, String pass){
        resetRequest.postValue(new Request(userId, 0, pass));
    }

    public void fetchMessage(long userId) {
        new PrivacySettingsRepository.BirthdateSaveTask(message, userId).execute();
    }

    /**
     * Request holder with final fields; the constructor's middle long argument is accepted but not
     * stored, so only id and value reach the repository.
     */
    class Request {
        final long id;
        final String value;

        public Request(long id, long academyId, String value) {
            this.id = id;
            this.value = value;
        }
    }
}
