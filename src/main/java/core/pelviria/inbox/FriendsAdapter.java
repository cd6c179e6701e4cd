/*
 * RecyclerView adapter that lists members, each row with a checkbox, a name and an avatar. A
 * member's completed flag stands for its checked state. Tapping a row flips that flag, redraws the
 * list and tells MemberSelectionListener whether the member was picked or dropped. getFilter
 * builds a name filter on first use. That filter copies the starting list into allMembers and
 * replaces members with the matches.
 */
package core.pelviria.inbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This is the adapter for the members.
 */
class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.MemberViewHolder> implements Filterable
{
	// ///////////////////////// Fields ///////////////////////////////

	private List<TrainingRecord> members;
	/**
	 * Null until the first filtering, then a copy of the starting list. Later filters search this
	 * full set rather than the previous result.
	 */
	private List<TrainingRecord> allMembers;
	Filter filter;

	private MemberSelectionListener listener;

	FriendsAdapter(List<TrainingRecord> examLanguageList, MemberSelectionListener listener){
		this.members = examLanguageList;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(MemberViewHolder holder, int position)
	{
		// The position is stored as the row's tag so that the click handler can find the record.
		holder.itemView.setTag(position);
		holder.checkBox.setChecked(members.get(position).isCompleted());
		PelviriaUtils.setHtmlTextWithLinks(holder.nameText, members.get(position).getName(), false);
		// The avatar URL is read from the record's comment field, and no_user_image is shown as
		// the placeholder.
		Picasso.with(holder.itemView.getContext()).load(PelviriaUtils.nullIfEmpty(members.get(position).getComment())).placeholder(R.drawable.no_user_image).into(holder.avatarView);
	}

	@Override
	public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_item, null);
		return new MemberViewHolder(view);
	}

	@Override
	public Filter getFilter() {
		if (filter == null){
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence charSequence) {
					FilterResults results = new FilterResults();
					ArrayList<TrainingRecord> filterList = new ArrayList<>();
					if (allMembers == null){
						allMembers = new ArrayList<>(members);
					}
					// A null or empty constraint brings back the whole starting list.
					if (charSequence == null || charSequence.length() == 0)
					{
						results.count = allMembers.size();
						results.values = allMembers;
					}
					else
					{
						// Matching is a lowercase substring test on the full name; for example,
						// "an" matches both "Anna" and "Dan".
						charSequence = charSequence.toString().toLowerCase();
						for (int i = 0; i < allMembers.size(); i++)
						{
							StringTokenizer record = new StringTokenizer(allMembers.get(i).getName(), " ");
							String name = allMembers.get(i).getName().toLowerCase();
							String filterableString = charSequence.toString().toLowerCase();
							if (name.toLowerCase().contains(filterableString))
							{
								filterList.add(allMembers.get(i));
							}
						}
						results.count = filterList.size();
						results.values = filterList;
					}
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Only the members reference is replaced; allMembers keeps the full set for
					// the next filter.
					members = (ArrayList<TrainingRecord>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	@Override
	public int getItemCount()
	{
		return members.size();
	}

	// //////////////////////// Inner classes ////////////////////////

	protected class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private View itemView;
		private TextView nameText;
		private CheckBox checkBox;
		private ImageView avatarView;

		public MemberViewHolder(View itemView)
		{
			super(itemView);
			this.itemView = itemView;
			nameText = itemView.findViewById(ViewIds.name);
			nameText.setTypeface(PelviriaUtils.typeface);
			checkBox = itemView.findViewById(ViewIds.check_box);
			avatarView = itemView.findViewById(ViewIds.profile_image);
			this.itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view)
		{
			// Flips the checked state, redraws, and then reports the new state: true goes to
			// onMemberSelected and false to onMemberDeselected.
			int pos = (Integer) view.getTag();
			members.get(pos).setCompleted(!members.get(pos).isCompleted());
			notifyDataSetChanged();
			if (members.get(pos).isCompleted()){
				listener.onMemberSelected(members.get(pos));
			}
			else{
				listener.onMemberDeselected(members.get(pos));
			}
		}
	}

	// ////////////////////////// Interfaces /////////////////////////

	interface MemberSelectionListener{
		void onMemberSelected(TrainingRecord record);
		void onMemberDeselected(TrainingRecord record);
	}
}
