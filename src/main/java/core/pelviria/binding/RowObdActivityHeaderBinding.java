/*
 * Abstract base holding the two row views and the current PeriodSlot; subclasses supply the views
 * and implement setItem.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.dashboard.onboarding.model.PeriodSlot;

public abstract class RowObdActivityHeaderBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleText;
    /**
     * Null until a subclass stores an item; getItem returns it unchanged.
     */
    @Bindable
    protected PeriodSlot mItem;

    protected RowObdActivityHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
    }

    @Nullable
    public PeriodSlot getItem() {
        return mItem;
    }

    /**
     * getItem only sees what is stored in mItem, so an implementation has to assign the item
     * there.
     */
    public abstract void setItem(@Nullable PeriodSlot item);

}
