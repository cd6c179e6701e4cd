/*
 * Shows a bottom sheet of actions for one course; each row calls a single CourseActionListener
 * method with that course and then dismisses the sheet. onAttach takes the listener from the
 * parent fragment, or from the host activity when there is none. If it is still null, onCreate
 * falls back to the target fragment, and a host that does not implement the interface gets a
 * ClassCastException naming it. The course is read back in onCreate from the arguments that
 * newInstance sets, and onCreateView uses its permission flags to decide which rows are visible.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

public class CourseActionsSheet extends BottomSheetDialogFragment {
    public static final String TAG = CourseActionsSheet.class.getSimpleName();
    /**
     * The argument key is prefixed with the class name so it does not clash with other keys.
     */
    private static final String ARG_COURSE = TAG + ".course";

    /**
     * Read from the arguments in onCreate; onCreateView relies on it being set before the view is
     * built.
     */
    private core.pelviria.Course course;

    public interface CourseActionListener {
        void onEditCourse(core.pelviria.Course course);
        void onAssignCourse(core.pelviria.Course course);
        void onStepsConfigure(core.pelviria.Course course);

        void onViewCertificate(core.pelviria.Course course);

        void onEditLectures(core.pelviria.Course course);

        void onDownloadDocuments(core.pelviria.Course course);

        void onUnassignCourse(core.pelviria.Course course);

        void onPendingRequests(core.pelviria.Course course);

        void onSendAnnouncement(core.pelviria.Course course);

        void onDropOut(core.pelviria.Course course);
    }

    private CourseActionListener listener;


    /**
     * The course is stored with putSerializable, so it travels inside the fragment's saved
     * arguments.
     */
    public static CourseActionsSheet newInstance(core.pelviria.Course course, int mode) {
        CourseActionsSheet star = new CourseActionsSheet();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COURSE, course);
        args.putInt("mode", mode);
        star.setArguments(args);

        return star;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If a listener already exists, it is kept and not looked up again.
        if (listener != null) {
            return;
        }

        // A parent fragment takes priority over the activity, so a sheet shown from a child
        // fragment manager reports to that fragment.
        Fragment parent = getParentFragment();
        if (parent != null) {
            try {
                listener = (CourseActionListener) parent;
            } catch (ClassCastException e) {
                // Rethrows with a message that names the host object and the interface's canonical
                // name.
                throw new ClassCastException(parent.toString()
                                             + " must implement "
                                             + CourseActionListener.class
                                                     .getCanonicalName());
            }

        } else {
            FragmentActivity activity = getActivity();
            try {
                listener = (CourseActionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                                             + " must implement "
                                             + CourseActionListener.class
                                                     .getCanonicalName());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reached only when onAttach left the listener null; the target fragment is then cast the
        // same way.
        if (listener == null) {
            Fragment target = getTargetFragment();
            try {
                listener = (CourseActionListener) target;
            } catch (ClassCastException e) {
                throw new ClassCastException(target.toString()
                                             + " must implement "
                                             + CourseActionListener.class
                                                     .getCanonicalName());
            }
        }

        // The arguments are assumed present because newInstance always sets them.
        Bundle args = getArguments();
        course = (core.pelviria.Course) args.getSerializable(ARG_COURSE);
        args.getInt("mode");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_actions, null);

        ((TextView) view.findViewById(ViewIds.edit_course_name)).setText(PelviriaUtils.translateSafe("Edit Course Info"));
        view.findViewById(ViewIds.edit_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditCourse(course);
                dismiss();
            }
        });

        // edit_course visibility is set twice. The isCanEdit() setting below runs later and
        // wins over this isCanEdit2() one.
        view.findViewById(ViewIds.edit_course)
                .setVisibility(course.isCanEdit2() ? View.VISIBLE : View.GONE);

        TextView assignText = (TextView) view.findViewById(ViewIds.assign_text);
        // Only the label depends on isCanAssignToEmployees; both label variants call the same
        // listener method.
        if (course.isCanAssignToEmployees()) {
            assignText.setText(PelviriaUtils.translateSafe("Assign Course to Employees"));
        } else {
            assignText.setText(PelviriaUtils.translateSafe("Assign Course"));
        }

        view.findViewById(ViewIds.assign_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAssignCourse(course);
                dismiss();
            }
        });

        //Unassign
        TextView unassignText = (TextView) view.findViewById(ViewIds.unassign_text);
        // The unassign label follows the same rule as the assign label above.
        if (course.isCanAssignToEmployees()) {
            unassignText.setText(PelviriaUtils.translateSafe("Unassign Course from Employees"));
        } else {
            unassignText.setText(PelviriaUtils.translateSafe("Unassign Course"));
        }

        view.findViewById(ViewIds.unassign_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUnassignCourse(course);
                dismiss();
            }
        });
        // The assign and unassign rows share one condition: each is visible when either
        // isCanAssign or isCanAssignToEmployees is true.
        view.findViewById(ViewIds.assign_container).setVisibility(course.isCanAssign() ||
                                                                  course.isCanAssignToEmployees() ? View.VISIBLE : View.GONE);
        view.findViewById(ViewIds.unassign_container).setVisibility(course.isCanAssign() ||
                                                                    course.isCanAssignToEmployees() ? View.VISIBLE : View.GONE);
        TextView announcementText = (TextView) view.findViewById(ViewIds.send_announcement_text);
        announcementText.setText(PelviriaUtils.translateSafe("Send Announcements"));
        view.findViewById(ViewIds.send_announcement_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSendAnnouncement(course);
                dismiss();
            }
        });

        view.findViewById(ViewIds.send_announcement_container)
                .setVisibility(course.isCanSendAnnouncements() ? View.VISIBLE : View.GONE);
        view.findViewById(ViewIds.edit_course)
                .setVisibility(course.isCanEdit() ?
                               View.VISIBLE : View.GONE);


        TextView lectureName = (TextView) view.findViewById(ViewIds.view_certificate_text);
        lectureName.setText(PelviriaUtils.translateSafe("View Certificate"));
        view.findViewById(ViewIds.view_certificate_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewCertificate(course);
                dismiss();
            }
        });

        // The certificate row appears only when the course reports that it has certifications.
        view.findViewById(ViewIds.view_certificate_container)
                .setVisibility(course.isHasCertifications() ? View.VISIBLE : View.GONE);

        // DropOut
        ((TextView) view.findViewById(ViewIds.drop_out_text)).setText(PelviriaUtils.translateSafe(
                "Drop out"));
        view.findViewById(ViewIds.drop_out_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDropOut(course);
                dismiss();
            }
        });
        view.findViewById(ViewIds.drop_out_container)
                .setVisibility((course.isCanShowDropout()) ? View.VISIBLE : View.GONE);

        // LectureName
        ((TextView) view.findViewById(ViewIds.edit_lecture_name)).setText(PelviriaUtils.translateSafe("Edit Lectures"));
        view.findViewById(ViewIds.edit_lecture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditLectures(course);
                dismiss();
            }
        });

        // Edit Lectures follows isCanEdit2, while the steps configurator below follows isCanEdit.
        view.findViewById(ViewIds.edit_lecture)
                .setVisibility(course.isCanEdit2() ? View.VISIBLE : View.GONE);

        // Steps Configure
        ((TextView) view.findViewById(ViewIds.steps_configurator_name)).setText(
                PelviriaUtils.translateSafe("Steps Configurator"));
        view.findViewById(ViewIds.steps_configurator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStepsConfigure(course);
                dismiss();
            }
        });
        view.findViewById(ViewIds.steps_configurator)
                .setVisibility(course.isCanEdit() ? View.VISIBLE : View.GONE);

        // Pending
        ((TextView) view.findViewById(ViewIds.pending_approval_text)).setText(
                PelviriaUtils.translateSafe("Pending Enrollment Requests"));
        view.findViewById(ViewIds.pending_approval_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPendingRequests(course);
                dismiss();
            }
        });
        // The pending-requests row is shown only when the course asks for pending enrollment
        // requests to be displayed.
        view.findViewById(ViewIds.pending_approval_container)
                .setVisibility(course.isShowPendingEnrollRequests() ? View.VISIBLE : View.GONE);


        // Download Document Lectures
        ((TextView) view.findViewById(ViewIds.download_document_lectures_text)).setText(
                PelviriaUtils.translateSafe("Download Document Lectures"));
        view.findViewById(ViewIds.download_document_lectures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownloadDocuments(course);
                dismiss();
            }
        });

        // Scans the course elements for a Course with a non-empty source URL and stops at the
        // first match. The unqualified Course here is this package's type, not the
        // core.pelviria.Course that the sheet is built for. Example: elements [video, document
        // with an empty URL, document with a URL] set the flag at the third element; an empty
        // element list leaves it false and hides the row.
        boolean hasDocumentLectures = false;
        for (LectureItem item : course.getElements()) {
            if (item instanceof Course) {
                Course document = (Course) item;

                if (!StringUtils.isEmpty(document.getSourceUrl())) {
                    hasDocumentLectures = true;
                    break;
                }
            }
        }

        // Both conditions are required: a downloadable course with no document lecture hides the
        // row.
        view.findViewById(ViewIds.download_document_lectures).setVisibility(
                course.isCanDownloadDocumentLectures() && hasDocumentLectures ? View.VISIBLE : View.GONE);

        return view;
    }
}
