/*
 * Fills a row from a ProfileEvent. setItem stores the event and flags it; executeBindings then
 * copies the title, the points and a description-plus-full-points string into text views, and
 * chooses visibility for two views from showPoints. Nothing is observed, so only setItem (bit 0x1)
 * and the constructor's full refresh (bit 0x2) cause work. The fixed Download label is written on
 * the full refresh alone.
 */
package core.pelviria.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class ProfileRowBinding extends core.pelviria.binding.CreditsPendingRequestRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts unusedFlags = null;
    @Nullable
    private static final android.util.SparseIntArray includedLayouts;
    static {
        // Maps two view ids to slots 6 and 7 of the array that mapBindings fills; the map is
        // passed as mapBindings' last argument.
        includedLayouts = new android.util.SparseIntArray();
        includedLayouts.put(core.pelviria.ViewIds.delete_frame_layout, 6);
        includedLayouts.put(core.pelviria.ViewIds.separator, 7);
    }
    private long dirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout deleteFrame;
    @androidx.annotation.NonNull
    private final android.widget.TextView separatorText;

    public ProfileRowBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 8 slots: six tagged views and two found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, unusedFlags, includedLayouts));
    }
    private ProfileRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so onFieldChange never has anything to handle. In the base's
        // parameter order, slot 3 becomes titleText, 6 container, 4 dateText, 5 statusText and 1
        // amountText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[7]
            );
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        // Slots 0 and 2 are kept in private fields of this class.
        this.deleteFrame = (android.widget.FrameLayout) bindings[0];
        this.deleteFrame.setTag(null);
        this.separatorText = (android.widget.TextView) bindings[2];
        this.separatorText.setTag(null);
        this.statusText.setTag(null);
        this.amountText.setTag(null);
        setRootTag(root);
        invalidateFlags();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void setItem(@Nullable core.pelviria.profile.ProfileEvent Item) {
        // Bit 0x1 marks a new event; BR.profileItem is the id announced to listeners.
        this.mProfileItem = Item;
        synchronized(this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(core.pelviria.BR.profileItem);
        super.requestRebind();
    }

    public void invalidateFlags() {
        synchronized(this) {
                // Overwrites pending bits with 0x2. This bit is inside the 0x3 mask, so the first
                // pass writes every view.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        core.pelviria.profile.ProfileEvent item = mProfileItem;
        java.lang.String itemDescription = null;
        java.lang.String itemTitle = null;
        java.lang.String descriptionConcatString = null;
        java.lang.String itemPointsString = null;
        java.lang.String itemFullPoints = null;
        boolean itemShowPoints = false;
        boolean itemNotShowPoints = false;
        java.lang.String itemPoints = null;

        // With no item, every read keeps its default: null strings and showPoints false, which
        // makes itemNotShowPoints true.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.description
                    itemDescription = item.getDescription();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.fullPoints
                    itemFullPoints = item.getFullPoints();
                    // read item.showPoints
                    itemShowPoints = item.isShowPoints();
                    // read item.points
                    itemPoints = item.getPoints();
                }


                // read (item.description) + ( )
                descriptionConcatString = (itemDescription) + ( " ");
                // read !item.showPoints
                itemNotShowPoints = !itemShowPoints;
                // read (item.description) + ( ) + (item.fullPoints)
                itemPointsString = descriptionConcatString + itemFullPoints;
        }
        // For example, description "Bonus" and fullPoints "5/10" give amountText "Bonus 5/10";
        // Java string concatenation writes a null part as the text null. dateText gets showPoints
        // and statusText its negation, so the helper always sees opposite values for the two
        // views.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.dateText, itemShowPoints);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.separatorText, itemPoints);
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.statusText, itemNotShowPoints);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, itemPointsString);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full refresh, after the visibility call, and gives dateText the fixed
            // translated Download label.
            core.pelviria.utils.ViewBindings.setTranslatedText(this.dateText, "Download");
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

}
