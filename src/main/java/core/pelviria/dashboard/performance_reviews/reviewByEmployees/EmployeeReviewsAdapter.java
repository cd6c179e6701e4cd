/*
 * Backs a RecyclerView of employees under review, with one loader row at the end while the loading
 * flag is set. Each employee row shows the photo, falling back to a placeholder image on error,
 * along with the translated name. A "No Reviews" label appears for employees without reviews. Only
 * rows with reviews report clicks to the listener.
 */
package core.pelviria.dashboard.performance_reviews.reviewByEmployees;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeReviewsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean loading;
    /**
     * Starts empty so counting works before setEmployees. setEmployees keeps the passed list
     * itself and refreshes the whole view.
     */
    private ArrayList<ReviewEmployee> employees = new ArrayList<>();


    private OnEmployeeClickListener listener;

    EmployeeReviewsAdapter() {
    }

    public boolean isLoading() {
        return loading;
    }

    public void setEmployees(ArrayList<ReviewEmployee> employees) {
        this.employees = employees;
        notifyDataSetChanged();
    }

    public void setOnEmployeeClickListener(OnEmployeeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only changes the flag; the caller must notify the adapter for the loader row to appear or go
     * away.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        // While loading, one extra row is added after the employees for the loader.
        return employees.size() + (loading ? 1 : 0);
    }

    // while loading, the last row is shown as a loader (type 1)
    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the loader layout and LoaderViewHolder; while loading, getItemCount() - 1
        // is the extra loader row.
        return (loading && position == getItemCount() - 1) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader row has a LoaderViewHolder and needs no binding, so only employee rows, whose
        // positions lie below employees.size(), are read from the list.
        if (holder instanceof EmployeeViewHolder) {
            ReviewEmployee item = employees.get(position);
            EmployeeViewHolder h = (EmployeeViewHolder) holder;

            Picasso pic = Picasso.with(holder.itemView.getContext());
            RequestCreator request = pic.load(item.getPhoto());
            request.error(R.drawable.no_user_image);
            request.into(h.userImage);

            h.userName.setText(PelviriaUtils.translateSafe(item.getName()));
            h.noReviewsText.setText(PelviriaUtils.translateSafe("No Reviews"));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the label
            // shows.
            h.noReviewsText.setVisibility(item.hasReviews() ? View.INVISIBLE : View.VISIBLE);
            if (item.hasReviews()) {
                h.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onEmployeeClick(item);
                        }
                    }
                });
            } else {
                // Clearing matters because a recycled holder may still carry the click listener of
                // an employee with reviews.
                h.root.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates an employee row with an EmployeeViewHolder; any other type inflates
        // the loader layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.performance_review_user_list_item : R.layout.goal_list_loader, parent, false);
        return viewType == 0 ? new EmployeeViewHolder(view) : new LoaderViewHolder(view);
    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView userImage;
        private TextView userName, noReviewsText;
        private RelativeLayout root;

        public EmployeeViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(ViewIds.root);
            userImage = view.findViewById(ViewIds.user_image);
            userName = view.findViewById(ViewIds.user_name);
            noReviewsText = view.findViewById(ViewIds.no_reviews);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View view) {
            super(view);
        }
    }

    public interface OnEmployeeClickListener extends Serializable {
        void onEmployeeClick(ReviewEmployee employee);
    }
}
