/*
 * Drives a screen that walks a user through timed or untimed story sections, question pages and a
 * final report, all backed by SkillRating calls. Each public action builds an AttemptRequest and
 * sets it on one of five trigger LiveData. A switchMap on that trigger replaces the previous
 * network source, and a map then turns each response into many UI flags plus one result value. The
 * response handlers share the flag fields, a single CountDownTimer and the loading and error
 * state. Each request sets isLoading to true first, and its handler sets it back to false. The
 * report flow chains two calls: finishing the attempt, then loading its report.
 */
package core.pelviria.vignettes;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import core.pelviria.utils.StringUtils;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Views observe the getters; every flag is written on the main thread with setValue, apart from
 * progressPercent, which uses postValue.
 */
public class SectionViewModel extends AndroidViewModel {
    /**
     * Set only by showBackSection, to the same value as isEnd.
     */
    private MutableLiveData<Boolean> hasNext = new MutableLiveData<>();
    /**
     * Each trigger holds the latest request of one kind; setting a new value makes its switchMap
     * drop the old source and start a new call.
     */
    private final MutableLiveData<AttemptRequest> sectionLoadTrigger;
    private final MutableLiveData<AttemptRequest> attemptTrigger;
    private final MutableLiveData<AttemptRequest> summaryTrigger;
    private final MutableLiveData<AttemptRequest> questionTrigger;
    private final MutableLiveData<AttemptRequest> reloadTrigger;
    /**
     * Derived outputs: each produces a value only while it has an active observer, because
     * switchMap does not subscribe to its trigger before then.
     */
    private LiveData<SectionInfo> sectionData;
    private LiveData<VignetteDetail> attemptData;
    private LiveData<ResultInfo> resultData;
    private LiveData<Integer> progressData;
    private LiveData<VignetteReport> summaryData;
    /**
     * Shared UI flags; several handlers write the same ones, so the last response to arrive
     * decides what the screen shows.
     */
    private MutableLiveData<Boolean> isContentShown = new MutableLiveData<>(),
            isSectionMode = new MutableLiveData<>(), showContinue = new MutableLiveData<>(), isStoryMode = new MutableLiveData<>(), isEnd = new MutableLiveData<>(), isShowResults = new MutableLiveData<>(), hasAttemptsLeft = new MutableLiveData<>(), isPassed = new MutableLiveData<>(), isLastPage = new MutableLiveData<>(), isLoading = new MutableLiveData<>(), isTimed = new MutableLiveData<>();
    private MutableLiveData<String> sectionTitle = new MutableLiveData<>(), navigationLabel = new MutableLiveData<>(), itemTitle = new MutableLiveData<>(), sectionTypeLabel = new MutableLiveData<>(), chapterTitle = new MutableLiveData<>(), lessonName = new MutableLiveData<>(), detailLabel = new MutableLiveData<>(), attemptTitle = new MutableLiveData<>();
    private MutableLiveData<Boolean> showBackButton = new MutableLiveData<>(), canGoPrevious = new MutableLiveData<>(), canGoNext = new MutableLiveData<>(), hasError = new MutableLiveData<>(), timerExpired = new MutableLiveData<>(), canStart = new MutableLiveData<>(), canResume = new MutableLiveData<>(), canRestart = new MutableLiveData<>(), canRetake = new MutableLiveData<>();
    private MutableLiveData<Integer> progressPercent = new MutableLiveData<>();

    /**
     * At most one timer is referenced at a time; it is replaced in attemptData and cancelled on
     * server errors and in reloadSection, but the field is never cleared.
     */
    private CountDownTimer countDownTimer;
    private MutableLiveData<String> timeLeft = new MutableLiveData<>(), errorMessage = new MutableLiveData<>();

