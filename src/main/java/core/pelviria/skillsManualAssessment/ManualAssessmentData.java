/*
 * Flattens a member's jobs or skills into one RecyclerView list. Each owner becomes a bold heading
 * row followed by one plain row per past assessment, with an optional bold header on top. setJobs
 * or setSkills builds the rows and refreshes the list. onBindViewHolder maps each position back to
 * its row and wires a click that reports ids to the Listener: headings start something new,
 * assessment rows open an existing one. Set the listener and the self flag before rows can be
 * tapped; self is read when the tap happens.
 */
package core.pelviria.skillsManualAssessment;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.PelviriaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of a member's jobs or skills, each followed by its past assessments. A job or skill row
 * starts a new assessment; an assessment row opens it.
 */
public class ManualAssessmentData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface Listener {
		void openJobAssessment(int jobId);

		void openNewAssessment(int skillId, boolean fromUser);

		void openAssessmentAt(int assessmentId, int skillId, boolean fromUser);

		void openJobSkill(int assessmentId, int jobId);
	}

	/**
	 * Each row is a two-slot array {owner, assessment}, where the owner is a Job or a Skill. A
	 * null second slot marks the owner's heading row.
	 */
	private final List<Object[]> rows = new ArrayList<>();
	private Listener listener;
	/**
	 * showHeader shifts every data row down by one position. self is passed through to the
	 * listener for skill rows only.
	 */
	private boolean self, showHeader;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	/**
	 * Replaces all rows. For job A with two assessments and job B with none, the rows become A,
	 * A+first, A+second, B.
	 */
	public void setJobs(List<Job> jobs) {
		rows.clear();
		for (Job job : jobs) {
			rows.add(new Object[]{job, null});
			for (Assessment assessment : job.getAssessments()) rows.add(new Object[]{job, assessment});
		}
		notifyDataSetChanged();
	}

	/**
	 * Uses the same row list as setJobs, so showing skills drops any jobs shown before.
	 */
	public void setSkills(List<Skill> skills) {
		rows.clear();
		for (Skill skill : skills) {
			rows.add(new Object[]{skill, null});
			for (Assessment assessment : skill.getAssessments()) rows.add(new Object[]{skill, assessment});
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// With showHeader on, two data rows give a count of 3.
		return rows.size() + (showHeader ? 1 : 0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView view = new TextView(parent.getContext());
		int padding = PelviriaUtils.convertDpToPixels(parent.getContext(), 12);
		view.setPadding(padding, padding, padding, padding);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TextView view = (TextView) holder.itemView;
		// Views are recycled, so the old click is cleared first. The header returns before any new
		// listener is set, so it stays unclickable.
		view.setOnClickListener(null);
		if (showHeader && position == 0) {
			view.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
			view.setText(PelviriaUtils.translateSafe("Required Metrics"));
			return;
		}
		// Undoes the header offset: with a header, position 1 reads rows[0]; without one, position
		// 1 reads rows[1].
		Object[] row = rows.get(position - (showHeader ? 1 : 0));
		final Assessment assessment = (Assessment) row[1];
		// A null assessment means a heading row, which opens a new assessment rather than an
		// existing one.
		if (assessment == null) {
			view.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
			if (row[0] instanceof Job) {
				final Job job = (Job) row[0];
				view.setText(job.getName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.openJobAssessment(job.getJobId());
					}
				});
			} else {
				final Skill skill = (Skill) row[0];
				view.setText(skill.getName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.openNewAssessment(skill.getId(), self);
					}
				});
			}
		} else {
			view.setTypeface(PelviriaUtils.typeface, Typeface.NORMAL);
			// getDate is treated as seconds and scaled to milliseconds for the formatter. The
			// value is rounded, so 72.5 shows as 73.
			view.setText(new SimpleDateFormat("yyyy-MM-dd").format(assessment.getDate() * 1000) + "  " + Math.round(assessment.getValue()));
			if (row[0] instanceof Job) {
				final Job job = (Job) row[0];
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.openJobSkill(assessment.getAssessmentId(), job.getJobId());
					}
				});
			} else {
				final Skill skill = (Skill) row[0];
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// self is read when the tap happens, not at bind time, so a later setSelf
						// applies to rows already on screen.
						listener.openAssessmentAt(assessment.getAssessmentId(), skill.getId(), self);
					}
				});
			}
		}
	}
}
