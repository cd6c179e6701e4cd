/*
 * Renders one summary row per knowledge category, choosing title, measurement label and value by
 * the category's type string. learningFocus, courseStructure and socialGraph show the first item's
 * label and its percentage to two decimals; profileGraph shows the first item's whole-number value
 * without a percent sign. A row with no data shows a "No data available yet" overlay and drops its
 * click handler, while other rows report their category type to the listener when tapped. Only the
 * last row hides its separator.
 */
package core.pelviria.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;
import java.util.Locale;

public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.KnowledgeViewHolder> {

    interface KnowledgeListener {
        void onCategoryClick(String type);
    }

    private List<KnowledgeCategory> categories;
    private Context context;
    private KnowledgeListener listener;

    /**
     * This context translates the fixed titles and labels; the no-data text uses the row's own
     * context instead.
     */
    KnowledgeAdapter(List<KnowledgeCategory> categories, Context context, KnowledgeListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, final int position) {
        // The click handler is set anew on every bind, so a recycled row whose handler was removed
        // for empty data becomes clickable again; the empty branches below remove it once more.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCategoryClick(categories.get(position).getType());
            }
        });

        // Holders are reused, so the overlay is reset to hidden first and only the no-data
        // branches show it again.
        holder.noDataContainer.setVisibility(View.GONE);
        holder.noDataText.setText(PelviriaUtils.translateText(holder.itemView.getContext(),"No data available yet"));

        // A type matching none of the four branches gets no text set, so that row keeps whatever
        // the holder last showed and stays clickable.
        if (categories.get(position).getType().equals("learningFocus")) {
            holder.titleText.setText(PelviriaUtils.translateText(context, "Learning Focus"));
            holder.valueMeasurementText.setText(PelviriaUtils.translateText(context, "Highest Rate"));
            holder.percentText.setVisibility(View.VISIBLE);
            if (categories.get(position).getItems().size() > 0) {
                // A label can arrive as the literal text "null"; it is shown as empty text rather
                // than printed.
                if (categories.get(position).getItems().get(0).getLabel().equals("null")) {
                    holder.categoryText.setText("");
                } else {
                    holder.categoryText.setText(categories.get(position).getItems().get(0).getLabel());
                }

                // Formatted with the default locale, so 12.5 shows as "12.50", or "12,50" where
                // the locale uses a decimal comma.
                holder.valueText.setText(String.format(Locale.getDefault(), "%.2f", categories.get(position).getItems().get(0).getPercentage()));
            } else {
                // With no items there is nothing to open, so the tap action is removed and the
                // overlay covers the row.
                holder.itemView.setOnClickListener(null);
                holder.noDataContainer.setVisibility(View.VISIBLE);
                holder.categoryText.setText("");
                holder.valueText.setText("0.00%");
            }
        } else if (categories.get(position).getType().equals("courseStructure")) {
            holder.titleText.setText(PelviriaUtils.translateText(context, "Course Subjects and Structure"));
            holder.valueMeasurementText.setText(PelviriaUtils.translateText(context, "Courses"));
            holder.percentText.setVisibility(View.VISIBLE);
            if (categories.get(position).getItems().size() > 0) {
                if (categories.get(position).getItems().get(0).getLabel().equals("null")) {
                    holder.categoryText.setText("");
                } else {
                    holder.categoryText.setText(categories.get(position).getItems().get(0).getLabel());
                }

                holder.valueText.setText(String.format(Locale.getDefault(), "%.2f", categories.get(position).getItems().get(0).getPercentage()));
            } else {
                holder.itemView.setOnClickListener(null);
                holder.noDataContainer.setVisibility(View.VISIBLE);
                holder.categoryText.setText("");
                holder.valueText.setText("0.00%");
            }
        } else if (categories.get(position).getType().equals("socialGraph")) {
            holder.titleText.setText(PelviriaUtils.translateText(context, "Social Graph"));
            holder.valueMeasurementText.setText(PelviriaUtils.translateText(context, "Friends"));
            holder.percentText.setVisibility(View.VISIBLE);
            if (categories.get(position).getItems().size() > 0) {
                if (categories.get(position).getItems().get(0).getLabel().equals("null")) {
                    holder.categoryText.setText("");
                } else {
                    holder.categoryText.setText(categories.get(position).getItems().get(0).getLabel());
                }
                holder.valueText.setText(String.format(Locale.getDefault(), "%.2f",
                        categories.get(position).getItems().get(0).getPercentage()));
            } else {
                holder.itemView.setOnClickListener(null);
                holder.noDataContainer.setVisibility(View.VISIBLE);
                holder.categoryText.setText("");
                holder.valueText.setText("0.00%");
            }
        } else if (categories.get(position).getType().equals("profileGraph")) {
            holder.titleText.setText(PelviriaUtils.translateText(context, "Profile Graph"));
            holder.valueMeasurementText.setText(PelviriaUtils.translateText(context, "Points"));
            // Points are whole numbers, so the percent sign is hidden for this type.
            holder.percentText.setVisibility(View.GONE);
            // An empty item list counts as a value of zero.
            boolean hasItems = categories.get(position).getItems().size() > 0;
            int value = hasItems ? categories.get(position).getItems().get(0).getValue() : 0;
            if (!hasItems || categories.get(position).getItems().get(0).getLabel().equals("null")) {
                holder.categoryText.setText("");
            } else {
                holder.categoryText.setText(categories.get(position).getItems().get(0).getLabel());
            }
            holder.valueText.setText(String.valueOf(value));
            // A zero value counts as no data whether it comes from an empty list or from a first
            // item of 0: an item labelled "A" with value 0 still shows "A" and "0", but under the
            // overlay and without a tap action.
            if (value == 0) {
                holder.itemView.setOnClickListener(null);
                holder.noDataContainer.setVisibility(View.VISIBLE);
            }
        }

        // With 4 categories, rows 0 to 2 show the separator and row 3 hides it.
        holder.separator.setVisibility(position == categories.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.knowledge_item, parent,
                false);
        return new KnowledgeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class KnowledgeViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, categoryText, valueText, valueMeasurementText, percentText, noDataText;
        View separator;
        FrameLayout noDataContainer;

        /**
         * The app typeface is applied to every text view here except the measurement label and the
         * no-data text.
         */
        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_category_title);
            titleText.setTypeface(PelviriaUtils.typeface);
            categoryText = (TextView) itemView.findViewById(ViewIds.tv_category);
            categoryText.setTypeface(PelviriaUtils.typeface);
            valueText = (TextView) itemView.findViewById(ViewIds.tv_value);
            valueText.setTypeface(PelviriaUtils.typeface);
            valueMeasurementText = (TextView) itemView.findViewById(ViewIds.tv_value_measurement);
            separator = itemView.findViewById(ViewIds.separator);
            percentText = (TextView) itemView.findViewById(ViewIds.tv_percent);
            percentText.setTypeface(PelviriaUtils.typeface);

            noDataContainer = itemView.findViewById(ViewIds.no_data_available_container);
            noDataText = itemView.findViewById(ViewIds.no_data_available_text);
        }
    }
}
