/*
 * Builds the assessment form as a RecyclerView list. There is a header row, one row per skill
 * score and a footer row with comments. Every row is a LinearLayout rebuilt from scratch on each
 * bind. All edits go out through OnAssessmentActionListener, and nothing is written back into the
 * AssessmentResult here. The scale, levels and texts are only read at bind time, and only
 * setAssessmentResult refreshes the list, so set the other values first.
 */
package core.pelviria.skillsManualAssessment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.RatingType;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * The assessment form: a header, one row per skill score (a slider, 0 to 5 stars or 0 to 100 per
 * cent, a tap on the name to pick a proficiency level, an info button), then the comments and who
 * assessed.
 */
public class SkillsManualAssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnAssessmentActionListener {
		void onInfoClick(int skillId);

		void onValueChanged(int skillId, int value, boolean selfAssessment);

		void onCommentChanged(String comment);

		void onCustomRatingClick(int skillId, boolean selfAssessment);
	}

	/**
	 * Type codes for the first row, the middle rows and the last row.
	 */
	private static final int HEADER = 0, SCORE = 1, FOOTER = 2;

	private OnAssessmentActionListener listener;
	private String headerInfo, footerInfo;
	private RatingType ratingScale;
	private List<RatingLevel> ratingLevels;
	/**
	 * While null, the list shows no rows at all, not even the header or footer.
	 */
	private AssessmentResult assessmentResult;

	public void setListener(OnAssessmentActionListener listener) {
		this.listener = listener;
	}

	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}

	public void setFooterInfo(String footerInfo) {
		this.footerInfo = footerInfo;
	}

	public void setRatingScale(RatingType ratingScale) {
		this.ratingScale = ratingScale;
	}

	public void setRatingLevels(List<RatingLevel> ratingLevels) {
		this.ratingLevels = ratingLevels;
	}

	public void setAssessmentResult(AssessmentResult assessmentResult) {
		this.assessmentResult = assessmentResult;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Score count plus header and footer: three scores give five rows, with the header at 0,
		// scores at 1 to 3 and the footer at 4.
		return assessmentResult == null ? 0 : assessmentResult.getSkillScores().size() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is the footer; every position between the first and last is a score
		// row.
		return position == 0 ? HEADER : position == getItemCount() - 1 ? FOOTER : SCORE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LinearLayout row = new LinearLayout(context);
		// Score rows lay out name, slider and button side by side. The header and footer stack
		// their views.
		row.setOrientation(viewType == SCORE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		int padding = PelviriaUtils.convertDpToPixels(context, 12);
		row.setPadding(padding, padding, padding, padding);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(row) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LinearLayout row = (LinearLayout) holder.itemView;
		// A recycled row may hold views from another row type, so it is emptied before the row is
		// rebuilt.
		row.removeAllViews();
		Context context = row.getContext();
		// A locked result disables the comment box, the sliders and the level picker; the info
		// button still works.
		final boolean locked = assessmentResult.isLocked();
		final boolean self = assessmentResult.isSelf();
		switch (getItemViewType(position)) {
			case HEADER: {
				TextView header = new TextView(context);
				header.setText(headerInfo);
				row.addView(header);
				break;
			}
			case FOOTER: {
				EditText comments = new EditText(context);
				comments.setHint(PelviriaUtils.translateSafe("Comments"));
				// The text is set before the watcher is added, so filling in the saved comment is
				// not reported as a change.
				comments.setText(assessmentResult.getComments());
				comments.setEnabled(!locked);
				comments.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						listener.onCommentChanged(s.toString());
					}
				});
				row.addView(comments);
				// The footer text is optional, while the header text is always added, even when
				// null.
				if (footerInfo != null) {
					TextView footer = new TextView(context);
					footer.setText(footerInfo);
					row.addView(footer);
				}
				break;
			}
			default: {
				// Subtracts one to skip the header, so position 1 reads the first score.
				final AssessmentResult.AssessmentItem item = assessmentResult.getSkillScores().get(position - 1);
				TextView name = new TextView(context);
				// Only STARS drops the percent sign; any other scale, including an unset one,
				// shows "%".
				name.setText(item.getName() + " " + Math.round(item.getValue()) + (ratingScale == RatingType.STARS ? "" : "%"));
				// The name opens the level picker only when editing is allowed and at least one
				// level exists.
				if (!locked && ratingLevels != null && !ratingLevels.isEmpty())
					name.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onCustomRatingClick(item.getSkillId(), self);
						}
					});
				// The name and the slider each take weight 1 with zero width, so they split the
				// free width equally.
				row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				SeekBar seekBar = new SeekBar(context);
				// Stars run 0 to 5 and anything else 0 to 100. A value of 3.6 becomes progress 4.
				seekBar.setMax(ratingScale == RatingType.STARS ? 5 : 100);
				seekBar.setProgress((int) Math.round(item.getValue()));
				seekBar.setEnabled(!locked);
				// Only the end of a drag is reported, so dragging or setting progress in code
				// sends nothing. The value sent is the slider's whole-number progress.
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar bar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar bar) {
						listener.onValueChanged(item.getSkillId(), bar.getProgress(), self);
					}
				});
				row.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				ImageButton info = new ImageButton(context);
				info.setImageResource(android.R.drawable.ic_dialog_info);
				info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onInfoClick(item.getSkillId());
					}
				});
				row.addView(info);
			}
		}
	}
}
