/*
 * Binds one credit requirement row to a ProfileReport.Requirement. setCredit stores the
 * requirement, sets dirty bit 0x1 and asks for a rebind; markDirty, called once by the
 * constructor, sets bit 0x2. executeBindings takes and clears the flags under the lock, reads six
 * string getters from the requirement and writes each into its own text view. Nothing inside the
 * requirement is observed, so changes to it appear only after setCredit is called again or the
 * binding is marked dirty.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import core.pelviria.BR;
import core.pelviria.ViewIds;

public class ProfileCreditsRowBindingImpl extends ProfileCreditsRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the first_row container is found by id, at slot 7. Slots 1 to 6 are the text views
        // bound to requirement fields, and slot 0 is the root.
        sViewsWithIds.put(ViewIds.first_row, 7);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    // holder for activeFlags
    private long mDirtyFlags = -1;

    public ProfileCreditsRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8-slot array holds the root, the six bound text views and first_row.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileCreditsRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 is passed as the first-row container and slot 1 becomes amountText.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The bound views' tags are cleared once mapping has used them to find these views.
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.amountText.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // Replaces any earlier bits with 0x2, which executeBindings handles like a credit
            // change through its 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setCredit(@Nullable core.pelviria.profile.ProfileReport.Requirement Credit) {
        this.credit = Credit;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear about the credit property before the rebind runs.
        notifyPropertyChanged(BR.credit);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together means a setCredit during this pass re-sets
            // bit 0x1 and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String creditAboveName = null;
        java.lang.String creditCycle = null;
        java.lang.String creditPeriodName = null;
        java.lang.String creditCredits = null;
        core.pelviria.profile.ProfileReport.Requirement credit = this.credit;
        java.lang.String creditCompletionValue = null;
        java.lang.String creditJobAndCategory = null;

        // For example, calling setCredit before the first pass runs gives 0x2 | 0x1 = 0x3. Either
        // bit alone also passes this test, so both causes refresh all six texts.
        if ((dirtyFlags & 0x3L) != 0L) {



                // With a null credit every local string stays null, so all six views are given
                // null text and a previous row's values are cleared.
                if (credit != null) {
                    // read credit.jobAndCategory
                    creditJobAndCategory = credit.getJobAndCategory();
                    // read credit.cycle
                    creditCycle = credit.getCycle();
                    // read credit.aboveName
                    creditAboveName = credit.getAboveName();
                    // read credit.completionValue
                    creditCompletionValue = credit.getCompletionValue();
                    // read credit.periodName
                    creditPeriodName = credit.getPeriodName();
                    // read credit.credits
                    creditCredits = credit.getCredits();
                }
        }
        if ((dirtyFlags & 0x3L) != 0L) {

            // Slot 2 shows the period name, 3 the credits, 4 the completion value, 5 the
            // above-name value and 6 the cycle; amountText, slot 1, shows the job and category.
            TextViewBindingAdapter.setText(this.mboundView2, creditPeriodName);
            TextViewBindingAdapter.setText(this.mboundView3, creditCredits);
            TextViewBindingAdapter.setText(this.mboundView4, creditCompletionValue);
            TextViewBindingAdapter.setText(this.mboundView5, creditAboveName);
            TextViewBindingAdapter.setText(this.mboundView6, creditCycle);
            TextViewBindingAdapter.setText(this.amountText, creditJobAndCategory);
        }
    }
}
