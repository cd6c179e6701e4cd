/*
 * Shows a dialog for editing a lecture's completion time as hours, minutes and seconds.
 * newInstance puts the lecture into the arguments. onCreateDialog takes it from those arguments,
 * or from the state onSaveInstanceState wrote, fills the input and attaches a watcher that runs
 * validateTime after every edit. Save writes the typed text into the lecture, hands it to the
 * listener and dismisses. Cancel only dismisses.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompletionTimeDialog extends AppCompatDialogFragment {

    private Context context;
    /**
     * Lecture being edited, changed in place both by validateTime and by Save, so the listener
     * gets this same object back.
     */
    private Lecture lecture;
    private EditText completionTimeInput;
    private TextView saveButton;
    private CompletionTimeListener listener;

    /**
     * Accepts one or two hour digits, then minutes and seconds from 00 to 59. For example
     * "1:05:30" and "12:59:59" pass, while "1:60:00" and "1:5:30" fail. Relies on context and both
     * views having been set in onCreateDialog.
     */
    private void validateTime() {
        Pattern pattern = Pattern.compile("^[0-9]{1,2}:[0-5][0-9]:[0-5][0-9]$");

        String input = completionTimeInput.getText().toString();
        Matcher matcher = pattern.matcher(input);

        if (matcher.matches()) {
            completionTimeInput.setTextColor(context.getResources().getColor(R.color.black_text));
            saveButton.setEnabled(true);
        }else {
            // Empty input is not marked red. Instead the lecture's time becomes "0:00:00", and the
            // text colour and Save button stay as they were.
            if (completionTimeInput.getText().toString().isEmpty()) {
                lecture.setTime("0:00:00");
            }else {
                completionTimeInput.setTextColor(context.getResources().getColor(R.color.dark_red));
                saveButton.setEnabled(false);
            }
        }
    }

    public static CompletionTimeDialog newInstance(Lecture lecture, CompletionTimeListener listener) {
        CompletionTimeDialog fragment = new CompletionTimeDialog();
        // The listener is stored only in a field, not in the arguments, so after the fragment is
        // recreated it is looked up again on Save, as the host's "courseSteps" fragment.
        fragment.listener = listener;

        Bundle args = new Bundle();
        args.putSerializable("lecture", lecture);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Kept in a field because validateTime needs it to resolve colours long after this method
        // returns.
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.update_completion_time_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        final Dialog dialog = builder.create();

        // No title and a transparent window background, so only the inflated layout's own shape is
        // visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Restore the lecture from the saved state when the fragment is recreated
        if(savedInstanceState == null){
            lecture = (Lecture) getArguments().getSerializable("lecture");
        }else {
            lecture = (Lecture) savedInstanceState.getSerializable("lecture");
        }

        TextView titleText = view.findViewById(ViewIds.title);
        titleText.setText(PelviriaUtils.translateSafe("Completion Time"));

        completionTimeInput = view.findViewById(ViewIds.completion_time);
        // The text is set before the watcher is added, so the stored time is not validated until
        // the user first edits it.
        completionTimeInput.setText(lecture.getTime());
        completionTimeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateTime();
            }
        });

        saveButton = view.findViewById(ViewIds.save);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lecture is updated before the listener is called, so the callback sees the
                // new time.
                lecture.setTime(completionTimeInput.getText().toString());
                if (listener == null)
                    listener = (CompletionTimeListener) getActivity().getSupportFragmentManager().findFragmentByTag("courseSteps");
                listener.onCompletionTimeSaved(lecture);
                dismiss();
            }
        });

        TextView cancelButton = view.findViewById(ViewIds.cancel);
        cancelButton.setText(PelviriaUtils.translateSafe("Cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the lecture as changed so far, so edits made by validateTime survive recreation.
        outState.putSerializable("lecture", lecture);
        super.onSaveInstanceState(outState);
    }

    /**
     * Called once per Save with the updated lecture, just before the dialog is dismissed.
     */
    public interface CompletionTimeListener {
        void onCompletionTimeSaved(Lecture lecture);
    }
}
