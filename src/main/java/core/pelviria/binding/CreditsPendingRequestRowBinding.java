/*
 * Abstract binding for a pending-request row that holds five view references. The static inflate
 * methods create it from the row_credits_pending_requests layout, and a subclass such as
 * ProfileRowBinding fills the views from the ProfileEvent given to setItem.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CreditsPendingRequestRowBinding extends ViewDataBinding {

    /**
     * Row model last passed to setItem; it is null until one is set.
     */
    protected core.pelviria.profile.ProfileEvent mProfileItem;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView titleText;

    protected CreditsPendingRequestRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , FrameLayout container
        , TextView dateText
        , TextView statusText
        , TextView amountText
        , View view_request_indicator
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.container = container;
        this.dateText = dateText;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    @NonNull
    public static CreditsPendingRequestRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CreditsPendingRequestRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the row layout and returns the binding generated for it, which
        // is then cast to this base type.
        return (CreditsPendingRequestRowBinding) ViewDataBinding.inflateInternal(inflater, core.pelviria.R.layout.row_credits_pending_requests, root, attachToRoot, component);
    }

    /**
     * Implementations store the event in mProfileItem and request a rebind.
     */
    public abstract void setItem(@Nullable core.pelviria.profile.ProfileEvent item);

}
