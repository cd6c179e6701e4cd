/*
 * Collects the views of an inflated layout into OnboardingStatsBinding and binds no data to them.
 * The public constructor has mapBindings walk the view tree into a 38-slot array. Each view whose
 * id is in sViewsWithIds goes to that id's slot, and the root goes to slot 0. The private
 * constructor then casts each slot into the parent's fields. The dirty flags only schedule a
 * binding pass, which clears them and touches no view.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;
import core.pelviria.my_onboarding.OnboardingInfo;

public class OnboardingStatsBindingSw720dpImpl extends OnboardingStatsBinding {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each layout view id to its index in the bindings array. Indexes run from 1 to 37 with
     * no gaps or repeats; index 0 is left for the root view, which the constructor reads as the
     * CoordinatorLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(ViewIds.loading_progress_bar, 36);
        sViewsWithIds.put(ViewIds.tablet_mode, 37);
    }
    /**
     * All bits start set, so hasPendingBindings reports work even before the constructor's
     * markDirty replaces them with 2.
     */
    private long mDirtyFlags = -1L;

    public OnboardingStatsBindingSw720dpImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 is one slot for the root plus the 37 mapped ids; it must stay one more than the
        // highest index in sViewsWithIds, or that view has no slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, includes, sViewsWithIds));
    }

    @Override
    public void setOnboardingModel(@Nullable OnboardingInfo model) {
    }

    /**
     * Assigns 2 instead of OR-ing, so any earlier bits are replaced, then asks for a rebind. The
     * constructor calls it last, so the first pass is queued only once every field is assigned.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Clearing is the whole pass: nothing is read or set, so its only effect is that
        // hasPendingBindings turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that markDirty and executeBindings write them under.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private OnboardingStatsBindingSw720dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views in the parent constructor's parameter order, not slot order. The first
        // view is slot 3, which sViewsWithIds gave to all_profiles_parent_linear_layout, and slot
        // 0, the root, goes in partway through. The 0 is the local field count, so no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[36]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.view.View) bindings[35]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.RelativeLayout) bindings[16]
            );
        // Drops the tag left on rootLayout; setRootTag then tags the root with this binding so it
        // can be found again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0, no field is registered that could report a
        // change.
        return false;
    }

}
