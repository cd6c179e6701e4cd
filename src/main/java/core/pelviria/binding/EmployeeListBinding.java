/*
 * Abstract data-binding base for an employee list layout: it exposes two RecyclerViews and a
 * LinearLayout that a subclass passes in, and holds the bound OnboardingProfile that getItem
 * returns.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.dashboard.onboarding.model.OnboardingProfile;

public abstract class EmployeeListBinding extends ViewDataBinding {

    public final RecyclerView container;
    public final LinearLayout list7Employees;
    public final RecyclerView list8EmployeesScoreboard;
    protected OnboardingProfile item;

    protected EmployeeListBinding(Object component, View root, int view, RecyclerView container, LinearLayout list7Employees, View item, RecyclerView list8Employees) {
        super(component, root, view);
        this.container = container;
        this.list7Employees = list7Employees;
        this.list8EmployeesScoreboard = list8Employees;
    }

    public OnboardingProfile getItem() {
        return this.item;
    }

    /**
     * The subclass stores the item and schedules any view updates; until a subclass assigns the
     * field, getItem returns null.
     */
    public abstract void setItem(OnboardingProfile item);
}
