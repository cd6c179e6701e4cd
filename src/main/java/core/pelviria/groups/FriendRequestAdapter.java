/*
 * Shows RequestItem rows with photo, name, description and up to two buttons, and reports button
 * taps to the listener given at construction. Two flags fixed at construction decide the buttons.
 * incoming chooses whether the second button reads Reject or Cancel, and whether accept can appear
 * at all. showActions hides both buttons when false. The item list is stored as given, not copied.
 */
package core.pelviria.groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Rows of requests with accept and reject buttons; accept shows only for incoming requests.
 */
public class FriendRequestAdapter extends RecyclerView.Adapter<FriendRequestAdapter.RequestHolder> {

    public interface OnRequestActionListener {
        void onAccept(RequestItem item);

        void onReject(RequestItem item);
    }

    private final OnRequestActionListener listener;
    private final ArrayList<RequestItem> items;
    private final boolean incoming;
    private final boolean showActions;

    public FriendRequestAdapter(OnRequestActionListener listener, ArrayList<RequestItem> items, boolean incoming, boolean showActions) {
        this.listener = listener;
        this.items = items;
        this.incoming = incoming;
        this.showActions = showActions;
    }

    @Override
    public RequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequestHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_request, parent, false));
    }

    @Override
    public void onBindViewHolder(RequestHolder holder, int position) {
        final RequestItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
        // When the photo URL is missing or empty, Picasso still gets a null path, so the
        // placeholder shows and any earlier load into this recycled view is replaced.
        if (item.getPhoto() != null && !item.getPhoto().isEmpty()) {
            Picasso.with(holder.itemView.getContext()).load(item.getPhoto()).placeholder(R.drawable.post_default_user_image).into(holder.photo);
        } else {
            Picasso.with(holder.itemView.getContext()).load((String) null).placeholder(R.drawable.post_default_user_image).into(holder.photo);
        }
        holder.accept.setText(PelviriaUtils.translateSafe("Accept"));
        // The same button reads Reject for incoming rows and Cancel otherwise; either way a tap
        // calls onReject.
        holder.reject.setText(PelviriaUtils.translateSafe(incoming ? "Reject" : "Cancel"));
        // Accept shows only when both flags are true; e.g. incoming=false with showActions=true
        // leaves just the Cancel button, and showActions=false hides both buttons.
        holder.accept.setVisibility(showActions && incoming ? View.VISIBLE : View.GONE);
        holder.reject.setVisibility(showActions ? View.VISIBLE : View.GONE);
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must be given a
                // non-null one.
                listener.onAccept(item);
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReject(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RequestHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView description;
        final Button accept;
        final Button reject;

        RequestHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.request_photo);
            name = view.findViewById(R.id.request_name);
            description = view.findViewById(R.id.request_description);
            accept = view.findViewById(R.id.request_accept);
            reject = view.findViewById(R.id.request_reject);
        }
    }
}
