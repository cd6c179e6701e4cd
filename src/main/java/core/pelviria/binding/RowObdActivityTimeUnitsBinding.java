/*
 * Abstract base for an activity slot row. It keeps the three views a subclass finds and the item
 * that the subclass's setItem stores, and leaves all binding to the subclass.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.dashboard.onboarding.model.ActivitySlot;

/**
 * Base binding for one activity slot row; subclasses fill the views from the ActivitySlot given to
 * setItem.
 */
public abstract class RowObdActivityTimeUnitsBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout parentLayout;
    protected ActivitySlot mItem;

    protected RowObdActivityTimeUnitsBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , LinearLayout container, ImageView icon, RelativeLayout parentLayout) {
        // The views are stored as given and are final, so they are fixed once the subclass
        // constructor passes them.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.parentLayout = parentLayout;
    }

    /**
     * Implementations are expected to mark the item dirty and request a rebind so the row redraws.
     */
    public abstract void setItem(@Nullable ActivitySlot Item);
}
