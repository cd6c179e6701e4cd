/*
 * Runs the older ListView settings screen and acts on its row taps. SettingsRowAdapter, created in
 * onCreateView, turns each tapped row into a setting id and calls onRowClick. onRowClick opens
 * help, legal pages, the tour, language, landing page, support or store pages, or starts offline
 * actions. Clearing offline content goes through a confirmation dialog whose OK reaches
 * onAlertButtonClicked and then the OfflineCleanViewModel. Both the view model's completion signal
 * and every OfflineManager sync result redraw the list 100 ms later, so the rows reread the
 * offline size and pending counts.
 */
package core.pelviria.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.change_staging.Activity_ChangeStaging;
import core.pelviria.db.offline.OfflineManager;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.quick_tour.Activity_QuickTour;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.OfflineRequestQueue;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

@Deprecated
public class SettingsFragment extends ListFragment implements SettingsRowAdapter.RowClickListener, AlertDialogFragment.OnAlertButtonListener {
    /**
     * Created in onCreateView, after onCreate has already registered the callbacks that refresh
     * it.
     */
    private SettingsRowAdapter adapter;
    private OfflineCleanViewModel viewModel;
    /**
     * Kept so that onDestroy can remove this same listener object from the OfflineManager
     * singleton.
     */
    private OfflineManager.OfflineManagerListener offlineListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model outlives configuration changes of the
        // fragment.
        viewModel = ViewModelProviders.of(this).get(OfflineCleanViewModel.class);
        viewModel.offlineStateLive.observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean aBoolean) {
                // The value itself is ignored. Any post means files were deleted, so the offline
                // size row must be redrawn.
                refreshAdapterDelayed(100);
            }
        });
        // The listener is added on every onCreate and removed in onDestroy.
        OfflineManager.getInstance().addListener(offlineListener = new OfflineManager.OfflineManagerListener() {
            @Override
            public void onSyncResult(boolean failed) {
                refreshAdapterDelayed(100);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Without this, the singleton would keep calling into, and holding, a destroyed fragment.
        OfflineManager.getInstance().removeListener(offlineListener);
        super.onDestroy();
    }

    private void refreshAdapterDelayed(int msec) {
        // Captures the adapter current when the refresh is scheduled. The runnable redraws that
        // instance even if onCreateView has made a new one since.
        final SettingsRowAdapter adapterToRefresh = adapter;
        // The no-argument Handler posts to the looper of the thread calling this method, so the
        // redraw runs on that thread after msec milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapterToRefresh.notifyDataSetChanged();
            }
        }, msec);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);

        // Passing this makes onRowClick the target of every row tap.
        adapter = new SettingsRowAdapter(getActivity(), this);
        setListAdapter(adapter);
        return v;
    }

    @Override
    public void onRowClick(int position) {
        // position is the setting id taken from the row's tag, not the list position. For example,
        // brand 5's "Rate us" row at list position 6 arrives here as 12.
        switch (position) {
            case 0:
                // Logs the help request before choosing a destination by academy, login way and
                // brand index.
                PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "app", "ticket send", "");
                // One academy id combined with brand index 0 goes to an external ticket form in
                // the browser. Login way 2 with brand 0 gets an in-app web page with noAuth set.
                // Brands 6 and 1 have their own targets, and every other case opens Activity_Help.
                if (Application_Pelviria.getInstance().getCurrentAcademy().getId() == 570859353
                        && PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 0) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://helpdesk.partner-b.example/hc/en-us/requests/new?ticket_form_id=360000232572")));
                } else if (PelviriaUtils.getLoginWay(Application_Pelviria.getInstance()) == 2
                        && PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 0) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("wall", true);
                    extras.putString("nolecture", PelviriaUtils.translateText(getActivity(), "Help & Support"));
                    extras.putString("url", "https://help.partner-c.example/hc/en-us/categories/360000485591-Contact-Us");
                    extras.putBoolean("noAuth", true);
                    Intent intentSeeAllTopics = new Intent(getActivity(), WebsiteViewLollipop.class);
                    intentSeeAllTopics.putExtras(extras);
                    startActivity(intentSeeAllTopics);
                } else if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6) {
                    startActivity(new Intent(getActivity(), Activity_HelpPathway.class));
                } else if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 1) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://partners.partner-d.example/portal/TabID/174/SSOREDIR/Default.aspx?SSOURL=%2Fportal%2Fsaml2.aspx%3Fappid%3Dfootprints%26target%3DPROJECTID%3D42%3DDOWHAT%253DREGISTER")));
                } else {
                    startActivity(new Intent(getActivity(), Activity_Help.class));
                }
                break;

            case 2:
                // Terms here and privacy in case 4 each pick the brand 5 page or the default page
                // by brand index.
                if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5)
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://portal.partner-a.example/terms")));
                else
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example/terms")));
                break;

            case 4:
                if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5)
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://portal.partner-a.example/privacy")));
                else
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example/privacy")));
                break;
            case 3:
                // Opens Activity_Terms with type "open". The adapter labels the row mapped to this
                // id "Third-party Licences".
                Intent termsIntent = new Intent(getActivity(), Activity_Terms.class);
                Bundle termsExtras = new Bundle();
                termsExtras.putString("type", "open");
                termsIntent.putExtras(termsExtras);
                startActivity(termsIntent);
                break;

            case 5:
                SharedPreferences authPrefs = PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance());
                SharedPreferences.Editor prefsEditor = authPrefs.edit();
                // HasSeenTour is removed before any screen starts. Brands other than 0 and 1 get
                // only this reset and no screen.
                prefsEditor.remove("HasSeenTour");
                prefsEditor.apply();
                if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 0) {
                    Intent introIntent = new Intent(getActivity(), Activity_QuickTour.class);
                    Bundle introBundle = new Bundle();
                    introBundle.putBoolean("fromLogin", false);
                    introIntent.putExtras(introBundle);
                    startActivity(introIntent);
                } else if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 1) {
                    Bundle introBundle = new Bundle();
                    introBundle.putBoolean("fromLogin", false);
                    HomeNavigator.startFactoryIntent(getActivity(), introBundle);
                }
                break;
            case 7:
                startActivity(new Intent(getActivity(), Activity_ChangeLanguage.class));
                break;
            case 8:
                // Deletion does not start here. The dialog's buttons report back to
                // onAlertButtonClicked with the tag OFFLINE_DIALOG_TAG.
                Context context = getContext();
                AlertDialogFragment.Builder offlineClearFragmentBuilder = new AlertDialogFragment.Builder();
                offlineClearFragmentBuilder.setId("OFFLINE_DIALOG_TAG");
                offlineClearFragmentBuilder.setMessage(
                        PelviriaUtils.translateText(context, "Files will be deleted and won’t be accessible by other users on this device. Continue?"));
                offlineClearFragmentBuilder.setOkText(PelviriaUtils.translateText(context, "OK"));
                offlineClearFragmentBuilder.setCancelText(PelviriaUtils.translateText(context, "Cancel"));
                offlineClearFragmentBuilder.build().show(getChildFragmentManager(), "OFFLINE_DIALOG_TAG");
                break;
            case 9:
                // Queued requests are sent first, then the offline manager syncs. Its onSyncResult
                // triggers the delayed list refresh that updates the pending count.
                OfflineRequestQueue.sendPendingRequests();
                OfflineManager.getInstance().sync();
                break;
            case 6:
                startActivity(new Intent(getActivity(), Activity_LandingPage.class));
                break;
            case 10:
                startActivity(new Intent(getActivity(), Activity_UltiSupport.class));
                break;
            case 11:
                startActivity(new Intent(getActivity(), Activity_ChangeStaging.class));
                break;
            case 12:
                // The market URI opens an installed store app. If none handles it, the catch falls
                // back to the web store page for the same package name.
                Uri uri = Uri.parse("market://details?id=" + Application_Pelviria.getInstance().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id=" + Application_Pelviria.getInstance().getPackageName())));
                }
                break;
        }
    }

    @Override
    public void onAlertButtonClicked(String tag, boolean positive, Serializable obj) {
        // Negative buttons end here. Only a positive answer to the offline dialog clears files.
        if (!positive) {
            return;
        }
        if ("OFFLINE_DIALOG_TAG".equals(tag)) {
            viewModel.clearOfflineFiles();
        }
    }
}
