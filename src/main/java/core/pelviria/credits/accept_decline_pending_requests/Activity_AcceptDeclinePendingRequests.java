/*
 * Reads the member from the "user" extra and the academy from "acadId", then drives
 * PendingRequestsViewModel with run calls. It sends "list" on start, and "accept" or "decline"
 * with a request id from a row's buttons. Two observers rebuild the pending and accepted lists
 * with a new adapter each time their LiveData changes. One adapter class serves both lists and
 * shows the buttons only for pending rows.
 */
package core.pelviria.credits.accept_decline_pending_requests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.binding.CreditsAcceptDeclinePendingBinding;
import core.pelviria.binding.PendingRequestRowBinding;
import core.pelviria.credits.admin_user_list_requests.UserRequestSummary;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.List;

/**
 * One member's credit requests for an admin: pending ones to accept or decline, and accepted ones.
 */
public class Activity_AcceptDeclinePendingRequests extends PelviriaActivity {

    private PendingRequestsViewModel viewModel;
    private CreditsAcceptDeclinePendingBinding binding;
    private long academyId;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_accept_decline_pending_requests);
        // Needed so that LiveData used in the layout's binding expressions updates the views.
        binding.setLifecycleOwner(this);
        setupActionBar(PelviriaUtils.translateSafe("Credit Requests"));
        // The intent must carry a UserRequestSummary under "user"; its id goes with every run call
        // below.
        UserRequestSummary user = (UserRequestSummary) getIntent().getSerializableExtra("user");
        // Defaults to 0 when the extra is missing.
        academyId = getIntent().getLongExtra("acadId", 0);
        userId = user.id;
        binding.employeeNameText.setText(user.name);
        // The photo is loaded only when the url is non-empty; otherwise the layout's own image
        // stays.
        if (!StringUtils.isEmpty(user.photo)) Picasso.with(this).load(user.photo).into(binding.employeeImage);
        viewModel = new ViewModelProvider(this).get(PendingRequestsViewModel.class);
        // The layout reaches the view model through its "request" variable.
        binding.setRequest(viewModel);
        binding.pendingRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.acceptedRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewModel.getPending().observe(this, new Observer<List<PendingRequest>>() {
            @Override
            public void onChanged(List<PendingRequest> list) {
                // A null pending list is how a failed load shows up: the list stays as it was and
                // a network error appears.
                if (list == null) PelviriaUtils.showNetworkError(Activity_AcceptDeclinePendingRequests.this);
                else binding.pendingRecycler.setAdapter(new RequestAdapter(list, true));
            }
        });
        viewModel.getAccepted().observe(this, new Observer<List<PendingRequest>>() {
            @Override
            public void onChanged(List<PendingRequest> list) {
                binding.acceptedRecycler.setAdapter(new RequestAdapter(list, false));
            }
        });
        viewModel.run("list", academyId, userId, 0);
    }

    /**
     * Holds the list it was built with; new data comes as a new adapter, not as changes to this
     * one.
     */
    private class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RowHolder> {
        private final List<PendingRequest> items;
        private final boolean pending;

        RequestAdapter(List<PendingRequest> items, boolean pending) {
            this.items = items;
            this.pending = pending;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row gets its own generated binding, kept in the holder so onBindViewHolder can
            // reach its views.
            return new RowHolder(PendingRequestRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final PendingRequest item = items.get(position);
            holder.binding.setItem(item);
            // Applies the new item right away, so a recycled row does not show the previous
            // request for a frame.
            holder.binding.executePendingBindings();
            // Accepted rows still get the click listeners below, but their buttons are hidden.
            holder.binding.buttonsContainer.setVisibility(pending ? View.VISIBLE : View.GONE);
            holder.binding.acceptText.setText(PelviriaUtils.translateSafe("Accept"));
            holder.binding.declineText.setText(PelviriaUtils.translateSafe("Decline"));
            holder.binding.acceptText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's request id is sent with the same academy and member as the list
                    // call.
                    viewModel.run("accept", academyId, userId, item.getId());
                }
            });
            holder.binding.declineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.run("decline", academyId, userId, item.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            final PendingRequestRowBinding binding;

            RowHolder(PendingRequestRowBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
