/*
 * Gives RecyclerView adapters endless scrolling over a shared list. The constructor calls setup,
 * which adds one scroll listener. When a downward scroll brings the last visible row within
 * VISIBLE_THRESHOLD of the end, the listener sets loading and calls onLoadMore. The screen then
 * loads a page and calls setLoaded, or setNoMoreItems after the last page. Until one of these is
 * called, no further request is made. Subclasses supply rows through the item hooks or by
 * overriding the view holder methods.
 */
package core.pelviria.utils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list that asks its listener for the next page when the user
 * scrolls near the end of the list. The screen calls setLoaded once the page is in, and
 * setNoMoreItems when the last page is in.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Rows from the end that trigger the next page, e.g. with 20 items, reaching row 18 (0-based)
	 * asks for more, since 18 + 2 >= 20.
	 */
	private static final int VISIBLE_THRESHOLD = 2;

	/**
	 * Protected and not copied, so the owning screen and subclasses change the list, then notify
	 * the adapter.
	 */
	protected List<T> dataSet;
	private final RecyclerView recyclerView;
	private final LoadMoreListView.OnLoadMoreListener onLoadMoreListener;
	/**
	 * Set when a page is asked for and cleared by setLoaded or setNoMoreItems, so repeated scroll
	 * events ask only once.
	 */
	private boolean loading;
	/**
	 * Never reset, so once set the adapter asks for no more pages.
	 */
	private boolean noMoreItems;
	private boolean scrollListenerAdded;

	public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> dataSet, LoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
		this.recyclerView = recyclerView;
		this.dataSet = dataSet;
		this.onLoadMoreListener = onLoadMoreListener;
		setup();
	}

	/** Starts watching the list's scrolling (once, however often it is called). */
	public void setup() {
		// Guards against a second listener, which would ask for the same page twice.
		if (scrollListenerAdded) {
			return;
		}
		scrollListenerAdded = true;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
				// Only downward scrolls under a LinearLayoutManager can trigger a load; other
				// layout managers never load more.
				if (dy <= 0 || onLoadMoreListener == null || loading || noMoreItems
						|| !(view.getLayoutManager() instanceof LinearLayoutManager)) {
					return;
				}
				int lastVisible = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
				// e.g. 20 items and last visible row 17 gives 19 < 20, no load; scrolling one more
				// row reaches 20 and loads.
				if (lastVisible + VISIBLE_THRESHOLD >= getItemCount()) {
					loading = true;
					onLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	/** The page asked for is in: the list may ask again. */
	public void setLoaded() {
		loading = false;
	}

	/** The last page is in: the list asks for no more. */
	public void setNoMoreItems() {
		noMoreItems = true;
		loading = false;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the threshold check still works before data is set.
		return dataSet == null ? 0 : dataSet.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return onCreateItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		onBindItemViewHolder(holder, position);
	}

	/**
	 * The row hooks: an adapter overrides these, or onCreateViewHolder and onBindViewHolder
	 * themselves.
	 */
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	}
}
