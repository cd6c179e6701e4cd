/*
 * Shows onboarding profiles as data-bound rows and forwards row taps to a listener. The fragment
 * supplies the list with setProfiles and a single showAll flag with setShowAll. Each row is bound
 * to its profile and to that flag, and each holder's click handler reports the profile currently
 * bound to it.
 */
package core.pelviria.dashboard.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.MetricsBinding;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class OnBoardingProfileAdapter extends RecyclerView.Adapter<OnBoardingProfileAdapter.ProfileViewHolder>
{
    /**
     * Null until setProfiles is called, and getItemCount reports 0 while it is null. The list is
     * kept by reference.
     */
    private List<OnboardingProfile> profiles;
    private Boolean showAll;
    private ProfileClickListener listener;

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position)
    {
        OnboardingProfile profile = profiles.get(position);
        holder.binding.setMetrics(profile);
        holder.binding.setAvailable(showAll);
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MetricsBinding binding = DataBindingUtil.inflate(inflater, R.layout.row_obd_profile, parent, false);
        return new ProfileViewHolder(binding);
    }

    public void setListener(ProfileClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        if (profiles != null)
        {
            return profiles.size();
        }
        else
        {
            return 0;
        }
    }

    public void setProfiles(List<OnboardingProfile> profiles)
    {
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows already on screen keep the old flag until they are
     * rebound, for example by the next setProfiles.
     */
    public void setShowAll(Boolean showAll)
    {
        this.showAll = showAll;
    }

    /**
     * An inner class, so the click handler reads the adapter's current listener at click time. A
     * listener set after rows exist still gets the taps.
     */
    class ProfileViewHolder extends RecyclerView.ViewHolder
    {
        private MetricsBinding binding;

        public ProfileViewHolder(MetricsBinding binding)
        {
            super(binding.getRoot());
            binding.getRoot().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PelviriaUtils.logMessage("click listener");
                    if (listener != null)
                    {
                        // Reads the profile from the binding rather than from a stored position,
                        // so a recycled row reports whatever profile was bound to it last.
                        listener.onProfileClick(binding.getMetrics());
                    }
                }
            });

            this.binding = binding;
        }
    }

    interface ProfileClickListener
    {
        void onProfileClick(OnboardingProfile profile);
    }


}
