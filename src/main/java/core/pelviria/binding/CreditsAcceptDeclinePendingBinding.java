/*
 * Declares the view references and the model field used by the pending-requests screen binding. A
 * concrete subclass such as CreditsAcceptDeclineBinding finds the views, passes them to the
 * constructor, and implements setRequest to fill the screen.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.CircleImageView;

public abstract class CreditsAcceptDeclinePendingBinding extends ViewDataBinding {

    /**
     * Holds the view model last passed to setRequest; it is null until one is set, and subclasses
     * read it during executeBindings.
     */
    protected core.pelviria.credits.accept_decline_pending_requests.PendingRequestsViewModel mRequest;
    @NonNull
    public final FrameLayout acceptedContainer;
    @NonNull
    public final RecyclerView acceptedRecycler;
    @NonNull
    public final TextView acceptedCountText;
    @NonNull
    public final TextView employeeNameText;
    @NonNull
    public final CircleImageView employeeImage;
    @NonNull
    public final CoordinatorLayout coordinatorRoot;
    @NonNull
    public final FrameLayout pendingContainer;
    @NonNull
    public final RecyclerView pendingRecycler;
    @NonNull
    public final TextView pendingCountText;

    /**
     * Receives already-found views from the subclass and stores them in public final fields, so
     * callers reach the recycler views and texts directly. _localFieldCount tells the base how
     * many observable slots to reserve.
     */
    protected CreditsAcceptDeclinePendingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout acceptedContainer
        , RecyclerView acceptedRecycler
        , TextView acceptedCountText
        , CoordinatorLayout coordinatorRoot
        , RelativeLayout employee_container
        , CircleImageView employeeImage
        , TextView employeeNameText
        , FrameLayout pendingContainer
        , RecyclerView pendingRecycler
        , TextView pendingCountText
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptedContainer = acceptedContainer;
        this.acceptedRecycler = acceptedRecycler;
        this.acceptedCountText = acceptedCountText;
        this.employeeNameText = employeeNameText;
        this.coordinatorRoot = coordinatorRoot;
        this.employeeImage = employeeImage;
        this.pendingCountText = pendingCountText;
        this.pendingContainer = pendingContainer;
        this.pendingRecycler = pendingRecycler;
    }

    /**
     * Implementations keep the model in mRequest and schedule a rebind; null is accepted.
     */
    public abstract void setRequest(@Nullable core.pelviria.credits.accept_decline_pending_requests.PendingRequestsViewModel request);

}
