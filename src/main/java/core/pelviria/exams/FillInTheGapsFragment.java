/*
 * Renders a fill-in-the-gaps question as rows of word views with an EditText for each gap, and
 * keeps the activity's current attempt in step with what the user types. onCreateView takes the
 * current question from the hosting Activity_ExamView. applyQuestion then installs either an empty
 * attempt or a copy of the stored answer, and buildLayout wraps the template text into rows and
 * binds each gap to a slot of that attempt's values array. Wrapping works by character count: a
 * per-row capacity is measured from the screen width, and remainingChars tracks what is left of
 * the current row. Each AnswerWatcher writes edits back into the attempt and enables submit once
 * every slot is non-empty.
 */
package core.pelviria.exams;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class FillInTheGapsFragment extends Fragment {

    private Activity_ExamView examView;
    private FillBlanksQuestion question;

    private int blankCount;
    /**
     * True when the question already had a non-empty stored answer; together with a locked exam it
     * makes createEditText disable the gaps, so applyQuestion must run before buildLayout.
     */
    private boolean hasAnswers;

    /**
     * Character slots left on the row being filled. Each word costs its length plus one for its
     * trailing space, each gap costs a fixed 14, and every new row resets it to maxCharsPerLine.
     */
    private int remainingChars;
    /**
     * Per-row capacity in characters, measured in buildLayout before any row is filled.
     */
    private int maxCharsPerLine;
    private int availableWidth;

    /**
     * Static, so it is shared by every instance and set in onCreateView; until it is set, dp
     * returns 0 for any input.
     */
    private static float density;

    /**
     * Builds one single-line gap field with 4dp side padding. It is disabled only when a stored
     * answer exists and the exam is locked, which it reads from hasAnswers.
     */
    private EditText createEditText() {
        EditText editText = new EditText(getActivity());

        editText.setPadding(PelviriaUtils.convertDpToPixels(getActivity(), 4), 0, PelviriaUtils.convertDpToPixels(getActivity(), 4), 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setLines(1);
        editText.setMaxLines(1);
        editText.setSingleLine();
        editText.setTextSize(15);
        editText.setCursorVisible(true);
        editText.setTextColor(getResources().getColor(R.color.blue_france));
        editText.setEnabled(!(hasAnswers && examView.getExam().isLocked()));

        editText.setBackgroundResource(R.drawable.edittext_rounded_corners_exams);
        return editText;
    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Word views are single-line so a word never wraps inside its own view; all wrapping comes
     * from buildLayout's row logic.
     */
    private TextView createTextView() {
        TextView tv = new TextView(getActivity());
        tv.setLineSpacing(0, 1.6f);
        tv.setSingleLine(true);
        tv.setMaxLines(1);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(15);
        tv.setTextColor(Color.rgb(39, 39, 39));
        return tv;
    }

    /**
     * Chooses the attempt the activity edits. With no stored answer, or one with an empty values
     * array, it creates an attempt with blankCount null slots and shows submit. Otherwise it
     * installs the result of copy() on the stored answer and shows submit only when that attempt's
     * status is 3.
     */
    private void applyQuestion(FillBlanksQuestion questiion) {
        blankCount = questiion.getBlankCount();

        if (questiion.getAnswer() == null || ((StringArrayAnswer) questiion.getAnswer()).getValues().length == 0) {
            hasAnswers = false;
            examView.submitButton.setVisibility(View.VISIBLE);

            StringArrayAnswer attempt = new StringArrayAnswer();
            attempt.setValues(new String[blankCount]);
            examView.setAttemptNow(attempt);
        } else {
            hasAnswers = true;
            AnswerBase attempt = ((StringArrayAnswer) questiion.getAnswer()).copy();
            examView.setAttemptNow(attempt);

            if (attempt.getStatus() != 3) {
                examView.submitButton.setVisibility(View.INVISIBLE);
            } else {
                examView.submitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean fitsInLine(String word) {
        return word.length() <= remainingChars;
    }

    /**
     * The 14 slots checked here are the same amount consumeBlankSpace deducts, so a gap goes on
     * the current row only when its whole cost fits.
     */
    private boolean hasRoomForBlank() {
        return remainingChars >= 14;
    }

    /**
     * The extra one pays for the space appended after each word; with 40 slots left, "hello"
     * leaves 34.
     */
    private void consumeLine(String word) {
        remainingChars -= word.length() + 1;
    }

    private void consumeBlankSpace(boolean space) {
        remainingChars -= 14;
    }

    private void resetRemainingChars() {
        remainingChars = maxCharsPerLine;
    }

    /**
     * Decides between moving an overlong word to a fresh row and hyphen-splitting it across
     * several rows.
     */
    private boolean fitsFullLine(String word) {
        return word.length() <= maxCharsPerLine;
    }

    private void addRow(LinearLayout layout, LinearLayout row) {
        layout.addView(row);
    }

    /**
     * The text is set before the watcher is attached, so the initial value does not fire
     * onTextChanged; swapping the two steps would run the watcher and its submit check during
     * layout.
     */
    private void bindText(EditText editText, String text) {
        editText.setText(text);
        AnswerWatcher watcher = new AnswerWatcher(editText);
        editText.addTextChangedListener(watcher);
    }

    /**
     * Turns the template into rows. Bracketed segments mark gaps, and the text between them is
     * split into words that are packed into horizontal rows by character budget. A gap field
     * follows every text piece except the last. When attempt is null the fields get no text and
     * only selectedGapId is updated.
     */
    private void buildLayout(LinearLayout layout, FillBlanksQuestion question, StringArrayAnswer attempt) {
        String template = question.getTemplate();

        // The pattern is non-greedy, so "a [x] b [y] c" splits into "a ", " b " and " c"; the
        // markers are dropped and each boundary between pieces stands for one gap.
        String[] set = template.split("\\[.*?]");
        // Sizes the attempt's values below; the grow step and the catch around bindText handle an
        // attempt whose array is shorter than the number of gaps placed.
        int blankNo = question.getBlankCount();

        for (String str : set) {
            boolean bb = str.equals("");
        }

        // Shared by every word view: content width, a fixed 34dp height, vertically centred.
        LayoutParams btParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(34));
        btParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        layout.setPadding(0, 0, 0, 0);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Width usable for one row: display width less 22dp, and less a further 330dp when the
        // info frame is present.
        availableWidth = width - PelviriaUtils.convertDpToPixels(getActivity(), 22);

        // side view
        if (getActivity().findViewById(ViewIds.info_content_frame) != null) {
            availableWidth -= PelviriaUtils.convertDpToPixels(getActivity(), 330);
        }

        TextView original = createTextView();
        Paint paint = original.getPaint();
        // The measuring paint is set to 15dp converted to pixels before prefixes are measured.
        paint.setTextSize(PelviriaUtils.convertDpToPixels(getActivity(), 15));

        maxCharsPerLine = 1;
        String longest = "xyza89abcd efghijk lmnop1323qrstu456 vwxyz789abcdef ghijklmNOp1323qrStU456" +
                " vwxYz789 AbCdEfGhIjK lMnOp1323 QrStU456 vWxYz789 AbCdEfGhIjK lMnOp1323" +
                " QrStU456 vWxYz789 AbCdEfGhIjK lMnOp1323 QrStU456 vWxYz789 ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz1323456" +
                "7890ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz1323456" +
                "7890ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz1323345" +
                "67890ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz1323" +
                "4567890";
        // Grows the prefix length until the measured prefix of the sample is wider than
        // availableWidth. The loop stops at that first overflowing length, or at the sample length
        // plus one if the whole sample fits, and that count becomes the per-row budget.
        while (maxCharsPerLine <= longest.length()) {
            float length = paint.measureText(longest, 0, maxCharsPerLine);
            if (length > availableWidth) break;
            maxCharsPerLine++;
        }

        LinearLayout textRow = createRow();
        textRow.setOrientation(LinearLayout.HORIZONTAL);
        // Must follow the measurement, because it copies maxCharsPerLine into remainingChars.
        resetRemainingChars();

        TextView template2 = createTextView();
        template2.setLayoutParams(btParams);

        int blankId = 0;
        for (int i = 0; i < set.length; i++) {
            template = set[i];
            // Line breaks become a space-padded ### token, so the split below yields it as a word
            // of its own. "\r\n" is replaced first so it counts as one break and not two.
            template = template.replace("\r\n", " ### ");
            template = template.replace("\r", " ### ");
            template = template.replace("\n", " ### ");

            // Consecutive spaces produce empty words, which still get a view holding a single
            // space and cost one slot.
            String[] words = template.split(" ");
            for (String word : words) {
                // A ### word ends the current row and starts a fresh one with a full budget.
                if (word.equalsIgnoreCase("###")) {
                    addRow(layout, textRow);
                    textRow = createRow();
                    resetRemainingChars();
                } else if (fitsInLine(word)) {
                    TextView textView = createTextView();
                    textView.setText(word + " ");
                    textView.setLayoutParams(btParams);
                    textRow.addView(textView);
                    consumeLine(word);
                } else {
                    // The word does not fit what is left of the row, so the row is closed and a
                    // new one started before the word is placed.
                    addRow(layout, textRow);
                    textRow = createRow();
                    resetRemainingChars();

                    if (fitsFullLine(word)) {
                        TextView textView = createTextView();
                        textView.setText(word + " ");
                        textView.setLayoutParams(btParams);
                        textRow.addView(textView);
                        consumeLine(word);
                    } else {
                        //SPLIT
                        int start = 0, index = remainingChars;
                        int length = word.length();
                        // For a word longer than a whole row, pieces of maxCharsPerLine characters
                        // are cut. Every piece but the last ends in "-" and closes its row. With a
                        // max of 10 and a 25-character word, splits = (15/10)+2 = 3, giving
                        // [0,10)-, [10,20)- and [20,25).
                        int splits = ((length - remainingChars) / maxCharsPerLine) + 1 + 1;

                        for (int k = 0; k < splits; k++) {
                            TextView textView = createTextView();
                            String end = "-";
                            // Past the end: the index is clamped to the word length, the hyphen is
                            // dropped and the budget is set from the final piece, for example 10-5
                            // = 5 in the case above.
                            if (index > word.length()) {
                                index = word.length();
                                end = "";
                                int td = index - start;
                                remainingChars = maxCharsPerLine - td;
                            }
                            textView.setText(word.subSequence(start, index) + end);
                            textView.setLayoutParams(btParams);
                            textRow.addView(textView);

                            // Only hyphenated pieces move the window forward and close their row;
                            // the final piece's row stays open for the next word or gap.
                            if (end.equals(""))
                                remainingChars = maxCharsPerLine - (index - start);
                            else {
                                start = index;
                                index += maxCharsPerLine;
                                addRow(layout, textRow);
                                textRow = createRow();
                            }
                        }
                    }
                }
            }

            // A gap follows every piece but the last, so the number of gaps placed is set.length -
            // 1.
            if (i < set.length - 1) {
                // If the gap fits the row's remaining budget it is placed inline; otherwise the
                // else branch closes the row first.
                if (hasRoomForBlank()) {
                    EditText editText = createEditText();
                    // Ids run 0, 1, 2 in template order and also serve as indexes into
                    // attempt.getValues(), which AnswerWatcher relies on.
                    editText.setId(blankId++);

                    if (attempt != null) {
                        if (attempt.getValues() == null) {
                            attempt.setValues(new String[blankNo]);
                        }
                        // Grows a short values array to blankNo and copies the old entries; the
                        // new slots stay null.
                        if (attempt.getValues().length < blankNo) {
                            String[] list = new String[blankNo];
                            int length = attempt.getValues().length;
                            for (int j = 0; j < length; j++){
                                list[j] = attempt.getValues()[j];
                            }
                            attempt.setValues(list);
                        }
                        // If the id still lies beyond the array, the read throws and the field
                        // starts empty after the exception is logged.
                        try {
                            bindText(editText, attempt.getValues()[editText.getId()]);
                        } catch (Exception e) {
                            PelviriaUtils.logException(e);
                            bindText(editText, "");
                        }

                        // Writing the field's text back makes the slot match what the field shows,
                        // including the empty fallback.
                        attempt.getValues()[editText.getId()] = editText.getText().toString();
                    } else {
                        // With no attempt, selectedGapId is overwritten for each gap, so it ends
                        // at the last gap's id.
                        examView.selectedGapId = editText.getId();
                    }
                    // Gap fields are fixed at 100dp by 34dp, and the row is given a 34dp height
                    // once it holds a gap.
                    RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(dp(100), dp(34));
                    editParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    editText.setLayoutParams(editParams);
                    textRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, dp(34)));
                    textRow.addView(editText);

                    TextView space = createTextView();
                    space.setText(" ");
                    space.setLayoutParams(btParams);
                    textRow.addView(space);

                    // Deducts the fixed gap cost; the space view after the gap is not charged
                    // separately.
                    consumeBlankSpace(true);
                } else {
                    // Not enough room, so the row is closed and the gap starts a new one. The
                    // setup below matches the inline branch except for how the values array is
                    // grown.
                    addRow(layout, textRow);
                    textRow = createRow();
                    resetRemainingChars();

                    EditText editText = createEditText();
                    editText.setId(blankId++);
                    if (attempt != null) {
                        if (attempt.getValues() == null) {
                            attempt.setValues(new String[blankNo]);
                        }

                        // grow the values so this blank has a slot, padding new slots with ""
                        if (attempt.getValues().length < editText.getId() + 1) {
                            // For example, a values array of length 2 and gap id 3 becomes an
                            // array of length 4: the two old values followed by two empty strings.
                            String[] list = new String[editText.getId() + 1];
                            int length = attempt.getValues().length;
                            for (int l = 0; l < list.length; l++) {
                                list[l] = l < length ? attempt.getValues()[l] : "";
                            }
                            attempt.setValues(list);
                        }
                        try {
                            bindText(editText, attempt.getValues()[editText.getId()]);
                        } catch (Exception e) {
                            bindText(editText, "");
                        }

                        attempt.getValues()[editText.getId()] = editText.getText().toString();
                    } else {
                        examView.selectedGapId = editText.getId();
                    }
                    RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(dp(100), dp(34));
                    editParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    editText.setLayoutParams(editParams);
                    textRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, dp(34)));
                    textRow.addView(editText);

                    TextView space = createTextView();
                    space.setText(" ");
                    space.setLayoutParams(btParams);
                    textRow.addView(space);

                    consumeBlankSpace(true);
                }
            }
        }
        // Adds the last row that is still open, which holds any trailing words and a final gap or
        // split piece.
        addRow(layout, textRow);
    }

    /**
     * Order matters here. density must be set before buildLayout calls dp, and applyQuestion must
     * install the attempt and hasAnswers before buildLayout reads getAttemptNow and createEditText
     * reads hasAnswers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setRetainInstance(true);

        density = getResources().getDisplayMetrics().density;

        View view = inflater.inflate(R.layout.fill_in_the_gaps, container, false);
        examView = (Activity_ExamView) getActivity();

        question = (FillBlanksQuestion) examView.getExam().getQuestions().get(examView.getCurrentIndex());
        // String.split drops trailing empty pieces, so a template ending in a gap marker would
        // lose its last gap; the appended spaces keep a non-empty final piece.
        question.setTemplate(question.getTemplate() + "  ");
        applyQuestion(question);

        TextView questionNumber = (TextView) view.findViewById(ViewIds.question_no);
        questionNumber.setText(String.valueOf(examView.getCurrentIndex() + 1));
        TextView questionText = (TextView) view.findViewById(ViewIds.question_text);
        PelviriaUtils.setHtmlTextWithLinks(questionText, question.getText(), false);

        TextView answerTitle = (TextView) view.findViewById(ViewIds.answer_title);
        answerTitle.setText(PelviriaUtils.translateText(getActivity(), "Answers"));
        answerTitle.setTypeface(answerTitle.getTypeface(), Typeface.BOLD);

        ImageView helpSymbol = (ImageView) view.findViewById(ViewIds.view_image);
        if (question.getImageUrl() != null) {
            helpSymbol.setVisibility(View.VISIBLE);
            examView.setHelpUrl(question.getImageUrl());
            helpSymbol.setOnClickListener(examView.helpClickListener);
        } else {
            helpSymbol.setVisibility(View.GONE);
        }

        ImageView videoSymbol = (ImageView) view.findViewById(ViewIds.view_video);
        if (question.getVideoUrl() != null) {
            videoSymbol.setVisibility(View.VISIBLE);
            videoSymbol.setTag(question.getVideoUrl());
            videoSymbol.setOnClickListener(videoClickListener);
        } else {
            videoSymbol.setVisibility(View.GONE);
        }

        LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.linear_layout);
        buildLayout(layout, question, (StringArrayAnswer) examView.getAttemptNow());
        // Submit starts disabled even when every gap is prefilled, because binding does not fire
        // the watcher; only an edit that leaves every slot non-empty enables it.
        examView.submitButton.setEnabled(false);
        return view;
    }

    private View.OnClickListener videoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the video URL back from the tag set on the video icon and opens it in a
            // dialog, using the current time as the fragment tag.
            IntroVideoDialog.newInstance((String) v.getTag(), PelviriaUtils.translateText(Application_Pelviria.getInstance(), "video"), true).show(getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    };

    /**
     * One watcher per gap; it finds its slot in the current attempt through the gap's id.
     */
    public class AnswerWatcher implements TextWatcher {
        EditText editText;

        AnswerWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records which gap was edited most recently.
            examView.selectedGapId = editText.getId();

            // If the activity has no attempt or no values, applyQuestion first rebuilds one sized
            // to blankCount so the write below has an array.
            if (examView.getAttemptNow() == null || ((StringArrayAnswer) examView.getAttemptNow()).getValues() == null) {
                applyQuestion(question);
            }
            ((StringArrayAnswer) examView.getAttemptNow()).getValues()[editText.getId()] = editText.getText().toString().trim();

            // Values are stored trimmed, so a gap that holds only spaces counts as empty. Submit
            // is enabled and shown only when every slot is non-empty, and it is disabled again as
            // soon as one is cleared.
            int length = ((StringArrayAnswer) examView.getAttemptNow()).getValues().length;
            boolean allFilled = true;
            for (int i = 0; i < length; i++) {
                if (((StringArrayAnswer) examView.getAttemptNow()).getValues()[i].equals("")) {
                    allFilled = false;
                    break;
                }
            }
            if (!allFilled) {
                examView.submitButton.setEnabled(false);
            } else {
                examView.submitButton.setEnabled(true);
                examView.submitButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The result is truncated toward zero: dp(34) at a density of 2.75 gives 93.5, which becomes
     * 93.
     */
    public int dp(int i) {
        return (int) (i * density);
    }
}
