/*
 * Declares the view fields and bindable variables for onboarding pager bindings; subclasses
 * implement the setters. The constructor passes the root and local field count on to
 * ViewDataBinding and keeps header, tab, empty-state, footer and pager views as final public
 * fields, so callers can reach them directly. The protected fields hold values given through the
 * abstract setters, for subclasses to read when binding.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.dashboard.onboarding.model.OnboardingActivity;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;

public abstract class OnboardingPagerBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView footerView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Stays null until a subclass setter writes it.
     */
    protected OnboardingActivity mViewModel;
    protected Boolean mHasData;
    protected Integer mSelectedTab;
    protected Integer mPageCount;
    protected Integer mTabCount;

    protected OnboardingPagerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , TextView titleView, ImageView iconView, TextView subtitleView, RelativeLayout headerLayout
        , android.view.View headerDivider, CoordinatorLayout coordinatorLayout, TextView footerView
        , ImageView emptyIconView, RelativeLayout emptyLayout, RelativeLayout tabContainer
        , android.view.View tabDivider, TabLayout tabLayout, TextView emptyView, LinearLayout footerLayout
        , ViewPager pager) {
        // _localFieldCount is the number of observable fields the subclass tracks, passed
        // unchanged to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.headerLayout = headerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.footerView = footerView;
        this.tabLayout = tabLayout;
        this.emptyView = emptyView;
        this.viewPager = pager;
    }

    public abstract void setViewModel(@Nullable OnboardingActivity ViewModel);

    public abstract void setHasData(@Nullable Boolean HasData);

    public abstract void setSelectedTab(@Nullable Integer SelectedTab);

    public abstract void setTabData(@Nullable OnboardingProfile TabData);

    public abstract void setPageCount(@Nullable Integer PageCount);

    public abstract void setTabCount(@Nullable Integer TabCount);
}
