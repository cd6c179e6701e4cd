/*
 * Binds a list row to an IdNamePair: it shows the pair's name in titleText and picks a checked or
 * unchecked icon from its active flag. setItem sets bit 1 and requests a rebind, and markAllDirty,
 * called from the constructor, sets bit 2 for the initial pass. executeBindings snapshots and
 * clears the flags, then updates text and icon when either bit is set. No LiveData is observed, so
 * onFieldChange returns false and the local field count is 0.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import core.pelviria.BR;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.events.IdNamePair;

public class InstructorSelectedBinding extends EventItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds=new SparseIntArray();
    private long mDirtyFlags=-1;

static {
    sViewsWithIds.put(ViewIds.root_relative_layout, 3);
    sViewsWithIds.put(ViewIds.instructor_selected_frame_layout, 4);
}

    public InstructorSelectedBinding(DataBindingComponent bindingComponent, View root)
{
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
public void setItem(IdNamePair item)
{
        this.item = item;
        synchronized (this) 
{
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

public void markAllDirty()
{
        synchronized (this) 
{
            // Replaces any pending bits with 2; mask 3 in executeBindings still covers it.
            mDirtyFlags=2;
        }
        requestRebind();
    }

    @Override
protected void executeBindings()
{
        long dirtyFlags=0;
        synchronized (this) 
{
            dirtyFlags=mDirtyFlags;
            mDirtyFlags=0;
        }
        core.pelviria.events.IdNamePair item=this.item;
        java.lang.String itemName=null;
        boolean itemIsActive=false;
        android.graphics.drawable.Drawable iconImageAndroidDra=null;

        // Mask 3 covers both a new item (bit 1) and a full refresh (bit 2).
        if ((dirtyFlags & 3) != 0) 
{

            // With a null item the name stays null and itemIsActive stays false, so the unchecked
            // icon is chosen.
            if (item != null) 
{
		itemName = item.getName();
		itemIsActive = item.isActive();
	}
            // Bits 4 and 8 record which icon branch was taken, only in the local copy of the
            // flags.
            if ((dirtyFlags & 3) != 0) 
{
                if(itemIsActive)
{
                    dirtyFlags |= 8;
                    }
                else
{
                    dirtyFlags |= 4;
                    }
            }

            // The drawable is resolved with the icon's own context. For example, an active item
            // gives R.drawable.checkbox, and an inactive or null item gives the unchecked
            // drawable.
            iconImageAndroidDra = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconImage.getContext(), itemIsActive ? R.drawable.checkbox : R.drawable.exam_b_multiple_answers_unchecked);
	}
        if ((dirtyFlags & 3) != 0) 
{
            TextViewBindingAdapter.setText(this.titleText, itemName);
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, iconImageAndroidDra);
	}
    }

    @Override
public boolean hasPendingBindings()
{
        synchronized (this) 
{
            if (mDirtyFlags != 0) 
{
                return true;
            }
        }
        return false;
    }

    private InstructorSelectedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
{
        // Views 0 to 2 are bound views whose tags are cleared below; 3 and 4 are id-only views
        // from sViewsWithIds.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (ImageView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);


        markAllDirty();

    }

    @Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
{
        return false;
    }
}