    /**
     * Seeds defaults so observers get defined values at once. isLastPage, hasAttemptsLeft,
     * isPassed, lessonName, detailLabel, attemptTitle, canGoPrevious and timerExpired stay unset,
     * so their observers are not called until a handler writes them.
     */
    public SectionViewModel(Application application) {
        super(application);
        isContentShown.setValue(false);
        sectionTitle.setValue("");
        timeLeft.setValue("");
        progressPercent.setValue(0);
        sectionTypeLabel.setValue("");
        chapterTitle.setValue("");
        itemTitle.setValue("");
        isSectionMode.setValue(false);
        isStoryMode.setValue(false);
        canResume.setValue(false);
        canRestart.setValue(false);
        canStart.setValue(false);
        hasError.setValue(false);
        isLoading.setValue(false);
        showBackButton.setValue(false);
        isEnd.setValue(false);
        isShowResults.setValue(false);
        canRetake.setValue(false);
        canGoNext.setValue(false);
        isTimed.setValue(false);
        showContinue.setValue(false);
        hasNext.setValue(false);
        // Same label attemptData writes later; showBackSection switches it to the "Back to
        // section" text.
        navigationLabel.setValue(PelviriaUtils.translateText(getApplication(), "Go to section"));

        errorMessage.setValue("");

        // The triggers must exist before the switchMaps below, which take them as sources.
        sectionLoadTrigger = new MutableLiveData<>();
        attemptTrigger = new MutableLiveData<>();
        summaryTrigger = new MutableLiveData<>();
        questionTrigger = new MutableLiveData<>();
        reloadTrigger = new MutableLiveData<>();

        // Fed by loadSection; the request's userId and attemptId slots carry that method's
        // attemptId and sectionId.
        sectionData = Transformations.switchMap(sectionLoadTrigger, request -> {
            LiveData<ApiResponse<SectionResponse>> source = SkillRating.loadSection(request.courseId, request.lessonId, request.userId, request.attemptId);
            return Transformations.map(source, response -> {
                isLoading.setValue(false);
                // A non-null response with a nonzero status counts as success in every handler
                // here; anything else sets hasError and emits null.
                if (response != null && response.getStatus() != 0) {
                    String error = response.getData().getError();
                    if (!StringUtils.isEmpty(error)) {
                        errorMessage.setValue(error);
                        cancelTimer();
                    }
                    // Even when the server sends an error text, the back button is shown and the
                    // section is still emitted, so observers get both.
                    showBackButton.setValue(true);
                    return response.getData().getSection();
                }
                hasError.setValue(true);
                return null;
            });
        });

        // Fed by postAttempt and its four wrappers; the action string picks the server operation.
        attemptData = Transformations.switchMap(attemptTrigger, request -> {
            LiveData<ApiResponse<VignetteDetail>> source = SkillRating.performAction(request.courseId, request.lessonId, request.userId, request.action);
            return Transformations.map(source, response -> {
                isLoading.setValue(false);
                if (response != null && response.getStatus() != 0) {
                    // Runs before the isContentShown write below, so that later write of true is
                    // the value observers end with.
                    applyAttemptFlags(response.getData().getExtra());
                    StoryInfo info = response.getData().getStory();
                    isStoryMode.setValue(true);
                    sectionTypeLabel.setValue(PelviriaUtils.translateText(getApplication(), "Story"));
                    chapterTitle.setValue(info.getText());
                    navigationLabel.setValue(PelviriaUtils.translateText(getApplication(), "Go to section"));
                    isContentShown.setValue(true);
                    AttemptInfo attemptInfo = response.getData().getAttempt();
                    // A current value below 1 means no section is open yet, so the total count is
                    // shown instead of "Section n of m".
                    if (attemptInfo.getCurrent() < 1) {
                        sectionTitle.setValue(PelviriaUtils.translateText(getApplication(), "Total sections") + " " + info.getSections());
                    } else {
                        sectionTitle.setValue(PelviriaUtils.translateText(getApplication(), "Section") + " " + attemptInfo.getCurrent() + " of " + info.getSections());
                    }
                    // Doubles avoid integer division: current 3 of 8 sections gives 37.5, which
                    // the int cast truncates to 37.
                    double x = attemptInfo.getCurrent();
                    double totalSections = info.getSections();
                    double percentage = ((x / totalSections) * 100);
                    // postValue defers this write to a later main-thread pass, so it lands after
                    // the setValue calls around it.
                    progressPercent.postValue((int) percentage);

                    boolean timeLimit = info.isTimeLimited();
                    isTimed.setValue(timeLimit);
                    // Untimed stories leave any running timer and timeLeft untouched.
                    if (timeLimit) {
                        long remaining = response.getData().getAttempt().getRemaining();
                        // Cancelling first stops an earlier timer from still ticking into timeLeft
                        // or setting timerExpired.
                        cancelTimer();
                        // The remaining time is in seconds; for example, 90 gives a 90000 ms
                        // countdown that ticks once per second.
                        countDownTimer = new CountDownTimer(remaining * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates, so 59999 ms left shows as 59
                                // seconds.
                                long seconds = millisUntilFinished / 1000;
                                timeLeft.setValue(StringUtils.formatSeconds(seconds));
                            }

                            @Override
                            public void onFinish() {
                                timerExpired.setValue(true);
                            }
                        }.start();
                        // Shows the full time at once, because the timer's first tick is delivered
                        // asynchronously after start.
                        timeLeft.setValue(StringUtils.formatSeconds(remaining));
                    }

                    return response.getData();
                }
                hasError.setValue(true);
                return null;
            });
        });

