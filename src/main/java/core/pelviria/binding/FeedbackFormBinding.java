/*
 * Binds a feedback form layout to a RatingViewModel: it shows or hides a container based on the
 * view model's loading LiveData and writes hint and label texts once. Bits in mDirtyFlags record
 * what changed: 1 for the observed loading LiveData, 2 for a new view model, 4 for the initial
 * full pass. executeBindings takes and clears the bits under the lock. The constructor maps views
 * from the root, clears their tags and calls markAllDirty, so the first pass sets the texts and
 * the visibility.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.app_rating.RatingViewModel;
import core.pelviria.utils.ViewBindings;

public class FeedbackFormBinding extends AppRatingBindingBase
{
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    /**
     * Maps view ids that have no binding expression to their index in the array filled by
     * mapBindings; indices 6 to 10 hold these views, and 0 to 5 hold the bound views.
     */
    private static final SparseIntArray sViewsWithIds=new SparseIntArray();
    private final FrameLayout mboundView1;
    /**
     * Guarded by this; the constructor's markAllDirty call replaces the initial -1 with 4.
     */
    private long mDirtyFlags=-1;

static {
    sViewsWithIds.put(ViewIds.root, 6);
    sViewsWithIds.put(ViewIds.toolbar, 7);
    sViewsWithIds.put(ViewIds.name_text_view, 8);
    sViewsWithIds.put(ViewIds.email_visible_switch, 9);
    sViewsWithIds.put(ViewIds.loading_bar, 10);
}

    public FeedbackFormBinding(DataBindingComponent bindingComponent, View root)
{
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    /**
     * Handles a change of the LiveData observed at local field 0, which executeBindings registers
     * from the view model's loading value. Only a whole-object change (BR._all) sets bit 1 and
     * returns true so a rebind follows; any other field id is ignored.
     */
    private boolean onEmailVisibleChange(MutableLiveData<Boolean> emailVisible, int fieldId)
{
        if (fieldId != BR._all) 
{
            return false;
        }
        synchronized (this) 
{
            mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
{
        switch (localFieldId) 
{
            // Slot 0 is the only observed field, matching the local field count of 1 given to the
            // superclass.
            case 0 :
                return onEmailVisibleChange((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
public void setViewModel(RatingViewModel ratingViewModel)
{
        this.viewModel = ratingViewModel;
        synchronized (this) 
{
            // Bit 2 makes the next pass re-read the loading LiveData from the new view model.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

public void markAllDirty()
{
        synchronized (this) 
{
            // Assigns instead of OR-ing, so any pending bits are replaced by bit 4; because mask 7
            // includes 4, the next pass still re-reads loading state as well as setting the texts.
            mDirtyFlags=4;
        }
        requestRebind();
    }

    @Override
protected void executeBindings()
{
        long dirtyFlags=0;
        synchronized (this) 
{
            // Snapshotting and clearing under the lock means a change made while bindings run sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags=mDirtyFlags;
            mDirtyFlags=0;
        }
        LiveData<java.lang.Boolean> viewModelLoading=null;
        java.lang.Boolean viewModelLoadingGetValue=null;
        core.pelviria.app_rating.RatingViewModel viewModel=this.viewModel;

        // Mask 7 covers bits 1, 2 and 4. For example, after setViewModel the flags are 2, and 2 &
        // 7 = 2, so loading is re-read.
        if ((dirtyFlags & 7) != 0) 
{

            if (viewModel != null) 
{
		viewModelLoading = viewModel.getLoading();
	}
            // Points slot 0 at the current loading LiveData, passing null when there is no view
            // model.
            updateLiveDataRegistration(0, viewModelLoading);


            if (viewModelLoading != null) 
{
		viewModelLoadingGetValue = viewModelLoading.getValue();
	}
	}
        if ((dirtyFlags & 7) != 0) 
{
            // Receives null when there is no view model or no loading value; ViewBindings decides
            // how that maps to visibility.
            ViewBindings.setVisibleOrGone(this.mboundView1, viewModelLoadingGetValue);
	}
        // Only markAllDirty sets bit 4, so these texts are written on the first pass and not on
        // view-model or loading changes.
        if ((dirtyFlags & 4) != 0) 
{
            ViewBindings.setHintText(this.feedbackEditText, "How could we improve?");
            ViewBindings.setHintText(this.emailEditText, "Email");
            ViewBindings.setTranslatedText(this.contactConsentText, "It is ok to contact me about feedback");
            ViewBindings.setTranslatedText(this.submitButton, "Submit");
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

    private FeedbackFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
{
        // The local field count of 1 reserves the slot for the loading observer. The casts follow
        // the superclass parameter order, with views 0 to 5 bound and 6 to 10 id-only.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.EditText) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        this.feedbackEditText.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.emailEditText.setTag(null);
        this.contactConsentText.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[5];
        this.mboundView1.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);


        // Runs last so the first executeBindings sees bit 4 with every view field already
        // assigned.
        markAllDirty();

    }
}
