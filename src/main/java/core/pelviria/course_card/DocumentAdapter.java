/*
 * Lists Course objects as title rows and reports a tapped row's course to the DocumentListener.
 * documents starts as null, so setDocuments must run before the RecyclerView asks for the item
 * count. setDocuments only stores the list, so the caller must notify the adapter afterwards.
 */
package core.pelviria.course_card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentHolder> {

    private DocumentListener listener;
    private List<Course> documents;

    public DocumentAdapter(DocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public DocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocumentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_document_lecture, parent, false));
    }

    @Override
    public void onBindViewHolder(DocumentHolder holder, int position) {
        // Final so the click listener captures this row's course. Re-binding a recycled row
        // replaces the listener, so a tap always reports the course currently shown.
        final Course course = documents.get(position);
        holder.title.setText(course.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDocumentClicked(course);
            }
        });
    }

    public void setDocuments(List<Course> documents){
        // Stores the reference as given. Later changes to that list show only after a notify call.
        this.documents = documents;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public static class DocumentHolder extends RecyclerView.ViewHolder {


        TextView title;

        public DocumentHolder(View view) {
            super(view);
            title = (TextView)view.findViewById(ViewIds.text);
        }
    }


    interface DocumentListener{
        void onDocumentClicked(Course course);
    }
}
