/*
 * Renders member rows with a name, profile image and checkbox, marking a row selected when its id
 * appears in the shared selectedMembers list. All rows share one click listener. It finds the
 * tapped member by the position stored in the row's view holder, reports it to SelectionListener
 * as selected or deselected, then redraws the list. Already-registered members are drawn and
 * handled differently depending on unassignMode and allowAlreadyRegistered.
 */
package core.pelviria.events.selectMember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class MemberListAdapter extends ArrayAdapter<TrainingRecord> {

    MemberViewHolder currentHolder;
    LayoutInflater inflater;
    private ArrayList<TrainingRecord> members;
    /**
     * Shared with the caller rather than copied, so selection changes made by the listener show on
     * the next redraw.
     */
    private ArrayList<TrainingRecord> selectedMembers;
    private SelectionListener selectionListener;
    private boolean allowAlreadyRegistered;
    private boolean unassignMode;

    public MemberListAdapter(Context context, ArrayList<TrainingRecord> members, ArrayList<TrainingRecord> selectedMembers, SelectionListener selectionListener, boolean allowAlreadyRegistered, boolean unassignMode) {
        super(context, 0, members);
        this.members = members;
        this.selectedMembers = selectedMembers;
        this.selectionListener = selectionListener;
        this.allowAlreadyRegistered = allowAlreadyRegistered;
        this.unassignMode = unassignMode;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Matches by id rather than by object, so a member from a fresh load still shows as selected;
     * it scans the whole selection for each row.
     */
    private boolean isSelected(long id) {
        for (TrainingRecord member : selectedMembers) {
            if (member.getId() == id)
                return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private View.OnClickListener rowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // One listener instance serves every row; the holder's position, refreshed in each
            // getView, tells which member was tapped.
            MemberViewHolder holder = (MemberViewHolder) v.getTag();
            int position = holder.position;
            final TrainingRecord employee = members.get(position);
            // Taps on already-registered members are ignored unless unassigning or
            // allowAlreadyRegistered is set.
            if (!unassignMode && !allowAlreadyRegistered && employee.isAlready())
                return;
            PelviriaUtils.logMessage("employee pressed");
            // Detached while handling so a repeat tap during the callback is ignored, and
            // reattached after the redraw.
            v.setOnClickListener(null);
            if (selectionListener != null) {
                PelviriaUtils.logMessage("position" + position);
                // The checkbox's checked state at tap time decides which listener callback fires.
                if (((MemberViewHolder) v.getTag()).checkBox.isChecked()) {
                    selectionListener.onMemberSelected(employee);
                } else
                    selectionListener.onMemberDeselected(employee);
            }

            notifyDataSetChanged();
            v.setOnClickListener(rowClickListener);

        }
    };


    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        Context ctx = getContext();
        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // kept in their tag.
        if (v == null) {
            v = inflater.inflate(R.layout.row_request_assessment_member, null);

            MemberViewHolder holder = new MemberViewHolder();
            holder.rowView = v;
            holder.nameView = (TextView) v.findViewById(ViewIds.name);
            holder.disabledMessageView = (TextView) v.findViewById(ViewIds.disabled_message);
            holder.nameView.setTypeface(PelviriaUtils.typeface);

            holder.checkBox = (CheckBox) v.findViewById(ViewIds.check_box);
            holder.profileImage = (ImageView) v.findViewById(ViewIds.profile_image);
            holder.disabledOverlay = v.findViewById(ViewIds.disabled_overlay);
            v.setTag(holder);
        }
        final TrainingRecord member = members.get(position);
        MemberViewHolder holder = (MemberViewHolder) v.getTag();
        currentHolder = holder;
        // In unassign mode the checkbox is hidden and a "Registered" label shown for members with
        // isAlready set. Outside it, such members get the overlay and "Already Registered" unless
        // allowAlreadyRegistered is set.
        if (unassignMode) {
            holder.checkBox.setVisibility(!member.isAlready() ? View.VISIBLE : View.GONE);
            holder.disabledOverlay.setVisibility(View.GONE);
            holder.disabledMessageView.setVisibility(member.isAlready() ? View.VISIBLE : View.GONE);
            holder.disabledMessageView.setText(PelviriaUtils.translateText(holder.checkBox.getContext(), "Registered"));
        } else if (!allowAlreadyRegistered && member.isAlready()) {
            holder.checkBox.setVisibility(View.GONE);
            holder.disabledMessageView.setVisibility(View.VISIBLE);
            holder.disabledOverlay.setVisibility(View.VISIBLE);
            holder.disabledMessageView.setText(PelviriaUtils.translateText(holder.checkBox.getContext(), "Already Registered"));
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.disabledMessageView.setVisibility(View.INVISIBLE);
            holder.disabledOverlay.setVisibility(View.GONE);
            if (isSelected(member.getId())) {
                holder.checkBox.setChecked(true);
            } else
                holder.checkBox.setChecked(false);

        }
        holder.position = position;
        holder.nameView.setText(member.getName());

        // Placeholder first so a recycled row does not keep the previous member's photo while the
        // image from getComment loads.
        holder.profileImage.setImageResource(R.drawable.no_user_image);
        Picasso.with(ctx).load(member.getComment())
                .into(holder.profileImage);

        // Sets the checked state in every mode, including the branches above that did not set it.
        holder.checkBox.setChecked(isSelected(member.getId()));
        holder.rowView.setOnClickListener(rowClickListener);

        v.setTag(holder);
        return v;
    }

    public class MemberViewHolder {

        /**
         * The name view.
         */
        TextView nameView;

        /**
         * The disabled message view.
         */
        TextView disabledMessageView;

        /**
         * Identifier for the position.
         */
        int position;

        /**
         * Reference to the checkbox.
         */
        CheckBox checkBox;

        /**
         * The profile image.
         */
        ImageView profileImage;

        /**
         * The disabled overlay.
         */
        View disabledOverlay;

        /**
         * The row view.
         */
        View rowView;
    }

    public interface SelectionListener {
        void onMemberSelected(TrainingRecord member);

        void onMemberDeselected(TrainingRecord member);
    }
}
