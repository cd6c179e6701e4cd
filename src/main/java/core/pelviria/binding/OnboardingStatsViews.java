/*
 * Holds references to the views of an onboarding statistics screen for data binding subclasses. A
 * subclass passes the views to the constructor in a fixed positional order. The constructor keeps
 * eighteen of them as public final fields, and callers read the views through those fields.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnboardingStatsViews extends ViewDataBinding{

	/**
	 * Each field is final and assigned exactly once in the constructor, so it refers to the same
	 * view for the binding's whole life.
	 */
	public final TextView assignmentsStatusText;
	public final CoordinatorLayout averageEmployeesLabel;
	public final TextView averageEmployeesValue;
	public final TextView averageTimeText;
	public final TextView averageTimeLabel;
	public final RelativeLayout bodyContainer;
	public final TextView completionLabelView;
	public final ProgressBar loadingContainer;
	public final RecyclerView recyclerView;
	public final RelativeLayout statusLayout;
	public final TextView actionText;
	public final TextView titleText;
	public final TextView firstValueText;
	public final TextView secondValueText;
	public final TextView thirdValueText;
	/**
	 * The three progress bars are stored in the same first, second, third order as the three value
	 * texts above.
	 */
	public final ProgressBar firstProgressBar;
	public final ProgressBar secondProgressBar;
	public final ProgressBar thirdProgressBar;

	/**
	 * Arguments are matched by position only. Swapping two of the same type, such as the three
	 * value TextViews or the three ProgressBars, still compiles but stores the wrong view in each
	 * field. A subclass must keep the exact order of this list.
	 */
	protected OnboardingStatsViews(Object _bindingComponent, View _root, int _localFieldCount
			, FrameLayout addAssignment
			, ImageView addImageView
			, TextView assignmentsStatusText
			, NestedScrollView averageContainer
			, LinearLayout averageDaysContainer
			, LinearLayout averageEmployeesContainer
			, CoordinatorLayout averageEmployeesLabel
			, TextView averageEmployeesValue
			, TextView averageTimeText
			, RelativeLayout averageOnTimeContainer
			, TextView averageTimeLabel
			, View averageTimeWeeksContainer
			, TextView averageTimeWeeksLabel
			, TextView averageTimeWeeksValue
			, RelativeLayout bodyContainer
			, TextView completionLabelView
			, View completionDivider
			, LinearLayout completionValueView
			, LinearLayout contentContainer
			, ProgressBar loadingContainer
			, RelativeLayout labelsLayout
			, LinearLayout listContainer
			, RecyclerView recyclerView
			, RelativeLayout statusLayout
			, FrameLayout actionFrame
			, ImageView actionImage
			, TextView actionText
			, Toolbar toolbar
			, TextView titleText
			, TextView firstValueText
			, TextView secondValueText
			, TextView thirdValueText
			, ProgressBar valuesBackgroundProgressBar
			, ProgressBar firstProgressBar
			, ProgressBar secondProgressBar
			, ProgressBar thirdProgressBar
			, RelativeLayout valuesLayout
	) {
		// The component, root and local field count go to ViewDataBinding unchanged. The count is
		// the number of observable fields a subclass tracks.
		super(_bindingComponent, _root, _localFieldCount);
		this.assignmentsStatusText = assignmentsStatusText;
		this.averageEmployeesLabel = averageEmployeesLabel;
		this.averageEmployeesValue = averageEmployeesValue;
		this.averageTimeText = averageTimeText;
		this.averageTimeLabel = averageTimeLabel;
		this.bodyContainer = bodyContainer;
		this.completionLabelView = completionLabelView;
		this.loadingContainer = loadingContainer;
		this.recyclerView = recyclerView;
		this.statusLayout = statusLayout;
		this.actionText = actionText;
		this.titleText = titleText;
		this.firstValueText = firstValueText;
		this.secondValueText = secondValueText;
		this.thirdValueText = thirdValueText;
		this.firstProgressBar = firstProgressBar;
		this.secondProgressBar = secondProgressBar;
		this.thirdProgressBar = thirdProgressBar;
	}
}
