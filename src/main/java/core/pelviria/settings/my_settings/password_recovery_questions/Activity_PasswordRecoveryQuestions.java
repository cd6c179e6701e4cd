/*
 * Lets the signed-in user pick three password recovery questions, answer them and confirm with the
 * current password. onCreate reads the academy and user ids and starts LoadQuestionsTask. Its
 * listener fills poolQuestions and questionOptions, adds one QuestionAnswer per preselected
 * question, then builds the form. Each of the three slots links a dropdown and a title view by an
 * integer tag 0–2, which also indexes answers and selectedQuestions. Choosing from the bottom
 * sheet updates that slot's title and question id, and typing updates its answer. Save sends the
 * password and answers to SaveAnswersTask, and its JSON reply is shown in a dialog.
 */
package core.pelviria.settings.my_settings.password_recovery_questions;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PasswordRecoveryQuestions extends PelviriaActivity implements ActionsBottomSheet.ActionListener {
    private int academyId;
    private long userId;
    private EditText passwordField;
    /**
     * The three slot title views in slot order, filled by buildForm; each one's tag equals its
     * index.
     */
    private ArrayList<TextView> questionTitles = new ArrayList<>();
    /**
     * One entry per slot, in the same order as the slot tags; the text watchers and onActionChosen
     * edit the entries in place, and this same list object is handed to SaveAnswersTask.
     */
    private ArrayList<QuestionAnswer> answers = new ArrayList<>();
    /**
     * Bottom sheet choices built from the pool, each using the question id, as a string, for its
     * action id.
     */
    private ArrayList<ActionItem> questionOptions = new ArrayList<>();
    private ArrayList<Question> poolQuestions = new ArrayList<>();
    private ArrayList<Question> selectedQuestions = new ArrayList<>();
    private ImageView passwordToggle;
    private boolean passwordVisible = false;
    /**
     * Title view of the slot whose dropdown was tapped last, so onActionChosen knows which text to
     * change.
     */
    private TextView selectedQuestionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery_questions);
        setToolbarTitle(PelviriaUtils.translateSafe("My Account"));
        // Both ids are read once here and sent as strings in the load request and the save
        // request.
        academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
        userId = Application_Pelviria.getInstance().getUserId();
        loadQuestions();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void loadQuestions() {
        new LoadQuestionsTask(loadListener, String.valueOf(academyId), String.valueOf(userId)).execute();
    }

    private void buildForm() {
        ((TextView) findViewById(ViewIds.description)).setText(PelviriaUtils.translateSafe("Choose three password recovery questions that only you can answer."));

        ((TextView) findViewById(ViewIds.password_label)).setText(PelviriaUtils.translateSafe("Your current password:"));
        passwordField = findViewById(ViewIds.password_value);
        passwordField.setHint(PelviriaUtils.translateSafe("To confirm it's you"));
        passwordToggle = findViewById(ViewIds.password_visibility_icon);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caret position is saved before, and restored after, the transformation
                // change so the cursor stays where the user left it.
                int start = passwordField.getSelectionStart();
                // passwordVisible holds the state before the tap: when true the mask is put back,
                // when false the transformation is removed to show plain text; the icon is chosen
                // the same way, then the flag flips.
                passwordField.setTransformationMethod(passwordVisible ? new PasswordTransformationMethod() : null);
                passwordToggle.setImageDrawable(ContextCompat.getDrawable(Activity_PasswordRecoveryQuestions.this, passwordVisible ? R.drawable.password_show : R.drawable.password_hide));
                passwordVisible = !passwordVisible;
                passwordField.setSelection(start);
            }
        });

        ((TextView) findViewById(ViewIds.first_question_label)).setText(PelviriaUtils.translateSafe("Question 1:"));
        LinearLayout questionDropdown = findViewById(ViewIds.first_question_dropdown);
        // Tag 0 ties this dropdown to slot 0; the click listener uses it to find the title view
        // with the same tag and passes it to the bottom sheet as its data.
        questionDropdown.setTag(0);
        questionDropdown.setOnClickListener(questionClickListener);
        TextView questionTitle = findViewById(ViewIds.first_question_title);
        questionTitle.setTag(0);
        questionTitles.add(questionTitle);
        EditText answer = findViewById(ViewIds.first_answer);
        answer.setHint(PelviriaUtils.translateSafe("Answer"));
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // answers.get(0) needs an entry, so this depends on the load step having produced
                // at least one selected question; slots 1 and 2 need entries 1 and 2 the same way.
                answers.get(0).setAnswer(s.toString());
            }
        });

        ((TextView) findViewById(ViewIds.second_question_label)).setText(PelviriaUtils.translateSafe("Question 2:"));
        questionDropdown = findViewById(ViewIds.second_question_dropdown);
        questionDropdown.setTag(1);
        questionDropdown.setOnClickListener(questionClickListener);
        questionTitle = findViewById(ViewIds.second_question_title);
        questionTitle.setTag(1);
        questionTitles.add(questionTitle);
        answer = findViewById(ViewIds.second_answer);
        answer.setHint(PelviriaUtils.translateSafe("Answer"));
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                answers.get(1).setAnswer(s.toString());
            }
        });

        ((TextView) findViewById(ViewIds.third_question_label)).setText(PelviriaUtils.translateSafe("Question 3:"));
        questionDropdown = findViewById(ViewIds.third_question_dropdown);
        questionDropdown.setTag(2);
        questionDropdown.setOnClickListener(questionClickListener);
        questionTitle = findViewById(ViewIds.third_question_title);
        questionTitle.setTag(2);
        questionTitles.add(questionTitle);
        answer = findViewById(ViewIds.third_answer);
        answer.setHint(PelviriaUtils.translateSafe("Answer"));
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                answers.get(2).setAnswer(s.toString());
            }
        });

        // Shows each slot's current question title by looking up its preselected id in the pool.
        for (int i = 0; i < questionTitles.size(); i++) {
            setQuestionTitle(i, questionTitles.get(i));
        }

        Button saveButton = findViewById(ViewIds.save_button);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswers();
            }
        });
    }

    private final View.OnClickListener questionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (TextView t : questionTitles) {
                // The == check works because setTag with 0, 1 or 2 autoboxes to cached Integer
                // instances, so equal tags are the same object.
                if (t.getTag() == v.getTag()) selectedQuestionTitle = t;
            }
            // The slot index travels as the sheet's data and comes back as the data argument of
            // onActionChosen.
            ActionsBottomSheet fragment = ActionsBottomSheet.newInstance(questionOptions, (Integer) v.getTag());
            fragment.setListener(Activity_PasswordRecoveryQuestions.this);
            showDialogFragment(fragment, "passwordRecoveryQuestions");
        }
    };

    private void saveAnswers() {
        // Sends the answers as they stand at tap time; slots never changed keep their preselected
        // ids, and answers never typed stay empty strings.
        new SaveAnswersTask(saveListener, String.valueOf(academyId), String.valueOf(userId), passwordField.getText().toString(), answers).execute();
    }

    private void setQuestionTitle(int i, TextView p) {
        for (Question q : poolQuestions) {
            // selectedQuestions must have an entry at index i; if no pool question has that id,
            // the title is left as it was.
            if (selectedQuestions.get(i).getId() == q.getId()) {
                p.setText(q.getTitle());
                break;
            }
        }
    }

    private void showResultDialog(int status, String message) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTheme(R.style.AppCompatAlertDialogStyleNoTitleBackground);
        // Status 0 counts as success and shows a fixed translated text; any other status shows the
        // server's message as it came.
        if (status == 0) {
            builder.setMessage(PelviriaUtils.translateSafe("You have successfully saved your password recovery questions"));
        } else {
            builder.setMessage(message);
        }
        builder.setOkText(PelviriaUtils.translateSafe("OK"));
        AlertDialogFragment frag = builder.build();
        frag.show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
    }

    @Override
    public void onActionChosen(String tag, Serializable data) {
        // tag holds the chosen question id, data the index of the question slot
        for (ActionItem a : questionOptions) {
            // Ids are compared as strings, ignoring case, and tag is then parsed back to an int;
            // for example, tag "7" with data 1 sets question id 7 on slot 1.
            if (a.actionId.equalsIgnoreCase(tag)) {
                selectedQuestionTitle.setText(a.title);
                answers.get((Integer) data).setQuestionId(Integer.parseInt(tag));
            }
        }
    }

    private final QuestionsTaskListener<QuestionPool, Object> loadListener = new QuestionsTaskListener<QuestionPool, Object>() {

        @Override
        public void onFailure(AsyncTask asyncTask, Object obj) {
            PelviriaUtils.showNetworkError(Activity_PasswordRecoveryQuestions.this);
        }

        @Override
        public void onCancel(AsyncTask asyncTask) {

        }

        @Override
        public void onSuccess(AsyncTask asyncTask, QuestionPool result) {
            // The loading bar is hidden and the form shown only on success; on failure both are
            // left unchanged and a network error is reported.
            findViewById(ViewIds.loading_bar).setVisibility(View.GONE);
            findViewById(ViewIds.scroll_view).setVisibility(View.VISIBLE);
            poolQuestions = result.getPool();
            for (Question q : poolQuestions) {
                questionOptions.add(new ActionItem(q.getTitle(), String.valueOf(q.getId())));
            }
            // Each preselected question seeds one answer with its id and an empty answer, so
            // answers and selectedQuestions match in size and order.
            selectedQuestions = result.getSelected();
            for (Question q : selectedQuestions) {
                QuestionAnswer questionAnswer = new QuestionAnswer();
                questionAnswer.setQuestionId(q.getId());
                questionAnswer.setAnswer("");
                answers.add(questionAnswer);
            }
            // buildForm must come last, because its watchers and title lookups index into answers
            // and selectedQuestions.
            buildForm();
        }
    };

    private final QuestionsTaskListener<String, Object> saveListener = new QuestionsTaskListener<String, Object>() {

        @Override
        public void onFailure(AsyncTask asyncTask, Object obj) {
            PelviriaUtils.showNetworkError(Activity_PasswordRecoveryQuestions.this);
        }

        @Override
        public void onCancel(AsyncTask asyncTask) {

        }

        @Override
        public void onSuccess(AsyncTask asyncTask, String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // A reply missing either status or message shows nothing; a body that is not JSON
                // is only logged.
                if (obj.has("status") && obj.has("message")) {
                    showResultDialog(obj.getInt("status"), obj.getString("message"));
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
        }
    };
}
