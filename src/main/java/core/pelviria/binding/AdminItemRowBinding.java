/*
 * Gives typed access to the name text view of the admin item row layout and inflates that layout
 * through the data binding runtime. The three-argument inflate passes the default binding
 * component on to the four-argument overload.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import core.pelviria.R;

public abstract class AdminItemRowBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor from the view the caller supplies.
     */
    public final TextView nameText;

    protected AdminItemRowBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView nameText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
    }


    /**
     * When attachToRoot is true the inflated row is added to root at once; when it is false, root
     * only supplies layout parameters.
     */
    public static AdminItemRowBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static AdminItemRowBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object bindingComponent
    ) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_admin_item, root, attachToRoot, bindingComponent);
    }
}
