/*
 * Builds the onboarding statistics binding from thirty-six views found through a fixed id-to-slot
 * map, plus the root in slot 0. It hands them to the base class in that class's parameter order.
 * No expressions or observable fields are bound: the local field count is 0, onFieldChange never
 * reports a change, and setOnboardingModel leaves the views as they are. The constructor calls
 * markAllDirty, which schedules one executeBindings pass. That pass only clears the dirty flags,
 * and hasPendingBindings then returns false until markAllDirty is called again.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;
import core.pelviria.my_onboarding.OnboardingInfo;

public class OnboardingStatsBindingImpl extends OnboardingStatsBinding  {

    /**
     * No includes, so every view reachable through the bindings comes from the id map or the root
     * tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    /**
     * Keys are view ids and values are slots in the array that mapBindings returns. The private
     * constructor reads each view back by these numbers, so a changed slot must be changed in both
     * places.
     */
    private static final SparseIntArray sViewsWithIds=new SparseIntArray();
    /**
     * Every bit starts set, so hasPendingBindings reports true until the first pass runs.
     */
    private long mDirtyFlags=-1;

static {
    sViewsWithIds.put(ViewIds.root_relative_layout, 1);
    sViewsWithIds.put(ViewIds.root_scroll_view, 2);
    sViewsWithIds.put(ViewIds.all_profiles_parent_linear_layout, 3);
    sViewsWithIds.put(ViewIds.parent_linear_layout, 4);
    sViewsWithIds.put(ViewIds.linear_layout, 5);
    sViewsWithIds.put(ViewIds.body_linear_layout, 6);
    sViewsWithIds.put(ViewIds.labels_relative_layout, 7);
    sViewsWithIds.put(ViewIds.labels_average_completion_relative_layout, 8);
    sViewsWithIds.put(ViewIds.labels_average_completion_text_view, 9);
    sViewsWithIds.put(ViewIds.labels_average_completion_on_time_text_view, 10);
    sViewsWithIds.put(ViewIds.labels_average_completion_view, 11);
    sViewsWithIds.put(ViewIds.labels_avg_skills_relative_layout, 12);
    sViewsWithIds.put(ViewIds.labels_avg_skills_text_view, 13);
    sViewsWithIds.put(ViewIds.labels_avg_skills_on_time_text_view, 14);
    sViewsWithIds.put(ViewIds.labels_avg_skills_view, 15);
    sViewsWithIds.put(ViewIds.values_relative_layout, 16);
    sViewsWithIds.put(ViewIds.values_average_completion_bg_progress_bar, 17);
    sViewsWithIds.put(ViewIds.values_average_completion_progress_bar, 18);
    sViewsWithIds.put(ViewIds.values_on_time_bg_progress_bar, 19);
    sViewsWithIds.put(ViewIds.values_on_time_progress_bar, 20);
    sViewsWithIds.put(ViewIds.third_row_linear_layout, 21);
    sViewsWithIds.put(ViewIds.on_boarding_profiles_card_view, 22);
    sViewsWithIds.put(ViewIds.on_boarding_profiles_parent_relative_layout, 23);
    sViewsWithIds.put(ViewIds.on_boarding_profiles_image_view, 24);
    sViewsWithIds.put(ViewIds.on_boarding_profiles_label_text_view, 25);
    sViewsWithIds.put(ViewIds.on_boarding_profiles_value_text_view, 26);
    sViewsWithIds.put(ViewIds.avg_on_boarding_time_card_view, 27);
    sViewsWithIds.put(ViewIds.avg_on_boarding_time_parent_relative_layout, 28);
    sViewsWithIds.put(ViewIds.avg_on_boarding_time_image_view, 29);
    sViewsWithIds.put(ViewIds.avg_on_boarding_time_label_text_view, 30);
    sViewsWithIds.put(ViewIds.avg_on_boarding_time_values_parent_relative_layout, 31);
    sViewsWithIds.put(ViewIds.avg_on_boarding_time_values_day_text_view, 32);
    sViewsWithIds.put(ViewIds.avg_on_boarding_time_values_week_text_view, 33);
    sViewsWithIds.put(ViewIds.recycler_view, 34);
    sViewsWithIds.put(ViewIds.shadow, 35);
    // This highest slot, 36, is why 37 is passed to mapBindings. A new entry at slot 37 would need
    // that size raised to 38.
    sViewsWithIds.put(ViewIds.loading_progress_bar, 36);
}

    public OnboardingStatsBindingImpl(DataBindingComponent bindingComponent, View root)
{
        // 37 slots: slot 0 is the root, and the map uses 1 to 36.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

/**
 * Assigns rather than ORs, so the initial -1 is replaced by 2. Either value is nonzero, which is
 * all that hasPendingBindings and executeBindings depend on here.
 */
public void markAllDirty()
{
        synchronized (this) 
{
            // Only bit 2 is set, and the pass below just clears it, because this layout binds no
            // expressions.
            mDirtyFlags=2;
        }
        // Called outside the lock. The rebind is only scheduled, and executeBindings runs later
        // rather than inside this call.
        requestRebind();
    }

    @Override
protected void executeBindings()
{
        // Clearing the flags is the whole pass. Without it, hasPendingBindings would stay true
        // forever.
        synchronized (this) 
{
            // The flags are not read first, because no branch depends on which bits were set.
            mDirtyFlags=0;
        }
    }

    @Override
public boolean hasPendingBindings()
{
        synchronized (this) 
{
            // Any nonzero value counts, so after construction this is true until the scheduled
            // pass has run.
            if (mDirtyFlags != 0) 
{
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the mapBindings result through the base constructor, clears the root's tag, ties the
     * binding to root, and only then schedules the first pass.
     */
    private OnboardingStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
{
        // Each argument must line up with the matching parameter of OnboardingStatsBinding. The
        // indices come from the sViewsWithIds entries above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (ImageView) bindings[29]
            , (TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (TextView) bindings[32]
            , (android.widget.RelativeLayout) bindings[31]
            , (TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[6]
            , (TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (TextView) bindings[9]
            , (View) bindings[11]
            , (TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (TextView) bindings[13]
            , (View) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[36]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (ImageView) bindings[24]
            , (TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (View) bindings[35]
            , null
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.RelativeLayout) bindings[16]
            );
        // rootLayout is bindings slot 0, the one view not found through the id map. Its tag is
        // cleared before setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);


        // Requests one pass so the pending state is cleared once the view is attached.
        markAllDirty();

    }

    /**
     * With a local field count of 0, nothing is registered for observation, so no local field id
     * reaches here.
     */
    @Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
{
        return false;
    }

    @Override
public void setOnboardingModel(OnboardingInfo onboardingModel)
{
    }

}
