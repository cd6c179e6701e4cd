/*
 * Binds a statistics screen layout whose views are found once and handed to the
 * OnboardingStatsViews base, with no data variables to update. The public constructor has
 * mapBindings walk the view tree into a 37-slot array, using sViewsWithIds to put each id-bearing
 * view at a fixed index and the root at index 0. The private constructor then casts each slot to
 * its view type. A single dirty bit marks the first binding pass, and executeBindings only clears
 * it. After that pass hasPendingBindings stays false, because onFieldChange never reports a
 * change.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;

public class ActivitiesStatsBindingImpl extends OnboardingStatsViews {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout view id to its slot in the bindings array. The indexes 1 to 36 here
        // must match the indexes read in the private constructor, and slot 0 is left for the root.
        // Adding a view therefore means adding a pair here, raising the count of 37 and passing
        // the new slot to the base constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.main_container, 1);
        sViewsWithIds.put(ViewIds.toolbar, 2);
        sViewsWithIds.put(ViewIds.root_relative_layout, 3);
        sViewsWithIds.put(ViewIds.activities_scroll_view, 4);
        sViewsWithIds.put(ViewIds.all_profiles_parent_linear_layout, 5);
        sViewsWithIds.put(ViewIds.parent_linear_layout, 6);
        sViewsWithIds.put(ViewIds.statistics_container_frame_layout, 7);
        sViewsWithIds.put(ViewIds.statistics_icon_image_view, 8);
        sViewsWithIds.put(ViewIds.statistics_title_text_view, 9);
        sViewsWithIds.put(ViewIds.linear_layout, 10);
        sViewsWithIds.put(ViewIds.tv_assignment_date_label, 11);
        sViewsWithIds.put(ViewIds.tv_assignment_date, 12);
        sViewsWithIds.put(ViewIds.tv_current_date_label, 13);
        sViewsWithIds.put(ViewIds.tv_current_date, 14);
        sViewsWithIds.put(ViewIds.body_linear_layout, 15);
        sViewsWithIds.put(ViewIds.labels_relative_layout, 16);
        sViewsWithIds.put(ViewIds.labels_average_completion_relative_layout, 17);
        sViewsWithIds.put(ViewIds.labels_average_completion_text_view, 18);
        sViewsWithIds.put(ViewIds.labels_average_completion_on_time_text_view, 19);
        sViewsWithIds.put(ViewIds.labels_average_completion_delayed_text_view, 20);
        sViewsWithIds.put(ViewIds.labels_average_completion_view, 21);
        sViewsWithIds.put(ViewIds.labels_avg_skills_relative_layout, 22);
        sViewsWithIds.put(ViewIds.labels_avg_skills_text_view, 23);
        sViewsWithIds.put(ViewIds.labels_avg_skills_on_time_text_view, 24);
        sViewsWithIds.put(ViewIds.labels_avg_skills_delayed_text_view, 25);
        sViewsWithIds.put(ViewIds.labels_avg_skills_view, 26);
        sViewsWithIds.put(ViewIds.values_relative_layout, 27);
        sViewsWithIds.put(ViewIds.values_average_completion_bg_progress_bar, 28);
        sViewsWithIds.put(ViewIds.values_average_completion_progress_bar, 29);
        sViewsWithIds.put(ViewIds.values_on_time_bg_progress_bar, 30);
        sViewsWithIds.put(ViewIds.values_on_time_progress_bar, 31);
        sViewsWithIds.put(ViewIds.activities_container_frame_layout, 32);
        sViewsWithIds.put(ViewIds.activities_container_icon_image_view, 33);
        sViewsWithIds.put(ViewIds.activities_container_title_text_view, 34);
        sViewsWithIds.put(ViewIds.parent_recycler_view, 35);
        sViewsWithIds.put(ViewIds.loading_progress_bar, 36);
    }

    /**
     * Starts with all bits set, so the binding counts as pending even before the constructor's
     * markAllDirty replaces the value with the one bit this class uses.
     */
    private long mDirtyFlags = -1L;

    public ActivitiesStatsBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 37 is one more than the highest index in sViewsWithIds, because slot 0 holds
        // the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private ActivitiesStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding observes no LiveData or observable objects, which is why
        // onFieldChange can return false for every call. Each cast must fit the view type at that
        // slot in the layout, or it throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[32]
                , (ImageView) bindings[33]
                , (TextView) bindings[34]
                , (NestedScrollView) bindings[4]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[15]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (TextView) bindings[20]
                , (TextView) bindings[19]
                , (RelativeLayout) bindings[17]
                , (TextView) bindings[18]
                , (View) bindings[21]
                , (TextView) bindings[25]
                , (TextView) bindings[24]
                , (RelativeLayout) bindings[22]
                , (TextView) bindings[23]
                , (View) bindings[26]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[10]
                , (ProgressBar) bindings[36]
                , (RelativeLayout) bindings[1]
                , (LinearLayout) bindings[6]
                , (RecyclerView) bindings[35]
                , (RelativeLayout) bindings[3]
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[8]
                , (TextView) bindings[9]
                , (Toolbar) bindings[2]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (ProgressBar) bindings[28]
                , (ProgressBar) bindings[29]
                , (ProgressBar) bindings[30]
                , (ProgressBar) bindings[31]
                , (RelativeLayout) bindings[27]
        );
        // Clears the tag on this view once mapBindings has found it, so the tag used for lookup
        // does not stay on the view.
        this.averageEmployeesLabel.setTag(null);

        // setRootTag stores this binding on the root view so it can later be retrieved from that
        // view. markAllDirty then schedules the first binding pass through requestRebind.
        setRootTag(root);
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that markAllDirty and executeBindings use to write
        // them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x2 is the only bit in use. Any nonzero value keeps
            // hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from variables, so the pass only resets the flags to zero.
            mDirtyFlags = 0;
        }
    }
}
