/*
 * Shows a list of employees as rows with a name, a profile photo and a checkbox, and lets the user
 * pick members. Whether a row is checked is worked out on every bind by matching the employee's id
 * against the selectedEmployees list, which the adapter only reads. Employees marked
 * alreadyAssigned get a translated message in place of the checkbox. A row click reports the
 * employee to the listener, then notifyDataSetChanged rebinds every visible row from both lists.
 */
package core.pelviria.skillsRequestAssessment.selectMember;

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
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class EmployeeAdapter extends ArrayAdapter<Employee> {
    private ArrayList<Employee> employees;
    private ArrayList<Employee> selectedEmployees;
    /**
     * Holds whichever row getView bound most recently; it is overwritten on each call.
     */
    EmployeeViewHolder currentHolder;
    private EmployeeActionListener listener;
    LayoutInflater inflater;
    public EmployeeAdapter(Context context, ArrayList<Employee> employees, ArrayList<Employee> selectedEmployees,
                           EmployeeActionListener listener) {
        super(context, 0,employees);
        this.employees = employees;
        this.selectedEmployees = selectedEmployees;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does a linear scan that compares ids, not object identity, so a separate Employee with id 7
     * still matches a selected entry with id 7. An empty selection list returns false.
     */
    private boolean isEmployeeSelected(long memberId) {
        for (Employee s : selectedEmployees) {
            if (s.id == memberId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every row uses one layout, so any recycled convertView can be rebound without checking its
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Counts the list held by this adapter, which is the same list passed to the superclass.
     */
    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        final Context context = getContext();
        // A new row gets a view holder stored as its tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.row_request_assessment_member, null);
            EmployeeViewHolder holder = new EmployeeViewHolder();
            holder.rowView = rowView;
            holder.nameText = (TextView) rowView.findViewById(ViewIds.name);
            holder.disabledMessage = (TextView) rowView.findViewById(ViewIds.disabled_message);
            holder.nameText.setTypeface(PelviriaUtils.typeface);
            holder.checkBox = (CheckBox) rowView.findViewById(ViewIds.check_box);
            holder.photoView = (ImageView) rowView.findViewById(ViewIds.profile_image);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
        }

        Employee employee = employees.get(position);

        currentHolder = (EmployeeViewHolder) rowView.getTag();
        if (employee.alreadyAssigned) {
            currentHolder.checkBox.setVisibility(View.INVISIBLE);
            currentHolder.disabledMessage.setVisibility(View.VISIBLE);
            currentHolder.disabledMessage.setText(PelviriaUtils.translateText(currentHolder.checkBox.getContext(),"Already Assigned"));
        } else {

            currentHolder.checkBox.setVisibility(View.VISIBLE);
            currentHolder.disabledMessage.setVisibility(View.INVISIBLE);
            if (isEmployeeSelected(employee.id)) {
                currentHolder.checkBox.setChecked(true);
            } else {
                currentHolder.checkBox.setChecked(false);
            }
        }
        // The click handler uses this stored position to find the row's employee.
        currentHolder.position = position;
        currentHolder.nameText.setText(employee.name);
        // Setting the placeholder first stops a recycled row from showing the previous employee's
        // photo.
        currentHolder.photoView.setImageResource(R.drawable.no_user_image);
        if (employee.photoUrl == null || employee.photoUrl.isEmpty()) {
            // Cancelling any pending load keeps an earlier request for this recycled ImageView
            // from replacing the placeholder.
            Picasso.with(context).cancelRequest(currentHolder.photoView);
        } else {
            Picasso.with(context).load(employee.photoUrl).into(currentHolder.photoView);
        }
        currentHolder.checkBox.setChecked(isEmployeeSelected(employee.id));
        currentHolder.rowView.setOnClickListener(rowClickListener);
        rowView.setTag(currentHolder);
        return rowView;
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");
            // The row has no click listener while the callbacks and the rebind run, and gets
            // rowClickListener back at the end.
            v.setOnClickListener(null);
            if (listener != null && !employees.get(((EmployeeViewHolder) v.getTag()).position).alreadyAssigned) {
                PelviriaUtils.logMessage("position"+((EmployeeViewHolder) v.getTag()).position+"");
                // The callback is chosen by the checkbox state from the last bind: checked calls
                // onEmployeeSelected, unchecked calls onEmployeeUnselected.
                if (((EmployeeViewHolder) v.getTag()).checkBox.isChecked()) {
                    listener.onEmployeeSelected(employees.get(((EmployeeViewHolder) v.getTag()).position));
                } else {
                    listener.onEmployeeUnselected(employees.get(((EmployeeViewHolder) v.getTag()).position));
                }
            }
            // This runs even for already-assigned rows or a null listener, so all rows are redrawn
            // from the current lists.
            notifyDataSetChanged();
            v.setOnClickListener(rowClickListener);
        }

    };


    public class EmployeeViewHolder {
        TextView nameText;
        CheckBox checkBox;
        TextView disabledMessage;
        ImageView photoView;
        int position;
        View rowView;
    }

    /**
     * Receives row clicks for employees that are not already assigned.
     */
    public interface EmployeeActionListener {
        void onEmployeeSelected(Employee employee);

        void onEmployeeUnselected(Employee employee);
    }
}
