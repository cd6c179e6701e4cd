/*
 * Binds the onboarding dashboard's header and footer views to five variables through ViewBindings
 * helpers, on top of the views held by OnboardingPagerBinding. Each setter stores its value, ORs
 * in its own dirty bit, notifies the property and requests a rebind. executeBindings then takes
 * and clears the bits under the lock and refreshes only the view groups whose mask intersects
 * them. Bit 0x40 is in every mask, so the full rebind from markDirty refreshes all four groups.
 * setTabData stores nothing.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import core.pelviria.BR;
import core.pelviria.utils.ViewBindings;

public class OnboardingDashboardBinding extends OnboardingPagerBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill slots 7 to 14; mapBindings fills slots 0 to 6 from the layout rather than
     * from this table, for 15 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(core.pelviria.ViewIds.root_relative_layout, 7);
        sViewsWithIds.put(core.pelviria.ViewIds.upper_container_relative_layout, 8);
        sViewsWithIds.put(core.pelviria.ViewIds.member_status_day_selected_relative_layout, 9);
        sViewsWithIds.put(core.pelviria.ViewIds.icon_image_view, 10);
        sViewsWithIds.put(core.pelviria.ViewIds.tab_layout, 11);
        sViewsWithIds.put(core.pelviria.ViewIds.blue_line_view, 12);
        sViewsWithIds.put(core.pelviria.ViewIds.view_pager, 13);
        sViewsWithIds.put(core.pelviria.ViewIds.shadow, 14);
    }

    public OnboardingDashboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private OnboardingDashboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Each cast slot must line up with the base constructor's parameter order; the slot
        // numbers are not sequential, so reordering either side puts a view in the wrong field or
        // fails the cast.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[3]
            , (View) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (TextView) bindings[1]
            , (ImageView) bindings[10]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[7]
            , (View) bindings[14]
            , (com.google.android.material.tabs.TabLayout) bindings[11]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[8]
            , (ViewPager) bindings[13]
            );
        // Clears layout tags on these seven views before setRootTag attaches the binding to root.
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.headerLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.footerView.setTag(null);
        this.emptyView.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                return mDirtyFlags != 0;
        }
    }
    public void markDirty() {
        synchronized(this) {
            // Assigns 0x40 rather than ORing it in, which drops earlier bits; nothing is lost
            // because every mask in executeBindings contains 0x40.
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets no dirty bit and fires no notification, so calling this never schedules a rebind.
     */
    @Override
    public void setTabData(core.pelviria.dashboard.onboarding.model.OnboardingProfile TabData) {
        // the layout does not bind this variable
    }
    @Override
    public void setViewModel(core.pelviria.dashboard.onboarding.model.OnboardingActivity viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 drives the completion stats, icon and subtitle group.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setHasData(java.lang.Boolean HasData) {
        this.mHasData = HasData;
        synchronized(this) {
            // Bit 0x8 drives the visibility group.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.hasData);
        super.requestRebind();
    }
    @Override
    public void setSelectedTab(java.lang.Integer SelectedTab) {
        this.mSelectedTab = SelectedTab;
        synchronized(this) {
            // Bit 0x4 drives the footer label only.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.selectedTab);
        super.requestRebind();
    }
    @Override
    public void setTabCount(java.lang.Integer TabCount) {
        this.mTabCount = TabCount;
        synchronized(this) {
            // Bit 0x10 shares the period label group with pageCount's 0x2.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.tabCount);
        super.requestRebind();
    }
    @Override
    public void setPageCount(java.lang.Integer PageCount) {
        this.mPageCount = PageCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pageCount);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means that a setter called while bindings
            // run sets a fresh bit, which survives to the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer pageCount = mPageCount;
        java.lang.String viewModelCategoryName = null;
        java.lang.Integer selectedTab = mSelectedTab;
        // When viewModel is null, the helpers receive type 0 and a null title.
        int viewModelType = 0;
        java.lang.Boolean hasData = mHasData;
        java.lang.Integer tabCount = mTabCount;
        core.pelviria.dashboard.onboarding.model.OnboardingActivity viewModel = mViewModel;

        // Mask 0x60 joins viewModel's bit and the full rebind bit; setViewModel alone leaves dirty
        // at 0x20, and 0x20 & 0x60 is nonzero, so this group runs.
        if ((dirtyFlags & 0x60L) != 0) {
            if (viewModel != null) {
                viewModelType = viewModel.getType();
                viewModelCategoryName = viewModel.getTitle();
            }
            ViewBindings.setCompletionStats(this.titleView, viewModel);
            ViewBindings.setIconByType(this.iconView, viewModelType, true);
            ViewBindings.setTitleByType(this.subtitleView, viewModelCategoryName, viewModelType, false, true);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // hasData is passed on as a Boolean and may be null.
            ViewBindings.setVisibleOrGone(this.titleView, hasData);
            ViewBindings.setVisibleOrGone(this.iconView, hasData);
            ViewBindings.setVisibleOrGone(this.subtitleView, hasData);
            ViewBindings.setVisibleOrGone(this.headerLayout, hasData);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            ViewBindings.setOnboardingLabel(this.footerView, selectedTab);
        }
        // Mask 0x52 joins tabCount 0x10, pageCount 0x2 and 0x40. Calling setTabCount(3) leaves
        // dirty at 0x10, so this group runs, while 0x10 & 0x44 = 0 skips the footer group.
        if ((dirtyFlags & 0x52L) != 0) {
            ViewBindings.setPeriodCountLabel(this.emptyView, true, tabCount, pageCount);
        }
    }
    // one bit per bound variable, plus 0x40 for a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
