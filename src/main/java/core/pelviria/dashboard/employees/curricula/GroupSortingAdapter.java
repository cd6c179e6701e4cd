/*
 * Shows groups as a single-choice radio list in a RecyclerView. On every bind the checked row is
 * derived from where selectedGroup sits in the list, so the selected group object rather than an
 * index decides which row is checked. A click on a row's frame or its radio button reads the
 * position stored in that view's tag and makes that group selected. It then refreshes all rows and
 * asks the listener to sort by that group.
 */
package core.pelviria.dashboard.employees.curricula;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class GroupSortingAdapter extends RecyclerView.Adapter<GroupSortingAdapter.GroupViewHolder> {

	public interface GroupSelectionListener {
		public void onGroupSorted(S_Sorting sorting);
	}

	private List<S_Group> groups ;
	private Context context;
	private GroupSortingAdapter owner;
	/**
	 * Overwritten on each bind with indexOf(selectedGroup). S_Group does not override equals, so
	 * the selected group must be the very instance held in the list. If it is null or absent this
	 * is -1 and no row is checked.
	 */
	private int selectedIndex = -1;
	private GroupSelectionListener listener;
	private S_Group selectedGroup;

	public GroupSortingAdapter(Context context, List<S_Group> groups, S_Group selectedGroup, GroupSelectionListener listener)
	{
		this.context = context;
		this.groups = groups;
		this.selectedGroup = selectedGroup;
		owner = this;
		this.listener = listener;
	}

	class GroupViewHolder extends RecyclerView.ViewHolder {

		RadioButton radioButton;
		TextView titleText;
		FrameLayout frame;

		public GroupViewHolder(View itemView) {
			super(itemView);

			radioButton = (RadioButton) itemView.findViewById(ViewIds.radioButton);
			titleText = (TextView) itemView.findViewById(ViewIds.spinner_dropdown_text);
			frame = (FrameLayout) itemView.findViewById(ViewIds.radioButton_frame);
		}
	}

	/**
	 * Shared by every frame and radio button. Its position comes from the tag that
	 * onBindViewHolder sets.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = (int) (v.getTag());
			selectedIndex = i;
			notifyDataSetChanged();
			// Setting selectedGroup is what keeps the choice, because the next bind recomputes
			// selectedIndex from it.
			owner.selectedGroup = groups.get(i);
			owner.notifyDataSetChanged();
			if (listener != null){
				// The sort request carries the clicked group's id and the kind "group". Without a
				// listener the click only changes the checked row.
				listener.onGroupSorted(new S_Sorting(groups.get(i).getId(), "group", 3));
			}
		}
	};

	@Override
	public void onBindViewHolder(GroupViewHolder holder, int position) {
		selectedIndex = groups.indexOf(selectedGroup);
		holder.radioButton.setChecked(position==selectedIndex);
		holder.titleText.setTypeface(PelviriaUtils.typeface);
		holder.titleText.setText(groups.get(position).getTitle());
		// Both the radio button and the frame carry the position, so a click on either selects the
		// same group.
		holder.radioButton.setTag(position);
		holder.radioButton.setOnClickListener(clickListener);
		holder.titleText.setBackgroundColor(Color.WHITE);
		holder.frame.setOnClickListener(clickListener);
		holder.frame.setTag(position);
	}

	@Override
	public GroupViewHolder onCreateViewHolder(ViewGroup parent ,int viewType) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated against the parent without attaching, letting the RecyclerView add the row
		// itself.
		View view = inflater.inflate(R.layout.element_dashboard_curriculum_sorting_group, parent, false);

		return new GroupViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return groups.size();
	}

}
