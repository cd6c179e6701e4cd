/*
 * Backs a list view with one row per UserRequestSummary: the name, a line with the pending and
 * accepted counts in translated words, and a photo. Rows are reused through convertView, and each
 * bind sets a new click listener, so a tap reports the member now shown in that row. The list is
 * kept by reference, not copied, so the owner's changes show once the adapter is told the data
 * changed.
 */
package core.pelviria.credits.admin_user_list_requests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;

/**
 * Rows of members with their pending and accepted credit requests counts; a tap reports the
 * member.
 */
public class MemberRequestAdapter extends BaseAdapter {

    public interface RequestActionListener {
        void onRequestClick(UserRequestSummary user);
    }

    private final Context context;
    private final ArrayList<UserRequestSummary> members;
    private final RequestActionListener listener;

    public MemberRequestAdapter(Context context, ArrayList<UserRequestSummary> members, RequestActionListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the member's id as the row id, so ids stay tied to members rather than to
        // positions.
        return members.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_credit_member, parent, false);
        final UserRequestSummary user = members.get(position);
        ((TextView) convertView.findViewById(R.id.member_name)).setText(user.name);
        ((TextView) convertView.findViewById(R.id.member_counts)).setText(user.pendingCount + " "
                + PelviriaUtils.translateText(context, "pending") + " | " + user.acceptedCount + " "
                + PelviriaUtils.translateText(context, "accepted"));
        ImageView photo = convertView.findViewById(R.id.member_photo);
        // A recycled row still holds the last image, so both branches set one: an empty photo URL
        // gets the default image directly, and a remote load shows the default as a placeholder
        // until the download ends.
        if (!StringUtils.isEmpty(user.photo))
            Picasso.with(context).load(user.photo).placeholder(R.drawable.post_default_user_image).into(photo);
        else
            photo.setImageResource(R.drawable.post_default_user_image);
        // Replaces the listener of the member this view showed before it was recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRequestClick(user);
            }
        });
        return convertView;
    }
}
