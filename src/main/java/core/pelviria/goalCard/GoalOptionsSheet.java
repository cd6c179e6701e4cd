/*
 * Shows a bottom sheet of goal options and reports the chosen option as a string id to a
 * GoalOptionsListener, then dismisses itself. Of the twelve option rows in the layout, only
 * download, edit image and delete goal can show: download when downloading is allowed, the other
 * two for the owner. The other nine are always hidden. The flags travel in the fragment arguments
 * and are read back in onCreateView.
 */
package core.pelviria.goalCard;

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

public class GoalOptionsSheet extends BottomSheetDialogFragment {

    private RelativeLayout description, save, edit, share, download, delete, history, copyCategory, moveCategory, permanent,
            editPhoto, deleteGoal;

    /**
     * Filled from the arguments in onCreateView, not in the constructor.
     */
    private boolean canDownload, isOwner;

    private GoalOptionsListener listener;
    private TextView downloadName, editPhotoName, deleteGoalName;


    /**
     * Android recreates fragments through a public no-argument constructor; a sheet built directly
     * this way has no arguments, and onCreateView would fail reading them.
     */
    public GoalOptionsSheet() {
    }

    /**
     * The description flag is accepted but not used. The flags are kept in the arguments, so a
     * sheet the system recreates shows the same rows.
     */
    GoalOptionsSheet(GoalOptionsListener listener, boolean canDownload, boolean isOwner, boolean isDescriptionEmpty){

        this.listener = listener;
        Bundle args = new Bundle();
        args.putBoolean("canDownload", canDownload);
        args.putBoolean("isOwner", isOwner);
        setArguments(args);
    }


    /**
     * Looks up every option row and the three label views; must run before onCreateView touches
     * any of them.
     */
    private void bindViews(View view){

        description = (RelativeLayout) view.findViewById(ViewIds.description);
        save = (RelativeLayout) view.findViewById(ViewIds.save);
        edit = (RelativeLayout) view.findViewById(ViewIds.edit);
        share = (RelativeLayout) view.findViewById(ViewIds.share);
        download = (RelativeLayout) view.findViewById(ViewIds.download);
        delete = (RelativeLayout) view.findViewById(ViewIds.delete);
        history = (RelativeLayout) view.findViewById(ViewIds.history);
        copyCategory = (RelativeLayout) view.findViewById(ViewIds.copy_category);
        moveCategory = (RelativeLayout) view.findViewById(ViewIds.move_category);
        permanent = (RelativeLayout) view.findViewById(ViewIds.permanent);
        editPhoto = (RelativeLayout) view.findViewById(ViewIds.edit_photo);
        deleteGoal = (RelativeLayout) view.findViewById(ViewIds.delete_goal);
        downloadName = (TextView) view.findViewById(ViewIds.download_name);
        editPhotoName = (TextView) view.findViewById(ViewIds.edit_photo_name);
        deleteGoalName = (TextView) view.findViewById(ViewIds.delete_goal_name);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_goal_dialog_bottom_sheet, container, false);
        bindViews(view);
        // getArguments is non-null only when the listener constructor set it up, including after
        // the system restores the sheet, since arguments are kept across recreation.
        canDownload = getArguments().getBoolean("canDownload");
        isOwner = getArguments().getBoolean("isOwner");
        // After recreation the listener given to the constructor is gone; the host activity is it.
        if (listener == null) listener = (GoalOptionsListener) getActivity();

        // GONE removes the row so the sheet shrinks rather than leaving a gap.
        download.setVisibility(canDownload ? View.VISIBLE : View.GONE);

        downloadName.setTypeface(PelviriaUtils.typeface);
        downloadName.setText(PelviriaUtils.translateSafe("Download"));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports first, then dismisses; the same order repeats for edit_photo and
                // delete_goal.
                listener.onOptionSelected("download");
                dismiss();
            }
        });

        // Edit image and delete goal both follow isOwner, so they appear and vanish together.
        editPhoto.setVisibility(isOwner ? View.VISIBLE : View.GONE);

        editPhotoName.setTypeface(PelviriaUtils.typeface);
        editPhotoName.setText(PelviriaUtils.translateSafe("Edit Image"));
        editPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("edit_photo");
                dismiss();
            }
        });


        deleteGoal.setVisibility(isOwner ? View.VISIBLE : View.GONE);

        deleteGoalName.setTypeface(PelviriaUtils.typeface);
        deleteGoalName.setText(PelviriaUtils.translateSafe("Delete Goal"));
        deleteGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("delete_goal");
                dismiss();
            }
        });

        // These nine rows exist in the layout but are always hidden here, whatever the flags.
        description.setVisibility(View.GONE);
        save.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        history.setVisibility(View.GONE);
        copyCategory.setVisibility(View.GONE);
        moveCategory.setVisibility(View.GONE);
        permanent.setVisibility(View.GONE);

        return view;
    }

    //listener
    public interface GoalOptionsListener{
        /**
         * Receives download, edit_photo or delete_goal from this sheet.
         */
        void onOptionSelected(String optionId);
    }
}
