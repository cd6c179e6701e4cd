/*
 * Binds the accept/decline pending-requests screen to a PendingRequestsViewModel: setRequest
 * stores the model, and executeBindings later reads the model's contentVisible LiveData to show or
 * hide two container frames and writes two translated headings. Callers and executeBindings share
 * one dirtyFlags bitmask under a lock. Bit 0x1 means the observed LiveData changed, 0x2 means a
 * new model was set, and 0x4 means a full refresh. The LiveData is watched through local field 0,
 * so its changes come back through onFieldChange, which sets 0x1 and asks for a rebind.
 */
package core.pelviria.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class CreditsAcceptDeclineBinding extends core.pelviria.binding.CreditsAcceptDeclinePendingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Maps each view id that has no binding expression to its slot in the array that
        // mapBindings fills. Slots 0 to 4 are the tagged, bound views, so the id-only views start
        // at 5.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(core.pelviria.ViewIds.toolbar, 5);
        viewsWithIds.put(core.pelviria.ViewIds.employee_container, 6);
        viewsWithIds.put(core.pelviria.ViewIds.employee_image_view, 7);
        viewsWithIds.put(core.pelviria.ViewIds.employee_name_text_view, 8);
        viewsWithIds.put(core.pelviria.ViewIds.pending_requests_container_frame_layout, 9);
        viewsWithIds.put(core.pelviria.ViewIds.pending_requests_recycler_view, 10);
        viewsWithIds.put(core.pelviria.ViewIds.accepted_requests_container_frame_layout, 11);
        viewsWithIds.put(core.pelviria.ViewIds.accepted_requests_recycler_view, 12);
    }
    /**
     * Starts with every bit set; the constructor's invalidateFlags call then narrows it to the
     * full-refresh bit 0x4.
     */
    private long dirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView2;
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView4;

    public CreditsAcceptDeclineBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 13 is the total slot count: five tagged views plus the eight listed in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }
    private CreditsAcceptDeclineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the contentVisible LiveData. Views reach
        // the base in its parameter order, so each array index must match the slots set above.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[6]
            , (core.pelviria.utils.CircleImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.acceptedCountText.setTag(null);
        this.coordinatorRoot.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.pendingCountText.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateFlags();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.LiveData<java.lang.Boolean> data, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1; returning true tells the framework
        // to rebind.
        if (fieldId == core.pelviria.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setRequest(@androidx.annotation.Nullable core.pelviria.credits.accept_decline_pending_requests.PendingRequestsViewModel Request) {
        // The model is written before the flag, so the next executeBindings sees it.
        // notifyPropertyChanged announces BR.viewModel, and requestRebind schedules the pass.
        this.mRequest = Request;
        synchronized(this) {
                this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(core.pelviria.BR.viewModel);
        super.requestRebind();
    }

    public void invalidateFlags() {
        synchronized(this) {
                // Assigns rather than ORs, replacing pending bits with 0x4. Because 0x4 falls
                // inside the 0x7 mask, this refreshes every binding.
                this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear together, so flags set during the rest of the pass cause a later pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> requestData = null;
        core.pelviria.credits.accept_decline_pending_requests.PendingRequestsViewModel request = mRequest;
        java.lang.Boolean requestDataGetValue = null;

        // Any of the three bits re-reads the LiveData: a new model may return a different
        // LiveData, and a changed LiveData has a new value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (request != null) {
                    // read request.contentVisible
                    requestData = request.getContentVisible();
                }
                // Re-points slot 0 each pass, which drops the observer on a previous model's
                // LiveData; null leaves nothing observed. LiveData updates reach the binding only
                // once a lifecycle owner is set.
                updateLiveDataRegistration(0, requestData);


                if (requestData != null) {
                    // read request.contentVisible.getValue()
                    requestDataGetValue = requestData.getValue();
                }
        }
        // Only a full refresh writes these fixed headings, so they are set once after
        // construction, not on each model or value change.
        if ((dirtyFlags & 0x4L) != 0) {

            core.pelviria.utils.ViewBindings.setTranslatedText(this.acceptedCountText, "Accepted Requests");
            core.pelviria.utils.ViewBindings.setTranslatedText(this.pendingCountText, "Pending Requests");
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both frames get the same Boolean, which stays null when there is no model, no
            // LiveData or no value yet.
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.mboundView2, requestDataGetValue);
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.mboundView4, requestDataGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit counts as pending, including the constructor's 0x4 before the
            // first pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
