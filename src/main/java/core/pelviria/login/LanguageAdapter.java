/*
 * A RecyclerView adapter that lists languages as radio-button rows and reports taps to a
 * LanguageSelectListener. The checked row is worked out from the selectedLanguage object at each
 * bind. A tap on either the row or its radio button updates that object and redraws the whole
 * list.
 */
package core.pelviria.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private Context context;
    private List<Language> languages;
    /**
     * Recomputed from selectedLanguage on every bind, so it is -1 whenever that language is null
     * or not in the list.
     */
    private int selectedPosition = -1;
    private Language selectedLanguage;
    private LanguageSelectListener listener;

    public LanguageAdapter(Context context, List<Language> languages, Language selectedLanguage, LanguageSelectListener listener) {
        this.context = context;
        this.languages = languages;

        this.selectedLanguage = selectedLanguage;
        this.listener = listener;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        RadioButton radioButton;
        TextView labelView;

        public LanguageViewHolder(View view) {
            super(view);

            rowView = view;
            radioButton = view.findViewById(ViewIds.radioButton);
            labelView = view.findViewById(ViewIds.tv_label);
        }
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        // Language does not override equals, so indexOf matches only the identical object held in
        // the list.
        selectedPosition = languages.indexOf(selectedLanguage);

        holder.radioButton.setChecked(position == selectedPosition);

        holder.labelView.setTypeface(PelviriaUtils.typeface);
        holder.labelView.setText(languages.get(position).getName());

        // The row and its radio button both carry the bound position as their tag, and
        // clickListener reads it back.
        holder.rowView.setTag(position);
        holder.rowView.setOnClickListener(clickListener);

        holder.radioButton.setTag(position);
        holder.radioButton.setOnClickListener(clickListener);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_force_language, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * A tap makes its row the only checked one and then tells the listener. For example, a tap at
     * position 2 selects languages.get(2) and checks only that row.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();

            selectedPosition = position;
            notifyDataSetChanged();

            selectedLanguage = languages.get(position);
            notifyDataSetChanged();

            if (listener != null) {
                listener.onLanguageSelected(selectedLanguage);
            }
        }
    };

    public interface LanguageSelectListener {
        void onLanguageSelected(Language selection);
    }
}
