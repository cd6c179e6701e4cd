/*
 * Bottom sheet of group-level actions: edit group, cover, logo and badges, delete, leave, and
 * pending requests. newInstance puts the permissions in the arguments bundle and onCreateView
 * reads them back. onCreateView first gives each of the seven rows a translated label, the app
 * typeface, its option id as a tag and the shared click listener. A second pass sets each row
 * visible or gone from the matching permission check. A tap sends the tagged id to the activity's
 * listener and then dismisses the sheet.
 */
package core.pelviria.groups;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class GroupOptionsSheet extends BottomSheetDialogFragment
{
	/**
	 * Read from the arguments in onCreateView and used only there to decide row visibility.
	 */
	private GroupPermissions permissions;

	private GroupOptionsListener listener;


	/**
	 * Create a new group options bottom sheet using the provided permissions.
	 * @param aPermissions The permissions using which to determine what options are available.
	 * @return The fully created bottom sheet.
	 */
	public static GroupOptionsSheet newInstance(GroupPermissions aPermissions)
	{
		GroupOptionsSheet sheet = new GroupOptionsSheet();

		Bundle args = new Bundle();
		// putSerializable requires GroupPermissions to be serializable, which lets it survive
		// recreation of the sheet.
		args.putSerializable("permissions", aPermissions);
		sheet.setArguments(args);

		return sheet;
	}

	@Override
	public void onAttach(Context aContext)
	{
		super.onAttach(aContext);

		// The listener always comes from the activity, even when the sheet is shown from a
		// fragment; an activity that does not implement it fails here with a ClassCastException.
		FragmentActivity activity = getActivity();
		try
		{
			listener = (GroupOptionsListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement Dialog_GroupOptions.OnOptionSelectedListener");
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View aView)
		{
			// Unboxes the Integer tag set on the row in onCreateView.
			int option = (Integer) aView.getTag();
			listener.onGroupOptionSelected(option);

			// Dismisses after the listener has handled the option.
			dismiss();
		}
	};

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState)
	{
		View v = aInflater.inflate(R.layout.menu_group_options, aContainer, false);
		permissions = (GroupPermissions) getArguments().getSerializable("permissions");

		// nameText and sheetOption are reused for every row; each label view sits inside the row
		// container that is looked up next.
		TextView nameText = v.findViewById(ViewIds.edit_group_name);
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateText(getActivity(), "Edit Group"));

		RelativeLayout sheetOption = v.findViewById(ViewIds.edit_group);
		// The tag is the only link between a row and its option id, so each row and its constant
		// must stay paired.
		sheetOption.setTag(GroupOptionsListener.GROUP_OPTION_EDIT_GROUP);
		sheetOption.setOnClickListener(clickListener);

		nameText = v.findViewById(ViewIds.edit_cover_name);
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateText(getActivity(), "Edit Cover"));

		sheetOption = v.findViewById(ViewIds.edit_cover);
		sheetOption.setTag(GroupOptionsListener.GROUP_OPTION_EDIT_COVER);
		sheetOption.setOnClickListener(clickListener);

		nameText = v.findViewById(ViewIds.edit_logo_name);
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateText(getActivity(), "Edit Logo"));

		sheetOption = v.findViewById(ViewIds.edit_logo);
		sheetOption.setTag(GroupOptionsListener.GROUP_OPTION_EDIT_LOGO);
		sheetOption.setOnClickListener(clickListener);

		nameText = v.findViewById(ViewIds.edit_badge_name);
		nameText.setTypeface(PelviriaUtils.typeface);
		nameText.setText(PelviriaUtils.translateText(getActivity(), "Edit Badges"));

		sheetOption = v.findViewById(ViewIds.edit_badge);
		sheetOption.setTag(GroupOptionsListener.GROUP_OPTION_EDIT_BADGE);
		sheetOption.setOnClickListener(clickListener);

        nameText = v.findViewById(ViewIds.delete_group_name);
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(PelviriaUtils.translateText(getActivity(), "Delete Group"));

        sheetOption = v.findViewById(ViewIds.delete_group);
        sheetOption.setTag(GroupOptionsListener.GROUP_OPTION_DELETE_GROUP);
        sheetOption.setOnClickListener(clickListener);

        nameText = v.findViewById(ViewIds.leave_group_name);
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(PelviriaUtils.translateText(getActivity(), "Leave Group"));

        sheetOption = v.findViewById(ViewIds.leave_group);
        sheetOption.setTag(GroupOptionsListener.GROUP_OPTION_LEAVE_GROUP);
        sheetOption.setOnClickListener(clickListener);

        nameText = v.findViewById(ViewIds.pending_title);
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(PelviriaUtils.translateText(getActivity(), "Pending Requests"));

        sheetOption = v.findViewById(ViewIds.pending_rel);
        sheetOption.setTag(GroupOptionsListener.GROUP_OPTION_PENDING);
        sheetOption.setOnClickListener(clickListener);

		// Visibility is applied in a separate pass after all rows are set up; a row left GONE
		// keeps its listener but cannot be tapped.
		sheetOption = v.findViewById(ViewIds.edit_group);
		// GONE collapses the row, so hidden options leave no empty space.
		int visibility = permissions.canEditGroup() ? View.VISIBLE : View.GONE;
		sheetOption.setVisibility(visibility);

		sheetOption = v.findViewById(ViewIds.edit_cover);
		visibility = permissions.canEditCover() ? View.VISIBLE : View.GONE;
		sheetOption.setVisibility(visibility);

		sheetOption = v.findViewById(ViewIds.edit_logo);
		visibility = permissions.canEditLogo() ? View.VISIBLE : View.GONE;
		sheetOption.setVisibility(visibility);

		sheetOption = v.findViewById(ViewIds.edit_badge);
		visibility = permissions.canEditBadges() ? View.VISIBLE : View.GONE;
		sheetOption.setVisibility(visibility);

		sheetOption = v.findViewById(ViewIds.delete_group);
		visibility = permissions.canDeleteGroup() ? View.VISIBLE : View.GONE;
		sheetOption.setVisibility(visibility);

        sheetOption = v.findViewById(ViewIds.leave_group);
        visibility = permissions.canLeaveGroup() ? View.VISIBLE : View.GONE;
        sheetOption.setVisibility(visibility);

        sheetOption = v.findViewById(ViewIds.pending_rel);
        visibility = permissions.canManagePending() ? View.VISIBLE : View.GONE;
        sheetOption.setVisibility(visibility);

		return v;
	}

	/**
	 * Option ids passed to onGroupOptionSelected; edit cover is 2 and edit logo is 1, so the order
	 * here differs from the row order in the sheet.
	 */
	interface GroupOptionsListener
	{
		public static int GROUP_OPTION_EDIT_GROUP = 0;

		public static int GROUP_OPTION_EDIT_LOGO = 1;

		public static int GROUP_OPTION_EDIT_COVER = 2;

		public static int GROUP_OPTION_EDIT_BADGE = 3;

		public static int GROUP_OPTION_DELETE_GROUP = 4;

		public static int GROUP_OPTION_LEAVE_GROUP = 5;

		public static int GROUP_OPTION_PENDING = 6;

		/**
		 * aResult is one of the GROUP_OPTION constants above, taken from the tapped row's tag.
		 */
		void onGroupOptionSelected(int aResult);
	}
}
