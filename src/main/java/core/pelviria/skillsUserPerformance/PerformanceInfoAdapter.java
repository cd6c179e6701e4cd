/*
 * Shows PerformanceInfo rows with a name and a value and passes taps to an OnItemClickListener.
 * setItems diffs the new list against the current one with PerformanceDiffCallback and dispatches
 * only the changes, so rows update without a full refresh.
 */
package core.pelviria.skillsUserPerformance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter providing {@link PerformanceInfo} items to display.
 */
public class PerformanceInfoAdapter extends RecyclerView.Adapter<PerformanceInfoAdapter.PerformanceInfoViewHolder>
{
	/**
	 * An interface to listen when an item is clicked
	 */
	interface OnItemClickListener
	{
		void onItemClick(PerformanceInfo performanceInfo);
	}

	/**
	 * Holds the views of a {@link PerformanceInfo} row
	 */
	public static class PerformanceInfoViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Kept so the click listener made in onCreateViewHolder can read the item the holder shows
		 * now.
		 */
		PerformanceInfo	performanceInfo;
		TextView		nameText;
		TextView		valueText;

		public PerformanceInfoViewHolder(View itemView)
		{
			super(itemView);
			nameText = (TextView) itemView.findViewById(ViewIds.name_textView);
			valueText = (TextView) itemView.findViewById(ViewIds.value_textView);
		}

		void bind(PerformanceInfo performanceInfo)
		{
			this.performanceInfo = performanceInfo;

			nameText.setText(performanceInfo.name);
			// A value of -1 marks a missing score and shows as "-"; a value of 72 shows as "72".
			valueText.setText(performanceInfo.value == -1 ? "-" : String.valueOf(performanceInfo.value));
		}
	}

	private List<PerformanceInfo>	items		= new ArrayList<PerformanceInfo>();
	private OnItemClickListener		listener;

	public PerformanceInfoAdapter(OnItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(PerformanceInfoViewHolder holder, int position)
	{
		holder.bind(items.get(position));
	}

	@Override
	public PerformanceInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		final PerformanceInfoViewHolder holder = new PerformanceInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_performance_info, parent, false));
		// One listener per holder, made once; it reads holder.performanceInfo at tap time, so it
		// follows whatever item the holder was last bound to.
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rows with the -1 no-score value ignore taps, so no stats screen opens for them.
				if(holder.performanceInfo.value != -1)
					listener.onItemClick(holder.performanceInfo);
			}
		});

		return holder;
	}

	/**
	 * Set a list of items to be displayed
	 * @param items List of {@link PerformanceInfo}s to be displayed
	 */
	public void setItems(List<PerformanceInfo> items)
	{
		// The diff is computed against the old list before the field is replaced, and updates are
		// dispatched once the new list is in place.
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PerformanceDiffCallback(this.items, items));
		this.items = items;
		diffResult.dispatchUpdatesTo(this);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
