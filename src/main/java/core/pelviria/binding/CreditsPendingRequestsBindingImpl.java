/*
 * Binds the credits pending-requests screen: it finds the screen's views once, writes fixed labels
 * through translated-text helpers, and shows or hides the pending-requests container according to
 * the view model's loading LiveData. Its only state is one word of dirty bits, mDirtyFlags,
 * guarded by locking the instance. setViewModel, LiveData changes arriving through onFieldChange,
 * and markAllDirty each set a bit and ask for a rebind. executeBindings takes and clears the bits,
 * then applies only the sections they select. Until a view model is set, no LiveData is observed
 * and the container is given a null value.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.credits.pending_requests.PendingRequestsViewModel;
import core.pelviria.utils.ViewBindings;

public class CreditsPendingRequestsBindingImpl extends CreditsPendingRequestsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slots 7 to 16 of the bindings array are found by view ID; slots 0 to 6 are left for
        // views that the layout itself marks for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 7);
        sViewsWithIds.put(ViewIds.period_container_linear_layout, 8);
        sViewsWithIds.put(ViewIds.separator1, 9);
        sViewsWithIds.put(ViewIds.rules_container_frame_layout, 10);
        sViewsWithIds.put(ViewIds.rules_recycler_view, 11);
        sViewsWithIds.put(ViewIds.separator2, 12);
        sViewsWithIds.put(ViewIds.pending_requests_container_frame_layout, 13);
        sViewsWithIds.put(ViewIds.pending_requests_recycler_view, 14);
        sViewsWithIds.put(ViewIds.pending_requests_progress_bar, 15);
        sViewsWithIds.put(ViewIds.add_credits_button, 16);
    }

    /**
     * Dirty bits: 0x01 means the loading LiveData changed, 0x02 means a new view model was set,
     * and 0x04 means the fixed labels must be written; the starting -1 is replaced by 0x04 when
     * the constructor calls markAllDirty.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout pendingRequestsContainer;

    public CreditsPendingRequestsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // 17 is the array size, one more than the highest slot used, 16.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds));
    }

    private CreditsPendingRequestsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 reserves one observable slot, slot 0, for the loading LiveData; each cast must
        // match the view type at that slot, or construction fails with ClassCastException.
        super(bindingComponent, view, 1
                , (FloatingActionButton) bindings[16]
                , (Button) bindings[3]
                , (CoordinatorLayout) bindings[0]
                , (TextView) bindings[1]
                , (Button) bindings[2]
                , (FrameLayout) bindings[13]
                , (FrameLayout) bindings[15]
                , (RecyclerView) bindings[14]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[8]
                , (FrameLayout) bindings[10]
                , (TextView) bindings[4]
                , (RecyclerView) bindings[11]
                , (View) bindings[9]
                , (View) bindings[12]
                , (Toolbar) bindings[7]
                );
        this.allTimeButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.creditRequirementRulesText.setTag(null);
        this.currentPeriodButton.setTag(null);
        this.pendingRequestsContainer = (FrameLayout) bindings[5];
        this.pendingRequestsContainer.setTag(null);
        this.pendingRequestsTitleText.setTag(null);
        this.noCreditsText.setTag(null);
        setRootTag(view);
        // 0x04 lies inside the 0x07 mask, so the first pass also reads the view model and
        // registers the LiveData, not only the labels.
        markAllDirty();
    }


    private boolean onChangeData(MutableLiveData<Boolean> data, int fieldId) {
        // Only BR._all changes, as LiveData reports them, mark the loading bit; any other field id
        // is reported as unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered in executeBindings; changes from any other
        // slot are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            mDirtyFlags = 0x04L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PendingRequestsViewModel viewModel) {
        this.mViewModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock means a change that arrives during
        // this pass sets fresh bits and causes another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        LiveData data = null;
        PendingRequestsViewModel viewModel = mViewModel;
        Boolean dataGetValue = null;
        // Example: after only setViewModel, dirtyFlags is 0x02; 0x02 & 0x07 is nonzero, so loading
        // is re-read, while 0x02 & 0x04 is zero, so the labels are skipped.
        if ((dirtyFlags & 0x07L) != 0) {

            if (viewModel != null) {
                // read data
                data = viewModel.getLoading();
            }
            // Registering on every pass moves the observer to the current model's LiveData, or
            // leaves slot 0 with nothing observed when data is null.
            updateLiveDataRegistration(0, data);

            dataGetValue = (data != null) ? (Boolean) data.getValue() : null;
        }
        if ((dirtyFlags & 0x04L) != 0) {
            ViewBindings.setTranslatedText(this.allTimeButton, "All Time");
            ViewBindings.setTranslatedText(this.creditRequirementRulesText, "Credit Requirement Rules");
            ViewBindings.setTranslatedText(this.currentPeriodButton, "Current Period");
            ViewBindings.setTranslatedText(this.pendingRequestsTitleText, "Pending Requests");
            ViewBindings.setTranslatedText(this.noCreditsText, "No Credits to show");
        }
        if ((dirtyFlags & 0x07L) != 0) {
            ViewBindings.setVisibleOrGone(this.pendingRequestsContainer, dataGetValue);
        }
    }
}
