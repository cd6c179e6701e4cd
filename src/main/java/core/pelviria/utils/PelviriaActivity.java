package core.pelviria.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.Academy;
import core.pelviria.CurrentUser;
import core.pelviria.ViewIds;
import core.pelviria.push_notifications.GamificationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout's toolbar as the action bar, titles it, keeps the
 * screen's background tasks so they are cancelled with it, and shows its dialogs and sheets.
 */
public class PelviriaActivity extends AppCompatActivity {

    private final List<AsyncTask> tasks = new ArrayList<>();
    private boolean optionEnabled = true;

    /** The push service's gamification messages, shown over the screen in front. */
    private final BroadcastReceiver popupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GamificationDialog.newInstance(intent.getStringExtra("type"), intent.getStringExtra("message"),
                    intent.getLongExtra("academy_id", 0), intent.getStringExtra("points_type"),
                    intent.getLongExtra("gameId", 0)).show(getSupportFragmentManager(), "GamificationDialog");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(popupReceiver, new IntentFilter("openPopupNotification"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        attachToolbar();
    }

    /**
     * Uses the layout's toolbar, if it has one, as the action bar.
     */
    private void attachToolbar() {
        View toolbar = findViewById(ViewIds.toolbar);
        if (toolbar instanceof Toolbar && getSupportActionBar() == null)
            setSupportActionBar((Toolbar) toolbar);
    }

    public void setupToolbar(String title) {
        attachToolbar();
        setToolbarTitle(title);
    }

    /**
     * Shows the up arrow, which closes the screen.
     */
    public void setupActionBar() {
        attachToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public void setupActionBar(String title) {
        setupActionBar();
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);
        else
            setTitle(title);
    }

    public void setToolbarSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setSubtitle(subtitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The screen's running tasks, cancelled when it is destroyed.

    public void addTask(AsyncTask task) {
        tasks.add(task);
    }

    @Override
    protected void onDestroy() {
        for (AsyncTask task : tasks)
            task.cancel(true);
        tasks.clear();
        super.onDestroy();
    }

    // Application, academy and parser.

    public Application_Pelviria getApp() {
        return (Application_Pelviria) getApplication();
    }

    public ApiResponseParser getSession() {
        return getApp().getDataManager();
    }

    public Academy getAcademy() {
        return getApp().getCurrentAcademy();
    }

    public CurrentUser getCurrentUser() {
        return getApp().getCurrentUser();
    }

    // Screen settings: the home button shows unless the screen's intent asks to hide it.

    public boolean isFullscreen() {
        return getIntent().getBooleanExtra("fullscreen", false);
    }

    /**
     * Enables or disables the items of the options menu; the menu is built again either way.
     */
    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        if (!optionEnabled) {
            for (int i = 0; i < menu.size(); i++)
                menu.getItem(i).setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Dialogs, sheets and fragments.

    public void showDialogFragment(DialogFragment fragment) {
        showDialogFragment(fragment, fragment.getClass().getSimpleName());
    }

    public void showDialogFragment(DialogFragment fragment, String tag) {
        fragment.show(getSupportFragmentManager(), tag);
    }

    public void dismissDialogFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment)
            ((DialogFragment) fragment).dismissAllowingStateLoss();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
