/*
 * Binds each custom field, a ProfileSummary, into a row_custom_attribute row, with getTitle as the
 * title and getDescription as the value. The constructor supplies the list and a context once.
 */
package core.pelviria.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;

import java.util.List;

/**
 * Rows of the profile's custom fields: the field's title and its value.
 */
class CustomAttributesAdapter extends RecyclerView.Adapter<CustomAttributesAdapter.AttributeHolder> {

    private final List<ProfileSummary> attributes;
    private final Context context;

    /**
     * The list is kept by reference and the adapter has no setter, so changes show only after the
     * owner notifies the adapter.
     */
    CustomAttributesAdapter(List<ProfileSummary> attributes, Context context) {
        this.attributes = attributes;
        this.context = context;
    }

    @Override
    public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's; the parent is passed only for
        // layout params and the row is not attached.
        return new AttributeHolder(LayoutInflater.from(context).inflate(R.layout.row_custom_attribute, parent, false));
    }

    @Override
    public void onBindViewHolder(AttributeHolder holder, int position) {
        holder.title.setText(attributes.get(position).getTitle());
        holder.value.setText(attributes.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    static class AttributeHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;

        /**
         * Looks up the two text views once per holder, so each bind only sets text.
         */
        AttributeHolder(View view) {
            super(view);
            title = view.findViewById(R.id.attribute_title);
            value = view.findViewById(R.id.attribute_value);
        }
    }
}
