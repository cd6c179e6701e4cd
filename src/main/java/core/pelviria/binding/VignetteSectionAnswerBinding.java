/*
 * Holds the answer and title TextViews of the row_vignette_section_answer layout and inflates that
 * layout through data binding.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import core.pelviria.R;

public abstract class VignetteSectionAnswerBinding extends ViewDataBinding {

	public final TextView answerView;

	public final TextView titleView;

	protected VignetteSectionAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount
		, TextView answerView
		, TextView titleView
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.answerView = answerView;
		this.titleView = titleView;
	}

	public static VignetteSectionAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the app's default binding component and delegates to the four-argument overload.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static VignetteSectionAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
		// The cast holds only because inflateInternal returns the binding generated for this
		// layout, which must extend this class. If attachToRoot is true, the inflated view is
		// added to root.
		return (VignetteSectionAnswerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_vignette_section_answer, root, attachToRoot, component);
	}
}
