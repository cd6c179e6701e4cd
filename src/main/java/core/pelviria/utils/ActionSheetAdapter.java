/*
 * Binds a list of action rows in a RecyclerView-backed sheet and reports which action was tapped.
 * onCreateViewHolder inflates a row and attaches one click listener to its text view.
 * onBindViewHolder then binds the item at the position into the holder, which records it as the
 * holder's current action. A tap reads that current action, so the reported id is that of the row
 * as last bound. setItems must be called before the list is laid out, because getItemCount and
 * onBindViewHolder read the list directly.
 */
package core.pelviria.utils;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

/**
 * Adapter for the rows of an action bottom sheet.
 */
public class ActionSheetAdapter extends RecyclerView.Adapter<ActionSheetAdapter.ActionViewHolder> {

    /**
     * Stays null until setItems is called; getItemCount dereferences it, so the list must be set
     * before the adapter is attached.
     */
    private List<ActionItem> items;
    private OnActionClickListener listener;

    public ActionSheetAdapter(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        ActionItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final ActionViewHolder actionViewHolder = new ActionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bottom_sheet_action, parent, false));

        // The listener is attached once per holder, not on every bind. It reads
        // actionViewHolder.action at click time, so a recycled holder reports the id of the item
        // it currently shows. Only the text view is clickable, not the icon.
        actionViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onActionClick(actionViewHolder.action.actionId);
            }
        });

        return actionViewHolder;
    }

    public void setItems(List<ActionItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView iconView;
        ActionItem action;

        public ActionViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(ViewIds.action_text_view);
            iconView = (ImageView) itemView.findViewById(core.pelviria.ViewIds.icon_image_view);
        }

        /**
         * Stores the action first so the click listener sees it. An icon resource takes priority
         * over a drawable, and both are set as the icon view's background rather than its image.
         * With neither, the text is centred.
         */
        void bind(ActionItem action) {
            this.action = action;
            textView.setText(action.title);

            if (action.hasIconResource() ) {
                iconView.setBackgroundResource(action.iconResId);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                Drawable iconDrawable = action.iconDrawable;
                if (iconDrawable != null) {
                    iconView.setBackground(iconDrawable);
                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    textView.setCompoundDrawables(null, null, null, null);
                    textView.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to the
     * constructor.
     */
    interface OnActionClickListener {
        void onActionClick(String actionId);
    }

}
