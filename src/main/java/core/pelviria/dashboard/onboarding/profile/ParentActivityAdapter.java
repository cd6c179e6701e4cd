/*
 * Shows onboarding profiles, one row each, with a vertical list of the profile's activities and a
 * horizontal header strip of its second periods. Activity and locked-activity taps from the inner
 * OnboardingActivityAdapter are forwarded to this adapter's listener. The childAdapter and
 * headerAdapter fields are shared by all rows: each bind replaces childAdapter with the bound
 * row's adapter. headerAdapter is rebuilt only while scrollPosition is 0 or no header adapter
 * exists yet. scrollPosition comes in with setItems and is reset to 0 after a tap on any activity
 * whose type is not 3.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.EmployeeListBinding;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.dashboard.onboarding.model.PeriodSlot;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class ParentActivityAdapter extends RecyclerView.Adapter<ParentActivityAdapter.BaseViewHolder> implements OnboardingActivityAdapter.Listener, ProfileActivityAdapter.ActivityClickListener {
    private StickyHeaderAdapter headerAdapter;
    /**
     * Adapter of the row bound most recently; both click callbacks forward only once it is set,
     * which happens on the first bind.
     */
    private OnboardingActivityAdapter childAdapter;
    private List<OnboardingProfile> items;
    private Listener listener;
    /**
     * A nonzero value makes the next bind keep the existing header adapter and its sections
     * instead of rebuilding them.
     */
    private int scrollPosition;

    @Override
    public void onActivityClicked(OnboardingActivity activity) {
        // A tap on an activity of any type other than 3 resets scrollPosition, so the next bind
        // rebuilds the header strip from the bound profile.
        if (listener != null && childAdapter != null) {
            listener.onActivityClicked(activity);
            if (activity.getType() != 3)
                scrollPosition = 0;
        }
    }

    @Override
    public void onBindViewHolder(ParentActivityAdapter.BaseViewHolder holder, int position) {
        final OnboardingProfile item = items.get(position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        viewHolder.binding.setItem(item);
        viewHolder.bind(ParentActivityAdapter.this);
    }

    @Override
    public ParentActivityAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EmployeeListBinding dataBind = (EmployeeListBinding) androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_obd_parent_activity, null, false);
        return new ChildViewHolder(dataBind, parent.getContext());
    }

    @Override
    public void onDeselected() {
        if (listener != null) {

        }
    }

    /**
     * Replaces the profiles and redraws all rows; the scroll position given here decides whether
     * those binds reuse the current header adapter.
     */
    public void setItems(List<OnboardingProfile> items, int scrollPosition) {
        this.items = items;
        this.scrollPosition = scrollPosition;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public void onLockedActivityClicked() {
        if (listener != null && childAdapter != null)
            listener.onLockedActivityClicked();
    }

    @Override
    public void onActivitySelected(PeriodSlot period) {
        if (listener != null) {
        }
    }

    class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class StartSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int startMargin;

        private StartSpacingDecoration(int startMargin) {
            this.startMargin = startMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first item is inset from the left; later items get no offset.
            if (parent.getChildAdapterPosition(view) == 0) { // view is the first item
                outRect.left = startMargin;
            }
        }
    }

    private class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int bottomMargin;

        private BottomSpacingDecoration(int bottomMargin) {
            this.bottomMargin = bottomMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the last item gets the bottom margin. With 10 dp and five activities, only the
            // fifth gets a 10 dp bottom offset.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) { // view is the last item
                outRect.bottom = bottomMargin;
            }
        }
    }

    class ChildViewHolder extends BaseViewHolder<OnboardingProfile> {

        Context context;
        private EmployeeListBinding binding;
        private RecyclerView activitiesList, unitsList;
        private LinearLayoutManager layoutManager;

        public ChildViewHolder(EmployeeListBinding binding, Context context) {
            super(binding.getRoot());
            this.activitiesList = binding.container;
            this.unitsList = binding.list8EmployeesScoreboard;
            this.binding = binding;
            this.context = context;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("click listener");
                }
            });
        }

        /**
         * Runs on every bind. It attaches a new activity adapter holding the profile's activities,
         * fixes the activity list's height at 65% of the screen and fills the header strip. On a
         * screen 2000 px tall the list is 1300 px high, with any fraction dropped by the int cast.
         */
        public void bind(ParentActivityAdapter adapter) {
            childAdapter = new OnboardingActivityAdapter();
            activitiesList.setAdapter(childAdapter);
            childAdapter.setActivities(binding.getItem().getActivities());
            childAdapter.setListener(adapter);
            // Decorations are added only when the list has none, so a recycled row does not
            // collect a second one.
            if (activitiesList.getItemDecorationCount() == 0)
                activitiesList.addItemDecoration(new BottomSpacingDecoration(PelviriaUtils.convertDpToPixels(context, 10)));

            layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            activitiesList.setLayoutManager(layoutManager);
            activitiesList.setNestedScrollingEnabled(true);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (PelviriaUtils.getScreenHeight(context) * 0.65));
            activitiesList.setLayoutParams(params);
            // Rebuilt from this row's periods only when scrollPosition is 0 or none exists yet;
            // otherwise the shared adapter is set on this row with the sections it already holds.
            if (scrollPosition == 0 || headerAdapter == null) {
                headerAdapter = new StickyHeaderAdapter();
                headerAdapter.setSections(binding.getItem().getSecondPeriods());
            }
            unitsList.setAdapter(headerAdapter);
            headerAdapter.setListener(adapter);
            if (unitsList.getItemDecorationCount() == 0)
                unitsList.addItemDecoration(new StartSpacingDecoration(PelviriaUtils.convertDpToPixels(context, 1)));

            // The same field is reused for the header strip's horizontal manager, so after bind it
            // refers to that one.
            layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            unitsList.setLayoutManager(layoutManager);
        }
    }

    public interface Listener {
        void onLockedActivityClicked();

        void onActivityClicked(OnboardingActivity activity);
    }
}
