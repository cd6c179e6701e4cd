/*
 * Abstract binding for one onboarding dropdown row. It exposes the row's title text and keeps the
 * DropdownOption set through setOnboardingItem, which a subclass implements.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class OnboardingItemBinding extends ViewDataBinding {

    protected core.pelviria.dashboard.onboarding.model.DropdownOption mOnboardingItem;
    @NonNull
    public final TextView titleText;

    protected OnboardingItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    @Nullable
    public core.pelviria.dashboard.onboarding.model.DropdownOption getOnboardingItem() {
        return mOnboardingItem;
    }

    public abstract void setOnboardingItem(@Nullable core.pelviria.dashboard.onboarding.model.DropdownOption onboardingItem);

}
