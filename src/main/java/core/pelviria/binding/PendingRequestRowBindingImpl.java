/*
 * Binds a PendingRequest to its row. setItem stores the item, sets bit 1 and requests a rebind.
 * executeBindings then reads the item's credits, label, title, status and downloadable flag to
 * fill the texts and toggle the download and decline views. Bit 2 is set by markDirty during
 * construction and adds the one-time translated download label. Both bits drive the item views, so
 * the first pass renders defaults even with no item. The delete frame and the status text are kept
 * as private fields here, not in the base class.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.credits.accept_decline_pending_requests.PendingRequest;
import core.pelviria.utils.ViewBindings;

public class PendingRequestRowBindingImpl extends PendingRequestRowBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1 and is replaced by 2 when the constructor calls markDirty.
     */
    private long DirtyFlags = -1L;

    private final FrameLayout deleteFrameLayout;

    private final TextView statusText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Table slots 6 to 17 are views found by id. Slots 0 to 5 are the views whose tags the
        // constructor clears.
        sViewsWithIds.put(ViewIds.delete_frame_layout, 6);
        sViewsWithIds.put(ViewIds.separator, 7);
        sViewsWithIds.put(ViewIds.tv_comment, 8);
        sViewsWithIds.put(ViewIds.separator1, 9);
        sViewsWithIds.put(ViewIds.revoke_button, 10);
        sViewsWithIds.put(ViewIds.buttons_container, 11);
        sViewsWithIds.put(ViewIds.accept_frame_layout, 12);
        sViewsWithIds.put(ViewIds.tv_accept, 13);
        sViewsWithIds.put(ViewIds.decline_frame_layout, 14);
        sViewsWithIds.put(ViewIds.tv_decline, 15);
        sViewsWithIds.put(ViewIds.comment_frame_layout, 16);
        sViewsWithIds.put(ViewIds.tv_add_comment, 17);
    }

    public PendingRequestRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the array size, covering slots 0 to 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public void setItem(PendingRequest item) {
        // The item is stored before the bit is set under the lock, so a pass that reads the bit
        // under the same lock also sees it.
        this.item = item;
        synchronized (this) {
            DirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // This is an assignment, so a pending bit 1 is replaced. In the constructor it runs
            // before any setItem call.
            DirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = DirtyFlags;
            DirtyFlags = 0;
        }
        PendingRequest item = this.item;
        int itemDownload = 0;
        int itemStatusImportant = 0;
        String commentTextTextCreditApplication = null;
        String statusTextTextCreditRequestStatus = null;
        String summaryTextStringBuilderTextApproverTextStringBuilderTextPartIn = null;
        StringBuilder summaryTextStringBuilderTextApprover = null;
        int indexOfElement = 0;
        boolean l_ItemdeclineFlaginverse_ItemStatusImportant = false;
        // Mask 3 covers bits 1 and 2: the item views refresh on setItem and on the first pass.
        long l_Itemitemitem = dirtyFlags & 3;

        if (l_Itemitemitem != 0) {
            // With a null item, credits stay 0, the title, label and status stay null, and the
            // item counts as not downloadable.
            if (item != null) {
                indexOfElement = item.getCredits();
                commentTextTextCreditApplication = item.getTitle();
                summaryTextStringBuilderTextApproverTextStringBuilderTextPartIn = item.getCreditsLabel();
                // The boolean becomes 0 or 1, so the XOR below can invert it.
                itemDownload = item.isDownloadable() ? 1 : 0;
                itemStatusImportant = itemDownload;
                statusTextTextCreditRequestStatus = item.getStatus();
            }
            // Summary reads "<credits> <label>"; the decline view shows only when not downloadable
            summaryTextStringBuilderTextApprover = new StringBuilder().append(indexOfElement).append(" ");
            // XOR with 1 flips the value: downloadable gives 1 ^ 1 = 0, which is false, and not
            // downloadable gives 0 ^ 1 = 1, which is true.
            l_ItemdeclineFlaginverse_ItemStatusImportant = (itemStatusImportant ^ 1) != 0;
        }
        if (l_Itemitemitem != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(commentText, commentTextTextCreditApplication);

            // The download view is visible only when the item is downloadable.
            ViewBindings.setVisibleOrGone(downloadText, itemDownload != 0);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(statusText, statusTextTextCreditRequestStatus);

            ViewBindings.setVisibleOrGone(declineLayout, l_ItemdeclineFlaginverse_ItemStatusImportant);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(summaryText, summaryTextStringBuilderTextApprover.append(summaryTextStringBuilderTextApproverTextStringBuilderTextPartIn).toString());
        }
        // Mask 2 only, so the translated Download label is set once after each markDirty, not on
        // every setItem.
        if ((dirtyFlags & 2) != 0) {

            ViewBindings.setTranslatedText(downloadText, "Download");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (DirtyFlags != 0)
                return true;
        }
        return false;
    }


    private PendingRequestRowBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Casts must follow the base constructor's parameter order. For example, slot 3 is
        // commentText, slot 1 is summaryText, and slot 17 becomes declineText.
        super(
                bindingComponent,
                root,
                0,
                (RelativeLayout) bindings[12],
                (LinearLayout) bindings[11],
                (RelativeLayout) bindings[16],
                (TextView) bindings[3],
                (RelativeLayout) bindings[14],
                (FrameLayout) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[1],
                (Button) bindings[10],
                (View) bindings[7],
                (View) bindings[9],
                (TextView) bindings[13],
                (TextView) bindings[17],
                (TextView) bindings[8],
                (TextView) bindings[15]);
        commentText.setTag(null);
        downloadText.setTag(null);
        // Slot 0 is assigned to this class's own field, after the base constructor has dropped the
        // deleteFrameLayout argument.
        deleteFrameLayout = (FrameLayout) bindings[0];
        deleteFrameLayout.setTag(null);
        // Slot 2 is never passed to the base class, so the status text is reachable only through
        // this field.
        statusText = (TextView) bindings[2];
        statusText.setTag(null);
        declineLayout.setTag(null);
        summaryText.setTag(null);

        setRootTag(root);
        // Sets bit 2, which queues the download label and a default pass over the item views.
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
