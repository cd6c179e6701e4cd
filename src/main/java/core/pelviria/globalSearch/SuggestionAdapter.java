/*
 * Lists recent search strings in a RecyclerView and reports the tapped one to a listener. Each
 * view holder remembers the string it last bound, so the click listener attached once when the
 * holder is created reports the row's current text even after recycling.
 */
package core.pelviria.globalSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    private List<String> suggestions = new ArrayList<>();

    private OnSuggestionClickListener listener;

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {

        holder.bind(suggestions.get(position));

    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with the parent but not attached to it, so it keeps its layout
        // parameters and RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_suggestion_global_search, parent, false);

        return new SuggestionViewHolder(view);

    }

    public void setSuggestions(List<String> suggestions) {
        // The list is stored without copying, and the whole list is redrawn through
        // notifyDataSetChanged.
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    public void setListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public interface OnSuggestionClickListener{
        void onSuggestionClick(String suggestion);
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder{

        String suggestion;

        TextView textView;

        SuggestionViewHolder(View view){
            super(view);

            // The listener is attached once per holder and reads the suggestion field at click
            // time, which keeps recycled rows correct; listener must be set before any tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSuggestionClick(SuggestionViewHolder.this.suggestion);
                }
            });

            this.textView = view.findViewById(ViewIds.title_text_view);

        }

        public void bind(String suggestion){

            this.suggestion = suggestion;

            textView.setText(suggestion);

        }
    }
}