        // Fed by loadSectionList; initAttempt gets only the course, lesson and user, and its
        // answer carries the button set and the current item.
        resultData = Transformations.switchMap(summaryTrigger, request -> {
            LiveData<ApiResponse<ResultInfo>> source = SkillRating.initAttempt(request.courseId, request.lessonId, request.userId);
            return Transformations.map(source, response -> {
                isLoading.setValue(false);
                if (response != null && response.getStatus() != 0) {
                    // Button flags come from the message object, whose message text is also read
                    // below as an error.
                    applyAttemptFlags(response.getData().getMessage());
                    // Switches the screen to its result view: no back button, a continue button,
                    // and story mode off.
                    showBackButton.setValue(false);
                    showContinue.setValue(true);
                    isStoryMode.setValue(false);
                    itemTitle.setValue(response.getData().getItem().getTitle());
                    // A non-empty message stops the timer, but the result is still emitted.
                    String error = response.getData().getMessage().getMessage();
                    if (!StringUtils.isEmpty(error)) {
                        errorMessage.setValue(error);
                        cancelTimer();
                    }
                    return response.getData();
                }
                hasError.setValue(true);
                return null;
            });
        });

        // Fed by loadQuestionResults; saves the answers and score, then reports which page to go
        // to.
        progressData = Transformations.switchMap(questionTrigger, request -> {
            LiveData<ApiResponse> source = SkillRating.saveProgress(request.courseId, request.lessonId, request.userId, request.attemptId, request.answers, request.score);
            return Transformations.map(source, response -> {
                isLoading.setValue(false);
                if (response != null && response.getStatus() != 0) {
                    // A success status carrying error text still emits null, so observers must
                    // check errorMessage to tell the two apart.
                    if (!StringUtils.isEmpty(response.getError())) {
                        errorMessage.setValue(response.getError());
                        cancelTimer();
                        return null;

                    } else {
                        // Emits the page number from the request rather than from the server, so
                        // observers learn which page the save was for.
                        return request.pageNumber;
                    }

                }
                hasError.setValue(true);
                return null;
            });
        });

