/*
 * Lists company and job pairs for a profile, one row per ProfileAttribute, with its key shown as
 * the company and its value as the job. The showAll flag, fixed at construction, caps the list at
 * three rows when false. Labels are translated on every bind, and each row sets the app typeface
 * once when its holder is created.
 */
package core.pelviria.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class UnitsAdapter extends RecyclerView.Adapter<UnitsAdapter.UnitViewHolder> {
    /**
     * Kept by reference, so later changes to the list show up on the next rebind.
     */
    private List<ProfileAttribute> items;
    private boolean showAll;
    private Context context;

    UnitsAdapter(Context context, List<ProfileAttribute> items, boolean showAll) {
        this.context = context;
        this.items = items;
        this.showAll = showAll;
    }

    class UnitViewHolder extends RecyclerView.ViewHolder {
        TextView companyTitle, companyValue, jobTitle, jobValue;
        View separator;

        public UnitViewHolder(View itemView) {
            super(itemView);
            companyTitle = itemView.findViewById(core.pelviria.ViewIds.tv_company_title);
            companyValue = itemView.findViewById(core.pelviria.ViewIds.tv_company_value);
            jobTitle = itemView.findViewById(core.pelviria.ViewIds.tv_job_title);
            jobValue = itemView.findViewById(core.pelviria.ViewIds.tv_job_value);
            separator = itemView.findViewById(core.pelviria.ViewIds.mega_separator);
            companyTitle.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            companyValue.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            jobTitle.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            jobValue.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
        }
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                core.pelviria.R.layout.units_item, parent, false);
        UnitViewHolder viewHolder = new UnitViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        holder.companyTitle.setText(core.pelviria.utils.PelviriaUtils.translateText(context, "Company"));
        holder.jobTitle.setText(core.pelviria.utils.PelviriaUtils.translateText(context, "Job"));
        holder.companyValue.setText(items.get(position).getKey());
        holder.jobValue.setText(items.get(position).getValue());
        // The check uses the full list size, not the shown row count: with five items and showAll
        // false, rows 0 to 2 all keep their separator.
        holder.separator.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Example: five items with showAll false give 3 rows, two items give 2 either way, and
        // with showAll true all five show.
        return showAll || items.size() <= 3 ? items.size() : 3;
    }

}
