/*
 * Abstract binding base for an onboarding list layout that exposes the list, empty-text and
 * container views and holds an OnboardingActivity model, which subclasses assign in setModel and
 * callers read through getModel.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.dashboard.onboarding.model.OnboardingActivity;

public abstract class OnboardingListBinding extends ViewDataBinding {
    public final LinearLayout container;

    public final TextView emptyText;

    public final RecyclerView list;

    /**
     * Null until a subclass's setModel assigns it; getModel returns whatever is stored.
     */
    protected OnboardingActivity model;

    protected OnboardingListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, TextView emptyText, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.emptyText = emptyText;
        this.container = container;
    }

    public abstract void setModel(OnboardingActivity model);

    public OnboardingActivity getModel() {
        return this.model;
    }
}
