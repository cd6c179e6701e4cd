/*
 * Base binding for one event list row: keeps the title text, icon and root layout views, plus an
 * IdNamePair item slot that subclasses fill through setItem and callers read back through getItem.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import core.pelviria.events.IdNamePair;

public abstract class EventItemBindingBase extends ViewDataBinding {

    public final TextView titleText;

    public final ImageView iconImage;

    public final CoordinatorLayout rootLayout;

    /**
     * Null until a subclass assigns it; getItem returns whatever was stored last.
     */
    protected IdNamePair item;


    protected EventItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,  TextView titleText,
                                   FrameLayout selectionIndicator, ImageView iconImage, CoordinatorLayout rootLayout, RelativeLayout innerContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.rootLayout = rootLayout;
    }

    public IdNamePair getItem() {
        return this.item;
    }

    /**
     * Each concrete row binding decides how a new item is stored and pushed to its views.
     */
    public abstract void setItem(IdNamePair item);
}
