/*
 * Concrete MessageComposeBinding for a send-message layout whose only binding work is the send
 * button's label. markAllDirty, called from the constructor, sets bit 2, and the next
 * executeBindings writes the translated "Send" text and clears the flags. It observes no LiveData,
 * so onFieldChange returns false and the local field count is 0.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;
import core.pelviria.goalCard.GoalCardViewModel;
import core.pelviria.utils.ViewBindings;

public class SendMessageBinding extends MessageComposeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    /**
     * Indices 2 to 8 are id-only views; index 0 is the root and index 1 is the send button, both
     * found by tag.
     */
    private static final SparseIntArray sViewsWithIds=new SparseIntArray();
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags=-1;

static {
    sViewsWithIds.put(ViewIds.root, 2);
    sViewsWithIds.put(ViewIds.toolbar, 3);
    sViewsWithIds.put(ViewIds.message_edit_text, 4);
    sViewsWithIds.put(ViewIds.recycler, 5);
    sViewsWithIds.put(ViewIds.button_container, 6);
    sViewsWithIds.put(ViewIds.linear_button, 7);
    sViewsWithIds.put(ViewIds.shadow, 8);
}

    public SendMessageBinding(DataBindingComponent bindingComponent, View root)
{
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

public void markAllDirty()
{
        synchronized (this) 
{
            // Assigns rather than ORs; 2 is the only bit this class ever sets.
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

        // Because only markAllDirty sets bit 2, the label is written on the first pass and on
        // later markAllDirty calls.
        if ((dirtyFlags & 2) != 0) 
{
            ViewBindings.setTranslatedText(this.sendButton, "Send");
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

    private SendMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
{
        // The casts follow the superclass parameter order: bindings[6] is buttonContainer,
        // bindings[1] is sendButton and bindings[8] is shadow.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.Button) bindings[1]
            , (View) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clearing tags on the bound views and calling setRootTag prepare the layout for use with
        // this binding before the first pass.
        this.mboundView0.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);


        markAllDirty();

    }

    @Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
{
        return false;
    }

    @Override
public void setGoalCard(GoalCardViewModel goalCard)
{
    }

}
