/*
 * Shows a bottom sheet of curriculum actions (assign, unassign, send announcements) for one
 * Curriculum, which newInstance stores in the fragment arguments and onCreate reads back. The
 * listener that receives the chosen action is found once: onAttach tries the parent fragment, else
 * the host activity, and onCreate falls back to the target fragment only if it is still null.
 * onCreateView reuses the course actions layout, hides the course-only rows and shows each
 * curriculum row only when the matching curriculum flag is set. Every row calls its listener
 * method with the stored curriculum and then dismisses the sheet.
 */
package core.pelviria.curricula;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.course_card.CourseActionsSheet;
import core.pelviria.utils.PelviriaUtils;

public class CurriculumActionsSheet  extends BottomSheetDialogFragment {

    public static final String TAG = CurriculumActionsSheet.class.getSimpleName();
    /**
     * Argument key prefixed with the class's simple name; newInstance writes it and onCreate reads
     * it back.
     */
    private final static String ARGUMENT_KEY = TAG + ".curriculum";

    private CurriculumActionsListener listener;
    private Curriculum curriculum;

    public static CurriculumActionsSheet newInstance(Curriculum curriculum) {
        CurriculumActionsSheet sheet = new CurriculumActionsSheet();
        Bundle arguments = new Bundle();
        // Kept in the arguments Bundle rather than a field, so the curriculum is still there when
        // the framework recreates the fragment.
        arguments.putSerializable(ARGUMENT_KEY, curriculum);
        sheet.setArguments(arguments);
        return sheet;
    }

    public interface CurriculumActionsListener {
        void onAssignCurriculum(Curriculum curriculum);
        void onUnassignCurriculum(Curriculum curriculum);
        void onSendAnnouncement(Curriculum curriculum);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener already set is kept. Otherwise the parent fragment takes precedence over the
        // activity, so a sheet shown from a child fragment reports to that fragment.
        if (listener == null) {
            Fragment fragment = getParentFragment();
            if (fragment != null) {
                try {
                    // A parent that does not implement the interface fails the cast, and the
                    // exception is rethrown with a message naming the required interface.
                    this.listener = (CurriculumActionsSheet.CurriculumActionsListener) fragment;
                } catch (ClassCastException e) {
                    throw new ClassCastException(fragment.toString() + " must implement " + CurriculumActionsSheet.CurriculumActionsListener.class.getCanonicalName());
                }
            } else {
                FragmentActivity activity = getActivity();
                try {
                    this.listener = (CurriculumActionsSheet.CurriculumActionsListener) activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString() + " must implement " + CurriculumActionsSheet.CurriculumActionsListener.class.getCanonicalName());
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so this lookup through the target fragment happens only
        // when onAttach left the listener null.
        if (listener == null) {
            Fragment fragment = getTargetFragment();
            try {
                this.listener = (CurriculumActionsSheet.CurriculumActionsListener) fragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(fragment.toString() + " must implement " + CourseActionsSheet.CourseActionListener.class.getCanonicalName());
            }
        }

        // getArguments() is used without a null check, so the sheet must be created through
        // newInstance.
        this.curriculum = (Curriculum) getArguments().getSerializable(ARGUMENT_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The course actions layout is reused, and the rows that only make sense for courses are
        // hidden below.
        View rootView = inflater.inflate(R.layout.fragment_course_actions, null);

        rootView.findViewById(ViewIds.edit_course).setVisibility(View.GONE);
        rootView.findViewById(ViewIds.edit_lecture).setVisibility(View.GONE);
        rootView.findViewById(ViewIds.view_certificate_container).setVisibility(View.GONE);
        rootView.findViewById(ViewIds.drop_out_container).setVisibility(View.GONE);

        TextView assignText = rootView.findViewById(ViewIds.assign_text);
        ImageView assignIcon = rootView.findViewById(ViewIds.assign_icon);
        assignIcon.setImageResource(R.drawable.assignn_curriculum);
        assignText.setText(PelviriaUtils.translateText(rootView.getContext(), "Assign Curriculum"));
        rootView.findViewById(ViewIds.assign_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify first, then dismiss, so the listener gets the curriculum before the sheet
                // closes.
                listener.onAssignCurriculum(curriculum);
                dismiss();
            }
        });

        TextView unassignText = rootView.findViewById(ViewIds.unassign_text);
        ImageView unassignIcon = rootView.findViewById(ViewIds.unassign_icon);
        unassignIcon.setImageResource(R.drawable.unassign);
        unassignText.setText(PelviriaUtils.translateText(rootView.getContext(), "Unassign Curriculum"));
        rootView.findViewById(ViewIds.unassign_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUnassignCurriculum(curriculum);
                dismiss();
            }
        });

        TextView sendAnnouncementText = rootView.findViewById(ViewIds.send_announcement_text);
        sendAnnouncementText.setText(PelviriaUtils.translateText(rootView.getContext(), "Send Announcements"));
        rootView.findViewById(ViewIds.send_announcement_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSendAnnouncement(curriculum);
                dismiss();
            }
        });

        // Each row is shown only when its flag is true. CurriculumCardFragment shows its menu
        // arrow when any of these same three flags is true.
        rootView.findViewById(ViewIds.send_announcement_container).setVisibility(curriculum.hasMenu() ? View.VISIBLE : View.GONE);
        rootView.findViewById(ViewIds.unassign_container).setVisibility(curriculum.hasInClass() ? View.VISIBLE : View.GONE);
        rootView.findViewById(ViewIds.assign_container).setVisibility(curriculum.hasCourses() ? View.VISIBLE : View.GONE);

        rootView.findViewById(ViewIds.steps_configurator).setVisibility(View.GONE);

        return rootView;
    }
}
