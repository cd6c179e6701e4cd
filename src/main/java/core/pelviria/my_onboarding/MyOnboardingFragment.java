/*
 * Shows the current academy's onboarding totals and profile list, using
 * OnBoardingDashboardViewModel to fetch the data. onCreateView sets up the list and a loading bar,
 * observes the view model's dashboard data, and only then starts the load. The observer hides the
 * bar. For null data it shows a network error; otherwise it converts the data with
 * OnboardingInfo.from and fills the views in showInfo.
 */
package core.pelviria.my_onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import core.pelviria.R;
import core.pelviria.binding.OnboardingStatsBinding;
import core.pelviria.dashboard.onboarding.OnBoardingDashboardViewModel;
import core.pelviria.dashboard.onboarding.OnBoardingProfileAdapter;
import core.pelviria.dashboard.onboarding.model.DashboardData;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * The home screen's my onboarding page: the onboarding totals of the current academy and its
 * onboarding profiles, loaded the way the onboarding dashboard loads its infographics.
 */
public class MyOnboardingFragment extends Fragment {

    private OnboardingStatsBinding binding;
    private OnBoardingProfileAdapter adapter;

    public static MyOnboardingFragment newInstance() {
        return new MyOnboardingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding and the adapter are kept in fields because showInfo fills them later, from
        // the observer.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_onboarding, container, false);
        adapter = new OnBoardingProfileAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The bar stays visible until the first value reaches the observer, whether that value is
        // data or null.
        binding.loadingBar.setVisibility(View.VISIBLE);

        // The view model is scoped to this fragment, so it and the data it holds outlast a
        // recreation of the fragment's view.
        OnBoardingDashboardViewModel viewModel = ViewModelProviders.of(this).get(OnBoardingDashboardViewModel.class);
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and a
        // recreated view registers its own observer.
        viewModel.getDashboardData().observe(getViewLifecycleOwner(), new Observer<DashboardData>() {
            @Override
            public void onChanged(DashboardData dashboardData) {
                binding.loadingBar.setVisibility(View.GONE);
                if (dashboardData == null) {
                    PelviriaUtils.showNetworkError(getActivity());
                    return;
                }
                showInfo(OnboardingInfo.from(dashboardData));
            }
        });
        // The academy id comes from the app-wide current academy; the four zeros are passed to
        // loadInfographics as they stand.
        viewModel.loadInfographics(Application_Pelviria.getInstance().getCurrentAcademy().getId(), 0, 0, 0, 0);
        return binding.getRoot();
    }

    private void showInfo(OnboardingInfo info) {
        binding.setOnboardingModel(info);
        binding.onBoardingProfilesLabel.setText(PelviriaUtils.translateSafe("Onboarding Profiles"));
        // Every label goes through translateSafe, and every number is turned into text here.
        binding.onBoardingProfilesValue.setText(String.valueOf(info.getProfileCount()));
        binding.avgOnBoardingTimeLabel.setText(PelviriaUtils.translateSafe("Average Onboarding Time"));
        binding.avgOnBoardingTimeDay.setText(PelviriaUtils.translateSafe("Days") + ": " + info.getAverageDays());
        binding.labelsAverageCompletion.setText(PelviriaUtils.translateSafe("Avg. Training Completion") + " " + info.getTrainingCompletion() + "%");
        binding.labelsAverageCompletionOnTime.setText(PelviriaUtils.translateSafe("On time") + ": " + info.getOnTime() + "%");
        // The progress bars take an int, so the percentage is truncated: 87.9 becomes 87 on the
        // bar, while the label above shows the full double.
        binding.valuesAverageCompletionProgress.setProgress((int) info.getTrainingCompletion());
        binding.valuesOnTimeProgress.setProgress((int) info.getOnTime());
        // Hands the adapter the profile list from the converted data.
        adapter.setProfiles(info.getProfiles());
    }
}
