/*
 * Runs a poll inside one activity: a ViewPager of question pages under an overlay frame that shows
 * the start, end or results fragment on top. The PollSession holds the questions (groups) and the
 * answers given so far (filters). It is saved with the instance state, so a recreated screen keeps
 * both and skips reloading. The questions load in the background when the session has none. The
 * fragments call back through the listener methods, and onPollReset posts the answers and then
 * either shows the results or finishes.
 */
package core.pelviria.polls;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import core.pelviria.dashboard.compliance.ComplianceFilter;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Takes a poll (extra "poll", a PollSession; "isStandalone" for the stand-alone polls list): the
 * start page, one page per question (a choice or typed text), the end page that submits the
 * answers or sends the user back to review them, and the results where the user may see them.
 */
public class Activity_Poll extends PelviriaActivity implements PollStartFragment.FragmentPollListener {

    /**
     * Holds the poll and everything answered so far; apart from the standalone flag, it is the
     * only state that survives recreation.
     */
    private PollSession session;
    private boolean standalone;
    private long academyId;
    private ViewPager pager;
    /**
     * Covers the pager whenever a start, end or results fragment is shown; hiding it reveals the
     * question pages.
     */
    private FrameLayout overlay;
    private PollStartFragment startFragment;
    private PollEndFragment endFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved bundle holds the session together with its groups and
        // answers.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        session = (PollSession) extras.getSerializable("poll");
        standalone = extras.getBoolean("isStandalone", false);
        academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
        // Ensures there is always an answer store, so later code can put and count answers without
        // null checks.
        if (session.getFilters() == null) session.setFilters(new Answers());
        setTitle(session.getName());

        FrameLayout root = new FrameLayout(this);
        pager = new ViewPager(this);
        // Generated ids give the pager and the overlay ids that the fragment manager can attach
        // fragments to.
        pager.setId(View.generateViewId());
        root.addView(pager);
        overlay = new FrameLayout(this);
        overlay.setId(View.generateViewId());
        root.addView(overlay);
        setContentView(root);

        Bundle args = new Bundle();
        args.putString("title", session.getName());
        args.putString("description", session.getDescription());
        // The start page shows statistics only for a session that isInitialized, the same flag
        // that later decides whether results follow a submit.
        args.putBoolean("showStats", session.isInitialized());
        startFragment = new PollStartFragment();
        startFragment.setArguments(args);
        // Shown before the questions exist; onQuestionsLoaded calls enableButtons once they are
        // there.
        showOverlay(startFragment);

        if (session.getGroups() == null) {
            loadQuestions();
        } else {
            onQuestionsLoaded();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("poll", session);
        outState.putBoolean("isStandalone", standalone);
    }

    private void showOverlay(Fragment fragment) {
        overlay.setVisibility(View.VISIBLE);
        // commitNow adds the fragment at once, so its view exists when this method returns;
        // onPageChanged relies on that.
        getSupportFragmentManager().beginTransaction().replace(overlay.getId(), fragment).commitNow();
    }

    private void hideOverlay() {
        // Only hides the frame; the fragment stays attached underneath.
        overlay.setVisibility(View.GONE);
    }

    private void loadQuestions() {
        new AsyncTask<Void, Void, ArrayList<PollGroup>>() {
            @Override
            protected ArrayList<PollGroup> doInBackground(Void... voids) {
                // Asks for this poll's questions for the current academy. The parsed groups, or
                // null when there is no response or any error, reach onPostExecute.
                String response = ApiClient.INSTANCE.get(Activity_Poll.this, PelviriaUtils.mobileBaseUrl
                        + "mobile/polls.php?action=getPollQuestions&pollId=" + session.getPollId() + "&acadId=" + academyId, true);
                try {
                    return response == null ? null : PelviriaUtils.getRatingHelper(Activity_Poll.this).parsePollQuestions(new JSONObject(response));
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<PollGroup> groups) {
                // On failure the session keeps no groups and enableButtons is never called for
                // this load.
                if (groups == null) {
                    PelviriaUtils.showNetworkError(Activity_Poll.this);
                    return;
                }
                session.setGroups(groups);
                onQuestionsLoaded();
            }
        }.execute();
    }

    private void onQuestionsLoaded() {
        pager.setAdapter(new PollPagerAdapter(getSupportFragmentManager(), session));
        // The call is skipped when the start fragment has no view.
        if (startFragment.getView() != null) startFragment.enableButtons();
    }

    @Override
    public void onStartPoll(PollStartFragment view) {
        // The questions open only when the session reports isLocked as true and holds at least one
        // group; otherwise the start page stays and shows a message.
        if (!session.isLocked() || session.getGroups().isEmpty()) {
            PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("This poll is not available"));
            return;
        }
        hideOverlay();
        // Always begins at the first question, whatever page the pager was left on.
        pager.setCurrentItem(0);
    }

