/*
 * Lists history entries in a RecyclerView. Each row shows an entry's link HTML in the action view,
 * drawn without underlines, and its title in the date view. The adapter only reads the items list
 * it is given.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class Adapter_History extends RecyclerView.Adapter<Adapter_History.HistoryViewHolder> {
    private final ArrayList<ContentMeta> items;
    private final Context context;

    Adapter_History(Context context, ArrayList<ContentMeta> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        // The HTML must be set first, because the span pass below copies the resulting text,
        // including its link spans.
        PelviriaUtils.setLinkedHtml(holder.actionView, items.get(position).getLink());
        // Copies the displayed text with its spans and marks every link span with an underline span
        // that turns underlining off, so links show without underlines.
        Spannable s = new SpannableString(holder.actionView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            };
            s.setSpan(underlineSpan, start, end, 0);
        }
        // Writing the copy back is what applies the non-underlining spans; editing without this
        // call would leave the displayed text unchanged.
        holder.actionView.setText(s);
        holder.dateView.setText(items.get(position).getTitle());
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with no parent, so the layout parameters come from the RecyclerView rather than
        // from the row's root attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.content_history_cell, null, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView actionView;
        TextView dateView;

        public HistoryViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(ViewIds.date);
            dateView.setTypeface(PelviriaUtils.typeface);
            actionView = (TextView) view.findViewById(ViewIds.action);
            actionView.setTypeface(PelviriaUtils.typeface);
        }
    }

}
