/*
 * Binds a goal card task list to a GoalCardViewModel. setGoalCard stores the model and sets bit
 * 0x2, a change of the model's loading LiveData arrives through onFieldChange as bit 0x1, and
 * markAllDirty sets 0x4 for a full pass. executeBindings snapshots and clears the bits,
 * re-registers the observer on the current loading LiveData and shows or hides progressBar from
 * its value. It sets the empty-state text only on a full pass.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.goalCard.GoalCardViewModel;
import core.pelviria.utils.ViewBindings;

public class TasksGoalCardFragmentBinding extends GoalCardBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 3 to 6; slots 0 to 2 hold the root, emptyStateText and progressBar.
        sViewsWithIds.put(ViewIds.recycler, 3);
        sViewsWithIds.put(ViewIds.btn_add_task, 4);
        sViewsWithIds.put(ViewIds.empty_state_container, 5);
        sViewsWithIds.put(ViewIds.empty_state_image_view, 6);
    }

    /**
     * Root RelativeLayout from slot 0, kept here because GoalCardBindingBase has no field for it.
     */
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public TasksGoalCardFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TasksGoalCardFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the loading LiveData; the view arguments follow
        // GoalCardBindingBase's parameter order.
        super(bindingComponent, root, 1,
                (FloatingActionButton) bindings[4],
                (LinearLayout) bindings[5],
                (ImageView) bindings[6],
                (TextView) bindings[1],
                (ProgressBar) bindings[2],
                (RecyclerView) bindings[3]);
        this.emptyStateText.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets 0x4 so the first pass writes the empty-state text and reads loading.
        markAllDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> loading, int fieldId) {
        // LiveData changes come with BR._all; bit 0x1 makes the next pass re-read loading and
        // update progressBar.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setGoalCard(GoalCardViewModel goalCard) {
        this.goalCard = goalCard;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Announces BR.viewModel. Bit 0x2 falls within mask 7, so a new model moves the observer
        // to its loading LiveData.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void markAllDirty() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen under the lock, so bits set during the pass survive for
            // the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        GoalCardViewModel goalCard = this.goalCard;
        Boolean goalCardGetLoadingBooleanValue = null;

        // Mask 7 covers the loading change, the goal card change and the full pass. With no goal
        // card, observer slot 0 is cleared and the value stays null.
        if ((dirtyFlags & 7) != 0) {
            LiveData<Boolean> goalCardGetLoading = null;
            if (goalCard != null) {
                goalCardGetLoading = goalCard.getLoading();
            }
            updateLiveDataRegistration(0, goalCardGetLoading);
            if (goalCardGetLoading != null) {
                goalCardGetLoadingBooleanValue = goalCardGetLoading.getValue();
            }
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // Written only on a full pass, since the text is fixed.
            ViewBindings.setTranslatedText(this.emptyStateText, "No Tasks to show");
        }

        if ((dirtyFlags & 7) != 0) {
            // progressBar receives the Boolean as read, so a missing model or value reaches
            // setVisibleOrGone as null.
            ViewBindings.setVisibleOrGone(this.progressBar, goalCardGetLoadingBooleanValue);
        }
    }
}
