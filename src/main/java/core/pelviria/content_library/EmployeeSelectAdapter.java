/*
 * Shows TrainingRecord rows in a ListView, each with a name, an avatar, a checkbox and an overlay
 * for rows that cannot be picked. getView fills each row from its record and from the caller's
 * selectedEmployees list. One shared click handler reports a tap to the EmployeeSelectionListener
 * as a select or a deselect, based on the checkbox, and then asks the list to redraw. The adapter
 * never edits selectedEmployees itself, so a checkbox only changes when the listener changes that
 * list.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class EmployeeSelectAdapter extends  ArrayAdapter<TrainingRecord>{
    /**
     * Both lists are the caller's own objects, held by reference, so every bind reads their
     * current contents.
     */
    private ArrayList<TrainingRecord> employees;
    private Context context;
    private EmployeeSelectionListener listener;
    private ArrayList<TrainingRecord> selectedEmployees;
    private boolean checkable;
    private EmployeeSelectAdapter self;
    private LayoutInflater inflater;

    /**
     * One holder field is shared by all rows and set again from the row's tag on each getView
     * call, so outside a bind it only points at the last row bound.
     */
    EmployeeViewHolder holder;

    public EmployeeSelectAdapter(Context context, ArrayList<TrainingRecord> objects, ArrayList<TrainingRecord> selectedEmployees,EmployeeSelectionListener listener,boolean checkable){
        super(context, 0, objects);
        this.context = context;
        this.employees = objects;
        this.selectedEmployees = selectedEmployees;
        this.listener = listener;
        this.checkable = checkable;
        self = this;
        inflater = LayoutInflater.from(context);
    }


    public class EmployeeViewHolder {
          int position;
          View rowView;
          TextView nameText;
          ImageView avatar;
          CheckBox checkBox;
          TextView disabledMessage;
          FrameLayout disabledOverlay;
    }

    /**
     * Scans the selected list in order and compares ids, so a record counts as selected if any
     * entry has the same id, even when it is a different object. An empty list returns false.
     */
    private boolean isSelectedId(long id){
        for(int i =0; i < selectedEmployees.size(); i++){

            if(selectedEmployees.get(i).getId() == id){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    /**
     * A single listener instance serves every clickable row. It finds the tapped row through the
     * holder stored in the view's tag, and the position that getView last wrote there.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");
            // The listener is taken off the row while the callback and redraw run, and then put
            // back on the same view.
            v.setOnClickListener(null);
            if (listener != null) {
                PelviriaUtils.logMessage("position" + ((EmployeeViewHolder)v.getTag()).position);
                // The box still shows its state from before the tap: checked reports deselected,
                // unchecked reports selected.
                if (((EmployeeViewHolder)v.getTag()).checkBox.isChecked()) {
                    listener.onEmployeeDeselected(employees.get(((EmployeeViewHolder)v.getTag()).position));
                } else {
                    listener.onEmployeeSelected(employees.get(((EmployeeViewHolder)v.getTag()).position));
                }
            }
            // This redraws the visible rows, so the checkbox picks up any change the listener made
            // to selectedEmployees.
            self.notifyDataSetChanged();
            v.setOnClickListener(rowClickListener);
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder = handle to widgets inside of a row
        // convertView = reusable row from the listView

        if (convertView == null) {

            // for the first time get a "view" objects and work on it
            convertView = inflater.inflate(R.layout.share_person_row, null);

            // A holder is only made for a newly inflated row. A recycled convertView already
            // carries its holder in its tag.
            holder = new EmployeeViewHolder();

            holder.rowView = convertView;



            holder.nameText = (TextView) convertView.findViewById(ViewIds.name);
            holder.disabledMessage = (TextView) convertView.findViewById(ViewIds.disabled_message);
            // The typeface is set once at inflation, because a reused row keeps it.
            holder.nameText.setTypeface(PelviriaUtils.typeface);

            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.check_box);
            holder.avatar = (ImageView) convertView.findViewById(ViewIds.profile_image);
            holder.disabledOverlay = (FrameLayout) convertView.findViewById(ViewIds.disabled_overlay);

            convertView.setTag(holder); // the initialization of the view is saved at the row;
        }

        TrainingRecord employee = employees.get(position);
        // The holder is read back from the tag for both new and recycled rows.
        holder = (EmployeeViewHolder) convertView.getTag();

        // Locked is checked before mandatory. A record that is both shows its own description, not
        // the "Already Member" text.
        if(employee.isLocked()){
            holder.disabledOverlay.setVisibility(View.VISIBLE);
            holder.disabledMessage.setText(employee.getDescription());

            holder.rowView.setOnClickListener(null);
        }else if(employee.isMandatory()){
            holder.disabledOverlay.setVisibility(View.VISIBLE);
            holder.disabledMessage.setText(PelviriaUtils.translateText(context, "Already Member"));
            holder.rowView.setOnClickListener(null);
        }else{
            // Only this branch attaches the click handler, so locked and mandatory rows never
            // report taps. Clearing the message stops a recycled row from showing the text of an
            // earlier record.
            holder.disabledOverlay.setVisibility(View.GONE);
            holder.disabledMessage.setText("");
            holder.rowView.setOnClickListener(rowClickListener);
        }

        // The position is refreshed on every bind because the row may be recycled. The click
        // handler relies on it to pick the right record.
        holder.position = position;

        holder.nameText.setText(employee.getName());
        // The placeholder is set before the async load, so a recycled row does not keep showing
        // the previous record's avatar while the new image loads.
        holder.avatar.setImageResource(R.drawable.no_user_image);
        // The checkbox shows only when checkable is false and the record is neither locked nor
        // mandatory. Otherwise it is INVISIBLE, which still keeps its space in the layout.
        holder.checkBox.setVisibility((!checkable && !employee.isLocked() && !employee.isMandatory()) ? View.VISIBLE : View.INVISIBLE);

        // The checked state comes only from the id lookup, never from the checkbox's earlier state
        // on a reused row.
        if(isSelectedId(employee.getId())){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        // The avatar image is loaded from the record's getComment value and replaces the
        // placeholder when it arrives.
        Picasso.with(context)
                .load(employee.getComment())
                .into(holder.avatar);

        holder.checkBox.setChecked(isSelectedId(employee.getId()));

        convertView.setTag(holder);

        return convertView; // return the view that will be displayed at the listView
    }

    /**
     * All rows use one layout, so any convertView can be reused for any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface EmployeeSelectionListener {
        public void onEmployeeDeselected(TrainingRecord employee);
        public void onEmployeeSelected(TrainingRecord employee);
    }
}
