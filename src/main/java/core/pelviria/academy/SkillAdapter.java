/*
 * Lists skills with a name and one percentage per row. setShowYourSkill chooses whether rows show
 * the manual or the automated score, and setSkills swaps in a whole list and redraws. The flag is
 * read only when a row binds, so changing it does not update rows already bound until the next
 * redraw.
 */
package core.pelviria.academy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.SkillViewHolder> {
    private List<CategoryLabels> skills = new ArrayList<>();
    /**
     * Set once per adapter by the fragment: true for the manual list and false for the automated
     * one.
     */
    private boolean showYourSkill;


    class SkillViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView percentView;

        SkillViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ViewIds.name_text_view);
            percentView = (TextView) itemView.findViewById(ViewIds.percent_text_view);
        }

        public void bind(CategoryLabels skill) {
            nameView.setText(skill.getName());
            // true shows the manual score, false the automated one
            if (showYourSkill) {
                // Scores arrive as strings. null or the text "null" shows "-", and anything else
                // is parsed and cut to an int, so "87.6" shows "87%".
                percentView.setText(skill.getManual() == null || "null".equalsIgnoreCase(skill.getManual()) ? "-" : (int) Double.parseDouble(skill.getManual()) + "%");
            } else {
                percentView.setText(skill.getAutomated() == null || "null".equalsIgnoreCase(skill.getAutomated()) ? "-" : (int) Double.parseDouble(skill.getAutomated()) + "%");
            }
        }
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, int position) {
        holder.bind(skills.get(position));
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_career_paths_skill, parent, false));
    }

    public void setSkills(List<CategoryLabels> skills) {
        // Keeps the caller's list itself rather than a copy. In the fragment, both skill adapters
        // hold the same job's list.
        this.skills = skills;
        notifyDataSetChanged();
    }

    public void setShowYourSkill(boolean showYourSkill) {
        this.showYourSkill = showYourSkill;
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }
}
