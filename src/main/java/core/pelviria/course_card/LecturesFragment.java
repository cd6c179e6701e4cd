/*
 * Shows a course's steps in a list with a prerequisites banner above it, and turns taps into alert
 * dialogs. onAttach requires the host activity to implement OnLectureFragmentInteraction, and
 * onActivityCreated registers the fragment with that host. The host then pushes data in through
 * setLectures, which copies its arguments into fields; refreshLectureList then builds or updates
 * the CourseStepAdapter, and updatePrerequisiteVisibility shows or hides the banner. Both of these
 * read views found in onCreateView, so setLectures must come after the view exists.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.prerequisites.Activity_Prerequisites;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Map;

public class LecturesFragment extends LibraryBaseFragment implements AdapterView.OnItemClickListener, CourseStepAdapter.SupplementListener {

	private View rootView;
	private ListView lectureList;
	private ArrayList<LectureItem> lectures;
	private Map<Long, OfflineLecture> progressByLectureId;
	private boolean courseLocked;
	private boolean loaded;
	private Button noLecturesButton;
	private ProgressBar loadingBar;
	private int progressPercent;
	private int courseId;
	private boolean hasPrerequisites;
	private boolean showLocked;
	private boolean showCompletion;
	private boolean showLockIcons;
	private boolean showFlags;
	private boolean allowEdit;
	private boolean allPrerequisitesDone;
	/**
	 * Stays null until the first setLectures, which is why refreshAdapter and onResume check it.
	 */
	private CourseStepAdapter lectureAdapter;

	private RelativeLayout prerequisitesLayout;
	private TextView prereqTitle, prereqSubtitle;
	private ImageView prereqIcon, prereqArrow;

	// Opens the prerequisites screen unless all prerequisites are already completed
	private View.OnClickListener prerequisiteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!hasPrerequisites || !allPrerequisitesDone) {
				// Passes a fixed mode value, this course's id and the session academy's id as
				// extras for Activity_Prerequisites.
				Intent intent = new Intent(getActivity(), Activity_Prerequisites.class);
				Bundle args = new Bundle();
				args.putInt("mode", 1);
				args.putInt("courseId", courseId);
				args.putInt("academyId", getPelviriaActivity().getSession().getAcademy().getId());
				intent.putExtras(args);
				startActivity(intent);
			}
		}
	};

	/**
	 * Styles the banner from allPrerequisitesDone. In the done branch the layout itself is set to
	 * GONE, so even after updatePrerequisiteVisibility has made it visible, the banner stays on
	 * screen only while some prerequisite is unfinished.
	 */
	private void updatePrerequisiteBanner() {
		prereqTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
		prereqSubtitle.setTypeface(PelviriaUtils.typeface, Typeface.ITALIC);
		if (allPrerequisitesDone) {
			prerequisitesLayout.setVisibility(RelativeLayout.GONE);
			prereqSubtitle.setVisibility(TextView.GONE);
			prerequisitesLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.prerequisite_green));
			prereqIcon.setVisibility(ImageView.GONE);
			prereqArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_green));
			prereqArrow.setVisibility(ImageView.GONE);
			String message = PelviriaUtils.translateSafe("All prerequisites are completed");
			prereqTitle.setText(message + "!");
			prereqTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.ribbon_green));
			
		} else {
			prereqSubtitle.setVisibility(TextView.VISIBLE);
			prereqIcon.setVisibility(ImageView.VISIBLE);
			prereqArrow.setVisibility(ImageView.VISIBLE);
			prereqArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_red));
			prerequisitesLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.prerequisite_red));
			prereqTitle.setText(PelviriaUtils.translateSafe("Prerequisites"));
			prereqTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.exam_red));
			prereqSubtitle.setText(PelviriaUtils.translateSafe("Steps will be available after you complete prerequisites"));
		}
	}

	/**
	 * Must run after allPrerequisitesDone is set, since updatePrerequisiteBanner reads it; with no
	 * prerequisites the banner is hidden and its content is left as it was.
	 */
	private void updatePrerequisiteVisibility() {
		if (hasPrerequisites) {
			prerequisitesLayout.setVisibility(RelativeLayout.VISIBLE);
			updatePrerequisiteBanner();
		} else {
			prerequisitesLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	/**
	 * Picks one of three states. Example: lectures null with loaded false shows the empty-state
	 * button; five items show the list; zero items first show the list, and then the size check
	 * hides it again.
	 */
	private void refreshLectureList() {
		if (lectures == null && !loaded) {
			lectureList.setVisibility(ListView.GONE);
			loadingBar.setVisibility(View.GONE);
			noLecturesButton.setVisibility(Button.VISIBLE);
		} else {
			// The first call builds the adapter with every flag; later calls push the new values
			// through setters and notifyDataSetChanged, so the same adapter stays on the ListView.
			if (lectureAdapter == null) {
				lectureAdapter = new CourseStepAdapter(getActivity(), lectures, progressByLectureId, progressPercent, courseLocked, hasPrerequisites,
						allPrerequisitesDone, showLocked, showCompletion, showLockIcons, showFlags, allowEdit, LecturesFragment.this);
				lectureList.setAdapter(lectureAdapter);
			} else {
				lectureAdapter.setItems(lectures);
				lectureAdapter.setOfflineRecords(progressByLectureId);
				lectureAdapter.setViewMode(progressPercent);
				lectureAdapter.setPreviewMode(courseLocked);
				lectureAdapter.setShowProgress(showLocked);
				lectureAdapter.setSilent(showCompletion);
				lectureAdapter.setHighlightActive(allPrerequisitesDone);
				lectureAdapter.setSequential(hasPrerequisites);
				lectureAdapter.setReadOnly(showLockIcons);
				lectureAdapter.setLocked(showFlags);
				lectureAdapter.notifyDataSetChanged();
			}
			lectureList.setOnItemClickListener(LecturesFragment.this);
			lectureList.setVisibility(ListView.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			noLecturesButton.setVisibility(Button.GONE);

			lectureList.setVisibility(ListView.VISIBLE);
			// Overrides the visibility set just above, so an empty list falls back to the No steps
			// to show button.
			if (lectures.size() == 0) {
				lectureList.setVisibility(ListView.GONE);
				loadingBar.setVisibility(View.GONE);
				noLecturesButton.setVisibility(Button.VISIBLE);
			}
		}
	}

	/**
	 * Callbacks the host activity supplies: it receives the fragment, returns the alert text for a
	 * tapped step, and returns an int prerequisite state for a supplement tap.
	 */
	protected interface OnLectureFragmentInteraction {
		public abstract void registerFragment(LecturesFragment frag);
		public abstract String getLectureMessage(LectureItem item);
		public abstract int getPrerequisiteState(Course item);
	}

	private OnLectureFragmentInteraction listener;

	public static LecturesFragment newInstance() {
		LecturesFragment fragment = new LecturesFragment();
		return fragment;
	}

	public LecturesFragment() {
	}

	/**
	 * Stores every argument before refreshing, because refreshLectureList and the banner read only
	 * fields. Parameters are matched to fields by the assignments below, not by name; for example
	 * hideProgress lands in showLocked and silent in showCompletion.
	 */
	protected void setLectures(ArrayList<LectureItem> theLectures, Map<Long, OfflineLecture> progressById, int progPercent, boolean isLocked, int courseId, boolean hasLockedPrerquisites,
			boolean allPrereq, boolean hideProgress, boolean silent, boolean showBadge, boolean readOnly, boolean locked, boolean allUnlocked, boolean isLoaded) {
		this.lectures = theLectures;
		this.progressByLectureId = progressById;
		this.progressPercent = progPercent;
		this.courseLocked = isLocked;
		this.courseId = courseId;
		this.hasPrerequisites = hasLockedPrerquisites;
		this.allPrerequisitesDone = allPrereq;
		this.showCompletion = silent;
		this.showLocked = hideProgress;
		this.showFlags = locked;
		this.showLockIcons = readOnly;
		this.allowEdit = allUnlocked;
		this.loaded = isLoaded;

		refreshLectureList();
		updatePrerequisiteVisibility();
	}

	protected void showAlert(String message) {
		AlertDialogFragment.Builder alertBuilder = new AlertDialogFragment.Builder();
		alertBuilder.setMessage(message);
		alertBuilder.setOkText(PelviriaUtils.translateSafe("OK"));
		DialogFragment alert = alertBuilder.build();
		alert.show(getChildFragmentManager(), "PelviriaAlertDialogFragment");
		// Applied after show, so back presses and outside taps do not dismiss the dialog.
		alert.setCancelable(false);
	}

	/**
	 * Redraws rows from the current items; before the first setLectures the adapter is null, so it
	 * only logs.
	 */
	protected void refreshAdapter() {
		if (lectureAdapter == null) {
			PelviriaUtils.logMessage("lecture adapter is null");
		} else {
			lectureAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener.registerFragment(this);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Fails on attach, so a host without the interface is caught before any callback is
		// needed.
		if (!(activity instanceof OnLectureFragmentInteraction)) {
			throw new RuntimeException(activity.toString() + " must implement OnLectureFragmentInteraction");
		}
		listener = (OnLectureFragmentInteraction) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lectures, container, false);
		// Starts with an empty list so lectures is not null before setLectures runs; the loading
		// bar shows and the list stays hidden until data arrives.
		lectures = new ArrayList<LectureItem>();

		noLecturesButton = (Button) rootView.findViewById(ViewIds.no_lectures);
		noLecturesButton.setTypeface(PelviriaUtils.typeface);
		String message = PelviriaUtils.translateSafe("No steps to show");
		noLecturesButton.setText(message);

		loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
		loadingBar.setVisibility(ProgressBar.VISIBLE);

		lectureList = (ListView) rootView.findViewById(android.R.id.list);
		lectureList.setVisibility(ListView.GONE);

		prerequisitesLayout = (RelativeLayout) rootView.findViewById(ViewIds.rltv_prerequirisites);
		prereqTitle = (TextView) rootView.findViewById(ViewIds.tv_prereq_title);
		prereqSubtitle = (TextView) rootView.findViewById(ViewIds.tv_prereq_subtitle);
		prereqIcon = (ImageView) rootView.findViewById(ViewIds.iv_prereq);
		prereqArrow = (ImageView) rootView.findViewById(ViewIds.iv_prereq_arrow);
		prerequisitesLayout.setOnClickListener(prerequisiteClickListener);

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		LectureItem lecture = lectures.get(position);

		String message = listener.getLectureMessage(lecture);
		// An empty string counts as no message, so only non-empty text from the host opens an
		// alert.
		if (message != null && !"".equalsIgnoreCase(message)) {
			showAlert(message);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the rows on return, since the items are mutable and may have changed while the
		// fragment was paused.
		if (lectureAdapter != null) {
			lectureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSupplementalClick(Course theCourse) {
		int prereqState = listener.getPrerequisiteState(theCourse);
		// Shows the course description only for state 2 while the course is not locked; any other
		// state does nothing.
		if (prereqState == 2 && !courseLocked) {
			showAlert(theCourse.getDescription());
		}
	}
}
