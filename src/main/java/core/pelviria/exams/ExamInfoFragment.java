/*
 * Shows the details screen for one exam taken from the fragment arguments, fills its rows and
 * buttons from the Exam model, and starts or resumes an attempt on the server. populateViews does
 * all the view filling and runs again whenever a dropdown option is chosen, so it must stay
 * repeatable. It also sets the mode string and the button, password and dropdown fields that the
 * click handlers read later. A start or resume click disables its button and runs StartExamTask
 * with the mode, password and selected value. onExamStartResponse then either reports an error and
 * re-enables the button, or copies the server's attempt into the exam and opens the exam activity,
 * while tapping the best-attempt box fetches past results through progressCallback.
 */
package core.pelviria.exams;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamInfoFragment extends Fragment implements ExamStartCallback, ActionsBottomSheet.ActionListener {
  private Exam exam;
  private View rootView;
  /**
   * Set only by populateViews, to "start", "retake", "resume" or "restart"; it is sent to
   * StartExamTask and to the exam activity, and is left unchanged when neither button is offered.
   */
  private String mode;
  /**
   * Both buttons share actionClickListener and differ only by their tag, which decides whether a
   * click resumes.
   */
  private Button startButton, resumeButton;
  /**
   * Assigned only when the exam is randomized, so for other exams it stays null and no password is
   * sent.
   */
  private EditText passwordField;
  private RelativeLayout passwordLayout, dropdownLayout;

  private TextView dropdownTitle;
  /**
   * The current dropdown choice, set by onActionChosen or by an option flagged selected;
   * selectedValue gates the start and resume buttons and is sent with the start request.
   */
  private String selectedTitle;
  private String selectedValue;

  /**
   * When true, only the description and instructions are shown; read from saved state or arguments
   * and saved again in onSaveInstanceState.
   */
  boolean hideDetails = false;

  private static final String KEY_EXAM         = "exam";
  private static final String KEY_HIDE_DETAILS = "hide";
  private static final String TAG_WRONG_PASS   = "wrong_password";

  /**
   * Writes the translated Yes in green or No in red; callers may append to the text afterwards, as
   * the retake row does.
   */
  private void setYesNoText(TextView view, boolean isYes) {
    if (isYes) {
      view.setTextColor(getResources().getColor(R.color.ribbon_green));
      view.setText(PelviriaUtils.translateSafe("Yes"));
    }
    else {
      view.setTextColor(getResources().getColor(R.color.exam_red));
      view.setText(PelviriaUtils.translateSafe("No"));
    }
  }

  /**
   * Clears answers on the questions just parsed from the start response, so an attempt that is not
   * resumed begins empty.
   */
  private void clearAnswers() {
    for (ExamQuestion q : exam.getQuestions()) {
      q.setAnswer(null);
    }
  }

  /**
   * Toggles only the button matching shouldResume; the click listener disables it and
   * onExamStartResponse re-enables the same one with the same flag.
   */
  private void setButtonsEnabled(boolean enable, boolean shouldResume) {
    if (shouldResume) {
      resumeButton.setEnabled(enable);
      resumeButton.setClickable(enable);
    }
    else {
      startButton.setEnabled(enable);
      startButton.setClickable(enable);
    }
  }

  /**
   * progressCallback receives the task's response and opens either the results screen or a
   * details-unavailable dialog.
   */
  private void openPreviousResults() {
    new AttemptDetailsTask(progressCallback, exam.getAttempts(), Application_Pelviria.getInstance().getUserId(), exam.getResult().getAttempts()).execute();
  }

  /**
   * Hides the timer, password and dropdown areas and rewrites description and instructions; it
   * relies on populateViews having already assigned passwordLayout and dropdownLayout.
   */
  private void showInstructionsOnly() {
    RelativeLayout timerLayout = (RelativeLayout) rootView.findViewById(ViewIds.timer_frame);
    timerLayout.setVisibility(View.GONE);
    TextView descTitle = (TextView) rootView.findViewById(ViewIds.exam_description);
    PelviriaUtils.setLinkedHtml(descTitle, exam.getDescription());
    String instructions = exam.getCode();
    TextView mInstructionsTitle = (TextView) rootView.findViewById(ViewIds.instructrions_title);
    mInstructionsTitle.setText(PelviriaUtils.translateSafe("Instructions"));
    TextView instructionsText = (TextView) rootView.findViewById(ViewIds.instructions_text);
    PelviriaUtils.setLinkedHtml(instructionsText, instructions);

    passwordLayout.setVisibility(View.GONE);
    dropdownLayout.setVisibility(View.GONE);
  }

  private void populateViews() {
    // Deletes the file named after exam.getAttempts() in the app's files directory every time the
    // views are filled, including refills after a dropdown choice.
    File file = new File(getActivity().getFilesDir(), "exam" + exam.getAttempts() + ".dat");
    if (file.exists()) {
      file.delete();
    }

    String text;

    /********** Time Limit ********/
    TextView tit = (TextView) rootView.findViewById(ViewIds.time_limit);
    tit.setText(PelviriaUtils.translateSafe("Time Limit") + ": ");
    TextView set = (TextView) rootView.findViewById(ViewIds.time_limit_set);
    set.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

    // The time-limit row shows Yes or No from exam.isGraded(); each following row likewise reads
    // one boolean from the exam.
    setYesNoText(set, exam.isGraded());

    /********** Skip Questions ********/
    tit = (TextView) rootView.findViewById(ViewIds.skip_questions);
    tit.setText(PelviriaUtils.translateSafe("Skip Questions") + ": ");
    set = (TextView) rootView.findViewById(ViewIds.skip_questions_set);
    set.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

    setYesNoText(set, exam.isActive());

    /********** Real Time Score ********/
    tit = (TextView) rootView.findViewById(ViewIds.real_time);
    tit.setText(PelviriaUtils.translateSafe("Real Time Score") + ": ");
    set = (TextView) rootView.findViewById(ViewIds.real_time_set);
    set.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

    setYesNoText(set, exam.isFinished());

    /********** Retake Exam ********/
    tit = (TextView) rootView.findViewById(ViewIds.retake_exam);
    tit.setText(PelviriaUtils.translateSafe("Retake Exam") + ": ");
    set = (TextView) rootView.findViewById(ViewIds.retake_exam_set);
    set.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

    setYesNoText(set, exam.isPublished());

    // Appends position out of the limit when the limit is positive, e.g. position 2 and limit 3
    // give "Yes (2/3)"; with a limit of 0 or less the text stays as set.
    text = set.getText().toString();
    if (exam.getTimeLimit() > 0) {
      text += " (" + exam.getPosition() + "/" + exam.getTimeLimit() + ")";
    }
    set.setText(text);

    /************* Waiting Time ********/
    tit = (TextView) rootView.findViewById(ViewIds.waiting_time);
    tit.setText(PelviriaUtils.translateSafe("Waiting Time") + ": ");
    set = (TextView) rootView.findViewById(ViewIds.waiting_time_set);
    set.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

    // Yes when getTimesTaken() is positive, No for zero or below; the same value is later used as
    // the waiting period.
    if (exam.getTimesTaken() > 0) {
      setYesNoText(set, true);
    }
    else {
      setYesNoText(set, false);
    }

    /********** Final Score ********/
    tit = (TextView) rootView.findViewById(ViewIds.final_score);
    tit.setText(PelviriaUtils.translateSafe("Final Score") + ": ");
    set = (TextView) rootView.findViewById(ViewIds.final_score_set);
    set.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

    setYesNoText(set, exam.isHidden());

    // These layouts are only looked up here, so showInstructionsOnly can run only after this
    // method.
    dropdownLayout = rootView.findViewById(ViewIds.dropdown_layout);
    dropdownTitle = rootView.findViewById(ViewIds.dropdown_title);

    passwordLayout = (RelativeLayout) rootView.findViewById(ViewIds.password_layout);
    // Randomized exams show the password input, whose text is read on every start or resume click.
    if (exam.isRandomized()) {
      passwordLayout.setVisibility(View.VISIBLE);
      tit = (TextView) rootView.findViewById(ViewIds.password_message);
      tit.setText(PelviriaUtils.translateSafe("Please provide password to start the Exam"));
      passwordField = (EditText) rootView.findViewById(ViewIds.password_field);
      passwordField.setHint(PelviriaUtils.translateSafe("Password"));
    }
    else {
      passwordLayout.setVisibility(View.GONE);
    }

    /********* Description & Message **/
    TextView tv = (TextView) rootView.findViewById(ViewIds.exam_description);
    tv.setTypeface(PelviriaUtils.typeface);
    PelviriaUtils.setLinkedHtml(tv, exam.getDescription());
    TextView mInstructionsTitle = (TextView) rootView.findViewById(ViewIds.instructrions_title);
    mInstructionsTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
    mInstructionsTitle.setText(PelviriaUtils.translateSafe("Instructions"));

    tv = (TextView) rootView.findViewById(ViewIds.instructions_text);
    PelviriaUtils.setLinkedHtml(tv, exam.getCode());

    /********* Attempts ********/
    tv = (TextView) rootView.findViewById(ViewIds.attemps);
    tv.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
    // The singular label is used only for exactly one attempt; zero attempts show "No previous"
    // instead of a number below.
    if (exam.getPosition() == 1) {
      tv.setText(String.format("%s", PelviriaUtils.translateSafe("Attempt")));
    }
    else {
      tv.setText(String.format("%s", PelviriaUtils.translateSafe("Attempts")));
    }
    TextView tvNo = (TextView) rootView.findViewById(ViewIds.no_attemps);
    tvNo.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
    if (exam.getPosition() == 0) {
      tvNo.setText(PelviriaUtils.translateSafe("No previous"));
    }
    else {
      tvNo.setText(Integer.toString(exam.getPosition()));
    }

    /****** Best Attempt ********/
    TextView tvTitle = (TextView) rootView.findViewById(ViewIds.best_attempt_title);
    tvTitle.setText(PelviriaUtils.translateSafe("Best Attempt"));

    TextView bestNoScore = (TextView) rootView.findViewById(ViewIds.best_no_score);
    TextView bestScoreTitle = (TextView) rootView.findViewById(ViewIds.best_score_title);
    TextView bestPercentScore = (TextView) rootView.findViewById(ViewIds.best_percent_score);
    ImageView passedIcon = rootView.findViewById(ViewIds.best_passed_icon);

    TextView lastAttemptTitle = (TextView) rootView.findViewById(ViewIds.last_attempt_title);
    lastAttemptTitle.setText(String.format("%s:", PelviriaUtils.translateSafe("Last Attempt")));
    TextView laTv = (TextView) rootView.findViewById(ViewIds.last_attempt_date);
    laTv.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

    // The last-attempt date is shown only when the summary has a status other than pending,
    // compared ignoring case.
    if (exam.getSummary() != null && exam.getSummary().getStatus() != null && !exam.getSummary().getStatus().equalsIgnoreCase("pending")) {
      lastAttemptTitle.setVisibility(View.VISIBLE);
      laTv.setText(PelviriaUtils.formatLogDate(exam.getSummary().getDate()));
    }
    else {
      lastAttemptTitle.setVisibility(View.GONE);
      laTv.setVisibility(View.GONE);
    }

    LinearLayout bestAttemptBox = (LinearLayout) rootView.findViewById(ViewIds.best_attempt_column);

    View horizontalLine = rootView.findViewById(ViewIds.vertical_line);

    // The best-attempt box and line appear only for a result whose status is not pending.
    if (exam.getResult() != null && !exam.getResult().getStatus().equalsIgnoreCase("pending")) {
      horizontalLine.setVisibility(View.VISIBLE);
      bestAttemptBox.setVisibility(View.VISIBLE);

      bestScoreTitle.setText((PelviriaUtils.translateSafe("High Score: ")));
      bestNoScore.setText(exam.getResult().getScore() + "/" + (exam.getResult().getTotalPoints()));
      String data = "(";
      // Multiplying both parts by 100 cancels out, so this is score over total; scaling by 100 and
      // flooring gives a whole percent, e.g. 7 of 9 gives 0.777…, then 77.7…, then "77% - ".
      double percent = exam.getResult().getScore() * 100.0 / (exam.getResult().getTotalPoints() * 100.0);
      percent = Math.floor(percent * 100);
      data += (int) percent + "% - ";
      // Only the status "pass", in any case, counts as passed; every other non-pending status
      // shows Failed with the red colour and icon.
      if (exam.getResult().getStatus().equalsIgnoreCase("pass")) {
        data += PelviriaUtils.translateSafe("Passed") + ") ";
        bestPercentScore.setTextColor(getResources().getColor(R.color.ribbon_green));
        passedIcon.setImageResource(R.drawable.ic_exam_lecture_passed);
      }
      else {
        data += PelviriaUtils.translateSafe("Failed") + ") ";
        bestPercentScore.setTextColor(getResources().getColor(R.color.exam_red));
        passedIcon.setImageResource(R.drawable.exam_failed);
      }
      bestPercentScore.setText(data);
      bestPercentScore.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

      // The box becomes clickable only when the result reports at least one attempt; otherwise any
      // listener left from an earlier fill is removed.
      if (exam.getResult().getAttempts() > 0) {
        rootView.findViewById(ViewIds.right_arrow).setVisibility(View.VISIBLE);
        bestAttemptBox.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v2) {
            openPreviousResults();
          }
        });
      }
      else {
        rootView.findViewById(ViewIds.right_arrow).setVisibility(View.GONE);
        bestAttemptBox.setOnClickListener(null);
      }
    }
    else {

      horizontalLine.setVisibility(View.GONE);
      bestAttemptBox.setVisibility(View.GONE);
    }
    // horizontalLine and verticalLine are the same view id; when the exam is not hidden, this
    // hides the line and the box even if the result branch above showed them.
    if (!exam.isHidden()) {
      View verticalLine = rootView.findViewById(ViewIds.vertical_line);
      verticalLine.setVisibility(View.GONE);
      bestAttemptBox.setVisibility(View.GONE);
    }

    TextView messageTv = (TextView) rootView.findViewById(ViewIds.message);
    messageTv.setTypeface(PelviriaUtils.typeface);
    messageTv.setVisibility(View.GONE);
    /**** Start/Resume ****/
    startButton = (Button) rootView.findViewById(ViewIds.start_button);
    resumeButton = (Button) rootView.findViewById(ViewIds.resume_button);

    // Branches are checked in order, so isShowAnswers wins over isTimed, which wins over isSaved;
    // the last branch offers no button and explains why instead.
    if (exam.isShowAnswers()) {
      resumeButton.setVisibility(View.GONE);
      startButton.setText(PelviriaUtils.translateSafe("Start"));
      startButton.setVisibility(View.VISIBLE);
      mode = "start";
    }
    else if (exam.isTimed()) {
      resumeButton.setVisibility(View.GONE);
      startButton.setText(PelviriaUtils.translateSafe("Retake"));
      startButton.setVisibility(View.VISIBLE);
      mode = "retake";
    }
    else if (exam.isSaved()) {
      resumeButton.setVisibility(View.VISIBLE);
      resumeButton.setText(PelviriaUtils.translateSafe("Resume"));
      startButton.setVisibility(View.GONE);
      mode = "resume";
      // A saved exam that allows retakes shows both Resume and Restart, and mode becomes "restart"
      // for both buttons, since the tag rather than mode says whether to resume.
      if (exam.isAllowRetake()) {
        startButton.setText(PelviriaUtils.translateSafe("Restart"));
        startButton.setVisibility(View.VISIBLE);
        mode = "restart";
      }
    }
    else {
      startButton.setVisibility(View.GONE);
      resumeButton.setVisibility(View.GONE);
      passwordLayout.setVisibility(View.GONE);

      // getTimesTaken() is used as seconds added to the summary deadline; zero shows the
      // cannot-retake message instead.
      int waitingTime = exam.getTimesTaken();
      if (waitingTime == 0) {
        messageTv.setVisibility(View.VISIBLE);
        messageTv.setText(PelviriaUtils.translateSafe("You cannot retake this exam"));
      }
      else {
        // Cloned because add() changes the calendar in place and would otherwise move the
        // summary's stored deadline.
        GregorianCalendar deadline = (GregorianCalendar) exam.getSummary().getDeadline().clone();
        deadline.add(Calendar.SECOND, waitingTime);
        GregorianCalendar today = (GregorianCalendar) GregorianCalendar.getInstance();
        if (deadline.after(today)) {
          String m = "";
          // Seconds left are split into days, hours, minutes and seconds by repeated division and
          // remainder, e.g. 90061 gives 1 day, 1 hour, 1 minute and 1 second; zero parts are left
          // out of the message.
          int diff = (int) ((deadline.getTimeInMillis() - today.getTimeInMillis()) / (1000));
          int diffInDays = diff / (60 * 60 * 24);
          diff = diff % (60 * 60 * 24);
          PelviriaUtils.logMessage("after days:" + diff);
          int diffInHrs = diff / (60 * 60);
          diff = diff % (60 * 60);
          PelviriaUtils.logMessage("after hours:" + diff);
          int diffInMin = diff / 60;
          diff = diff % 60;
          PelviriaUtils.logMessage("after minutes:" + diff);
          if (diffInDays > 0) {
            m += diffInDays + " days & ";
          }
          if (diffInHrs > 0) {
            m += diffInHrs + " hours & ";
          }
          if (diffInMin > 0) {
            m += diffInMin + " minutes & ";
          }
          if (diff > 0) {
            m += diff + " seconds";
          }
          messageTv.setVisibility(View.VISIBLE);
          messageTv.setText(String.format("%s %s", PelviriaUtils.translateSafe("Should wait to retake:"), m));
        }
      }
      // Set after the waiting message, so reaching the attempt limit replaces it.
      if (exam.getPosition() == exam.getTimeLimit()) {
        messageTv.setVisibility(View.VISIBLE);
        messageTv.setText(PelviriaUtils.translateSafe("Max attempts reached"));
      }
    }
    // The tags, not the visible labels, decide the resume flag in actionClickListener; listeners
    // are attached even to hidden buttons.
    startButton.setTag("start");
    startButton.setOnClickListener(actionClickListener);
    resumeButton.setTag("resume");
    resumeButton.setOnClickListener(actionClickListener);

    // A non-null section list shows the dropdown; picking an option in the bottom sheet calls
    // onActionChosen, which refills the whole screen.
    if (exam.getSections() != null) {
      dropdownLayout.setVisibility(View.VISIBLE);
      if (exam.getDropdownTitle() != null && exam.getDropdownTitle().length() > 1) {
        dropdownTitle.setText(exam.getDropdownTitle());
      }
      else {
        dropdownTitle.setText(PelviriaUtils.translateSafe("Select an option"));
      }
      dropdownLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          ArrayList<ActionItem> options = new ArrayList<>();

          for (DropdownOption sctn : exam.getSections()) {
            options.add(new ActionItem(sctn.getTitle(), sctn.getValue()));
          }

          ActionsBottomSheet actionsBottomSheet = ActionsBottomSheet.newInstance(options);
          actionsBottomSheet.show(getChildFragmentManager(), "dropdown");
        }
      });

      // An option already flagged selected overrides any earlier choice and removes the click
      // listener, locking the dropdown; when several are flagged, the last one wins.
      for (DropdownOption opt : exam.getSections()) {
        if (opt.isSelected()) {
          selectedTitle = opt.getTitle();
          selectedValue = opt.getValue();
          dropdownLayout.setOnClickListener(null);
        }
      }

      if (selectedTitle != null && !selectedTitle.isEmpty()) {
        dropdownTitle.setText(PelviriaUtils.translateSafe("Selected: ") + selectedTitle);
      }
      // Buttons stay disabled until an option with a non-empty value is chosen; exams without
      // sections never reach this check.
      if (selectedValue != null && !selectedValue.isEmpty()) {
        startButton.setEnabled(true);
        resumeButton.setEnabled(true);

        startButton.setActivated(true);
        resumeButton.setActivated(true);

      }
      else {
        startButton.setEnabled(false);
        resumeButton.setEnabled(false);

        startButton.setActivated(false);
        resumeButton.setActivated(false);

      }
    }
    else {
      dropdownLayout.setVisibility(View.GONE);

    }

  }

  private View.OnClickListener actionClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // Only the clicked button is disabled, so a repeated tap on it does nothing while the
      // request runs.
      final boolean shouldResume = v.getTag().equals("resume");
      setButtonsEnabled(false, shouldResume);

      // Analytics are logged only for starts, not resumes, with exam.getAttempts() as the asset
      // id.
      if (!shouldResume) {
        PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "course card", "exam", "start");
        Bundle params = new Bundle();
        params.putString("asset_name", exam.getName());
        params.putLong("asset_id", exam.getAttempts());
        Analytics.logEvent("exam_enrolled", params);

      }

      // Null when there is no password field; otherwise the typed text, which may be empty.
      String pass = null;
      if (passwordField != null && passwordField.getText() != null) {
        pass = passwordField.getText().toString();
      }

      new StartExamTask(exam.getAttempts(), mode, ExamInfoFragment.this, shouldResume, exam.isRandomized(), pass,
              selectedValue).execute();
    }
  };

  /**
   * Handles the past-attempt response from AttemptDetailsTask; cancel and failure do nothing, so
   * the tap then has no visible effect.
   */
  private AttemptDetailsCallback<String, Object> progressCallback = new AttemptDetailsCallback<String, Object>() {

    @Override public void onCancel(AsyncTask task) {
    }

    @Override public void onFailure(AsyncTask task, Object values) {
    }

    @Override public void onSuccess(AsyncTask task, String response) {
      try {
        JSONObject results = new JSONObject(response);
        // A response carrying a "message" key means no details; otherwise its questions array is
        // parsed and shown in the results activity.
        if (results.has("message")) {
          showDetailsUnavailable();
        }
        else {
          ArrayList<ExamQuestion> attemptQuestions = ExamJsonParser.parseQuestions(results.getJSONArray("questions"));
          Intent intent = new Intent(getActivity(), Activity_QuestionResults.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("exam", attemptQuestions);
          bundle.putString("title", PelviriaUtils.translateSafe("Results"));
          intent.putExtras(bundle);
          startActivity(intent);
        }
      }
      catch (JSONException e) {
        // Parse errors are only logged, and the user sees nothing.
        PelviriaUtils.logException(e);
      }

    }
  };

  private void showDetailsUnavailable() {
    AlertDialogFragment.Builder build = new AlertDialogFragment.Builder();
    build.setId("PelviriaAlertDialogFragment");
    build.setMessage(PelviriaUtils.translateSafe("Details are not available"));
    build.setOkText(PelviriaUtils.translateSafe("OK"));
    AlertDialogFragment dialogFrag = build.build();
    dialogFrag.show(getActivity().getSupportFragmentManager(), "PelviriaAlertDialogFragment");
  }

  /**
   * The tag is the option value; matching ignores case but stores the tag as received, and a tag
   * matching no option keeps the previous choice. populateViews then redraws everything, including
   * the button states.
   */
  @Override public void onActionChosen(final String tag, Serializable payload) {
    for (DropdownOption sctn : exam.getSections()) {
      if (sctn.getValue().equalsIgnoreCase(tag)) {
        selectedTitle = sctn.getTitle();
        selectedValue = tag;

      }
    }

    populateViews();

  }

  @Override public void onExamStartResponse(String response, boolean shouldResume) {
    if (response != null) {
      try {
        JSONObject json = new JSONObject(response);

        // Any error mentioning "password" in any case shows the wrong-pin dialog and clears the
        // field; other error responses reach the attempt check, where a missing attempt_id reads
        // as 0 and shows the unavailable message.
        if (json.has("error") && json.optString("error").toLowerCase().contains("password")) {
          AlertDialogFragment.Builder build = new AlertDialogFragment.Builder();
          build.setId(TAG_WRONG_PASS);
          build.setMessage(PelviriaUtils.translateSafe("Access Denied! Wrong Pin"));
          build.setOkText("OK");
          AlertDialogFragment dialogFrag = build.build();
          dialogFrag.setCancelable(true);

          ((PelviriaActivity) getActivity()).showDialogFragment(dialogFrag);
          passwordField.setText("");

        }
        else {
          int attemptId = json.optInt("attempt_id");
          // An attempt starts only with a positive attempt_id and a non-empty questions array; a
          // missing questions key throws and is reported as a network error.
          if (attemptId > 0 && json.getJSONArray("questions").length() > 0) {
            exam.setSummary(new ExamQuestionData());
            // Server fields map onto the new summary: full_score into duration, date_start seconds
            // times 1000 into the start time, the attempt id into status and pass_percentage into
            // state; a missing required field throws.
            exam.getSummary().setDuration(json.getInt("full_score"));
            Calendar date = GregorianCalendar.getInstance();
            date.setTimeInMillis(json.optLong("date_start") * 1000);
            exam.getSummary().setStartTime((GregorianCalendar) date);
            exam.setQuestions(ExamJsonParser.parseQuestions(json.getJSONArray("questions")));
            if (!shouldResume) {
              clearAnswers();
            }
            exam.getSummary().setStatus(attemptId);
            exam.getSummary().setState(json.getInt("pass_percentage"));
            exam.getSummary().setRetries(json.optInt("previousScore", 0));
            exam.getSummary().setReserved(json.optInt("previousQuestionsNum", 0));

            Intent intent = new Intent(getActivity(), Activity_ExamView.class);
            // The exam, the action bar title and mode are passed to Activity_ExamView, and the
            // host activity is then finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("exam", exam);
            bundle.putString("academy", ((AppCompatActivity) (getActivity())).getSupportActionBar().getTitle().toString());
            bundle.putString("mode", mode);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
          }
          else {
            PelviriaUtils.showMessage(getActivity(),
                    PelviriaUtils.translateText(getActivity(), "Exam is unavailable. Please try again later"));
          }

        }
      }
      catch (JSONException e) {
        PelviriaUtils.logException(e);
        PelviriaUtils.showNetworkError(getActivity());
      }
    }
    else {
      PelviriaUtils.showNetworkError(getActivity());
    }
    // Runs on every path, including success after the host was finished, restoring the button
    // disabled by the click.
    setButtonsEnabled(true, shouldResume);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.exam_info_view, container, false);

    // hideDetails prefers saved state; reading the arguments is wrapped so a failure is only
    // logged and leaves it false.
    if (savedInstanceState != null) {
      hideDetails = savedInstanceState.getBoolean(KEY_HIDE_DETAILS);
    }
    else {
      try {
        hideDetails = getArguments().getBoolean(KEY_HIDE_DETAILS);
      }
      catch (Exception e) {
        PelviriaUtils.logException(e);
      }
    }

    // After recreation, the saved copy replaces the exam from arguments, keeping changes such as a
    // new summary.
    exam = (Exam) getArguments().getSerializable(KEY_EXAM);
    if (savedInstanceState != null) {
      exam = (Exam) savedInstanceState.getSerializable(KEY_EXAM);
    }
    // populateViews must run first because showInstructionsOnly uses the layouts it assigns.
    populateViews();

    if (hideDetails) {
      showInstructionsOnly();
    }
    PelviriaUtils.resetOfflineDialog(getActivity());
    return rootView;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both values are read back in onCreateView when the view is recreated.
    outState.putSerializable(KEY_EXAM, exam);
    outState.putBoolean(KEY_HIDE_DETAILS, hideDetails);
  }
}
