/*
 * Shows each attachment's original name as a row and reports the tapped row's Attachment to the
 * AttachmentClickListener given to the constructor. setAttachments keeps the list by reference and
 * does not notify the adapter, so the caller must call notifyDataSetChanged afterwards. A list
 * must be set before the RecyclerView asks for items, since getItemCount reads it without a null
 * check.
 */
package core.pelviria.announcements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    private AttachmentClickListener listener;
    private List<Attachment> attachments;

    public AttachmentAdapter(AttachmentClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        // The row shows the original file name; the stored file path is passed on only through the
        // clicked object.
        Attachment current = attachments.get(position);
        holder.fileNameText.setText(current.getOriginalName());
        // Each bind replaces the row's listener with one that captures this position's attachment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAttachmentClick(current);
            }
        });
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttachmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attachment_file, parent, false));
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameText;

        public AttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            fileNameText = itemView.findViewById(ViewIds.text);
        }
    }

    /**
     * Package-private, so only classes in this package, such as AttachmentsDialog, can implement
     * it.
     */
    interface AttachmentClickListener {
        void onAttachmentClick(Attachment attachment);
    }
}
