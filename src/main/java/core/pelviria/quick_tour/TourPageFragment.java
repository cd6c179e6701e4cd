/*
 * Renders one page of the quick tour. The "index" argument picks one of five images, and the
 * display width in pixels picks which of three image sets, which enter-button drawable and which
 * button padding to use. The enter button is laid over the image's top-left corner. Tapping it
 * stores HasSeenTour in the "pelviriaAuth" preferences and asks the hosting Activity_QuickTour to
 * open the next screen.
 */
package core.pelviria.quick_tour;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;

public class TourPageFragment extends Fragment {
	int pageIndex;
	ImageView image;
	ImageView enterButton;

	/**
	 * Casts the host to Activity_QuickTour, so this fragment must be shown by that activity or the
	 * click throws ClassCastException.
	 */
	private OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences authPrefs = getActivity().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = authPrefs.edit();
			editor.putBoolean("HasSeenTour", true);
			editor.apply();

			((Activity_QuickTour) getActivity()).openNextScreen();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quick_tour_fragment, container, false);
		// getInt returns 0 when "index" is missing, which shows the first image.
		pageIndex = getArguments().getInt("index");

		image = (ImageView) rootView.findViewById(ViewIds.image);
		enterButton = (ImageView) rootView.findViewById(ViewIds.right_rel);

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;

		int buttonMarginHorizontal;
		int buttonMarginVertical;

		int first_time_1_img;
		int first_time_2_img;
		int first_time_3_img;
		int first_time_4_img;
		int first_time_5_img;
		int button_enter;

		final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		final Display defaultDisplay = windowManager.getDefaultDisplay();

		final Point size = new Point();
		// size.x is the display width in pixels and drives the choice of asset set below.
		defaultDisplay.getSize(size);

		// Image set and button padding depend on the screen width
		if (size.x >= 1080) {
			// Widths of 1080 px and up use the "_c" set; for example, a 720 px wide screen falls
			// to the "_b" set (640 and up) and a 480 px one to the "_a" set.
			first_time_1_img = R.drawable.first_time_1_c;
			first_time_2_img = R.drawable.first_time_2_c;
			first_time_3_img = R.drawable.first_time_3_c;
			first_time_4_img = R.drawable.first_time_4_c;
			first_time_5_img = R.drawable.first_time_5_c;
			button_enter = R.drawable.button_enter_now_c;
			buttonMarginVertical = 51;
			buttonMarginHorizontal = 73;
		} else if (size.x >= 640) {
			first_time_1_img = R.drawable.first_time_1_b;
			first_time_2_img = R.drawable.first_time_2_b;
			first_time_3_img = R.drawable.first_time_3_b;
			first_time_4_img = R.drawable.first_time_4_b;
			first_time_5_img = R.drawable.first_time_5_b;
			button_enter = R.drawable.button_enter_now_b;

			buttonMarginVertical = 35;
			buttonMarginHorizontal = 42;
		} else {
			first_time_1_img = R.drawable.first_time_1_a;
			first_time_2_img = R.drawable.first_time_2_a;
			first_time_3_img = R.drawable.first_time_3_a;
			first_time_4_img = R.drawable.first_time_4_a;
			first_time_5_img = R.drawable.first_time_5_a;
			button_enter = R.drawable.button_enter_now_a;

			buttonMarginVertical = 17;
			buttonMarginHorizontal = 21;
		}

		enterButton.setImageResource(button_enter);

		// An index outside 0 to 4 matches no case, so the image keeps its layout default while the
		// enter button still shows.
		switch (pageIndex) {
			case 0: {
				image.setImageResource(first_time_1_img);
				break;
			}
			case 1: {
				image.setImageResource(first_time_2_img);
				break;
			}
			case 2: {
				image.setImageResource(first_time_3_img);
				break;
			}
			case 3: {
				image.setImageResource(first_time_4_img);
				break;
			}
			case 4: {
				image.setImageResource(first_time_5_img);
				break;
			}
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Aligning left and top edges with the image places the button at the image's top-left
		// corner; the padding then positions its drawable inside that box.
		params.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.image);
		params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.image);
		enterButton.setLayoutParams(params);
		// Right and bottom padding are twice the left and top; with the 1080 px set that is 73,
		// 51, 146 and 102 pixels.
		enterButton.setPadding(buttonMarginHorizontal, buttonMarginVertical, buttonMarginHorizontal * 2, buttonMarginVertical * 2);

		enterButton.setOnClickListener(buttonClickListener);

		return rootView;
	}
}
