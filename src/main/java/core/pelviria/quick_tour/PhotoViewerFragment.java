/*
 * Shows one image, zoomable through PhotoViewAttacher and loaded with Picasso from a remote URL, a
 * content URI or a file path, chosen by the "url" argument. Tapping the photo or its container
 * closes the view. When "fromWall" is set, the hosting activity finishes with a fade; otherwise
 * the fragment removes itself in a fragment transaction. The url, fromWall and background values
 * come from the arguments on first creation and from saved state afterwards, which
 * onSaveInstanceState writes under the same keys. The progress bar hides, and the background and
 * zoom layout refresh, only after a successful load.
 */
package core.pelviria.quick_tour;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.File;

public class PhotoViewerFragment extends LibraryBaseFragment {
	private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;
	private ImageView questionImage;
	protected TextView hint;
	private ProgressBar progressBar;
	private RelativeLayout imageContainer;
	String url;
	boolean background;
	private boolean fromWall;
	/**
	 * Self-reference used by both tap handlers; it is assigned at the end of onCreateView, before
	 * any tap can reach them.
	 */
	private PhotoViewerFragment thisFragment;

	/**
	 * Repeats the container's close logic, because the attacher receives taps on the photo itself
	 * while the container's click listener receives clicks on the container.
	 */
	private uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener photoTapListener = new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			if (fromWall) {
				thisFragment.getActivity().finish();
				thisFragment.getActivity().overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else {
				// Clearing the container listener stops further container clicks from committing
				// another removal of the same fragment.
				imageContainer.setOnClickListener(null);
				final FragmentTransaction ft = thisFragment.getActivity().getSupportFragmentManager().beginTransaction();
				ft.remove(thisFragment);
				ft.commit();
			}
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View myFragmentView = inflater.inflate(R.layout.exam_view_image, container, false);
		hint = (TextView) myFragmentView.findViewById(ViewIds.hint);
		hint.setTypeface(PelviriaUtils.typeface);

		getActivity();

		progressBar = (ProgressBar) myFragmentView.findViewById(ViewIds.progress);
		imageContainer = (RelativeLayout) myFragmentView.findViewById(ViewIds.question_image_relative);
		imageContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fromWall) {
					thisFragment.getActivity().finish();
					thisFragment.getActivity().overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else {
					imageContainer.setOnClickListener(null);
					final FragmentTransaction ft = thisFragment.getActivity().getSupportFragmentManager().beginTransaction();
					ft.remove(thisFragment);
					ft.commit();
				}
			}

		});
		if (savedInstanceState == null) {
			final Bundle b = getArguments();
			url = b.getString("url");
			// True only when the key is present and holds true.
			fromWall = b.containsKey("fromWall") && b.getBoolean("fromWall") ? true : false;
			background = b.getBoolean("background", false);
		} else {
			url = savedInstanceState.getString("url");
			fromWall = savedInstanceState.containsKey("fromWall") && savedInstanceState.getBoolean("fromWall") ? true
					: false;
			background = savedInstanceState.getBoolean("background", false);
		}
		PelviriaUtils.logMessage(url);
		if (fromWall) {
			hint.setVisibility(View.INVISIBLE);
		}

		questionImage = (ImageView) myFragmentView.findViewById(ViewIds.question_image);
		// The attacher is created before loading starts so that picassoCallback can call update
		// once the drawable arrives.
		photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(questionImage);
		// Strings containing "http" load as a URL. Otherwise, a string containing "content" is
		// parsed as a Uri, and anything else is treated as a file path; for example
		// "/sdcard/a.jpg" contains neither and loads through new File.
		if (!url.contains("http")) {
			if (url.contains("content")) {
				Picasso.with(getActivity()).load(Uri.parse(url))
						.into(questionImage, picassoCallback);
			} else {
				Picasso.with(getActivity()).load(new File(url))
						.into(questionImage, picassoCallback);
			}
		} else {
			Picasso.with(getActivity()).load(url)
					.into(questionImage, picassoCallback);
		}
		photoAttacher.setOnPhotoTapListener(photoTapListener);
		thisFragment = this;
		return myFragmentView;
	}

	/**
	 * On error nothing changes, so the progress bar stays visible and the background is not set.
	 */
	private Callback picassoCallback = new Callback() {
		@Override
		public void onSuccess() {
			progressBar.setVisibility(View.GONE);
			questionImage.setBackgroundColor(background ? Color.WHITE : Color.TRANSPARENT);
			// Lets the attacher re-fit its zoom to the newly loaded drawable.
			photoAttacher.update();
		}

		@Override
		public void onError() {
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
		outState.putBoolean("background", background);
		outState.putBoolean("fromWall", fromWall);
	}
}
