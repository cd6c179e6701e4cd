/*
 * Abstract binding for a layout whose LinearLayout root wraps a RecyclerView; the constructor
 * keeps only the root as a field and drops the RecyclerView it receives.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PartsRecyclerBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    protected PartsRecyclerBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            RecyclerView unused,
            LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
