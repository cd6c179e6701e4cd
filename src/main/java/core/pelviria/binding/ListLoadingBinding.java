/*
 * Binds a list screen to an AdminMenuViewModel so that the progress bar's visibility follows the
 * model's loading LiveData; the recycler view is only exposed for callers to fill. setListModel
 * sets bit 0x2, changes to the observed LiveData set bit 0x1, and the constructor sets 0x4.
 * executeBindings consumes all three under the same lock.
 */
package core.pelviria.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class ListLoadingBinding extends core.pelviria.binding.ListScreenBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Only the recycler is found by id, at slot 2. Slots 0 and 1 are the tagged coordinator
        // and progress bar.
        viewsWithIds.put(core.pelviria.ViewIds.recycler_view, 2);
    }
    private long dirtyFlags = -1L;

    public ListLoadingBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 3 slots in all: two tagged views and one found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private ListLoadingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the loading LiveData.
        super(bindingComponent, root, 1
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.coordinator.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateFlags();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable.
                return onChangeLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Loading, int fieldId) {
        // A whole-object change marks bit 0x1, and true requests a rebind.
        if (fieldId == core.pelviria.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing inside the lock keeps bits set by a concurrent setListModel for the next
            // pass.
            this.dirtyFlags = 0;
        }
        core.pelviria.adminmenu.AdminMenuViewModel listModel = mListModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> loading = null;
        java.lang.Boolean loadingGetValue = null;

        // A new model, a new value or a full refresh all re-read loading. With no fixed text on
        // this screen, 0x4 needs no branch of its own.
        if ((dirtyFlags & 0x7L) != 0) {



                if (listModel != null) {
                    // read listModel.loading
                    loading = listModel.getLoading();
                }
                // Swapping the registered LiveData unhooks the previous one, so an old model stops
                // triggering rebinds.
                updateLiveDataRegistration(0, loading);


                if (loading != null) {
                    // read listModel.loading.getValue()
                    loadingGetValue = loading.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // loadingGetValue is null when there is no model or no value yet.
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.progressBar, loadingGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListModel(@androidx.annotation.Nullable core.pelviria.adminmenu.AdminMenuViewModel ListModel) {
        // mListModel is declared in ListScreenBinding and is set before the flag, so the pass sees
        // the new model.
        this.mListModel = ListModel;
        synchronized(this) {
                this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(core.pelviria.BR.viewModel);
        super.requestRebind();
    }

    public void invalidateFlags() {
        synchronized(this) {
                // Replaces pending bits with 0x4, which sits inside the 0x7 mask.
                this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
