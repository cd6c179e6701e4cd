package core.pelviria.dashboard.employees.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

/**
 * Shows the member dashboard options for marking items as completed.
 */
public class MemberOptionsBottomSheet extends BottomSheetDialogFragment {

	
	/**
	 * The mark all text.
	 */
	private TextView markAllText;
	
	/**
	 * The mark required text.
	 */
	private TextView markRequiredText;
	
	/**
	 * The mark all layout.
	 */
	private RelativeLayout markAllLayout;
	
	/**
	 * The mark required layout.
	 */
	private RelativeLayout markRequiredLayout;
	
	/**
	 * The root view.
	 */
	private View rootView;
	
	/**
	 * The dialog's listener.
	 */
	private OptionSelectedListener listener;
	
	
	/**
	 * The id passed back to the listener with the selected option.
	 */
	private String itemId;
	
	/**
	 * Decides whether the mark all row is visible.
	 */
	private boolean showMarkAll;
	
	/**
	 * Decides whether the mark required row is visible.
	 */
	private boolean showMarkRequired;

	
	/**
	 * Sets up the dialog's views.
	 */
	private void bindViews(View rootView) {
		markAllText = (TextView) rootView.findViewById(ViewIds.mark_all);
		markRequiredText = (TextView) rootView.findViewById(ViewIds.mark_required);
		markAllLayout = (RelativeLayout)rootView.findViewById(ViewIds.mark_all_layout);
		markRequiredLayout = (RelativeLayout)rootView.findViewById(ViewIds.mark_required_layout);
	}

	/**
	 * Creates a click listener that passes the given option to the listener.
	 */
	private View.OnClickListener createOptionClickListener(final String option) {
		// Each row gets its own listener carrying a fixed option key, "markAll" or "markRequired".
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PelviriaUtils.logMessage("click pressed");
				if (listener != null) {
					// The item id from newInstance is sent back with the option; the sheet does
					// not dismiss itself.
					listener.onOptionSelected(option, itemId);
				} else if (listener == null) {
					PelviriaUtils.logMessage("null listener");
				} else if (!(listener instanceof OptionSelectedListener)) {
					PelviriaUtils.logMessage("listener is not OnOptionSelectedListener");
				}
			}
		};

	}

	/**
	 * Creates a new instance of this dialog and wraps the information passed into it.
	 */
	public static MemberOptionsBottomSheet newInstance(OptionSelectedListener listener, String itemId, boolean showMarkAll, boolean showMarkRequired) {
		MemberOptionsBottomSheet bottomSheet = new MemberOptionsBottomSheet();
		// Held only in fields, so after system recreation the listener is null and clicks are just
		// logged.
		bottomSheet.listener = listener;
		bottomSheet.itemId = itemId;
		bottomSheet.showMarkAll = showMarkAll;
		bottomSheet.showMarkRequired = showMarkRequired;
		return bottomSheet;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the root view
		rootView = inflater.inflate(R.layout.menu_member_dashboard_option, container, false);
		bindViews(rootView);

		
		markAllText.setTypeface(PelviriaUtils.typeface);
		markAllText.setText(PelviriaUtils.translateText(getActivity(), "Mark all as completed"));
		markAllLayout.setOnClickListener(createOptionClickListener("markAll"));
		// Hidden rows use GONE so they take no space in the sheet.
		markAllLayout.setVisibility(showMarkAll ? View.VISIBLE : View.GONE);
		
		markRequiredText.setTypeface(PelviriaUtils.typeface);
		markRequiredText.setText(PelviriaUtils.translateText(getActivity(), "Mark only required as completed"));
		markRequiredLayout.setOnClickListener(createOptionClickListener("markRequired"));
		markRequiredLayout.setVisibility(showMarkRequired ? View.VISIBLE : View.GONE);


		return rootView;
	}

	@Override
	public void onStart() {
		// The parent of the root view exists only after the dialog is set up, which is why this
		// runs in onStart rather than onCreateView.
		super.onStart();
		// show the bottom sheet expanded
		BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) rootView.getParent());
		// Forces full expansion so both rows are visible without dragging.
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}


	/**
	 * The dialog's listener.
	 *
	 */
	public interface OptionSelectedListener {
		
		public void onOptionSelected(String option, String itemId);
	}
	

}
