/*
 * Asks the user for a numeric course id and opens the course card screen for it. onCreateDialog
 * inflates the dialog layout into an untitled AlertDialog with a transparent window background and
 * sets translated labels. It then wires the buttons: Cancel dismisses, and OK parses the field and
 * starts Activity_EmailCourseCard with the id.
 */
package core.pelviria.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.emails.Activity_EmailCourseCard;
import core.pelviria.utils.PelviriaUtils;

public class SearchCourseDialog extends AppCompatDialogFragment {
    private TextView okButton;
    private EditText searchField;

    /**
     * The arguments bundle is empty, because the dialog needs no input to build.
     */
    public static SearchCourseDialog newInstance() {
        Bundle args = new Bundle();
        SearchCourseDialog fragment = new SearchCourseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_course, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is cleared, so only the inflated layout draws what the user sees.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = (TextView) view.findViewById(ViewIds.title);
        title.setText(PelviriaUtils.translateSafe("Type course id (number)"));
        // Kept in a field because the OK listener reads it after onCreateDialog has returned.
        searchField = (EditText) view.findViewById(ViewIds.course_id);
        TextView negButton = (TextView) view.findViewById(ViewIds.cancel);
        negButton.setText(PelviriaUtils.translateSafe("Cancel"));
        negButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton = (TextView) view.findViewById(ViewIds.ok);
        okButton.setText(PelviriaUtils.translateSafe("OK"));
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Example: "42" gives courseId 42. Inputs such as " 42", "", "4.2" or a number
                    // beyond int range throw NumberFormatException and fall to the catch.
                    int courseId = Integer.parseInt(searchField.getText().toString());
                    Intent intentCourse = new Intent(getContext(), Activity_EmailCourseCard.class);
                    // The extras carry the parsed id under courseid, with fromPush set to false.
                    Bundle extras = new Bundle();
                    extras.putInt("courseid", courseId);
                    extras.putBoolean("fromPush", false);
                    intentCourse.putExtras(extras);
                    startActivity(intentCourse);
                } catch (Exception e) {

                    // The message replaces the user's input in the same field, so pressing OK
                    // again on that text fails to parse again until the user clears it.
                    searchField.setText("Please type only the course id");
                }
            }
        });
        return dialog;
    }
}
