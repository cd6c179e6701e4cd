/*
 * Lists the user's chosen languages, each row with a level spinner, a preferred switch and a
 * delete button, and writes every change straight into the Language list it was given. Rows store
 * their position in view tags when bound, and the shared listeners read those tags to find the
 * language. Pressing a switch clears the preferred flag on every other language. A lone remaining
 * language is forced to be preferred and cannot be deleted. Deleting re-sorts the list by name,
 * redraws it and scrolls back to the top.
 */
package core.pelviria.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SelectedLanguagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Language> languages;
    /**
     * Must be an Activity_EditLanguages, because the delete listener casts it to show its message;
     * it is also used for translations and spinner adapters.
     */
    private Context context;
    private List<LanguageLevel> levels;
    /**
     * Used only to scroll back to the first row after a deletion re-sorts the list.
     */
    private RecyclerView recyclerView;
    /**
     * isPressed filters out calls made by setChecked during binding, so only a user's touch
     * changes the data. selectPreferred sets this language and clears all others, then setSelected
     * applies the switch's new state to this one.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (compoundButton.isPressed()) {
                selectPreferred((int) compoundButton.getTag());
                languages.get((int) compoundButton.getTag()).setSelected(b);
                notifyDataSetChanged();

            }
        }
    };

    private AdapterView.OnItemSelectedListener levelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The id of the chosen level becomes the language's level; the language keeps its id.
            languages.get((int) adapterView.getTag()).setCount(levels.get(i).getId());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Refuses to remove the last language and shows a translated message instead.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getLanguages().size() == 1) {
                PelviriaUtils.showMessage((Activity_EditLanguages) context, PelviriaUtils.translateText(context, "You can't delete your primary language"));
            } else {
                // The int cast selects remove(int index) rather than remove(Object).
                languages.remove((int) view.getTag());
                sortAndRefresh();

            }
        }
    };


    SelectedLanguagesAdapter(List<Language> languages, List<LanguageLevel> levels, Context context, RecyclerView recyclerView) {
        this.languages = languages;
        this.context = context;
        this.levels = levels;
        this.recyclerView = recyclerView;
    }

    /**
     * Sorts by name ignoring case, then redraws every row so each tag matches its new position,
     * then scrolls to the first row.
     */
    private void sortAndRefresh() {
        Collections.sort(languages, new LanguageNameComparator());
        notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Marks only the language at the given position as selected and clears the flag on every other
     * one.
     */
    private void selectPreferred(int tag) {
        for (int i = 0; i < languages.size(); i++) {
            languages.get(i).setSelected(i == tag);
        }
        notifyDataSetChanged();
    }


    List<Language> getLanguages() {
        return languages;
    }

    /**
     * Stores the list by reference and redraws every row.
     */
    void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every row uses this holder type, since getItemViewType always returns 0.
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        viewHolder.languageName.setText(languages.get(position).getName());
        viewHolder.levelSpinner.setTag(position);
        viewHolder.levelSpinner.setAdapter(new TextSpinnerAdapter(levels, context));
        // The spinner shows the level whose id is the language's level, or the placeholder.
        int level = 0;
        // When several levels share the id, the last match wins. For example, levels with ids 5, 7
        // and 9 and a language count of 9 give index 2.
        for (int i = 0; i < levels.size(); i++)
            if (levels.get(i).getId() == languages.get(position).getCount()) level = i;
        viewHolder.levelSpinner.setSelection(level);
        viewHolder.levelSpinner.setOnItemSelectedListener(levelSelectedListener);
        viewHolder.preferredSwitch.setTag(position);
        // A selected language's switch cannot be clicked, so the preferred language changes only
        // when another one is switched on.
        viewHolder.preferredSwitch.setClickable(!languages.get(position).getSelected());
        // A single remaining language always shows as checked.
        viewHolder.preferredSwitch.setChecked(languages.get(position).getSelected() || getLanguages().size() == 1);
        // With one language left, binding also marks it hidden and selected in the data itself.
        if (getLanguages().size() == 1) {
            languages.get(position).setHidden(true);
            languages.get(position).setSelected(true);

        }
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(deleteListener);

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_language_item, parent, false);
        return new LanguageViewHolder(view);
    }

    private class LanguageNameComparator implements Comparator<Language> {


        @Override
        public int compare(Language language, Language t1) {
            // compareToIgnoreCase treats names that differ only in case as equal, and
            // Collections.sort keeps such names in their current order.
            return language.getName().compareToIgnoreCase(t1.getName());
        }
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {

        private TextView languageName;
        private AppCompatSpinner levelSpinner;
        private Switch preferredSwitch;
        private ImageView deleteButton;

        /**
         * The typeface, the translated switch label and the shared checked listener are set once
         * per holder rather than on every bind.
         */
        LanguageViewHolder(View view) {
            super(view);
            languageName = (TextView) view.findViewById(ViewIds.tv_lang);
            languageName.setTypeface(PelviriaUtils.typeface);
            levelSpinner = (AppCompatSpinner) view.findViewById(ViewIds.spinner_level);
            preferredSwitch = (Switch) view.findViewById(ViewIds.sw_preferred);
            preferredSwitch.setTypeface(PelviriaUtils.typeface);
            preferredSwitch.setText(PelviriaUtils.translateText(context, "Preferred"));
            preferredSwitch.setOnCheckedChangeListener(checkedListener);
            deleteButton = (ImageView) view.findViewById(ViewIds.delete);

        }


    }
}
