/*
 * Shows a member's assessment requests in a list built on BaseRecyclerAdapter, which also handles
 * loading more items. Each row is a plain TextView built in code, showing the translated word
 * "Request", the start date and a completed marker. Tapping a row hands the bound SkillsRequest to
 * the listener supplied at construction.
 */
package core.pelviria.skillsManualAssessment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The assessment requests of a member, one row each with its start date; a tap opens it.
 */
public class RequestAdapter extends BaseRecyclerAdapter<SkillsRequest> {

	public interface OnRequestClickListener {
		void onRequestClick(SkillsRequest request);
	}

	/**
	 * Set once and never null-checked here, so the constructor must receive a listener.
	 */
	private final OnRequestClickListener listener;

	public RequestAdapter(RecyclerView recyclerView, List<SkillsRequest> requests, LoadMoreListView.OnLoadMoreListener loadMoreListener, OnRequestClickListener listener) {
		super(recyclerView, requests, loadMoreListener);
		this.listener = listener;
	}

	public void replaceRequests(List<SkillsRequest> requests) {
		// Swaps the inherited dataSet reference itself instead of copying, so later edits to the
		// passed list show on the next rebind.
		dataSet = requests;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		TextView view = new TextView(parent.getContext());
		int padding = PelviriaUtils.convertDpToPixels(parent.getContext(), 16);
		view.setPadding(padding, padding, padding, padding);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The request captured here is the one the click reports, until the row is bound again.
		final SkillsRequest request = dataSet.get(position);
		TextView view = (TextView) holder.itemView;
		// The start date is treated as seconds and scaled to milliseconds. A completed request
		// gets a suffix, for example "Request 2020-01-31 - Completed" with the words translated.
		view.setText(PelviriaUtils.translateSafe("Request") + " " + new SimpleDateFormat("yyyy-MM-dd").format(request.getStartDate() * 1000)
				+ (request.isCompleted() ? " - " + PelviriaUtils.translateSafe("Completed") : ""));
		// Inactive requests can't be opened.
		view.setEnabled(request.isActive());
		// The listener is set on every row, enabled or not; the enabled state set just above
		// decides whether a tap reaches it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRequestClick(request);
			}
		});
	}
}