        // Fed by reloadSection; the request's userId slot holds the report attempt id and
        // sectionId holds the retry attempt id.
        summaryData = Transformations.switchMap(reloadTrigger, request -> {
            LiveData<ApiResponse> source = SkillRating.finishAttempt(request.courseId, request.userId);
            // the report is requested once the summary call has answered
            LiveData<VignetteReport> flatten = Transformations.switchMap(source, response -> {
                // The finishAttempt response is not inspected; each value it emits, including a
                // failed one, starts a new loadReport.
                LiveData<ApiResponse<VignetteReport>> liveData = SkillRating.loadReport(request.courseId, request.userId, request.sectionId);
                return Transformations.map(liveData, reportResponse -> {
                    isLoading.setValue(false);
                    if (reportResponse != null && reportResponse.getStatus() != 0) {
                        if (!StringUtils.isEmpty(reportResponse.getError())) {
                            errorMessage.setValue(reportResponse.getError());
                            cancelTimer();
                            return null;
                        }
                        // Without stats the attempt counts as passed, and the score labels keep
                        // their old values.
                        VignetteReport.ReportStats report = reportResponse.getData().getStats();
                        if (report != null) {
                            lessonName.setValue(report.getAttemptScore().getPercent());
                            detailLabel.setValue(report.getPassingScore().getPercent());
                            isPassed.setValue(report.isPassed());

                        } else {
                            isPassed.setValue(true);
                        }
                        // attemptSummary is read whether or not stats exist, so the report must
                        // always carry it.
                        attemptTitle.setValue(reportResponse.getData().getAttemptSummary().getAttemptTitle());
                        hasAttemptsLeft.setValue(!reportResponse.getData().getAttemptSummary().isNoAttemptsLeft());
                        // Clears every start, resume, restart and retake flag, as well as the
                        // section and content flags, so only the results view stays visible.
                        isSectionMode.setValue(false);
                        isContentShown.setValue(false);
                        canResume.setValue(false);
                        canRestart.setValue(false);
                        canStart.setValue(false);
                        canRetake.setValue(false);
                        isLastPage.setValue(false);
                        isShowResults.setValue(true);
                        showContinue.setValue(false);
                        return reportResponse.getData();
                    }
                    hasError.setValue(true);
                    return null;
                });
            });
            return flatten;
        });

    }

    /**
     * Each flag is true only if some button in either list carries that exact action string; all
     * flags are rewritten on every call, so a button missing from a new response clears its flag.
     */
    private void applyAttemptFlags(VignetteMessage msg) {
        boolean resumeButtonFound = false;
        boolean restartButtonFound = false;
        boolean startButtonFound = false;
        boolean startIntroButtonFound = false;
        boolean retakeButtonFound = false;
        // Bottom buttons are added before top ones, but the order has no effect because the flags
        // only record presence.
        ArrayList<VignetteMessage.NavButton> allButtons = new ArrayList<>();
        allButtons.addAll(msg.getBottomButtons());
        allButtons.addAll(msg.getTopButtons());
        // Button actions not matched by any branch here are ignored.
        for (VignetteMessage.NavButton btn : allButtons) {
            if ("attempt_restart".equals(btn.getAction())) {
                restartButtonFound = true;
            } else if ("attempt_start".equals(btn.getAction())) {
                startButtonFound = true;
            } else if ("attempt_resume".equals(btn.getAction())) {
                resumeButtonFound = true;
            } else if ("attempt_resume".equals(btn.getAction())) {
                // never reached: same action as the branch above
                startIntroButtonFound = true;
            } else if ("attempt_retake".equals(btn.getAction())) {
                retakeButtonFound = true;
            }
        }
        canResume.setValue(resumeButtonFound);
        canRestart.setValue(restartButtonFound);
        canStart.setValue(startButtonFound);
        isContentShown.setValue(startIntroButtonFound);
        canRetake.setValue(retakeButtonFound);

    }

    /**
     * Only the timer is stopped; timeLeft keeps its last shown text and timerExpired is not set.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }


    }

    /**
     * Retake and start pass a userId, while restart and resume pass an attemptId; all four end up
     * in the same userId slot of the request.
     */
    public void retakeAttempt(long courseId, long lessonId, long userId) {
        postAttempt(courseId, lessonId, userId, "attempt_retake");
    }

    public void startAttempt(long courseId, long lessonId, long userId) {
        postAttempt(courseId, lessonId, userId, "attempt_start");
    }

    /**
     * Sends -1 as the attemptId and no action; the result arrives through getResultData.
     */
    public void loadSectionList(long courseId, long lessonId, long userId) {
        isLoading.setValue(true);
        summaryTrigger.setValue(new AttemptRequest(courseId, lessonId, userId, -1, null));
    }

    /**
     * The constructor is positional, so attemptId fills the request's userId slot and sectionId
     * fills its attemptId slot, which saveProgress then receives.
     */
    public void loadQuestionResults(long courseId, long lessonId, long attemptId, long sectionId, Map<Integer, Integer> answers, long score, int pageNumber) {
        isLoading.setValue(true);
        questionTrigger.setValue(new AttemptRequest(courseId, lessonId, attemptId, sectionId, null, answers, score, pageNumber));
    }

    /**
     * The null check only skips a call; cancelTimer performs the same check itself.
     */
    public void reloadSection(long courseId, long lessonId, long reportAttemptId, long retryAttemptId) {
        if (countDownTimer != null) {
            cancelTimer();
        }
        isLoading.setValue(true);
        reloadTrigger.setValue(new AttemptRequest(courseId, lessonId, reportAttemptId, retryAttemptId));
    }

    public LiveData<String> getItemTitle() {
        return itemTitle;
    }

    /**
     * Exposed as MutableLiveData, so callers can write this label directly as well as observe it.
     */
    public MutableLiveData<String> getNavigationLabel() {
        return navigationLabel;
    }

    public MutableLiveData<Boolean> getShowBackButton() {
        return showBackButton;
    }

    public LiveData<String> getTimeLeft() {
        return timeLeft;
    }

    public LiveData<Boolean> getHasError() {
        return hasError;
    }

    public LiveData<VignetteReport> getSummaryData() {
        return summaryData;
    }

    public LiveData<Boolean> getIsStoryMode() {
        return isStoryMode;
    }

    public MutableLiveData<Boolean> getIsLastPage() {
        return isLastPage;
    }

    public MutableLiveData<Boolean> getHasNext() {
        return hasNext;
    }

    public MutableLiveData<Boolean> getCanGoNext() {
        return canGoNext;
    }

    public MutableLiveData<Boolean> getIsEnd() {
        return isEnd;
    }

    public MutableLiveData<Boolean> getCanGoPrevious() {
        return canGoPrevious;
    }

    public LiveData<Boolean> getCanRestart() {
        return canRestart;
    }

    public LiveData<Boolean> getCanResume() {
        return canResume;
    }

    public MutableLiveData<Boolean> getCanRetake() {
        return canRetake;
    }

    public LiveData<Boolean> getCanStart() {
        return canStart;
    }

    public MutableLiveData<Boolean> getIsTimed() {
        return isTimed;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<Boolean> getShowContinue() {
        return showContinue;
    }

    /**
     * Positional again: attemptId goes into the userId slot and sectionId into the attemptId slot
     * of the request.
     */
    public void loadSection(long courseId, long lessonId, long attemptId, long sectionId) {
        isLoading.setValue(true);
        sectionLoadTrigger.setValue(new AttemptRequest(courseId, lessonId, attemptId, sectionId, null));
    }

    public LiveData<SectionInfo> getSectionData() {
        return sectionData;
    }

    public LiveData<VignetteDetail> getAttemptData() {
        return attemptData;
    }

    public LiveData<ResultInfo> getResultData() {
        return resultData;
    }

    public LiveData<String> getSectionTitle() {
        return sectionTitle;
    }

    public MutableLiveData<String> getDetailLabel() {
        return detailLabel;
    }

    public MutableLiveData<String> getAttemptTitle() {
        return attemptTitle;
    }

    public MutableLiveData<Boolean> getIsSectionMode() {
        return isSectionMode;
    }

    public LiveData<String> getChapterTitle() {
        return chapterTitle;
    }

    public LiveData<String> getSectionTypeLabel() {
        return sectionTypeLabel;
    }

    public LiveData<Integer> getProgressPercent() {
        return progressPercent;
    }

    public MutableLiveData<Boolean> getIsShowResults() {
        return isShowResults;
    }

    public LiveData<Integer> getProgressData() {
        return progressData;
    }

    public MutableLiveData<Boolean> getHasAttemptsLeft() {
        return hasAttemptsLeft;
    }

    public MutableLiveData<Boolean> getTimerExpired() {
        return timerExpired;
    }

    public LiveData<Boolean> getIsContentShown() {
        return isContentShown;
    }

    public MutableLiveData<String> getLessonName() {
        return lessonName;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Shows a question section from local data without a network call, so it does not touch
     * isLoading.
     */
    public void showBackSection(SectionInfo sectionInfo, int total, boolean isCompleted) {
        isContentShown.setValue(true);
        isSectionMode.setValue(true);
        // An answerId of -1 marks an unanswered item; for example, 4 items with 3 answers give a
        // count of 3, so answered is false.
        int count = 0;
        for (SectionInfo.Item item : sectionInfo.getItems()) {
            if (item.getAnswerId() != -1) {
                count++;
            }
        }
        // A section with no items counts as fully answered, since 0 equals 0.
        boolean answered = sectionInfo.getItems().size() == count;
        int sectionNumber = sectionInfo.getCurrentIndex();
        navigationLabel.setValue(PelviriaUtils.translateText(getApplication(), "Back to section"));
        isStoryMode.setValue(false);
        sectionTitle.setValue(PelviriaUtils.translateText(getApplication(), "Section") + " " + sectionNumber + " of " + total);
        // For section 2 of 5 this gives 40 percent, canGoNext true, canGoPrevious true and
        // isLastPage false. A total of 0 would make the division NaN or Infinity before the int
        // cast.
        double percentage = ((sectionNumber / (double) total) * 100);
        progressPercent.postValue((int) percentage);
        // isEnd and hasNext get the same value: true once every item is answered or the caller
        // reports the section as completed.
        canGoNext.setValue(sectionNumber < total);
        isEnd.setValue(answered || isCompleted);
        canGoPrevious.setValue(sectionNumber > 1);
        isLastPage.setValue(sectionNumber == total);
        hasNext.setValue(answered || isCompleted);
    }

    /**
     * Unlike showBackSection, this leaves the navigation label and the next, previous and end
     * flags as they are.
     */
    public void showStorySection(int sectionNumber, int total) {
        isContentShown.setValue(true);
        isSectionMode.setValue(false);
        isStoryMode.setValue(true);
        sectionTitle.setValue(PelviriaUtils.translateText(getApplication(), "Section") + " " + sectionNumber + " of " + total);
        double percentage = ((sectionNumber / (double) total) * 100);
        progressPercent.postValue((int) percentage);
    }

    /**
     * An attemptId of -1 signals that this request carries no attempt; the action string is the
     * only part that differs between the wrappers.
     */
    public void postAttempt(long courseId, long lessonId, long userId, String action) {
        isLoading.setValue(true);
        attemptTrigger.setValue(new AttemptRequest(courseId, lessonId, userId, -1, action));
    }

    /**
     * The attemptId argument travels in the userId slot and reaches performAction as its user
     * argument.
     */
    public void restartAttempt(long courseId, long lessonId, long attemptId) {
        postAttempt(courseId, lessonId, attemptId, "attempt_restart");
    }

    public void resumeAttempt(long courseId, long lessonId, long attemptId) {
        postAttempt(courseId, lessonId, attemptId, "attempt_resume");
    }

    /**
     * An immutable bundle of call arguments. Fields that a constructor does not take are set to
     * -1, null or 0, and the handlers read only the slots their own call needs.
     */
    class AttemptRequest {
        final long courseId, lessonId, userId, attemptId, score, sectionId;
        final String action;
        final Map<Integer, Integer> answers;
        final int pageNumber;

        /**
         * Used only by reloadSection: the third argument is stored as userId and the fourth as
         * sectionId, while attemptId and score are set to -1.
         */
        AttemptRequest(long courseId, long lessonId, long attemptId, long sectionId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.userId = attemptId;
            this.sectionId = sectionId;
            action = null;
            answers = null;
            this.attemptId = -1;
            this.score = -1;
            this.pageNumber = 0;

        }

        /**
         * Used for section loads, attempt actions and the section list; score and sectionId become
         * -1 and pageNumber becomes 0.
         */
        AttemptRequest(long courseId, long lessonId, long userId, long attemptId, String action) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.userId = userId;
            this.attemptId = attemptId;
            this.action = action;
            answers = null;
            this.score = -1;
            sectionId = -1;
            this.pageNumber = 0;

        }

        /**
         * Used for progress saves; only this constructor fills answers, score and pageNumber,
         * while sectionId is set to -1.
         */
        AttemptRequest(long courseId, long lessonId, long userId, long attemptId, String action, Map<Integer, Integer> answers, long score, int pageNumber) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.userId = userId;
            this.attemptId = attemptId;
            this.action = action;
            this.answers = answers;
            this.score = score;
            this.sectionId = -1;
            this.pageNumber = pageNumber;
        }
    }
}
