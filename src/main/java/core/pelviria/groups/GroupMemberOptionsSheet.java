/*
 * Bottom sheet listing the actions available for a single group member. newInstance stores the
 * member in the arguments bundle and onCreateView reads it back, so it survives recreation. Each
 * row gets a label, its option id as a tag, a visibility taken from the member's permission flags,
 * and one shared click listener. A tap reports the option id and member to the listener and closes
 * the sheet. onAttach takes that listener from the parent fragment when there is one, and from the
 * activity otherwise.
 */
package core.pelviria.groups;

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

public class GroupMemberOptionsSheet extends BottomSheetDialogFragment
{

    /**
     * Name under which callers can show and find this sheet.
     */
    public static final String TAG = GroupMemberOptionsSheet.class.getSimpleName();

    private GroupMemberOptionsListener listener;
    private GroupMember member;

    /**
     * Create a new group member options bottom sheet for the provided member.
     * @param aGroupMember The group member for which to show options.
     * @return The fully created bottom sheet.
     */
    public static GroupMemberOptionsSheet newInstance(GroupMember aGroupMember)
    {
        GroupMemberOptionsSheet sheet = new GroupMemberOptionsSheet();

        Bundle args = new Bundle();
        args.putSerializable("groupMember", aGroupMember);
        sheet.setArguments(args);

        return sheet;
    }

    @Override
    public void onAttach(Context aContext)
    {
        super.onAttach(aContext);
        // Keeps a listener that is already set when the sheet attaches again.
        if (listener != null)
        {
            return;
        }

        // A parent fragment takes precedence, so the activity is only used when the sheet is not
        // nested; whichever is chosen must implement the listener or a ClassCastException is
        // thrown.
        Fragment parent = getParentFragment();
        if (parent != null)
        {
            try
            {
                listener = (GroupMemberOptionsListener) parent;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(parent.toString() + " must implement Dialog_GroupOptions.OnOptionSelectedListener");
            }
        }
        else
        {
            FragmentActivity activity = getActivity();
            try
            {
                listener = (GroupMemberOptionsListener) activity;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(activity.toString() + " must implement Dialog_GroupOptions.OnOptionSelectedListener");
            }
        }
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View aView)
        {
            // The tag is the boxed option id stored by bindOption.
            int option = (Integer) aView.getTag();
            listener.onMemberOptionSelected(option, member);

            // Dismisses after notifying, so the listener sees the choice before the sheet closes.
            dismiss();
        }
    };

    private void bindOption(View aRoot, int aViewId, String aText, int aOptionId, boolean aVisible)
    {
        TextView tv = aRoot.findViewById(aViewId);
        tv.setText(aText);
        tv.setTag(aOptionId);
        // GONE collapses the row, so hidden options leave no gap in the sheet.
        tv.setVisibility(aVisible ? View.VISIBLE : View.GONE);
        tv.setOnClickListener(optionClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState)
    {
        View root = aInflater.inflate(R.layout.bottom_sheet_group_members_options, aContainer, false);
        member = (GroupMember) getArguments().getSerializable("groupMember");

        // Passed a constant false, so View Profile is always hidden.
        bindOption(root, ViewIds.view_profile_button, PelviriaUtils.translateSafe("View Profile"), GroupMemberOptionsListener.MEMBER_OPTION_VIEW_PROFILE, false);
        bindOption(root, ViewIds.award_budge_button, PelviriaUtils.translateSafe("Award a Badge"), GroupMemberOptionsListener.MEMBER_OPTION_AWARD_BADGE, member.canAwardBadges());
        // Add and Remove Admin depend on the same flag with opposite isAdmin checks, so at most
        // one of them shows, and neither shows without admin-management rights.
        bindOption(root, ViewIds.add_admin_button, PelviriaUtils.translateSafe("Add as Admin"), GroupMemberOptionsListener.MEMBER_OPTION_ADD_ADMIN, member.canManageAdmins() && !member.isAdmin());
        bindOption(root, ViewIds.remove_admin_button, PelviriaUtils.translateSafe("Remove Admin"), GroupMemberOptionsListener.MEMBER_OPTION_REMOVE_ADMIN, member.canManageAdmins() && member.isAdmin());
        // The owner never gets a remove option, even when the viewer may remove members.
        bindOption(root, ViewIds.remove_member_button, PelviriaUtils.translateSafe("Remove from Group"), GroupMemberOptionsListener.MEMBER_OPTION_REMOVE, member.canRemoveMembers() && !member.isOwner());

        return root;
    }

    interface GroupMemberOptionsListener
    {
       /**
        * Option ids passed to onMemberOptionSelected; fields of an interface are implicitly public
        * static final.
        */
       public static int MEMBER_OPTION_VIEW_PROFILE = 0;
       public static int MEMBER_OPTION_REMOVE = 1;
       public static int MEMBER_OPTION_ADD_ADMIN = 2;
       public static int MEMBER_OPTION_REMOVE_ADMIN = 3;
       public static int MEMBER_OPTION_AWARD_BADGE = 4;

       void onMemberOptionSelected(int aOption, GroupMember aMember);
    }
}
