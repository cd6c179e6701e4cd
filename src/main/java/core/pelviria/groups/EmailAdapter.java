/*
 * Displays a list of address strings on the invite screen, one text row per address.
 */
package core.pelviria.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;

import java.util.ArrayList;

/**
 * Rows of the e-mail addresses added so far.
 */
public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailHolder> {

    private final Context context;
    /**
     * Not copied: the adapter reads whatever list it was last given, so changes made to that list
     * show after the next notify.
     */
    private ArrayList<String> emails;

    EmailAdapter(Context context, ArrayList<String> emails) {
        this.context = context;
        this.emails = emails;
    }

    /**
     * Replaces the list reference and redraws every row; passing the same list acts as a plain
     * refresh.
     */
    void setEmails(ArrayList<String> emails) {
        this.emails = emails;
        notifyDataSetChanged();
    }

    @Override
    public EmailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed at construction rather than the parent's context.
        return new EmailHolder(LayoutInflater.from(context).inflate(R.layout.row_email, parent, false));
    }

    @Override
    public void onBindViewHolder(EmailHolder holder, int position) {
        holder.email.setText(emails.get(position));
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }

    static class EmailHolder extends RecyclerView.ViewHolder {
        final TextView email;

        EmailHolder(View view) {
            super(view);
            email = view.findViewById(R.id.email_text);
        }
    }
}
