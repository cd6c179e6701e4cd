/*
 * Binds CareerPathMember items to list rows, each showing a full name, a progress bar with a
 * percentage, an avatar loaded with Picasso and a reformatted follow date. Rows are recycled, and
 * a MemberRowHolder kept as the view's tag caches the child views. The holder also records which
 * position the row currently shows, so the two click listeners can map a tapped view back to its
 * entry in items. Tapping the avatar opens that member's profile, while tapping the row hands the
 * member to the OnEmployeeSelectedListener and refreshes the list.
 */
package core.pelviria.dashboard.employees.career_path;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CareerMemberAdapter extends ArrayAdapter<CareerPathMember> {
    private Context context;
    private CareerMemberAdapter adapter;
    /**
     * This is the same list handed to the ArrayAdapter constructor, and it drives both getCount
     * and getView.
     */
    private List<CareerPathMember> items;
    private OnEmployeeSelectedListener listener;

    private LayoutInflater inflater;

    public CareerMemberAdapter(Context context, List<CareerPathMember> items, List<CareerPathMember> unSearchedItems, OnEmployeeSelectedListener listener) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.listener = listener;
        adapter = this;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Shared across calls. It is reassigned from the bound view's tag on every getView, so it only
     * means the holder of the row most recently bound.
     */
    MemberRowHolder currentHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row. The holder and its child-view lookups
        // are then made once, and later binds reuse them through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.carrer_dashboard_member_row, null);
            // now create the holder
            convertView.setTag(new MemberRowHolder());
            currentHolder = (MemberRowHolder) convertView.getTag();
            // store the current row view
            currentHolder.rowView = convertView;
            currentHolder.nameView = convertView.findViewById(ViewIds.name);
            currentHolder.nameView.setTypeface(PelviriaUtils.typeface);
            currentHolder.progressBar = convertView.findViewById(ViewIds.pg_members_avg_complete);
            currentHolder.avatar = convertView.findViewById(ViewIds.icon);
            currentHolder.progressValue = convertView.findViewById(ViewIds.tv_progress_value);
            currentHolder.progressLabel = convertView.findViewById(ViewIds.progressBarLabel);
            currentHolder.dateLabel = convertView.findViewById(ViewIds.date_label);
            currentHolder.dateValue = convertView.findViewById(ViewIds.date_value);
        }
        // get the current item based on the position
        CareerPathMember member = items.get(position);
        // For a recycled row this is the holder made when that view was first inflated.
        currentHolder = (MemberRowHolder) convertView.getTag();
        // Updated on every bind because a recycled row can show a different position each time.
        // The click listeners read this value.
        currentHolder.position = position;
        String fullName = member.getName() + " " + member.getSurname();
        currentHolder.nameView.setText(fullName);
        currentHolder.progressLabel.setText(PelviriaUtils.translateSafe("Metric Strength"));
        String followDateLabel = PelviriaUtils.translateSafe("Follow Date") + " :";
        currentHolder.dateLabel.setText(followDateLabel);
        // intValue truncates, so a progress of 67.9 fills the bar to 67 while the text below shows
        // 67.9 %.
        int progress = member.getProgress().intValue();
        currentHolder.progressBar.setProgress(progress);
        // The pattern keeps at most two decimals and drops trailing zeros: 50.0 becomes "50" and
        // 12.5 becomes "12.5".
        DecimalFormat decf = new DecimalFormat("0.##");
        String progressText = decf.format(member.getProgress()) + " " + "%";
        currentHolder.progressValue.setText(progressText);
        // The placeholder is set first so a recycled row does not keep showing the previous
        // member's photo while Picasso loads the new one.
        currentHolder.avatar.setImageResource(R.drawable.no_user_image);
        RequestCreator pic = Picasso.with(context).load(member.getPhoto());
        // If the photo fails to load, the same placeholder image is shown.
        pic.error(R.drawable.no_user_image);
        pic.into(currentHolder.avatar);
        // The avatar carries the holder as its tag so avatarClickListener can find the row's
        // position.
        currentHolder.avatar.setTag(currentHolder);
        currentHolder.avatar.setOnClickListener(avatarClickListener);
        // A missing date may arrive either as null or as the literal text "null". Both hide the
        // value, and INVISIBLE keeps its space in the row.
        if (member.getFollowedDate() == null || member.getFollowedDate().equals("null")) {
            currentHolder.dateValue.setText("");
            currentHolder.dateValue.setVisibility(View.INVISIBLE);
        } else {
            currentHolder.dateValue.setVisibility(View.VISIBLE);
            // Parses a full month name and prints a short one, both with US month names, so a full
            // name such as "January" becomes "Jan" and the day and year stay as they are.
            DateFormat inputFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            DateFormat outputFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            String followDate = "";
            try {
                followDate = outputFormat.format(inputFormat.parse(member.getFollowedDate()));
            } catch (ParseException e) {
                PelviriaUtils.logException(e);
            }
            currentHolder.dateValue.setText(followDate);
        }
        currentHolder.rowView.setOnClickListener(employeeClickListener);
        // store the holder with the view.
        convertView.setTag(currentHolder);
        return convertView;
    }

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MemberRowHolder holder = (MemberRowHolder) v.getTag();
            // Assigning a CareerPathMember to EmployeeItem compiles only because it is an
            // EmployeeItem. parseLong throws NumberFormatException when the user id is not a
            // decimal number.
            EmployeeItem employeeItem = items.get(holder.position);
            ProfileLauncher.startProfile(context, Long.parseLong(employeeItem.getUserId()));
        }
    };
    private View.OnClickListener employeeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");
            // The row's listener is detached while the selection is dispatched and attached again
            // afterwards. If the callback throws, the row is left without a listener.
            v.setOnClickListener(null);
            if (listener != null) {
                // The clicked view is the row view, whose tag is the holder set in getView.
                MemberRowHolder holder = (MemberRowHolder) v.getTag();
                listener.onEmployeeSelected(items.get(holder.position));
            }
            // Redraws every visible row after the selection is handed over.
            adapter.notifyDataSetChanged();
            v.setOnClickListener(employeeClickListener);
        }
    };

    public interface OnEmployeeSelectedListener {
        public void onEmployeeSelected(CareerPathMember item);
    }

    public class MemberRowHolder {
        View rowView;
        TextView nameView;
        ProgressBar progressBar;
        RoundedImageView12 avatar;
        TextView progressValue;
        TextView progressLabel;
        TextView dateLabel;
        TextView dateValue;
        /**
         * The index into items that this row currently shows. getView sets it before any click can
         * read it.
         */
        int position;
    }

}
