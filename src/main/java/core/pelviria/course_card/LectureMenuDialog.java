/*
 * newInstance puts the lecture, its position and the visibility flag into the arguments and keeps
 * the listener in a field. onCreate reads them back, and onCreateView inflates the layout, binds
 * the rows, sets translated labels in the shared typeface and wires each row to a click listener
 * carrying its option string. The visibility row's label and icon depend on the lecture's current
 * visibility. Choosing a row does not dismiss the sheet; that is left to the code handling the
 * option.
 */
package core.pelviria.course_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

/**
 * Bottom sheet offering visibility, delete and edit actions for one lecture. The choice is
 * reported as the string "visibility", "delete" or "edit". The lecture travels as an argument, and
 * after recreation the listener is the parent fragment that shows the sheet.
 */
public class LectureMenuDialog extends BottomSheetDialogFragment {
    /**
     * Set directly by newInstance. Fields are not restored when the fragment is recreated, so
     * onCreate then casts the parent fragment instead. That cast gives null when there is no
     * parent fragment and throws ClassCastException when the parent does not implement the
     * interface.
     */
    private OnOptionSelectedListener listener;
    private boolean visibilityEnabled;
    private LectureElement lecture;
    /**
     * Declared as Integer but stored with putInt, so newInstance unboxes it and throws
     * NullPointerException for a null position. It always comes back non-null.
     */
    private Integer position;
    private RelativeLayout visibilityRow, deleteRow, editRow;
    private TextView visibilityName, deleteName, editName;
    private ImageView visibilityIcon;

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option, LectureElement lecture, Integer position);
    }

    private void bindViews(View view){
        deleteName = view.findViewById(ViewIds.delete_name);
        ImageView deleteIcon = view.findViewById(ViewIds.delete_icon);
        deleteRow = view.findViewById(ViewIds.delete);
        visibilityName = view.findViewById(ViewIds.visibility_name);
        visibilityIcon = view.findViewById(ViewIds.visibility_icon);
        visibilityRow = view.findViewById(ViewIds.visibility);
        ImageView editIcon = view.findViewById(ViewIds.edit_icon);
        editName = view.findViewById(ViewIds.edit_name);
        editRow = view.findViewById(ViewIds.edit);
    }

    /**
     * Each row gets its own click listener that closes over its option string. The dialog's
     * listener field is read at click time, not when the row is wired, so the listener set in
     * onCreate is the one called.
     */
    private View.OnClickListener createOptionClickListener(final String option){
        View.OnClickListener listenerCopy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelviriaUtils.logMessage("click pressed");
                if(listener != null)
                listener.onOptionSelected(option, lecture, position);
               else
                   if(listener == null){
                       PelviriaUtils.logMessage("null listener");
                   }else
                       if(!(listener instanceof OnOptionSelectedListener)){
                           PelviriaUtils.logMessage("listener is not OnOptionSelectedListener");
                       }
            }
        };
        return listenerCopy;
    }

    /**
     * The listener goes into a field rather than the arguments, so it lasts only as long as this
     * instance.
     */
    public static LectureMenuDialog newInstance(OnOptionSelectedListener listener, LectureElement lecture, Integer position, boolean isDeleteEnabled, boolean visibilityEnabled, boolean isEditEnabled){
        LectureMenuDialog dialog = new LectureMenuDialog();
        Bundle args = new Bundle();
        args.putSerializable("lecture", lecture);
        args.putInt("position", position);
        args.putBoolean("visibilityEnabled", visibilityEnabled);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null)
            listener = (OnOptionSelectedListener) getParentFragment();
        lecture = (LectureElement) getArguments().getSerializable("lecture");
        position = getArguments().getInt("position");
        visibilityEnabled = getArguments().getBoolean("visibilityEnabled");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_lecture, container, false);
        this.bindViews(view);

        // GONE removes the visibility row from the layout entirely, so the remaining rows close
        // up.
        if(visibilityEnabled){
            visibilityRow.setVisibility(View.VISIBLE);
        }else{
            visibilityRow.setVisibility(View.GONE);
        }

        visibilityName.setTypeface(PelviriaUtils.typeface);
        // The label offers the opposite of the current state: a visible lecture shows "Hide
        // Lecture", a hidden one shows "Make Lecture Visible".
        if(lecture.isVisible()) {
            visibilityName.setText(PelviriaUtils.translateText(getActivity(), "Hide Lecture"));
            visibilityIcon.setImageResource(R.drawable.hide_lecture);
        }else{
            visibilityName.setText(PelviriaUtils.translateText(getActivity(), "Make Lecture Visible"));
            visibilityIcon.setImageResource(R.drawable.visible_lecture);
        }
        deleteName.setTypeface(PelviriaUtils.typeface);
        deleteName.setText(PelviriaUtils.translateText(getActivity(), "Delete Lecture"));
        // These strings are the exact values passed to onOptionSelected, so a listener must
        // compare against these spellings.
        deleteRow.setOnClickListener(this.createOptionClickListener("delete"));
        visibilityRow.setOnClickListener(this.createOptionClickListener("visibility"));
        editName.setTypeface(PelviriaUtils.typeface);
        editName.setText(PelviriaUtils.translateText(getActivity(), "Edit Lecture"));
        editRow.setOnClickListener(this.createOptionClickListener("edit"));
        return view;
    }
}
