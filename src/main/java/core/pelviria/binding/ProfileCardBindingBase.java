/*
 * Base data-binding holder for a profile card layout. A subclass finds the card's views and passes
 * them to the protected constructor, together with the binding component, root and observable-slot
 * count. The constructor forwards those first three values to ViewDataBinding.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProfileCardBindingBase extends ViewDataBinding {

    /**
     * Public and final, assigned once from the rootLayout argument.
     */
    public final RelativeLayout rootLayout;

    /**
     * Of the views received, only rootLayout is stored as a field, so it is the only one reachable
     * through this type.
     */
    protected ProfileCardBindingBase(Object bindingComponent,
                                     View root,
                                     int localFieldCount,
                                     LinearLayout contentShowFrameLayout,
                                     RelativeLayout contentItemRelativeLayout,
                                     ImageView contentShowImageView,
                                     View contentShowView,
                                     TextView contentShowTextView,
                                     RelativeLayout contentItemNamesRelativeLayout,
                                     View contentItemNamesView,
                                     RecyclerView contentShowRecyclerView,
                                     ImageView employeesShowImageView,
                                     View employeesShowView,
                                     RelativeLayout employeesShowFrameLayout,
                                     TextView employeesShowTextView,
                                     RelativeLayout rootLayout,
                                     ImageView employeesImageView,
                                     View employeesView,
                                     RelativeLayout employeesRelativeLayout,
                                     TextView employeesTextView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
