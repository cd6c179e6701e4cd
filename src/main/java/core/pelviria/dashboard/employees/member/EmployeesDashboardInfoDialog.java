/*
 * Builds an informational dialog from an inflated layout, fills its four labels with translated
 * text and wires a close view in that layout to dismiss it; it keeps no fields or saved state, so
 * a recreated instance simply rebuilds the same content.
 */
package core.pelviria.dashboard.employees.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

/**
 * 
 * An informational dialog for the employees dashboard.
 */
public class EmployeesDashboardInfoDialog extends AppCompatDialogFragment {
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Context context = getContext();

		LayoutInflater localInflater = LayoutInflater.from(context);

		View view = localInflater.inflate(R.layout.dialog_info_employees_dashboard, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setIcon(R.drawable.ic_close_black_24dp);		
		builder.setView(view);
		AlertDialog dialog = builder.create();


		// The labels are looked up in the inflated view rather than in the dialog, so these
		// lookups work before the dialog is shown and its content is set up.
		TextView hours = (TextView)view.findViewById(ViewIds.total_hours);
		hours.setText(PelviriaUtils.translateSafe("Total Hours"));
		TextView courses = (TextView)view.findViewById(ViewIds.total_courses);
		courses.setText(PelviriaUtils.translateSafe("Total Courses"));
		TextView completions = (TextView)view.findViewById(ViewIds.completions);
		completions.setText(PelviriaUtils.translateSafe("Completions"));
		TextView completion_rate = (TextView)view.findViewById(ViewIds.completion_rate);
		completion_rate.setText(PelviriaUtils.translateSafe("Completion Rate"));
		// Looked up as a plain View, so any element type in the layout can act as the close
		// control; dismiss() closes the dialog through the fragment.
		View container = view.findViewById(ViewIds.close_button);
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return dialog;
	}
	
}
