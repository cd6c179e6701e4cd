/*
 * Displays a grid or list of onboarding profiles for one academy and opens a profile screen when
 * one is tapped. The academy id travels in a serializable DashboardArgs stored under the "state"
 * key. onCreate reads it from the arguments or from saved state before fetching the view model.
 * onCreateView then builds the recycler, asks the view model for infographics, and observes the
 * dashboard data, feeding its profiles and performance flag into the adapter.
 */
package core.pelviria.dashboard.onboarding;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.OnboardingBinding;
import core.pelviria.dashboard.onboarding.model.DashboardData;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.dashboard.onboarding.profile.Activity_OnBoardingProfile;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class OnBoardingDashboardFragment extends Fragment implements OnBoardingProfileAdapter.ProfileClickListener
{
    private OnBoardingDashboardViewModel viewModel;
    private View rootView;
    private RecyclerView recyclerView;
    private OnBoardingProfileAdapter adapter;

    // State
    private DashboardArgs dashboardArgs;

    /**
     * Relies on onCreate having set viewModel and dashboardArgs. Every call starts a new
     * infographics fetch with all four filters at 0.
     */
    private void setupRecycler(OnboardingBinding binding)
    {
        recyclerView = binding.recyclerView;
        adapter = new OnBoardingProfileAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // Two-column grid only when the layout provides the grid container
        if (binding.contentFrame != null)
        {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.convertDpToPixels(getActivity(), 6)));

        }
        else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }

        binding.setViewModel(viewModel);
        viewModel.loadInfographics(dashboardArgs.academyId, 0, 0, 0, 0);
    }

    /**
     * Stores the arguments under the same "state" key that onSaveInstanceState writes, so
     * restoreArgs can read either bundle.
     */
    public static OnBoardingDashboardFragment newInstance(DashboardArgs args)
    {
        OnBoardingDashboardFragment fragment = new OnBoardingDashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", args);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void restoreArgs(Bundle bundle)
    {
        dashboardArgs = (DashboardArgs) bundle.getSerializable("state");
    }

    @Override
    public void onProfileClick(OnboardingProfile profile)
    {
        // The profile screen receives the profile's name, id and last-update time as extras.
        Intent i = new Intent(getActivity(), Activity_OnBoardingProfile.class);
        Bundle bundle = new Bundle();
        bundle.putString("profileName", profile.getName());
        bundle.putString("profileId", profile.getProfileId());
        bundle.putLong("lastUpdate", profile.getLastUpdate());
        i.putExtras(bundle);

        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            restoreArgs(getArguments());
        }
        else
        {
            restoreArgs(savedInstanceState);
        }

        // Scoped to this fragment, so after a configuration change the fragment receives the same
        // view model and its existing LiveData.
        viewModel = ViewModelProviders.of(this).get(OnBoardingDashboardViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PelviriaUtils.logMessage("onCreateView");
        OnboardingBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_on_boarding_dashboard, container, false);
        rootView = binding.getRoot();

        // Needed so that LiveData used in the layout's binding expressions updates.
        binding.setLifecycleOwner(this);

        setupRecycler(binding);

        viewModel.getDashboardData().observe(this, new Observer<DashboardData>()
        {
            @Override
            public void onChanged(DashboardData dashboardData)
            {
                // A null value means the fetch yielded no data. The network error is shown and the
                // list keeps whatever it showed before.
                if (dashboardData != null)
                {
                    // setShowAll does not notify the adapter, so it must come before setProfiles,
                    // whose notifyDataSetChanged rebinds every row with the new flag.
                    adapter.setShowAll(dashboardData.getShowPerformance());
                    adapter.setProfiles(dashboardData.getDetails().getProfiles());
                }
                else
                {
                    PelviriaUtils.showNetworkError(getActivity());
                }

            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Written before super so the args survive recreation. onCreate reads them back from this
        // bundle.
        outState.putSerializable("state", dashboardArgs);
        super.onSaveInstanceState(outState);
    }

    public static class DashboardArgs implements Serializable
    {
        final long academyId;

        public DashboardArgs(long academyId)
        {
            this.academyId = academyId;
        }
    }

    /**
     * Adds the spacing to both sides of every item and none above or below. With 6 dp,
     * neighbouring grid cells sit 12 dp apart and outer cells sit 6 dp from the edge.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration
    {
        private final int spacing;

        private SpacingItemDecoration(int spacing)
        {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.right = this.spacing;
            outRect.left = this.spacing;
        }
    }
}
