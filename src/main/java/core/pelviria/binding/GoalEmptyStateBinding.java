/*
 * Binds the goal-card layout to a GoalCardViewModel. It drives the loading bar's visibility from
 * the model's loading LiveData and writes a translated empty-state message once. setGoalCard sets
 * bit 0x2, changes to the observed LiveData set bit 0x1, and the constructor sets the full-refresh
 * bit 0x4. executeBindings takes and clears these bits under the same lock before touching any
 * view.
 */
package core.pelviria.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class GoalEmptyStateBinding extends core.pelviria.binding.GoalCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Views without expressions are found by id and placed in slots 3 to 10. Slots 0 to 2 are
        // the tagged root, message text and loading bar.
        viewsWithIds.put(core.pelviria.ViewIds.switch_include_container, 3);
        viewsWithIds.put(core.pelviria.ViewIds.tv_include, 4);
        viewsWithIds.put(core.pelviria.ViewIds.sw_include, 5);
        viewsWithIds.put(core.pelviria.ViewIds.grey_line, 6);
        viewsWithIds.put(core.pelviria.ViewIds.recycler, 7);
        viewsWithIds.put(core.pelviria.ViewIds.btn_new_message, 8);
        viewsWithIds.put(core.pelviria.ViewIds.empty_state_container, 9);
        viewsWithIds.put(core.pelviria.ViewIds.empty_state_image_view, 10);
    }
    /**
     * All bits stay set until the constructor's invalidateFlags replaces them with 0x4.
     */
    private long dirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;

    public GoalEmptyStateBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 11 slots: three tagged views plus eight looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }
    private GoalEmptyStateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved for the loading LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Switch) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.messageText.setTag(null);
        this.loadingBar.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateFlags();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the loading LiveData registered in executeBindings.
                return onChangeData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> data, int fieldId) {
        // Only whole-object changes set bit 0x1; returning true asks the framework to rebind.
        if (fieldId == core.pelviria.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setGoalCard(@androidx.annotation.Nullable core.pelviria.goalCard.GoalCardViewModel GoalCard) {
        // Stores the model first, then sets 0x2, so the rebind reads the new model. The announced
        // property id is BR.viewModel.
        this.mGoalCard = GoalCard;
        synchronized(this) {
                this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(core.pelviria.BR.viewModel);
        super.requestRebind();
    }

    public void invalidateFlags() {
        synchronized(this) {
                // Overwrites pending bits with 0x4. This bit falls inside the 0x7 mask, so every
                // binding is refreshed.
                this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a change arriving mid-pass sets fresh bits
        // and triggers another rebind.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        core.pelviria.goalCard.GoalCardViewModel goalCard = mGoalCard;
        java.lang.Boolean dataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> data = null;

        // Re-reads getLoading whenever the model, the value or everything changed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (goalCard != null) {
                    // read goalCard.loading
                    data = goalCard.getLoading();
                }
                // Re-pointing slot 0 drops any observer on a previous model's LiveData; null
                // leaves nothing observed.
                updateLiveDataRegistration(0, data);


                if (data != null) {
                    // read goalCard.loading.getValue()
                    dataGetValue = data.getValue();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Written only on a full refresh because the text never changes.
            core.pelviria.utils.ViewBindings.setTranslatedText(this.messageText, "No Messages to show");
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // dataGetValue stays null if there is no model, no LiveData or no value yet; the
            // helper receives it as is.
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.loadingBar, dataGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The constructor's 0x4 counts as pending until the first pass runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
