/*
 * Shows one row per attached file, built in code as a horizontal LinearLayout holding a name
 * TextView and a button. A depth of 100 or more means the file is done: the row shows only the
 * title and a Delete button routed to onDeleteAttachment. Anything lower shows the percentage and
 * a Cancel button routed to onCancelUpload.
 */
package core.pelviria.assignments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.content_library.LibraryItem2;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * The files attached to an assignment, with their upload progress (depth, 100 when done); a row
 * cancels an upload in progress or deletes a finished attachment.
 */
public class AttachmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AttachmentActionListener {
        void onDeleteAttachment(LibraryItem2 item);

        void onCancelUpload(LibraryItem2 item);
    }

    private final AttachmentActionListener listener;
    private ArrayList<LibraryItem2> items = new ArrayList<>();

    public AttachmentListAdapter(AttachmentActionListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<LibraryItem2> items) {
        // The list is kept by reference, and this is the only place that notifies the view, so
        // later changes to it only show after setItems runs again.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        // Zero width with weight 1 lets the name take all the space the button leaves.
        // onBindViewHolder reads the children by index, so the TextView must stay child 0 and the
        // button child 1.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new Button(parent.getContext()));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LibraryItem2 item = items.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        final boolean done = item.getDepth() >= 100;
        ((TextView) row.getChildAt(0)).setText(done ? item.getTitle() : item.getTitle() + " " + item.getDepth() + "%");
        Button button = (Button) row.getChildAt(1);
        button.setText(PelviriaUtils.translateSafe(done ? "Delete" : "Cancel"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind because rows are reused, so a click
                // always acts on the item currently bound.
                if (done) listener.onDeleteAttachment(item);
                else listener.onCancelUpload(item);
            }
        });
    }
}
