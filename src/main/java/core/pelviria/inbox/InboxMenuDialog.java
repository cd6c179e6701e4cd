/*
 * Bottom-sheet menu for one inbox row with three entries: delete or recover, archive or unarchive,
 * and mark read or unread. Each entry's state is given at creation and kept in the arguments; -1
 * hides the entry, and otherwise the state picks its label and the action name a tap sends. A tap
 * passes the row position and that action name to the MenuActionListener, then dismisses the
 * sheet.
 */
package core.pelviria.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class InboxMenuDialog extends BottomSheetDialogFragment {

    /**
     * Option states from the row: -1 hidden, 0 offers the first action and 1 its reverse. They are
     * restored from the arguments in onCreate.
     */
    private int archiveState;
    private int deleteState;
    private int markReadState;
    /**
     * Row index in the host's list, passed back unchanged with every action.
     */
    private int position;
    interface MenuActionListener {
        void onMenuAction(int position, String action);
    }
    private MenuActionListener actionListener;
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a listener a tap only closes the sheet.
            if(actionListener==null){
                dismiss();
                return;
            }
            // State 0 sends delete and any other state sends recover; at -1 the entry is hidden
            // and cannot be tapped.
            if(deleteState==0){
                actionListener.onMenuAction(position,"delete_message");

            }else{
                actionListener.onMenuAction(position,"recover_message");
            }
            dismiss();

        }
    };
    private View.OnClickListener archiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(actionListener==null){
                dismiss();
                return;
            }
            // State 0 archives and any other state unarchives.
            if(archiveState==0){
                actionListener.onMenuAction(position,"archive_message");

            }else{
                actionListener.onMenuAction(position,"unarchive_message");
            }
            dismiss();
        }
    };
    private View.OnClickListener markReadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(actionListener==null){
                dismiss();
                return;
            }
            // State 0 is shown as "Mark Read" and sends mark_read; any other state sends
            // mark_unread.
            if(markReadState==0){
                actionListener.onMenuAction(position,"mark_read");

            }else{
                actionListener.onMenuAction(position,"mark_unread");
            }
            dismiss();
        }
    };

    /**
     * The states and position go into the arguments so onCreate can read them back. The listener
     * is held only as a field and is not kept in the arguments, so a dialog rebuilt from saved
     * state has no listener unless its host implements MenuActionListener.
     */
    public static InboxMenuDialog newInstance(int position, int archiveState, int deleteState, int markReadState, MenuActionListener actionListener) {

        Bundle args = new Bundle();

        InboxMenuDialog fragment = new InboxMenuDialog();
        args.putInt("archive",archiveState);
        args.putInt("delete",deleteState);
        args.putInt("markRead",markReadState);
        args.putInt("position",position);
        fragment.setArguments(args);
        fragment.setActionListener(actionListener);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        archiveState = getArguments().getInt("archive");
        deleteState = getArguments().getInt("delete");
        markReadState = getArguments().getInt("markRead");
        position = getArguments().getInt("position");
        // The listener is filled only when newInstance set none, as after recreation. The parent
        // fragment is tried before the activity.
        if (actionListener == null && getParentFragment() instanceof MenuActionListener) {
            actionListener = (MenuActionListener) getParentFragment();
        } else if (actionListener == null && getActivity() instanceof MenuActionListener) {
            actionListener = (MenuActionListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, and the dialog fragment places the returned view itself.
        View v = inflater.inflate(R.layout.menu_inbox, null);
        TextView delete = (TextView) v.findViewById(ViewIds.delete);
        delete.setTypeface(PelviriaUtils.typeface);
        // -1 hides the option, 0 and 1 pick its label
        switch (deleteState){
            case -1:
                delete.setVisibility(View.GONE);
                break;
            case 0:
                delete.setVisibility(View.VISIBLE);
                delete.setText(PelviriaUtils.translateText(getContext(), "Delete"));
                break;
            case 1:
                delete.setVisibility(View.VISIBLE);
                delete.setText(PelviriaUtils.translateText(getContext(), "Recover"));
                break;
        }
        // Each entry gets its listener even when hidden, since a hidden view receives no taps.
        delete.setOnClickListener(deleteClickListener);
        TextView archive = (TextView) v.findViewById(ViewIds.archive);
        archive.setTypeface(PelviriaUtils.typeface);


        // A state outside -1, 0 and 1 matches no case and leaves the entry as the layout defines
        // it.
        switch (archiveState){
            case -1:
                archive.setVisibility(View.GONE);
                break;
            case 0:
                archive.setVisibility(View.VISIBLE);
                archive.setText(PelviriaUtils.translateText(getContext(), "Archive"));
                break;
            case 1:
                archive.setVisibility(View.VISIBLE);
                archive.setText(PelviriaUtils.translateText(getContext(), "Unarchive"));
                break;
        }
        archive.setOnClickListener(archiveClickListener);
        TextView markRead = (TextView) v.findViewById(ViewIds.mark_read);
        markRead.setTypeface(PelviriaUtils.typeface);


        switch (markReadState){
            case -1:
                markRead.setVisibility(View.GONE);
                break;
            case 0:
                markRead.setVisibility(View.VISIBLE);
                markRead.setText(PelviriaUtils.translateText(getContext(), "Mark Read"));
                break;
            case 1:
                markRead.setVisibility(View.VISIBLE);
                markRead.setText(PelviriaUtils.translateText(getContext(), "Mark Unread"));
                break;
        }
        markRead.setOnClickListener(markReadClickListener);


        return v;
    }

    /**
     * Replaces the listener. onCreate falls back to the parent or activity only while this is
     * still null.
     */
    public void setActionListener(MenuActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
