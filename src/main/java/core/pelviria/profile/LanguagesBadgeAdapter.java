/*
 * Shows a list of Language objects as recycler_item_language rows, each with two texts and a
 * progress bar. The constructor supplies the list once. onCreateViewHolder inflates a row, and its
 * holder looks up the three views. onBindViewHolder fills them for the given position.
 */
package core.pelviria.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import core.pelviria.R;
import core.pelviria.ViewIds;

class LanguagesBadgeAdapter extends RecyclerView.Adapter<LanguagesBadgeAdapter.LanguageViewHolder> {

    /**
     * Not final, but only the constructor assigns it.
     */
    private List<Language> languages;

    LanguagesBadgeAdapter(List<Language> languages) {
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes to it show only after the caller notifies the
        // adapter.
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        // Row text and progress come from the code, flagUrl and id fields as they stand; the id is
        // passed to setProgress, so values beyond the bar's max appear full.
        holder.nameView.setText(languages.get(position).getCode());
        holder.descView.setText(languages.get(position).getFlagUrl());
        holder.progressBar.setProgress(languages.get(position).getId());
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and does not attach the row, because RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_language, parent, false);
        return new LanguageViewHolder(view);
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descView;
        ProgressBar progressBar;

        LanguageViewHolder(View itemView) {
            super(itemView);
            // The view ids come from ViewIds, not R.id; each must match a view in the inflated
            // layout, or the lookup returns null.
            nameView = (TextView) itemView.findViewById(ViewIds.tv_language_name);
            descView = (TextView) itemView.findViewById(ViewIds.tv_desc);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progress_level);
        }
    }
}
