/*
 * Renders StagingEnvironment entries as rows that show their API URL, marks the row whose URL
 * matches the selected environment, and forwards row taps to a single listener. The list, the
 * listener and the selection are set before the adapter is attached. None of the setters notify
 * the RecyclerView, so changing them after attachment does not redraw rows until something else
 * triggers a rebind.
 */
package core.pelviria.change_staging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class StagingAdapter extends RecyclerView.Adapter<StagingAdapter.EnvironmentViewHolder> {

    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 before setEnvironments
     * is called.
     */
    private List<StagingEnvironment> environments = new ArrayList<>();
    private OnEnvironmentSelectedListener listener;
    /**
     * Has to be set before any row binds, because bind reads selected.apiUrl.
     */
    private StagingEnvironment selected = null;

    @Override
    public void onBindViewHolder(EnvironmentViewHolder holder, int position) {
        holder.bind(environments.get(position));
    }

    @Override
    public EnvironmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EnvironmentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_change_staging, viewGroup, false));
    }

    public void setEnvironments(List<StagingEnvironment> environments) {
        this.environments = environments;
    }

    public void setOnEnvironmentSelectedListener(OnEnvironmentSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedEnvironment(StagingEnvironment selected) {
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        return environments.size();
    }

    public interface OnEnvironmentSelectedListener {
        void onEnvironmentSelected(StagingEnvironment environment);
    }

    class EnvironmentViewHolder extends RecyclerView.ViewHolder {

        // views
        LinearLayout rootView;
        TextView titleView;

        // data
        StagingEnvironment environment;

		EnvironmentViewHolder(View itemView) {
            super(itemView);

            // fetch views
            rootView = (LinearLayout) itemView.findViewById(ViewIds.root);
            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);

            // listen for clicks
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the environment stored by the most recent bind, so a recycled holder
                    // reports the row it currently shows.
                    listener.onEnvironmentSelected(environment);
                }
            });
        }

        void bind(StagingEnvironment environment) {
            this.environment = environment;
            titleView.setText(environment.apiUrl);
            // Selection is decided by comparing API URLs while ignoring case, not by enum
            // identity. The root view's selected state is what changes the row's look.
            rootView.setSelected(environment.apiUrl.equalsIgnoreCase(selected.apiUrl));
        }
    }
}
