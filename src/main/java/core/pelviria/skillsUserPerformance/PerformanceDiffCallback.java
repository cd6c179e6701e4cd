/*
 * Compares two lists of PerformanceInfo for DiffUtil, as PerformanceInfoAdapter.setItems uses it:
 * rows are the same item when their id fields are equal, and their contents count as the same when
 * their hashCode values match.
 */
package core.pelviria.skillsUserPerformance;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * A comparer for {@link PerformanceInfo}s
 */
public class PerformanceDiffCallback extends DiffUtil.Callback
{
	private List<PerformanceInfo>	newItems;
	private List<PerformanceInfo>	oldItems;

	public PerformanceDiffCallback(List<PerformanceInfo> oldItems, List<PerformanceInfo> newItems)
	{
		this.oldItems = oldItems;
		this.newItems = newItems;
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
	{
		// Content equality rests on PerformanceInfo.hashCode; rows with equal hashes are treated
		// as unchanged and are not rebound.
		return oldItems.get(oldItemPosition).hashCode() == newItems.get(newItemPosition).hashCode();
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
	{
		return oldItems.get(oldItemPosition).id == newItems.get(newItemPosition).id;
	}

	@Override
	public int getNewListSize()
	{
		return newItems.size();
	}

	@Override
	public int getOldListSize()
	{
		return oldItems.size();
	}
}
