/*
 * Shows a user's credit rules and pending requests, loaded through PendingRequestsViewModel for
 * the current period or for all time, and shows an add button when the PendingRequestsState extra
 * allows it. Each load fills both lists through LiveData observers, and the state's request count
 * follows the last good load. A saved add form triggers a reload, and finish always hands the
 * count back to the opener under requestCount.
 */
package core.pelviria.credits.pending_requests;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.CreditsPendingRequestRowBinding;
import core.pelviria.binding.CreditsPendingRequestsBinding;
import core.pelviria.credits.add.Activity_AddExternalCreditsCertificates;
import core.pelviria.profile.CreditsAdapter;
import core.pelviria.profile.ProfileEvent;
import core.pelviria.profile.ProfileReport;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A user's credit requirement rules and pending credit requests, for the current period or all
 * time; those who may add credits get the add button.
 */
public class Activity_CreditsPendingRequests extends PelviriaActivity {

    /**
     * Whose requests are shown and whether credits may be added.
     */
    public static class PendingRequestsState implements Serializable {
        final boolean canAddCredits;
        final long academyId;
        final long userId;
        /**
         * Not final: it is updated after each good load and returned from finish.
         */
        int requestsCount;

        public PendingRequestsState(boolean canAddCredits, long academyId, long userId, int requestsCount) {
            this.canAddCredits = canAddCredits;
            this.academyId = academyId;
            this.userId = userId;
            this.requestsCount = requestsCount;
        }
    }

    private PendingRequestsState state;
    private PendingRequestsViewModel viewModel;
    private CreditsPendingRequestsBinding binding;
    /**
     * False means the current period, and the two buttons switch it and reload. It is not saved,
     * so a recreated screen goes back to the current period.
     */
    private boolean allTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_credits_pending_requests);
        binding.setLifecycleOwner(this);
        setupActionBar(PelviriaUtils.translateSafe("Credits"));
        // Every later step reads this state, so the intent must carry it under "state".
        state = (PendingRequestsState) getIntent().getSerializableExtra("state");
        viewModel = new ViewModelProvider(this).get(PendingRequestsViewModel.class);
        binding.setViewModel(viewModel);
        binding.rulesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.pendingRequestsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.addCreditsButton.setVisibility(state.canAddCredits ? View.VISIBLE : View.GONE);
        binding.addCreditsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_AddExternalCreditsCertificates.FormState form = new Activity_AddExternalCreditsCertificates.FormState();
                form.setAcademyId(state.academyId);
                form.setUserId(state.userId);
                Intent intent = new Intent(Activity_CreditsPendingRequests.this, Activity_AddExternalCreditsCertificates.class);
                intent.putExtra("state", form);
                // Request code 666 ties the form's result to onActivityResult, which reloads when
                // the form comes back OK.
                startActivityForResult(intent, 666);
            }
        });
        binding.currentPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTime = false;
                load();
            }
        });
        binding.allTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTime = true;
                load();
            }
        });
        // rules is only ever set to a parsed list, never to null. Each update builds a new
        // CreditsAdapter rather than refreshing the old one.
        viewModel.getRules().observe(this, new Observer<List<ProfileReport.Requirement>>() {
            @Override
            public void onChanged(List<ProfileReport.Requirement> rules) {
                CreditsAdapter adapter = new CreditsAdapter();
                adapter.setItems(rules);
                binding.rulesRecyclerView.setAdapter(adapter);
            }
        });
        viewModel.getRequests().observe(this, new Observer<List<ProfileEvent>>() {
            @Override
            public void onChanged(List<ProfileEvent> requests) {
                // Null is the view model's load-failure signal; the lists on screen and the stored
                // count keep their previous values.
                if (requests == null) {
                    PelviriaUtils.showNetworkError(Activity_CreditsPendingRequests.this);
                    return;
                }
                // Keeps the size of the last loaded list so finish can return it; three parsed
                // requests give requestCount 3.
                state.requestsCount = requests.size();
                binding.noCreditsText.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
                binding.pendingRequestsRecyclerView.setAdapter(new RequestAdapter(requests));
            }
        });
        // The first load uses the current period, since allTime starts false.
        load();
    }

    private void load() {
        viewModel.load(state.academyId, state.userId, allTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved form reloads. The count in the form's result extra is not read, because the
        // reload sets the count itself.
        if (requestCode == 666 && resultCode == RESULT_OK) load();
    }

    @Override
    public void finish() {
        // Every call to finish returns the count: the value passed in until a load succeeds, then
        // the size of the last loaded list.
        setResult(RESULT_OK, new Intent().putExtra("requestCount", state.requestsCount));
        super.finish();
    }

    /**
     * Adapts a fixed list; each load makes a new adapter instead of changing the items.
     */
    private static class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RowHolder> {
        private final List<ProfileEvent> items;

        RequestAdapter(List<ProfileEvent> items) {
            this.items = items;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(CreditsPendingRequestRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.binding.setItem(items.get(position));
            // Applies the new item at once, so a recycled row does not show the previous item's
            // values for a frame.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class RowHolder extends RecyclerView.ViewHolder {
            final CreditsPendingRequestRowBinding binding;

            RowHolder(CreditsPendingRequestRowBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
