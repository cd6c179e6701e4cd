/*
 * Fills ListView rows with an employee's name, photo, hours, course and completion counts, and
 * completion rate. getView inflates a row once and caches its views in an EmployeeRow stored as
 * the view's tag. Each bind writes the row's position into that holder, and both click listeners
 * read the position back to find the employee. A row tap goes to EmployeeMembersListener, and an
 * avatar tap opens the employee's profile.
 */
package core.pelviria.dashboard.employees.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.RoundedImageView12;

import java.util.List;

public class EmployeeMembersAdapter extends ArrayAdapter<EmployeeItem> {

    /**
     * The same list passed to the superclass. getCount and getView read it directly.
     */
    private List<EmployeeItem> employees;
    private Context context;
    private EmployeeMembersAdapter.EmployeeMembersListener listener;
    private LayoutInflater inflater;
    private boolean showPercent;

    /**
     * A reference to this adapter, which pressListener uses to refresh the list after a click.
     */
    private EmployeeMembersAdapter adapter;

    /**
     * Points to the holder of whichever row was bound last.
     */
    EmployeeRow currentHolder;

    private View.OnClickListener pressListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            PelviriaUtils.logMessage("employee pressed");

            // The row's listener is removed while the callback and the refresh run, and put back
            // at the end.
            v.setOnClickListener(null);

            if (listener != null) {
                // The position comes from the holder tag set in getView, so it matches the row's
                // most recent bind.
                listener.onEmployeeClicked(employees.get(((EmployeeRow) v.getTag()).position));
                PelviriaUtils.logMessage("position" + ((EmployeeRow) v.getTag()).position);
            }

            adapter.notifyDataSetChanged();
            v.setOnClickListener(pressListener);
        }
    };

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            EmployeeItem item = employees.get(((EmployeeRow) v.getTag()).position);
            // The user id must be a decimal number, because Long.parseLong throws otherwise.
            ProfileLauncher.startProfile(context, Long.parseLong(item.getUserId()));
        }
    };

    public EmployeeMembersAdapter(Context context, List<EmployeeItem> items, List<EmployeeItem> filteredEmployees, boolean showPercent, EmployeeMembersListener listener) {
        super(context, 0, items);
        this.context = context;
        this.employees = items;
        this.listener = listener;
        this.showPercent = showPercent;
        this.adapter = this;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row layout, so any recycled convertView can be reused at any position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation, view lookup and typeface setup happen only for new rows. Recycled rows reuse
        // the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.members_dashboard_row, null);

            EmployeeRow holder = new EmployeeRow();
            holder.rowView = convertView;

            holder.nameText = (TextView) convertView.findViewById(ViewIds.name);
            holder.nameText.setTypeface(PelviriaUtils.typeface);

            holder.hoursText = (TextView) convertView.findViewById(ViewIds.hours);
            holder.hoursText.setTypeface(PelviriaUtils.typeface);

            holder.coursesText = (TextView) convertView.findViewById(ViewIds.courses);
            holder.coursesText.setTypeface(PelviriaUtils.typeface);

            holder.icon = (RoundedImageView12) convertView.findViewById(ViewIds.icon);

            holder.completionsText = (TextView) convertView.findViewById(ViewIds.completions);
            holder.completionsText.setTypeface(PelviriaUtils.typeface);

            holder.completionRateText = (TextView) convertView.findViewById(ViewIds.completion_rate);
            holder.completionRateText.setTypeface(PelviriaUtils.typeface);

            holder.detailsLayout = (LinearLayout) convertView.findViewById(ViewIds.detais_linear_layout);

            convertView.setTag(holder);
        }

        EmployeeItem employee = employees.get(position);

        currentHolder = (EmployeeRow) convertView.getTag();
        // Updated on every bind, because a recycled row may now show a different employee.
        currentHolder.position = position;

        String name = employee.getName() + " " + employee.getSurname();
        currentHolder.nameText.setText(name);
        currentHolder.hoursText.setText(employee.getTotalHours());

        // An empty or "-" count shows as zero. Any other value is parsed as a double, so "12" goes
        // through formatCount(12.0), and other non-numeric text throws.
        if (!employee.getTotalCourses().isEmpty() && !employee.getTotalCourses().equals("-")) {
            currentHolder.coursesText.setText(PelviriaUtils.formatCount(Double.parseDouble(employee.getTotalCourses())));
        } else {
            currentHolder.coursesText.setText(PelviriaUtils.formatCount(0.0));
        }

        if (!employee.getTotalCompletions().isEmpty() && !employee.getTotalCompletions().equals("-")) {
            currentHolder.completionsText.setText(PelviriaUtils.formatCount(Double.parseDouble(employee.getTotalCompletions())));
        } else {
            currentHolder.completionsText.setText(PelviriaUtils.formatCount(0.0));
        }

        String text = "";
        if (showPercent) {
            text = employee.getCompletionRate() + " %";
        } else {
            text = employee.getCompletionRate() + " %";
        }

        // The details block is hidden only when all four values are empty. Courses must be "0", ""
        // or "-"; completions "", "-" or "0"; hours "-" or "0:00:00"; and the rate text "0 %".
        // Example: hours "0:00:05" keeps it visible. INVISIBLE keeps its space in the layout.
        if (employee.getTotalCourses().equals("0") || employee.getTotalCourses().isEmpty() || employee.getTotalCourses().equals("-")) {
            if (employee.getTotalCompletions().isEmpty() || employee.getTotalCompletions().equals("-") || employee.getTotalCompletions().equals("0")) {
                if (employee.getTotalHours().equals("-") || employee.getTotalHours().equals("0:00:00")) {
                    if (text.equals("0 %")) {
                        currentHolder.detailsLayout.setVisibility(View.INVISIBLE);
                    } else {
                        currentHolder.detailsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    currentHolder.detailsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                currentHolder.detailsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            currentHolder.detailsLayout.setVisibility(View.VISIBLE);
        }

        currentHolder.completionRateText.setText(text);

        // The placeholder is set before loading, so a recycled row does not show the previous
        // employee's photo while the new one loads. Picasso falls back to it on error too.
        currentHolder.icon.setImageResource(R.drawable.no_user_image);
        RequestCreator req = Picasso.with(context).load(employee.getPhoto());
        req.error(R.drawable.no_user_image);
        req.into(currentHolder.icon);
        // The holder is tagged on the icon so avatarClickListener can read the position.
        currentHolder.icon.setTag(currentHolder);
        currentHolder.icon.setOnClickListener(avatarClickListener);

        currentHolder.rowView.setOnClickListener(pressListener);

        convertView.setTag(currentHolder);

        return convertView;
    }

    public interface EmployeeMembersListener {
        void onEmployeeClicked(EmployeeItem item);
    }

    /**
     * Caches a row's views together with the position it was last bound to.
     */
    public class EmployeeRow {
        TextView nameText;
        TextView hoursText;
        TextView coursesText;
        RoundedImageView12 icon;
        TextView completionsText;
        TextView completionRateText;
        LinearLayout detailsLayout;
        View rowView;
        int position;
    }

}
