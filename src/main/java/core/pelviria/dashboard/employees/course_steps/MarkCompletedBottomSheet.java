/*
 * Offers up to three actions for one user's lecture as a bottom sheet: mark as completed, edit the
 * completion time, or mark only the required parts as completed. The lecture's completion decides
 * which of the first two appears, and the required flag decides the third. Each tap passes an
 * option key, the user id and the lecture to the listener. The values from newInstance live only
 * in fields, and setRetainInstance keeps this instance across configuration changes so they are
 * not lost.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class MarkCompletedBottomSheet extends BottomSheetDialogFragment {

    private OptionSelectedListener listener;
    private String userId;
    private boolean required;
    private Lecture lecture;
    private TextView markAllText;
    private TextView completionTimeText;
    private TextView markRequiredText;
    private RelativeLayout markAllLayout;
    private RelativeLayout completionTimeLayout;
    private RelativeLayout markRequiredLayout;

    public static MarkCompletedBottomSheet newInstance(OptionSelectedListener listener, String userId,
                                                       boolean required, Lecture lecture) {
        MarkCompletedBottomSheet markCompletedBottomSheet = new MarkCompletedBottomSheet();
        markCompletedBottomSheet.listener = listener;
        markCompletedBottomSheet.userId = userId;
        markCompletedBottomSheet.required = required;
        markCompletedBottomSheet.lecture = lecture;
        return markCompletedBottomSheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.menu_member_dashboard_option, container, false);
        bindViews(view);

        // Keeps this fragment object across configuration changes, so the fields set by
        // newInstance, which are not in any arguments bundle, remain available.
        setRetainInstance(true);

        markAllText.setText(PelviriaUtils.translateSafe("Mark as completed"));

        // Truncated to an int, so "100" and "100.0" count as completed but "99.9" becomes 99 and
        // does not. A null completion makes parseDouble throw NullPointerException, and empty text
        // throws NumberFormatException.
        boolean isCompleted = (int) Double.parseDouble(lecture.getCompletion()) == 100;
        // Exactly one of "mark as completed" and "completion time" is visible, depending on
        // isCompleted.
        markAllLayout.setVisibility(isCompleted ? View.GONE : View.VISIBLE);
        markAllLayout.setOnClickListener(createClickListener("markAll"));

        completionTimeText.setText(PelviriaUtils.translateSafe("Completion Time"));
        completionTimeLayout.setOnClickListener(createClickListener("completionTime"));
        completionTimeLayout.setVisibility(isCompleted ? View.VISIBLE : View.GONE);

        markRequiredText.setText(PelviriaUtils.translateSafe("Mark only required as completed"));
        markRequiredLayout.setOnClickListener(createClickListener("markRequired"));
        markRequiredLayout.setVisibility(required ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Must run before the text and visibility setup in onCreateView, which uses these fields.
     */
    private void bindViews(View view) {
        markAllText = view.findViewById(ViewIds.mark_all);
        completionTimeText = view.findViewById(ViewIds.completion_time);
        markRequiredText = view.findViewById(ViewIds.mark_required);
        markAllLayout = view.findViewById(ViewIds.mark_all_layout);
        completionTimeLayout = view.findViewById(ViewIds.completion_time_layout);
        markRequiredLayout = view.findViewById(ViewIds.mark_required_layout);
    }

    /**
     * The option strings "markAll", "completionTime" and "markRequired" are what the listener
     * receives to tell the actions apart.
     */
    private View.OnClickListener createClickListener(final String option) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelviriaUtils.logMessage("click pressed");
                // With no listener, a tap only logs a message.
                if (listener != null) {
                    listener.onOptionSelected(option, userId, lecture);
                }else if (listener == null) {
                    PelviriaUtils.logMessage("null listener");
                }else if (!(listener instanceof OptionSelectedListener)) {
                    PelviriaUtils.logMessage("listener is not OnOptionSelectedListener");
                }
            }
        };
    }

    public interface OptionSelectedListener {
        void onOptionSelected(String option, String userId, Lecture lecture);
    }
}
