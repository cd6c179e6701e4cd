/*
 * Holds the views of a screen that has a progress bar, a content layout and a RecyclerView inside
 * a CoordinatorLayout. The views are set once in the constructor as final public fields. The class
 * declares no bindable variables, so subclasses bind no data through it.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressListBinding extends ViewDataBinding {

    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;

    protected ProgressListBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , CoordinatorLayout coordinatorLayout, ProgressBar progressBar, LinearLayout contentLayout
        , RecyclerView recyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }
}
