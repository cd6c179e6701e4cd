/*
 * Backs a ListView of members to pick one from. It reads the caller's list directly, so the caller
 * changes that list and then calls clear or notifyDataSetChanged to redraw. getView fills or
 * reuses a row with the member's full name and photo. It also hides the check box and disabled
 * markers that the shared row layout carries, so every row reads as a plain tappable entry. A tap
 * on a row goes straight to the OnMemberClickListener with that row's member.
 */
package core.pelviria.skillsTrackRequest.selectMember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;

/**
 * Rows of members to pick from; a tap reports the member to the listener.
 */
public class MemberAdapter extends BaseAdapter {

    /**
     * Implemented by the screen that owns the list; it is called on the main thread with the
     * tapped member.
     */
    public interface OnMemberClickListener {
        void onMemberSelected(MemberItem member);
    }

    private final Context context;
    /**
     * Not copied, so the caller's later changes show on the next redraw.
     */
    private final ArrayList<MemberItem> members;
    private final OnMemberClickListener listener;

    public MemberAdapter(Context context, ArrayList<MemberItem> members, OnMemberClickListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    /**
     * Redraws the rows once the fragment has cleared its selection.
     */
    public void clear() {
        notifyDataSetChanged();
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
        // Uses the member's own id as the row id rather than the position.
        return members.get(position).getMemberId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full below, so no value from its previous member stays
        // visible.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_request_assessment_member, parent, false);
        final MemberItem member = members.get(position);
        ((TextView) convertView.findViewById(ViewIds.name)).setText(member.getName() + " " + member.getSurname());
        // The placeholder shows while the photo loads and stays if it cannot be loaded.
        Picasso.with(context).load(member.getPhoto()).placeholder(R.drawable.no_user_image).into((ImageView) convertView.findViewById(ViewIds.profile_image));
        // The shared row layout has these views for other screens; here all three are hidden on
        // every bind.
        convertView.findViewById(ViewIds.check_box).setVisibility(View.GONE);
        convertView.findViewById(ViewIds.disabled_message).setVisibility(View.GONE);
        convertView.findViewById(ViewIds.disabled_overlay).setVisibility(View.GONE);
        // Set again on each bind, because a recycled row would otherwise still report the member
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMemberSelected(member);
            }
        });
        return convertView;
    }
}
