/*
 * Shows a swipeable tour whose pages come from TourPagerAdapter and remembers whether it was
 * launched from login, reading that flag from the intent extras on first creation and from the
 * saved bundle after recreation. The first time the page at position 4 is selected, it logs a
 * one-time "finish" analytics event. Leaving through back press or through the page fragment's
 * enter button stores HasSeenTour. openNextScreen then picks the destination: the factory-activity
 * route when launched from login, otherwise the home screen.
 */
package core.pelviria.quick_tour;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import core.pelviria.Activity_Home;
import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Quick tour over a ViewPager; leaving it by back press or the enter button records "HasSeenTour"
 * in the "pelviriaAuth" preferences before opening the next screen.
 */
@Deprecated
public class Activity_QuickTour extends FragmentActivity {
	ViewPager pager;
	private boolean fromLogin = false;
	private boolean tourFinished = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences authPrefs = this.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = authPrefs.edit();
		// The flag is written with apply, which persists asynchronously, and is queued before the
		// next screen starts.
		editor.putBoolean("HasSeenTour", true);
		editor.apply();

		openNextScreen();
		this.finish();
	}

	public void openNextScreen() {
		// Only the home branch finishes this activity itself; on back press, the caller finishes
		// it afterwards in either case.
		if(fromLogin){
			HomeNavigator.startFactoryActivityFromActivity(this);
		}else {
			Intent intent = new Intent(getApplicationContext(), Activity_Home.class);
			startActivity(intent);
			Activity_QuickTour.this.finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// On first creation the launching intent must carry extras; getBoolean yields false
			// when "fromLogin" is absent.
			fromLogin = extras.getBoolean("fromLogin");
		} else {
			fromLogin = savedInstanceState.getBoolean("fromLogin");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_tour);
		
		pager = (ViewPager) findViewById(ViewIds.pager);
		FragmentManager fragmentManager = getSupportFragmentManager();
		TourPagerAdapter pagerAdapter = new TourPagerAdapter(fragmentManager);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				// Position 4 is the fifth page, matching TourPageFragment's last image index;
				// tourFinished keeps the event to one log per activity instance.
				if(position==4 && !tourFinished){
					tourFinished = true;
					PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "app", "quick tour", "finish");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
		});
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Written under the same key that onCreate's restore branch reads after recreation.
		outState.putBoolean("fromLogin", fromLogin);
	}
}
