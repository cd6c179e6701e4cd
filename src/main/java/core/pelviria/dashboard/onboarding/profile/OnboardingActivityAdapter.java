/*
 * Shows onboarding activities as data-bound rows, each holding a horizontal strip of time units
 * drawn by its own TimeUnitAdapter. Taps on a row and on its time units both reach the listener.
 * An activity whose isLocked() is exactly FALSE opens through onActivityClicked, while true or
 * null reports onLockedActivityClicked. Row taps are ignored for activities of type 3, but taps on
 * their time units still go through. This adapter is the listener of every inner TimeUnitAdapter,
 * which is how unit taps reach it.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.OnboardingListBinding;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class OnboardingActivityAdapter extends RecyclerView.Adapter<OnboardingActivityAdapter.BaseViewHolder> implements TimeUnitAdapter.Listener {
    private List<OnboardingActivity> activities;
    private Listener listener;

    @Override
    public void onBindViewHolder(OnboardingActivityAdapter.BaseViewHolder holder, int position) {
        final OnboardingActivity item = activities.get(position);
        // Every holder comes from onCreateViewHolder as an ActivityViewHolder, so the cast holds;
        // the model must be set before bindUnits reads it.
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        viewHolder.binding.setModel(item);
        viewHolder.bindUnits(OnboardingActivityAdapter.this);
    }

    @Override
    public OnboardingActivityAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OnboardingListBinding dataBind = (OnboardingListBinding) androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_obd_activity, parent, false);
        return new ActivityViewHolder(dataBind, parent.getContext());
    }

    public void setActivities(List<OnboardingActivity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reached through TimeUnitAdapter, which passes the activity of its row rather than the tapped
     * slot; without a listener the tap is dropped.
     */
    @Override
    public void onUnitClicked(OnboardingActivity item) {
        if (listener != null)
            if (Boolean.FALSE.equals(item.isLocked()))
                listener.onActivityClicked(item);
            else
                listener.onLockedActivityClicked();
    }

    @Override
    public int getItemCount() {
        if (activities != null)
            return activities.size();
        else
            return 0;
    }

    class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ActivityViewHolder extends BaseViewHolder<OnboardingActivity> {

        Context context;
        private RecyclerView unitsList;
        private OnboardingListBinding binding;
        private LinearLayoutManager activityLayoutManager;

        public ActivityViewHolder(OnboardingListBinding binding, Context context) {
            super(binding.getRoot());
            this.unitsList = binding.list;
            this.binding = binding;
            this.context = context;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("click listener");
                    // The model is read at click time, so a recycled holder reports the activity
                    // it currently shows.
                    if (listener != null && binding.getModel().getType() != 3)
                        if (Boolean.FALSE.equals(binding.getModel().isLocked()))
                            listener.onActivityClicked(binding.getModel());
                        else
                            listener.onLockedActivityClicked();
                }
            });
        }

        /**
         * Builds a fresh TimeUnitAdapter on each bind because the holder may now show a different
         * activity, and replaces the layout manager each time as well.
         */
        public void bindUnits(OnboardingActivityAdapter adapter) {
            TimeUnitAdapter recyclerAdapter = new TimeUnitAdapter();
            unitsList.setAdapter(recyclerAdapter);
            recyclerAdapter.setUnits(binding.getModel().getTimeUnits());
            recyclerAdapter.setListener(adapter);
            recyclerAdapter.setActivity(binding.getModel());
            // Holders are reused, so the decoration is added only once; adding it on every bind
            // would stack the spacing.
            if (unitsList.getItemDecorationCount() == 0)
                unitsList.addItemDecoration(new SpacingDecoration(PelviriaUtils.convertDpToPixels(context, 1)));

            activityLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            unitsList.setLayoutManager(activityLayoutManager);
        }

    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        private SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets spacing on both sides and every other item on the right only, so
            // each gap is one spacing wide. With 1 dp, a strip of three cells has 1 dp at both
            // ends and 1 dp between each pair.
            if (parent.getChildAdapterPosition(view) == 0) { // view is the first item
                outRect.right = outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

    public interface Listener {
        void onLockedActivityClicked();

        void onActivityClicked(OnboardingActivity activity);
    }
}
