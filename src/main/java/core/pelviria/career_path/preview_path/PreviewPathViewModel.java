/*
 * Turns four kinds of path requests into observable results. Each load method puts a PathQuery
 * into its own MutableLiveData, and a switchMap then swaps in the matching repository LiveData, so
 * observers only receive results for the latest query of each kind. The step, skill and completion
 * chains pass repository values through unchanged, while the course chain also clears the loading
 * flag that loadCourse raises. As with any Transformations result, a chain only runs while its
 * getter's LiveData has an active observer.
 */
package core.pelviria.career_path.preview_path;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

public class PreviewPathViewModel extends AndroidViewModel {

    /**
     * Each query holder feeds exactly one switchMap in the constructor; setting a new PathQuery
     * drops the previous repository source for that chain.
     */
    private final MutableLiveData<PathQuery> courseQuery = new MutableLiveData<>();
    private final MutableLiveData<PathQuery> completionQuery = new MutableLiveData<>();
    private final MutableLiveData<PathQuery> stepQuery = new MutableLiveData<>();
    private final MutableLiveData<PathQuery> skillQuery = new MutableLiveData<>();
    /**
     * Starts false in the constructor, becomes true in loadCourse and returns to false when a
     * course result passes through the course map.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    private LiveData<PreviewPathResult> stepData;
    private LiveData<CareerPath> courseData;
    private LiveData<Boolean> completionData;
    private LiveData<Pair<Long, List<PathSkill>>> skillData;

    public PreviewPathViewModel(Application application) {
        super(application);
        // setValue must run on the main thread, so the view model is expected to be created there.
        loading.setValue(false);
        courseData = Transformations.switchMap(courseQuery, new Function<PathQuery, LiveData<CareerPath>>() {
            @Override
            public LiveData<CareerPath> apply(PathQuery input) {
                // The map returns its input unchanged and exists to reset loading as a side effect
                // each time fetchCareerPath emits, even when the emitted CareerPath is null.
                return Transformations.map(PathRepository.fetchCareerPath(input.userId, input.pathId, input.academyId), new Function<CareerPath, CareerPath>() {
                    @Override
                    public CareerPath apply(CareerPath input) {
                        loading.postValue(false);
                        return input;
                    }
                });
            }
        });
        skillData = Transformations.switchMap(skillQuery, new Function<PathQuery, LiveData<Pair<Long, List<PathSkill>>>>() {
            @Override
            public LiveData<Pair<Long, List<PathSkill>>> apply(PathQuery input) {
                // This is the only chain that forwards the query's skillId; the other load methods
                // always build queries with skillId 0.
                return Transformations.map(PathRepository.fetchCourseSkills(input.userId, input.pathId, input.academyId, input.skillId),
                        new Function<Pair<Long, List<PathSkill>>, Pair<Long, List<PathSkill>>>() {
                            @Override
                            public Pair<Long, List<PathSkill>> apply(Pair<Long, List<PathSkill>> input) {
                                return input;
                            }
                        });
            }
        });
        completionData = Transformations.switchMap(completionQuery, new Function<PathQuery, LiveData<Boolean>>() {
            @Override
            public LiveData<Boolean> apply(PathQuery input) {
                // The completion chain is backed by fetchUnfollowPath, and its Boolean is passed
                // on as is.
                return Transformations.map(PathRepository.fetchUnfollowPath(input.userId, input.pathId, input.academyId),
                        new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean input) {
                                return input;
                            }
                        });
            }
        });
        stepData = Transformations.switchMap(stepQuery, new Function<PathQuery, LiveData<PreviewPathResult>>() {
            @Override
            public LiveData<PreviewPathResult> apply(PathQuery input) {

                // The last argument is always 0 here, whatever skillId the query holds.
                return Transformations.map(PathRepository.fetchFollowPath(input.userId, input.pathId, input.academyId, 0),
                        new Function<PreviewPathResult, PreviewPathResult>() {
                            @Override
                            public PreviewPathResult apply(PreviewPathResult input) {
                                return input;
                            }
                        });
            }
        });
    }

    /**
     * The load methods take pathId before userId, while the repository calls above take userId
     * first; PathQuery keeps the names straight between the two orders.
     */
    public void loadStep(long pathId, long userId, long academyId) {
        stepQuery.setValue(new PathQuery(pathId, userId, academyId, 0));
    }

    public void loadCourse(long pathId, long userId, long academyId) {
        // Raises the loading flag before issuing the query; it only drops back to false when the
        // course chain maps a result.
        loading.postValue(true);

        courseQuery.setValue(new PathQuery(pathId, userId, academyId, 0));
    }

    public LiveData<PreviewPathResult> getStepData() {
        return this.stepData;
    }

    public LiveData<CareerPath> getCourseData() {
        return this.courseData;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getCompletionData() {
        return completionData;
    }

    public LiveData<Pair<Long, List<PathSkill>>> getSkillData() {
        return skillData;
    }

    public void loadCompletion(long pathId, long userId, long academyId) {
        completionQuery.setValue(new PathQuery(pathId, userId, academyId, 0));
    }

    public void loadSkills(long pathId, long userId, long academyId, long skillId) {
        skillQuery.setValue(new PathQuery(pathId, userId, academyId, skillId));
    }

    /**
     * Immutable set of ids that travels through the query LiveData; skillId is 0 for every kind of
     * query except skills.
     */
    private class PathQuery {

        private final long pathId;
        private final long userId;
        private final long academyId;
        private final long skillId;

        PathQuery(long pathId, long userId, long academyId, long skillId) {
            this.pathId = pathId;
            this.userId = userId;
            this.academyId = academyId;
            this.skillId = skillId;
        }
    }

}
