/*
 * Draws a row of numbered page buttons, one per entry in the pages list, and styles each by the
 * integer status stored in that entry. Taps report the 0-based position to the PageClickListener.
 * The labels are 1-based, so position 0 shows "1". setPages must be called before the adapter is
 * bound. It does not notify, so the caller has to refresh the adapter after replacing the list.
 */
package core.pelviria.exams;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;

class PageNumberAdapter extends RecyclerView.Adapter<PageNumberAdapter.PageNumberViewHolder> {

    /**
     * Fixed at construction and shared by every page button.
     */
    private final PageClickListener listener;
	private ArrayList<Integer> pages;

    PageNumberAdapter(PageClickListener listener) {
        this.listener = listener;
    }

	@Override
	public void onBindViewHolder(PageNumberViewHolder holder, final int position) {
		// Labels are 1-based; position 4 shows "5".
		holder.pageNumber.setText(Integer.toString(position + 1));
		int status = pages.get(position);

		holder.pagingButton.setBackgroundColor(Color.TRANSPARENT);
		// The position is stored as an Integer tag. The (int) cast below unboxes it, so the
		// listener receives the same 0-based index.
		holder.pagingButton.setTag(Integer.valueOf(position));
		holder.pagingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                listener.onPageClick(pos);
            }
        });

		// The tag is reset to false on every bind, so a recycled view does not keep the "current
		// page" marker from an earlier page.
		holder.pageNumber.setTag(false);
		// Statuses 3, 4 and 6 share the same grey-on-white style. A value outside 0–6 matches no
		// case and keeps the text colour and background the view already had.
		switch (status) {
		case 0:// current
			holder.pageNumber.setTextColor(Color.WHITE);
			holder.pageNumber.setTag(true);
			holder.pageNumber.setBackgroundResource(R.drawable.current_circle);
			break;
		case 1:
			holder.pageNumber.setTextColor(holder.pageNumber.getContext().getResources().getColor(R.color.green));
			holder.pageNumber.setBackgroundResource(R.drawable.green_circle);
			break;
		case 2:
			holder.pageNumber.setTextColor(holder.pageNumber.getContext().getResources().getColor(R.color.exam_red));
			holder.pageNumber.setBackgroundResource(R.drawable.red_circle);
			break;
		case 3:
			holder.pageNumber.setTextColor(holder.pageNumber.getContext().getResources().getColor(R.color.grey_text));
			holder.pageNumber.setBackgroundResource(R.drawable.white_circle);
			break;
		case 4:
			holder.pageNumber.setTextColor(holder.pageNumber.getContext().getResources().getColor(R.color.grey_text));
			holder.pageNumber.setBackgroundResource(R.drawable.white_circle);
			break;
		case 5:
			holder.pageNumber.setTextColor(holder.pageNumber.getContext().getResources().getColor(R.color.blue_france));
			holder.pageNumber.setBackgroundResource(R.drawable.blue_circle);
			break;
        case 6:
			holder.pageNumber.setTextColor(holder.pageNumber.getContext().getResources().getColor(R.color.grey_text));
			holder.pageNumber.setBackgroundResource(R.drawable.white_circle);
			break;
		}
	}

	@Override
	public PageNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rowButton = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_row_button, null);
		return new PageNumberViewHolder(rowButton);
	}

	/**
	 * Stores the caller's list without copying it or notifying. getItemCount and onBindViewHolder
	 * read it directly.
	 */
	void setPages(ArrayList<Integer> pages) {
		this.pages = pages;
	}

	@Override
	public int getItemCount() {
		// One button per status entry, so a list of 12 entries shows pages 1 to 12.
		return pages.size();
	}

	class PageNumberViewHolder extends RecyclerView.ViewHolder {
        public TextView pageNumber;
        public RelativeLayout pagingButton;

        public PageNumberViewHolder(View itemView) {
            super(itemView);
            pageNumber = (TextView) itemView.findViewById(ViewIds.page_number);
            pagingButton = (RelativeLayout) itemView.findViewById(ViewIds.paging_button_relative);
            // The background is cleared once when the holder is created and again on every bind.
            pagingButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Receives the 0-based position of the tapped page, not the 1-based label shown.
     */
    interface PageClickListener {
        void onPageClick(int position);
	}
}
