/*
 * Builds the rows of a RecyclerView that shows the graded result of one exam question. The
 * question's option list, whose first entry may act as a header, becomes header, choice,
 * true/false, matching or fill-the-gap rows. getItemViewType picks the row kind from the entry at
 * each position and from the question number. onCreateViewHolder inflates the layout for that kind
 * into one of the holder classes, and onBindViewHolder routes to the bind method for it, which
 * casts the holder and the option back to their concrete types and compares the option with the
 * stored attempt to choose icons, colours and feedback. Media frames carry their URL as the view
 * tag, and the shared click listeners pass that URL to the MediaActionListener.
 */
package core.pelviria.exams;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class ExamResultsAdapter extends RecyclerView.Adapter<ExamResultsAdapter.BaseViewHolder> {

    /**
     * Question whose options supply one row each and whose answer holds the attempt being graded;
     * it is read again on every count, type lookup and bind.
     */
    private ExamQuestion data;
    /**
     * Used to resolve drawables, colours and dp sizes while binding; the inflater uses the
     * parent's context instead.
     */
    private Context context;
    /**
     * May be null; both click listeners check it before forwarding, so taps on media are then
     * ignored.
     */
    private MediaActionListener listener;

    /**
     * Shared by every image media frame. The URL comes from the clicked view's tag, which the bind
     * methods set alongside this listener, and a view without a tag does nothing.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = (String)view.getTag();
            if (listener != null && url != null)
                listener.onImageClicked(url);
        }
    };

    /**
     * Same pattern for video. Choice rows attach it to the option's audio URL and matching rows to
     * the option's image URL.
     */
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = (String)view.getTag();
            if (listener != null && url != null)
                listener.onVideoClicked(url);
        }
    };

    public ExamResultsAdapter(Context context, ExamQuestion data, MediaActionListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }


    /**
     * Common base, so one adapter type can hold every row kind. mediaFrame and mediaImage are
     * assigned only by ChoiceViewHolder and MatchingViewHolder and stay null in the other holders,
     * so only those two bind paths touch media.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{
        FrameLayout mediaFrame;
        ImageView mediaImage;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }



    /**
     * Holder for view type 0; the three label views are looked up once here, so binding does not
     * search the hierarchy again.
     */
    public class ChoiceHeaderViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView answerLabelText;
        TextView correctLabelText;

        public ChoiceHeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            answerLabelText = (TextView) itemView.findViewById(ViewIds.btn_answer_label);
            correctLabelText = (TextView) itemView.findViewById(ViewIds.btn_correct_answer_label);
        }
    }

    /**
     * Holder for view type 1. It also fills the inherited media fields, which bindChoiceMedia
     * relies on.
     */
    public class ChoiceViewHolder extends BaseViewHolder{
        TextView indexText, titleText, subtitleText;
        ImageView indexIcon, answerIcon, correctAnswerIcon;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(ViewIds.tv_index);
            indexIcon = (ImageView) itemView.findViewById(ViewIds.iv_index);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            subtitleText = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
            answerIcon = (ImageView) itemView.findViewById(ViewIds.btn_answer);
            correctAnswerIcon = (ImageView) itemView.findViewById(ViewIds.btn_correct_answer);
            mediaFrame = (FrameLayout) itemView.findViewById(ViewIds.fm_media);
            mediaImage = (ImageView) itemView.findViewById(ViewIds.iv_media);
        }
    }

    /**
     * Holder for view type 2, the header above true/false rows.
     */
    public class TrueFalseHeaderViewHolder extends BaseViewHolder {
        TextView titleText, correctLabelText;
        public TrueFalseHeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            correctLabelText = (TextView) itemView.findViewById(ViewIds.btn_correct_answer_label);
        }
    }

    /**
     * Holder for view type 3; the option text and the radio drawable both go on ribbonText.
     */
    public class TrueFalseViewHolder extends BaseViewHolder{
        TextView subtitleText;
        TextView ribbonText;
        ImageView correctAnswerIcon;
        public TrueFalseViewHolder(View itemView) {
            super(itemView);
            ribbonText = (TextView) itemView.findViewById(ViewIds.ribbon_true_false);
            subtitleText = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
            correctAnswerIcon = (ImageView) itemView.findViewById(ViewIds.btn_correct_answer);
        }
    }

    /**
     * Holder for view type 4, the most detailed row: the user's pairing, the correct-pairing block
     * with its divider, a status circle and feedback, plus the inherited media fields.
     */
    public class MatchingViewHolder extends BaseViewHolder{
        TextView indexText, titleText, answerTitleText,
                answerText, correctAnswerTitleText, correctAnswerText, feedbackText;
        RelativeLayout dividerLayout, correctAnswerLayout;
        ImageView indexIcon, answerStatusIcon;
        FrameLayout statusFrame;
        View dividerView;

        public MatchingViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(ViewIds.tv_index);
            indexIcon = (ImageView) itemView.findViewById(ViewIds.iv_index);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            answerTitleText = (TextView) itemView.findViewById(ViewIds.tv_answer_title);
            answerText = (TextView) itemView.findViewById(ViewIds.answer);
            dividerView = itemView.findViewById(ViewIds.divider_view);
            statusFrame = (FrameLayout) itemView.findViewById(ViewIds.fm_status);
            answerStatusIcon = (ImageView) itemView.findViewById(ViewIds.iv_answer_status);
            correctAnswerLayout = (RelativeLayout) itemView.findViewById(ViewIds.relative_correct_answer);
            correctAnswerTitleText = (TextView) itemView.findViewById(ViewIds.tv_correct_answer_title);
            correctAnswerText = (TextView) itemView.findViewById(ViewIds.correct_answer);
            dividerLayout = (RelativeLayout) itemView.findViewById(ViewIds.divider_corrent);
            feedbackText = (TextView) itemView.findViewById(ViewIds.feedback);
            mediaFrame = (FrameLayout) itemView.findViewById(ViewIds.fm_media);
            mediaImage = (ImageView) itemView.findViewById(ViewIds.iv_media);
        }
    }

    /**
     * Holder for view type 5; correctText lists the accepted answers when the typed value matches
     * none of them.
     */
    public class FillGapViewHolder extends BaseViewHolder{
        TextView titleText, subtitleText, correctText;
        ImageView correctAnswerIcon;

        public FillGapViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            subtitleText = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
            correctAnswerIcon = (ImageView) itemView.findViewById(ViewIds.btn_correct_answer);
            correctText = (TextView) itemView.findViewById(ViewIds.tv_correct);
        }
    }

    // View types: 0 choice header, 1 choice row, 2 true/false header,
    // 3 true/false row, 4 matching row, 5 fill-the-gap row
    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header. optionType -1 gives the choice header and -2 the
        // true/false header; otherwise a question with number 5 starts straight away with a
        // matching row at position 0.
        if (position == 0) {
            if (data.getOptions().get(position).getOptionType() == -1)
                return 0;
            else if (data.getOptions().get(position).getOptionType() == -2)
                return 2;
            else if (data.getNumber() == 5)
                return 4;
            // Any other first entry yields Integer.MIN_VALUE, a type that onCreateViewHolder has
            // no branch for.
            return Integer.MIN_VALUE;
        }
        else {
            // Rows after the first depend only on the question number: 1 or 2 give choice rows, 3
            // true/false, 5 matching and 4 fill-the-gap. Example: number 2 with three options, the
            // first having optionType -1, gives the types 0, 1, 1.
            if (data.getNumber() == 1 ||
                    data.getNumber() == 2)
                return 1;
            else if (data.getNumber() == 3)
                return 3;
            else if (data.getNumber() == 5)
                return 4;
            else if (data.getNumber() == 4)
                return 5;
            // Numbers outside 1 to 5 also fall through to Integer.MIN_VALUE here.
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with attachToRoot false, because RecyclerView attaches
        // the row itself. The holder class chosen here must agree with the casts in the bind
        // methods.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_results_radius_choice_header, parent, false);
            return new ChoiceHeaderViewHolder(view);
        }
        else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_results_radius_choice, parent, false);
            return new ChoiceViewHolder(view);
        }
        else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_results_true_false_header, parent, false);
            return new TrueFalseHeaderViewHolder(view);
        }
        else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_results_true_false, parent, false);
            return new TrueFalseViewHolder(view);
        }
        else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_results_matching, parent, false);
            return new MatchingViewHolder(view);
        }
        else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_results_fill_the_gap, parent, false);
            return new FillGapViewHolder(view);
        }
        else return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is recomputed for each branch rather than passed in. It equals the type used to
        // create this holder, which is what makes each bind method's cast of the holder valid; a
        // type with no branch binds nothing.
        if (getItemViewType(position) == 0) {
            bindChoiceHeaderRow(holder, position);
        }
        else if (getItemViewType(position) == 1) {
            bindChoiceRow(holder, position);
        }
        else if (getItemViewType(position) == 2) {
            bindTrueFalseHeaderRow(holder, position);
        }
        else if (getItemViewType(position) == 3) {
            bindTrueFalseRow(holder, position);
        }
        else if (getItemViewType(position) == 4) {
            bindMatchingRow(holder, position);
        }
        else if (getItemViewType(position) == 5) {
            bindFillGapRow(holder, position);
        }
    }

    /**
     * Header content depends on neither position nor attempt: it sets the shared typeface and
     * three translated labels.
     */
    private void bindChoiceHeaderRow(final BaseViewHolder holder, int position) {
        final ChoiceHeaderViewHolder choiceHeaderViewHolder = (ChoiceHeaderViewHolder) holder;
        choiceHeaderViewHolder.answerLabelText.setTypeface(PelviriaUtils.typeface);
        choiceHeaderViewHolder.correctLabelText.setTypeface(PelviriaUtils.typeface);

        choiceHeaderViewHolder.answerLabelText.setText(PelviriaUtils.translateSafe("Yours"));
        choiceHeaderViewHolder.correctLabelText.setText(PelviriaUtils.translateSafe("Correct"));
        choiceHeaderViewHolder.titleText.setText(PelviriaUtils.translateSafe("Answers"));
    }

    private void bindChoiceRow(final BaseViewHolder holder, final int position) {

        // Position indexes the option list directly, header included, so the option at position p
        // is choice p-1 in the attempt's selectedIndexes.
        final ChoiceOption option = (ChoiceOption) data.getOptions().get(position);
        // The answer is cast to ChoiceAttempt and may be null; every branch below checks for that
        // before reading the selection.
        final ChoiceAttempt attempt = (ChoiceAttempt) data.getAnswer();

        final ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
        choiceViewHolder.titleText.setTypeface(PelviriaUtils.typeface);
        choiceViewHolder.subtitleText.setTypeface(PelviriaUtils.typeface);

        // Media is bound first, independently of grading.
        bindChoiceMedia(option, choiceViewHolder);

        // Position 0 is the header, so position 1 gets the letter 'A'
        final int index = position + 64;
        // Positions 1 to 26 give the codes 65 to 90, 'A' to 'Z', and stay visible; from position
        // 27 on the character is still set but hidden.
        if (index < 91) {
            choiceViewHolder.indexText.setVisibility(View.VISIBLE);
        }
        else {
            choiceViewHolder.indexText.setVisibility(View.INVISIBLE);
        }
        choiceViewHolder.indexText.setText(String.valueOf((char) index));

        // The correct-answer mark depends only on the option, not on what was selected.
        if (option.isCorrect())
            choiceViewHolder.correctAnswerIcon.setVisibility(View.VISIBLE);
        else
            choiceViewHolder.correctAnswerIcon.setVisibility(View.INVISIBLE);

        PelviriaUtils.setLinkedHtml(choiceViewHolder.titleText, option.getText());

        // For number 1 only the first selected index counts. A row is marked as chosen when that
        // index equals position-1, so selectedIndexes [2] marks the row at position 3, and only
        // the chosen row binds feedback.
        if (data.getNumber() == 1) {
            if (attempt != null && !attempt.getSelectedIndexes().isEmpty() &&
                    attempt.getSelectedIndexes().get(0) == position-1) {
                choiceViewHolder.answerIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_copy_ipad));
                bindChoiceFeedback(option, choiceViewHolder);
            }
            else {
                choiceViewHolder.answerIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_1_elipse_ipad));
            }
        }
        else {
            // Other numbers accept several selections, so every selected index is scanned.
            // selectedIndex ends as the last list slot holding position-1, and only whether it
            // stays -1 matters.
            if (attempt != null) {
                int selectedIndex = -1;
                for (int i = 0; i < attempt.getSelectedIndexes().size(); i++) {
                    if (attempt.getSelectedIndexes().get(i) == position-1)
                        selectedIndex = i;
                }
                if (selectedIndex != -1) {
                    choiceViewHolder.answerIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.grey_checkmark_ipad));
                    // Both branches set an explicit size, 30dp when checked and 25dp when
                    // unchecked, because the holder may be recycled from a row in the other state.
                    choiceViewHolder.answerIcon.getLayoutParams().height = PelviriaUtils.convertDpToPixels(context, 30);
                    choiceViewHolder.answerIcon.getLayoutParams().width = PelviriaUtils.convertDpToPixels(context, 30);
                    bindChoiceFeedback(option, choiceViewHolder);
                }
                else {
                    choiceViewHolder.answerIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_1202_copy_3));
                    choiceViewHolder.answerIcon.getLayoutParams().height = PelviriaUtils.convertDpToPixels(context, 25);
                    choiceViewHolder.answerIcon.getLayoutParams().width = PelviriaUtils.convertDpToPixels(context, 25);
                }
            }
            else {
                // Without an attempt every row is drawn unchecked at the smaller size.
                choiceViewHolder.answerIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_1202_copy_3));
                choiceViewHolder.answerIcon.getLayoutParams().height = PelviriaUtils.convertDpToPixels(context, 25);
                choiceViewHolder.answerIcon.getLayoutParams().width = PelviriaUtils.convertDpToPixels(context, 25);
            }
        }

        // The index badge and subtitle colour grade the row: green for a chosen correct option,
        // red for a correct option that was missed, red for a chosen wrong option, and green for
        // an option neither chosen nor correct. Example: with selectedIndexes [1] and the correct
        // option at position 3, position 2 is red as a wrong pick, position 3 is red as missed,
        // and position 1 is green.
        if (data.getNumber() == 1) {
            if (attempt != null && !attempt.getSelectedIndexes().isEmpty() &&
                  attempt.getSelectedIndexes().get(0) == position-1 && option.isCorrect()) {
                choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_index_ipad));
                choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            }
            else if (attempt != null && !attempt.getSelectedIndexes().isEmpty() &&
                    attempt.getSelectedIndexes().get(0) != position-1 && option.isCorrect()) {
                choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_index_ipad));
                choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            }
            else if (attempt != null && !attempt.getSelectedIndexes().isEmpty() &&
                    attempt.getSelectedIndexes().get(0) == position-1 && !option.isCorrect()) {
                choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_index_ipad));
                choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            }
            else if (attempt == null || attempt.getSelectedIndexes().isEmpty()) {
                choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.index_copy_2));
                choiceViewHolder.subtitleText.setVisibility(View.INVISIBLE);
            }
            else {
                choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_index_ipad));
                choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            }
        }
        else {
            if (attempt != null) {
                int selectedIndex = -1;
                for (int i = 0; i < attempt.getSelectedIndexes().size(); i++) {
                    if (attempt.getSelectedIndexes().get(i) == position-1)
                        selectedIndex = i;
                }
                // Same grading for multiple selections, using the membership found by the scan
                // above.
                if (selectedIndex != -1 && option.isCorrect()) {
                    choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_index_ipad));
                    choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                }
                else if (selectedIndex == -1 && option.isCorrect()) {
                    choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_index_ipad));
                    choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                }
                else if (selectedIndex != -1 && !option.isCorrect() ) {
                    choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_index_ipad));
                    choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                    bindChoiceFeedback(option, choiceViewHolder);
                }
                else {
                    choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_index_ipad));
                    choiceViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                }
            }
            else {
                // Without an attempt every badge is neutral.
                choiceViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.index_copy_2));
            }
        }

    }

    /**
     * Audio takes precedence over image: an option with both shows only the video icon and sends
     * the audio URL to onVideoClicked. Empty strings count as absent, and with neither URL the
     * frame is GONE, so it takes no space. The tag is set on both visible paths, so a recycled
     * frame forwards this option's URL.
     */
    private void bindChoiceMedia(ChoiceOption option, ChoiceViewHolder holder) {
        if (option.getAudioUrl() != null && !option.getAudioUrl().isEmpty()) {
            holder.mediaFrame.setVisibility(View.VISIBLE);
            holder.mediaImage.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.video_icon_copy));
            holder.mediaFrame.setOnClickListener(videoClickListener);
            holder.mediaFrame.setTag(option.getAudioUrl());
        }
        else if (option.getImageUrl() != null && !option.getImageUrl().isEmpty()) {
            holder.mediaImage.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.images_copy_4));
            holder.mediaFrame.setOnClickListener(imageClickListener);
            holder.mediaFrame.setTag(option.getImageUrl());
            holder.mediaFrame.setVisibility(View.VISIBLE);
        }
        else {
            holder.mediaFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the option has non-empty feedback; otherwise the subtitle becomes INVISIBLE
     * and keeps its space. Example: a label translated as "Feedback" and feedback "Check the
     * angle" give "Feedback: Check the angle", and the label, the feedback and this full string go
     * to boldSubstrings. The label here comes from translateText with the context, not from
     * translateSafe.
     */
    private void bindChoiceFeedback(ChoiceOption option, ChoiceViewHolder holder) {
        if (option.getFeedback() != null && !option.getFeedback().isEmpty()) {
            String translationFeedback = PelviriaUtils.translateText(context, "Feedback");
            String textFeedback = translationFeedback + ": ";

            String totalTextFeedback = textFeedback + option.getFeedback();

            holder.subtitleText.setText(PelviriaUtils.boldSubstrings(textFeedback, option.getFeedback(), totalTextFeedback));
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
        else
            holder.subtitleText.setVisibility(View.INVISIBLE);
    }

    private void bindTrueFalseRow(final BaseViewHolder holder, int position) {
        // Same indexing as choice rows: position 0 is the header, so the row at position p is
        // chosen when the first selected index equals p-1.
        final ChoiceOption option = (ChoiceOption) data.getOptions().get(position);
        final ChoiceAttempt attempt = (ChoiceAttempt) data.getAnswer();

        final TrueFalseViewHolder trueFalseViewHolder = (TrueFalseViewHolder) holder;
        // Placeholder only; every branch of the chain below assigns a real drawable before it is
        // resolved.
        int drawableId = -1;
        if (option.isCorrect())
            trueFalseViewHolder.correctAnswerIcon.setVisibility(View.VISIBLE);
        else
            trueFalseViewHolder.correctAnswerIcon.setVisibility(View.INVISIBLE);

        // The option text is rendered into the ribbon, which also receives the radio drawable as
        // its start compound drawable at the end.
        PelviriaUtils.setHtmlTextWithLinks(trueFalseViewHolder.ribbonText, option.getText(), false);

        Drawable drawablePaywall = null;
        ContextCompat.getColor(context, R.color.courses_background);
        if (attempt != null && !attempt.getSelectedIndexes().isEmpty() &&
                attempt.getSelectedIndexes().get(0) == position - 1)
            attempt.getSelectedIndexes().get(0);

        // Chosen rows get the filled radio and feedback, green when correct and red when wrong;
        // unchosen rows get the empty radio. With no selection the subtitle is hidden, so no
        // feedback shows.
        if (attempt != null && !attempt.getSelectedIndexes().isEmpty() && attempt.getSelectedIndexes().get(0) == position - 1 && option.isCorrect()) {
            drawableId = R.drawable.radio_copy;
            trueFalseViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            bindTrueFalseFeedback(option, trueFalseViewHolder);
        }
        else if (attempt != null && !attempt.getSelectedIndexes().isEmpty() && attempt.getSelectedIndexes().get(0) != position - 1 && option.isCorrect()) {
            drawableId = R.drawable.radio_1_elpse;
        }
        else if (attempt != null && !attempt.getSelectedIndexes().isEmpty() &&
                attempt.getSelectedIndexes().get(0) == position - 1 && !option.isCorrect()) {
            drawableId = R.drawable.radio_copy;
            trueFalseViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            bindTrueFalseFeedback(option, trueFalseViewHolder);
        }
        else if (attempt == null || attempt.getSelectedIndexes().isEmpty()) {
            drawableId = R.drawable.radio_1_elpse;
            trueFalseViewHolder.subtitleText.setVisibility(View.INVISIBLE);
        }
        else {
            drawableId = R.drawable.radio_1_elpse;
        }

        // A relative start drawable sits on the left in left-to-right layouts and on the right in
        // right-to-left ones; intrinsic bounds size it to the drawable itself.
        drawablePaywall = ContextCompat.getDrawable(context, drawableId);
        trueFalseViewHolder.ribbonText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawablePaywall, null, null, null);
    }

    /**
     * Same feedback format as the choice helper, but the label is translated with translateSafe.
     */
    private void bindTrueFalseFeedback(ChoiceOption option, TrueFalseViewHolder holder) {
        if (option.getFeedback() != null && !option.getFeedback().isEmpty()) {
            String translationFeedback = PelviriaUtils.translateSafe("Feedback");
            String textFeedback = translationFeedback + ": ";

            String totalTextFeedback = textFeedback + option.getFeedback();

            holder.subtitleText.setText(PelviriaUtils.boldSubstrings(textFeedback, option.getFeedback(), totalTextFeedback));
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
        else
            holder.subtitleText.setVisibility(View.INVISIBLE);
    }

    /**
     * Labels only; position and the attempt are ignored.
     */
    private void bindTrueFalseHeaderRow(final BaseViewHolder holder, int position) {
        final TrueFalseHeaderViewHolder trueFalseHeaderViewHolder = (TrueFalseHeaderViewHolder) holder;
        trueFalseHeaderViewHolder.correctLabelText.setText(PelviriaUtils.translateSafe("Correct"));
        trueFalseHeaderViewHolder.titleText.setText(PelviriaUtils.translateSafe("Your Answer"));
    }

    private void bindMatchingRow(final BaseViewHolder holder, final int position) {
        // Matching rows have no header offset, so position is both the option index and the slot
        // in selectedIndexes that holds the user's pairing for this row.
        final MatchingOption option = (MatchingOption) data.getOptions().get(position);
        final ChoiceAttempt attempt = (ChoiceAttempt) data.getAnswer();

        final MatchingViewHolder matchingViewHolder = (MatchingViewHolder) holder;
        matchingViewHolder.answerTitleText.setText(PelviriaUtils.translateSafe("Your Answer"));
        matchingViewHolder.correctAnswerTitleText.setText(PelviriaUtils.translateSafe("Correct"));

        matchingViewHolder.titleText.setTypeface(PelviriaUtils.typeface);
        matchingViewHolder.feedbackText.setTypeface(PelviriaUtils.typeface);

        // Here the image URL opens through the video listener with the video icon, and the
        // thumbnail URL through the image listener; the image URL wins when both are set.
        if (option.getImageUrl() != null && !option.getImageUrl().isEmpty()) {
            matchingViewHolder.mediaFrame.setVisibility(View.VISIBLE);
            matchingViewHolder.mediaImage.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.video_icon_copy));
            matchingViewHolder.mediaFrame.setOnClickListener(videoClickListener);
            matchingViewHolder.mediaFrame.setTag(option.getImageUrl());
        }
        else if (option.getThumbnailUrl() != null && !option.getThumbnailUrl().isEmpty()) {
            matchingViewHolder.mediaImage.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.images_copy_4));
            matchingViewHolder.mediaFrame.setOnClickListener(imageClickListener);
            matchingViewHolder.mediaFrame.setTag(option.getThumbnailUrl());
            matchingViewHolder.mediaFrame.setVisibility(View.VISIBLE);
        }
        else {
            matchingViewHolder.mediaFrame.setVisibility(View.GONE);
        }

        // With no header offset, position 0 gets 'A' (65). The letter is visible only while the
        // code is below 90, that is, for positions 0 to 24.
        final int index = position + 65;
        if (index < 90) {
            matchingViewHolder.indexText.setVisibility(View.VISIBLE);
        }
        else {
            matchingViewHolder.indexText.setVisibility(View.INVISIBLE);
        }
        matchingViewHolder.indexText.setText(String.valueOf((char) index));

        // With no attempt the row is drawn as wrong, the correct pairing is shown and the answer
        // reads the translated "No attempt"; feedback is not bound on this path.
        if (attempt == null || attempt.getSelectedIndexes().isEmpty()) {
            matchingViewHolder.correctAnswerLayout.setVisibility(View.VISIBLE);
            matchingViewHolder.dividerLayout.setVisibility(View.VISIBLE);
            matchingViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_index_ipad));
            matchingViewHolder.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.exam_red));
            matchingViewHolder.statusFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.exam_resuslt_circle_red));
            matchingViewHolder.answerStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_failed_ipad));
            matchingViewHolder.answerText.setText(PelviriaUtils.translateSafe("No attempt"));
        }
        else if (attempt.getIndex() == 3) {
            matchingViewHolder.correctAnswerLayout.setVisibility(View.VISIBLE);
            matchingViewHolder.dividerLayout.setVisibility(View.VISIBLE);
            matchingViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_index_ipad));
            matchingViewHolder.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.exam_red));
            matchingViewHolder.statusFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.exam_resuslt_circle_red));
            matchingViewHolder.answerStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_failed_ipad));
            matchingViewHolder.answerText.setText(PelviriaUtils.translateSafe("No attempt"));
            matchingViewHolder.feedbackText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            bindMatchingFeedback(option, matchingViewHolder);
        }
        else {
            // Otherwise selectedIndexes[position] is the option the user paired with this row, and
            // it is correct only when it equals position. Example: [0, 2, 1] makes position 0
            // correct and positions 1 and 2 wrong. The list must hold an entry for every row
            // position.
            if (position == attempt.getSelectedIndexes().get(position)) {
                // A correct pairing hides the correct-answer block and its divider and shows the
                // option's own description as the answer.
                matchingViewHolder.correctAnswerLayout.setVisibility(View.GONE);
                matchingViewHolder.dividerLayout.setVisibility(View.GONE);
                matchingViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_index_ipad));
                matchingViewHolder.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.ribbon_green));
                matchingViewHolder.statusFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.exam_resuslt_circle_green));
                matchingViewHolder.answerStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_succeed_small_ipad));
                PelviriaUtils.setLinkedHtml(matchingViewHolder.answerText, option.getDescription());
                matchingViewHolder.feedbackText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                bindMatchingFeedback(option, matchingViewHolder);
            }
            else {
                matchingViewHolder.correctAnswerLayout.setVisibility(View.VISIBLE);
                matchingViewHolder.dividerLayout.setVisibility(View.VISIBLE);
                matchingViewHolder.indexIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_index_ipad));
                matchingViewHolder.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.exam_red));
                matchingViewHolder.statusFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.exam_resuslt_circle_red));
                matchingViewHolder.answerStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_failed_ipad));
                // A wrong pairing shows the description of the option that was picked, looked up
                // by the selected index, so that index must fall inside the option list.
                PelviriaUtils.setLinkedHtml(matchingViewHolder.answerText, ((MatchingOption) data.getOptions().get(attempt.getSelectedIndexes().get(position))).getDescription());
                matchingViewHolder.feedbackText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                bindMatchingFeedback(option, matchingViewHolder);
            }
        }


        // The correct answer and title are set on every path, including when the correct block is
        // hidden.
        PelviriaUtils.setLinkedHtml(matchingViewHolder.correctAnswerText, option.getDescription());
        PelviriaUtils.setLinkedHtml(matchingViewHolder.titleText, option.getTitle());
    }

    /**
     * Same feedback format as the other helpers; the caller sets the text colour beforehand.
     */
    private void bindMatchingFeedback(MatchingOption option, MatchingViewHolder holder) {
        if (option.getFeedback() != null && !option.getFeedback().isEmpty()) {
            String translationFeedback = PelviriaUtils.translateSafe("Feedback");
            String textFeedback = translationFeedback + ": ";

            String totalTextFeedback = textFeedback + option.getFeedback();

            holder.feedbackText.setText(PelviriaUtils.boldSubstrings(textFeedback, option.getFeedback(), totalTextFeedback));
            holder.feedbackText.setVisibility(View.VISIBLE);
        }
        else
            holder.feedbackText.setVisibility(View.INVISIBLE);
    }

    private void bindFillGapRow(final BaseViewHolder holder, int position) {
        // Fill-the-gap values line up with the rows after the header at position 0, so the row at
        // position p reads values[p-1]; the array needs a slot for every such row.
        final FillGapResult option = (FillGapResult) data.getOptions().get(position);
        final StringArrayAnswer attempt = (StringArrayAnswer) data.getAnswer();

        final FillGapViewHolder fillGapViewHolder = (FillGapViewHolder) holder;
        if (attempt != null) {
            // An empty string counts as no attempt, so the title shows the translated "No attempt"
            // rather than blank text.
            if (!"".equalsIgnoreCase(attempt.getValues()[position-1]))
                PelviriaUtils.setLinkedHtml(fillGapViewHolder.titleText, attempt.getValues()[position-1]);
            else fillGapViewHolder.titleText.setText(PelviriaUtils.translateSafe("No attempt"));
        }
        else {
            fillGapViewHolder.titleText.setText(PelviriaUtils.translateSafe("No attempt"));
        }

        // Each accepted answer is compared exactly and case-sensitively with the typed value. The
        // first match marks the row correct with green feedback and returns at once; each
        // non-matching answer before it sets the wrong state, which the match then overwrites.
        // Example: answers ["4", "four"] and value "four" first set the wrong state for "4", then
        // the correct state for "four". Without an attempt the wrong state stands, and with an
        // empty answer list the loop body never runs.
        for (String correctAnswers : option.getAnswers()) {
            if (attempt != null && attempt.getValues()[position-1].equals(correctAnswers)) {
                fillGapViewHolder.correctAnswerIcon.setVisibility(View.VISIBLE);
                fillGapViewHolder.correctText.setVisibility(View.INVISIBLE);
                if (option.getFeedback() != null && !option.getFeedback().isEmpty()) {
                    fillGapViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                    String translationFeedback = PelviriaUtils.translateSafe("Feedback");
                    String textFeedback = translationFeedback + ": ";
                    String totalTextFeedback = textFeedback + option.getFeedback();
                    fillGapViewHolder.subtitleText.setText(PelviriaUtils.boldSubstrings(textFeedback, option.getFeedback(), totalTextFeedback));
                    fillGapViewHolder.subtitleText.setVisibility(View.VISIBLE);
                }
                else
                    fillGapViewHolder.subtitleText.setVisibility(View.INVISIBLE);
                return;
            }
            else {
                fillGapViewHolder.correctAnswerIcon.setVisibility(View.INVISIBLE);
                fillGapViewHolder.correctText.setVisibility(View.VISIBLE);
                // Wrong rows list every accepted answer, joined by commas.
                PelviriaUtils.setLinkedHtml(fillGapViewHolder.correctText, joinStrings(option.getAnswers()));
                if (option.getFeedback() != null && !option.getFeedback().isEmpty()) {
                    fillGapViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                    String translationFeedback = PelviriaUtils.translateSafe("Feedback");
                    String textFeedback = translationFeedback + ": ";
                    String totalTextFeedback = textFeedback + option.getFeedback();
                    fillGapViewHolder.subtitleText.setText(PelviriaUtils.boldSubstrings(textFeedback, option.getFeedback(), totalTextFeedback));
                    fillGapViewHolder.subtitleText.setVisibility(View.VISIBLE);
                }
                else
                    fillGapViewHolder.subtitleText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds ", a, b" and then strips the first ", " to get "a, b"; an empty list gives "".
     * replaceFirst reads its pattern as a regular expression, which ", " matches literally.
     */
    private String joinStrings(List<String> list) {
        String returningString = "";
        for (String s : list)
            returningString += ", " + s;

        returningString = returningString.replaceFirst(", ", "");
        return returningString;
    }


    @Override
    public int getItemCount() {
        // Every option, header entry included, is one row.
        return data.getOptions().size();
    }

    /**
     * Callback for media taps; each method receives the URL stored in the tapped frame's tag.
     */
    public interface MediaActionListener {
        void onImageClicked(String url);
        void onVideoClicked(String url);
    }
}
