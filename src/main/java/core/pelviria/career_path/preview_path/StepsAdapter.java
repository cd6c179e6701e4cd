/*
 * Shows the steps of a career path, one row per PathStep. Each row has the course image, name,
 * time and progress, skill strength, impact factor and step number, plus a skills table that opens
 * below it. A step's completed flag decides whether the table is open. While it is open and the
 * skills are still null a loading bar shows; otherwise a nested SkillsAdapter lists them. Clicks
 * on the table title and the course area go to the StepListener, which changes the steps and calls
 * setSteps to redraw.
 */
package core.pelviria.career_path.preview_path;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.CircleProgress;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class StepsAdapter extends RecyclerView.Adapter<StepsAdapter.StepViewHolder> {

    /**
     * Starts empty so getItemCount works before the first setSteps call.
     */
    private List<PathStep> items = new ArrayList<>();
    private StepListener listener;

    /**
     * Keeps the caller's list itself, not a copy, so changes to those PathStep objects appear on
     * the next redraw. Passing null makes getItemCount throw.
     */
    public void setSteps(List<PathStep> steps) {
        items = steps;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any row is clicked, because the click handlers call it without a null
     * check.
     */
    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StepViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so their layout params come from the RecyclerView's
        // layout manager.
        return new StepViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_preview_path_step, null));
    }

    /**
     * onStepToggled fires from the skills table title, and onCourseClicked fires from the course
     * container.
     */
    public interface StepListener {
        void onStepToggled(PathStep step);
        void onCourseClicked(PathStep step);
    }

    class StepViewHolder extends RecyclerView.ViewHolder {

        ImageView courseImage, arrowImage;
        TextView courseDescription, impactFactorName, impactFactorValue, skillsProgressText,
                strengthTitle, stepNumText, improveSkillsTitle, averageText, manualText, automatedText;
        AppCompatTextView totalTime;
        ProgressBar progressBar, loadingBar;
        RecyclerView recyclerView;
        CircleProgress skillsProgress;
        RelativeLayout courseContainer, skillsTableTitle;
        LinearLayout skillsTable, skillsTitlesContainer;

        /**
         * Set on every bind, so the click listeners attached once in the constructor report the
         * step that the recycled row shows now.
         */
        PathStep step;

        StepViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();


            courseImage = itemView.findViewById(ViewIds.course_image_view);
            courseDescription = itemView.findViewById(ViewIds.course_description_text_view);
            progressBar = itemView.findViewById(ViewIds.course_progress_bar);
            totalTime = itemView.findViewById(ViewIds.total_time_text_view);
            impactFactorName = itemView.findViewById(ViewIds.impact_factor_name_text_view);
            impactFactorValue = itemView.findViewById(ViewIds.impact_factor_value_text_view);
            skillsProgress = itemView.findViewById(ViewIds.skills_progress_bar);
            skillsProgressText = itemView.findViewById(ViewIds.skills_progress_text_view);
            strengthTitle = itemView.findViewById(ViewIds.your_course_skill_strength_name_text_view);
            stepNumText = itemView.findViewById(ViewIds.step_num_text_view);
            improveSkillsTitle = itemView.findViewById(ViewIds.improve_skills_name_text_view);
            skillsTableTitle = itemView.findViewById(ViewIds.skills_table_title);
            skillsTable = itemView.findViewById(ViewIds.skills_table);
            loadingBar = itemView.findViewById(ViewIds.loading_bar);
            averageText = itemView.findViewById(ViewIds.average_text_view);
            manualText = itemView.findViewById(ViewIds.manual_text_view);
            automatedText = itemView.findViewById(ViewIds.automated_text_view);
            recyclerView = itemView.findViewById(ViewIds.recycler_view);
            arrowImage = itemView.findViewById(ViewIds.arrow_image_view);
            skillsTitlesContainer = itemView.findViewById(ViewIds.skills_titles_container);
            courseContainer = itemView.findViewById(ViewIds.course_container);

            // These labels do not depend on the step, so they are set once per holder.
            impactFactorName.setText(PelviriaUtils.translateSafe("Impact Factor"));
            strengthTitle.setText(PelviriaUtils.translateSafe("Your Course Job Strength"));
            averageText.setText(PelviriaUtils.translateSafe("Average"));
            manualText.setText(PelviriaUtils.translateSafe("From My Managers"));
            automatedText.setText(PelviriaUtils.translateSafe("From Online Training"));
            improveSkillsTitle.setText(PelviriaUtils.translateSafe("To improve following metrics:"));

            skillsTableTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStepToggled(step);
                }
            });
            courseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseClicked(step);
                }
            });
        }

        void bind(PathStep step) {
            this.step = step;
            Context context = itemView.getContext();

            // The same default course drawable serves as the placeholder while loading and as the
            // image when loading fails. fit sizes the image to the view.
            Picasso.with(context)
                    .load(step.getPhoto())
                    .fit()
                    .centerCrop()
                    .placeholder(+ R.drawable.course_default_image_phone)
                    .error(+ R.drawable.course_default_image_phone)
                    .into(courseImage);


            courseDescription.setText(step.getName());

            // An empty or null time hides the progress bar and the time. Being INVISIBLE, they
            // still keep their space in the row.
            if (TextUtils.isEmpty(step.getTime())) {
                progressBar.setVisibility(View.INVISIBLE);
                totalTime.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                totalTime.setVisibility(View.VISIBLE);
                progressBar.setProgress(step.getProgress());
                totalTime.setText(step.getTime());
            }

            // getYourSkill feeds both the circular progress and its label, so 45 gives "45%".
            int progress = step.getYourSkill();
            skillsProgress.setProgress(progress);
            skillsProgressText.setText(progress + "%");
            impactFactorValue.setText(step.getImpactFactor());
            // getDuration holds the 1-based number set by CareerPath.fromJson, so the first step
            // reads "Step 1" after "Step" is translated.
            stepNumText.setText(PelviriaUtils.translateSafe("Step") + " " + step.getDuration());

            if (step.isCompleted()) {
                arrowImage.setBackgroundResource(R.drawable.arrow_open);
                skillsTable.setVisibility(View.VISIBLE);
                // Skills are loaded on demand; show the loader until they arrive
                if (step.getSkills() == null) {
                    loadingBar.setVisibility(View.VISIBLE);
                    skillsTitlesContainer.setVisibility(View.GONE);

                } else {
                    loadingBar.setVisibility(View.GONE);
                    skillsTitlesContainer.setVisibility(View.VISIBLE);

                    // A new SkillsAdapter and layout manager are attached on each bind with
                    // skills, so a recycled row never keeps another step's skills.
                    SkillsAdapter skillsAdapter = new SkillsAdapter();
                    recyclerView.setAdapter(skillsAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    skillsAdapter.setItems(step.getSkills());
                }
            } else {
                // A closed row hides the whole table, so a loading bar left visible inside it is
                // not seen.
                arrowImage.setBackgroundResource(R.drawable.arrow_close);
                skillsTable.setVisibility(View.GONE);
            }

            // Requests a redraw of the row after its views have changed.
            itemView.invalidate();
        }

    }
}
