/*
 * Lists a step's skill scores, one row per PathSkill. Each row shows the skill's name and its
 * average, manual and automated scores as whole percentages.
 */
package core.pelviria.career_path.preview_path;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SkillsAdapter extends RecyclerView.Adapter<SkillsAdapter.SkillViewHolder> {

    private List<PathSkill> items = new ArrayList<>();

    /**
     * Keeps the passed list itself and redraws all rows.
     */
    public void setItems(List<PathSkill> skills) {
        this.items = skills;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against the parent for layout params but not attached, because
        // RecyclerView attaches them itself.
        return new SkillViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_preview_path_skills, parent, false));
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {
        TextView skillName, averageText, manualText, automatedText;

        SkillViewHolder(View itemView) {
            super(itemView);

            skillName = itemView.findViewById(ViewIds.skill_name_text_view);
            averageText = itemView.findViewById(ViewIds.average_text_view);
            manualText = itemView.findViewById(ViewIds.manual_text_view);
            automatedText = itemView.findViewById(ViewIds.automated_text_view);
        }

        /**
         * Each score arrives as a string. It is parsed as a double and truncated toward zero, so
         * "72.9" shows "72%" and "-3.5" shows "-3%". The literal "null" in any case shows "-", and
         * other non-numeric text makes parseDouble throw NumberFormatException.
         */
        public void bind(PathSkill skill) {
            skillName.setText(skill.getName());

            // The server sends the literal "null" when a score is missing
            if (!"null".equalsIgnoreCase(skill.getAverage()))
                averageText.setText((int) Double.parseDouble(skill.getAverage()) + "%");
            else
                averageText.setText("-");
            if (!"null".equalsIgnoreCase(skill.getManual()))
                manualText.setText((int) Double.parseDouble(skill.getManual()) + "%");
            else
                manualText.setText("-");
            if (!"null".equalsIgnoreCase(skill.getAutomated()))
                automatedText.setText((int) Double.parseDouble(skill.getAutomated()) + "%");
            else
                automatedText.setText("-");
        }
    }
}