    @Override
    public void onViewResults() {
        Bundle args = new Bundle();
        // Shows the results for this academy and poll in the overlay; the other state arguments
        // are passed as they stand.
        args.putSerializable("state", new PollResultsFragment.PollFragmentState(academyId, 0,
                new ComplianceFilter("0", "select", true), session.getPollId()));
        PollResultsFragment results = new PollResultsFragment();
        results.setArguments(args);
        showOverlay(results);
    }

    /** The question pages number from -1: page p shows question p + 1; below 0 is the start page. */
    @Override
    public void onPageChanged(int page) {
        // Page -1 opens question 0, and -2 or lower goes back to the start page. Example: page 2
        // moves the pager to item 3.
        if (page + 1 < 0) {
            showOverlay(startFragment);
            // post waits until the start fragment's view has been laid out before enabling its
            // buttons.
            startFragment.getView().post(new Runnable() {
                @Override
                public void run() {
                    startFragment.enableButtons();
                }
            });
            return;
        }
        pager.setCurrentItem(page + 1);
    }

    /** The questions are done: the end page, in review mode while some are unanswered. */
    @Override
    public void onReturnBack() {
        Bundle args = new Bundle();
        // Compares the number of answer items with the number of groups: 3 items for 5 groups
        // opens the end page in review mode, while 5 for 5 does not.
        args.putBoolean("reviewMode", session.getFilters().getItems().size() < session.getGroups().size());
        endFragment = new PollEndFragment();
        endFragment.setArguments(args);
        showOverlay(endFragment);
    }

    /** An answer to a question: a chosen option moves on to the next question. */
    @Override
    public void openPoll(int questionId, int answerId, int index, boolean typed, String text) {
        // Typed text is stored with the answer; a chosen option stores null text.
        session.getFilters().put(questionId, answerId, typed ? text : null);
        // Only a chosen option moves on. On the last question, index 4 of 5, 4 + 1 is not below 5,
        // so the pager stays.
        if (!typed && index + 1 < session.getGroups().size()) {
            pager.setCurrentItem(index + 1);
        }
    }

    /** Back to the questions, at the first one left unanswered. */
    @Override
    public void onPollEnded() {
        hideOverlay();
        // Finds the first group whose id has no answer item. With answers to groups 0 and 1 out of
        // 3, the pager goes to 2.
        for (int i = 0; i < session.getGroups().size(); i++) {
            boolean answered = false;
            for (Answers.Item item : session.getFilters().getItems()) {
                if (item.getQuestionId() == session.getGroups().get(i).getId()) answered = true;
            }
            if (!answered) {
                pager.setCurrentItem(i);
                return;
            }
        }
        // Every question is answered, so the pager goes back to the first one.
        pager.setCurrentItem(0);
    }

    /** Submits the answers. */
    @Override
    public void onPollReset() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    JSONArray answers = new JSONArray();
                    // Each answer becomes an object with questionId, answerId and text, using an
                    // empty string when there is no text.
                    for (Answers.Item item : session.getFilters().getItems()) {
                        answers.put(new JSONObject().put("questionId", item.getQuestionId())
                                .put("answerId", item.getAnswerId()).put("text", item.getText() == null ? "" : item.getText()));
                    }
                    // The body carries the academy, the poll and all collected answers in one JSON
                    // object.
                    JSONObject body = new JSONObject().put("acadId", academyId).put("pollId", session.getPollId()).put("answers", answers);
                    return ApiClient.INSTANCE.post(Activity_Poll.this, PelviriaUtils.mobileBaseUrl + "mobile/polls.php?action=submitPoll",
                            0, null, body.toString(), true);
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                boolean done = false;
                try {
                    // Success needs a response whose status is 1; a missing body, invalid JSON or
                    // any other status counts as failure.
                    done = response != null && new JSONObject(response).optInt("status", 0) == 1;
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                }
                if (!done) {
                    PelviriaUtils.showNetworkError(Activity_Poll.this);
                    // The end page's submit button is enabled again, allowing another try.
                    endFragment.enableSubmit();
                    return;
                }
                // RESULT_OK tells the screen that opened this one that the poll was submitted.
                setResult(RESULT_OK);
                if (standalone) {
                    // For the stand-alone polls list, a local broadcast carries the poll status
                    // parsed from the same response.
                    Intent update = new Intent("update-standalone-poll");
                    update.putExtra("pollStatus", PelviriaUtils.getRatingHelper(Activity_Poll.this).parsePollStatus(response));
                    LocalBroadcastManager.getInstance(Activity_Poll.this).sendBroadcast(update);
                }
                // An initialized session shows the results in the overlay; any other session
                // closes the screen.
                if (session.isInitialized()) {
                    onViewResults();
                } else {
                    finish();
                }
            }
        }.execute();
    }
}
