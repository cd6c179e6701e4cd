/*
 * Edits one course lecture's list of steps and its settings: who may see it, whether documents may
 * be downloaded and whether fast forward is disabled. The lecture arrives serialized in the
 * arguments, and its steps become the working list, which the RecyclerView shows and lets the user
 * drag to reorder. Items picked elsewhere arrive as a local broadcast of Gson JSON and are turned
 * into steps. Taps on a step open an options sheet whose delete, visibility and edit choices
 * change the list. Settings taps and switches write straight into the held CourseContent, which
 * the host reads back through getEditLecture and getLectures.
 */
package core.pelviria.course_card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.pelviria.content_library.LibraryItem;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditLectureFragment extends Fragment implements LectureListAdapter.LectureClickListener, LectureMenuDialog.OnOptionSelectedListener, NewTopicDialog.OnSaveListener {
    private LinearLayout lecturesContainer;
    private RelativeLayout emptyState;
    private LinearLayout settingsContainer;
    private Button noLecturesButton;
    private RelativeLayout settingsHeader;
    private ImageView expandIcon;
    private LinearLayout settingsBody;

    private LinearLayout membersLayout;
    private TextView membersLabel;
    private ImageView membersIcon;
    private LinearLayout guestLayout;
    private ImageView guestsIcon;
    private TextView guestsLabel;
    private LinearLayout communityLayout;
    private ImageView communityIcon;
    private TextView communityLabel;
    private TextView downloadLabel;
    private TextView ffLabel;
    private Switch downloadSwitch, ffSwitch;
    private RecyclerView lectureList;
    private EditLectureFragment fragment;
    /**
     * Each of these four flags holds the opposite of the shown state: true means the icon is
     * unchecked and the next tap will check it. refreshSettings sets them from the lecture, and
     * the click listeners flip them.
     */
    private boolean communityChecked, guestsChecked, employeesChecked, instructorsChecked;
    /**
     * Set per instance by newInstance and again on attach, so it follows the current host after
     * recreation.
     */
    private Activity_EditLecture activity;
    /**
     * Working list of steps; the adapter, the option handlers and addLectures all read and change
     * it by position.
     */
    private ArrayList<LectureElement> lectures;
    private AsyncTask task;
    /**
     * Null until setupList finds at least one step; getLectures and addLectures check for that.
     */
    private LectureListAdapter adapter;
    private CourseContent editLecture;

    public static EditLectureFragment newInstance(Activity_EditLecture activity, CourseContent editLecture, int courseId) {
        Bundle args = new Bundle();
        args.putSerializable("editCourseLecture", editLecture);
        args.putInt("courseId", courseId);
        EditLectureFragment fragment = new EditLectureFragment();
        fragment.setArguments(args);
        fragment.activity = activity;
        return fragment;
    }

    /**
     * Expects the extra newLectures to be a JSON array of LibraryItem as written by Gson; an empty
     * array changes nothing.
     */
    private BroadcastReceiver addLecturesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PelviriaUtils.logMessage("working addNewLecturesReceiver");
            String listString = intent.getStringExtra("newLectures");
            Type listType = new TypeToken<List<LibraryItem>>() {
            }.getType();
            List<LibraryItem> lectures = new Gson().fromJson(listString, listType);
            if (!lectures.isEmpty()) {
                addLectures(lectures);
            }
        }
    };

    /**
     * position indexes lectures directly, so it must be the adapter position in that same list.
     * Removing the last step switches the screen to the empty state.
     */
    private void removeLecture(int position) {
        lectures.remove(position);
        adapter.setLectures(lectures);
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            showEmptyState();
        }
    }

    /**
     * Each library item becomes a step marked completed and visible. An item with a file extension
     * becomes a file step, with that extension as its category and the item image as both image
     * and thumbnail; any other item gets an empty category and no image.
     */
    private void addLectures(List<LibraryItem> list) {
        for (LibraryItem item : list) {
            LectureElement lecture = new LectureElement();
            lecture.setId(item.getId());

            if (item.getFileExtension() != null) {
                lecture.setCategory(item.getFileExtension());
                lecture.setImage(item.getImage());
                lecture.setThumbnail(item.getImage());
                lecture.setFile(true);
            } else {
                lecture.setCategory("");
                lecture.setFile(false);
            }

            lecture.setUrl(item.getUrl());
            lecture.setTitle(item.getTitle());

            lecture.setCompleted(true);
            lecture.setVisible(true);
            lectures.add(lecture);
        }

        // If the adapter already holds items, it is simply given the list. If no adapter exists
        // yet, or it was empty, setupList builds the adapter and drag helper and switches the view
        // away from the empty state.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.setLectures(lectures);
        } else {
            setupList();
        }

    }

    /**
     * Uses lectureList and the container views bound in onCreateView, so it must run after the
     * view exists. The adapter, StepDragCallback and ItemTouchHelper are linked to each other
     * before attaching, so drag gestures on the list pass through StepDragCallback to the adapter.
     */
    private void setupList() {
        if (!lectures.isEmpty()) {
            adapter = new LectureListAdapter(getActivity(), lectures, fragment);
            StepDragCallback callback = new StepDragCallback(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            adapter.setItemTouchHelper(touchHelper);
            lectureList.setAdapter(adapter);
            touchHelper.attachToRecyclerView(lectureList);
            showLectureList();
        } else {
            showEmptyState();
        }
    }

    /**
     * The settings block is hidden along with the list, so settings show only while there are
     * steps.
     */
    private void showEmptyState() {
        lecturesContainer.setVisibility(View.GONE);
        emptyState.setVisibility(View.VISIBLE);
        settingsContainer.setVisibility(View.GONE);
        noLecturesButton.setText(PelviriaUtils.translateText(activity, "No Lectures added"));
    }

    private void showLectureList() {
        lecturesContainer.setVisibility(View.VISIBLE);
        emptyState.setVisibility(View.GONE);
        settingsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the lecture's saved visibility and switch values into the icons and flags. The
     * members row stands for employees when the visibility is an academy one and for instructors
     * otherwise, and its label changes to match.
     */
    private void refreshSettings() {
        if (editLecture.getVisibility().isGuestsChecked()) {
            guestsIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
            guestsChecked = false;
        } else {
            guestsIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
            guestsChecked = true;
        }
        if (editLecture.getVisibility().isCommunityChecked()) {
            communityIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
            editLecture.getVisibility().setCommunityChecked(true);
            communityChecked = false;
        } else {
            communityIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
            editLecture.getVisibility().setCommunityChecked(false);
            communityChecked = true;
        }

        if (editLecture.getVisibility().isAcademy()) {
            if (editLecture.getVisibility().isEmployeesChecked()) {
                membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
                employeesChecked = false;
            } else {
                membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
                employeesChecked = true;
            }
            membersLabel.setText(PelviriaUtils.translateText(activity, "Employees"));
        } else {
            if (editLecture.getVisibility().isInstructorsChecked()) {
                membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
                instructorsChecked = false;
            } else {
                membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
                instructorsChecked = true;
            }
            membersLabel.setText(PelviriaUtils.translateText(activity, "Instructors"));
        }

        // Both switch listeners are attached before this runs, so a setChecked that flips a switch
        // also writes back to editLecture through them. Download shows as on only when
        // downloadDocs is 1.
        downloadSwitch.setChecked(editLecture.getDownloadDocs() == 1);
        // The switch means fast forward is disabled: seek 1 shows it off, any other seek value
        // shows it on, and the listener stores on as seek 0 and off as seek 1.
        ffSwitch.setChecked(editLecture.getSeek() == 1 ? false : true);
    }

    /**
     * Returns the adapter's list, which reflects any drag reordering. Before an adapter exists, it
     * returns a new empty list rather than the working list.
     */
    public List<LectureElement> getLectures() {
        if (adapter != null) {
            return adapter.getLectures();
        } else {
            return new ArrayList<>();
        }
    }

    public CourseContent getEditLecture() {
        return editLecture;
    }

    /**
     * position comes from the options sheet opened in onLectureClick. The visibility option flips
     * the step in place, and edit opens NewTopicDialog, whose result comes back through
     * onTopicSaved. Whatever the option, the sheet tagged Dialog_LectureOptions is dismissed
     * afterwards.
     */
    @Override
    public void onOptionSelected(String option, LectureElement lecture, Integer position) {
        if (option.equals("delete")) {
            removeLecture(position);
        } else if (option.equals("visibility")) {
            lectures.get(position).setVisible(!lectures.get(position).isVisible());
            adapter.setLectures(lectures);
        } else if (option.equals("edit")) {
            NewTopicDialog.newInstance(this, lecture, position).show(getChildFragmentManager(), "new Dialog");
        }

        ((BottomSheetDialogFragment) getChildFragmentManager().findFragmentByTag("Dialog_LectureOptions")).dismiss();
    }

    /**
     * remove drops the first element equal to lecture, and the edited step is then inserted at
     * position, so it keeps its place. For example, editing the third step removes it and puts it
     * back at index 2.
     */
    @Override
    public void onTopicSaved(LectureElement lecture, int position) {
        lectures.remove(lecture);
        lectures.add(position, lecture);
        adapter.setLectures(lectures);
    }

    @Override
    public void onLectureClick(LectureElement lecture, int position) {
        // onOptionSelected looks up this tag to dismiss the sheet. The three true flags are passed
        // through to LectureMenuDialog.
        LectureMenuDialog.newInstance(this, lecture, position, true, true, true).show(getChildFragmentManager(), "Dialog_LectureOptions");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance must have supplied arguments; without them editLecture and lectures stay
        // null, and onCreateView uses both.
        if (getArguments() != null) {
            editLecture = (CourseContent) getArguments().getSerializable("editCourseLecture");

            if (editLecture.getSteps() != null) {
                lectures = editLecture.getSteps();
            } else {
                lectures = new ArrayList<>();
            }
        }

        // The receiver is registered on the application context and only when the activity is
        // set; onDetach unregisters it on the same context.
        if (activity != null) {
            LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).registerReceiver(addLecturesReceiver, new IntentFilter("add-lectures-to-course"));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(core.pelviria.R.layout.fragment_edit_lecture, null);
        // Stored for setupList, which passes it to the adapter as the click listener.
        fragment = this;

        noLecturesButton = (Button) view.findViewById(core.pelviria.R.id.no_lectures);
        ffLabel = (TextView) view.findViewById(core.pelviria.R.id.tv_ff_video_course_steps);
        ffLabel.setText(PelviriaUtils.translateText(activity, "Disable fast forward"));

        downloadLabel = (TextView) view.findViewById(core.pelviria.R.id.tv_allow_downloading);
        downloadLabel.setText(PelviriaUtils.translateText(activity, "Allow Downloading"));

        settingsHeader = (RelativeLayout) view.findViewById(core.pelviria.R.id.header_settings);
        expandIcon = (ImageView) view.findViewById(core.pelviria.R.id.iv_settings_expand_collapse);
        settingsBody = (LinearLayout) view.findViewById(core.pelviria.R.id.body_settings);
        settingsHeader.setOnClickListener(settingsToggleListener);

        guestLayout = (LinearLayout) view.findViewById(core.pelviria.R.id.linear_guest);
        guestsIcon = (ImageView) view.findViewById(core.pelviria.R.id.iv_guests);
        guestLayout.setOnClickListener(guestClickListener);
        communityLayout = (LinearLayout) view.findViewById(core.pelviria.R.id.linear_community);
        communityIcon = (ImageView) view.findViewById(core.pelviria.R.id.iv_community);
        communityLayout.setOnClickListener(communityClickListener);
        membersLayout = (LinearLayout) view.findViewById(core.pelviria.R.id.linear_members);
        membersIcon = (ImageView) view.findViewById(core.pelviria.R.id.iv_members);
        membersLayout.setOnClickListener(membersClickListener);

        downloadSwitch = (Switch) view.findViewById(core.pelviria.R.id.sw_add_allow_downloading);
        downloadSwitch.setOnCheckedChangeListener(downloadSwitchListener);
        ffSwitch = (Switch) view.findViewById(core.pelviria.R.id.sw_ff_video_course_steps);
        ffSwitch.setOnCheckedChangeListener(ffSwitchListener);

        lecturesContainer = (LinearLayout) view.findViewById(core.pelviria.R.id.root_recycleview);
        emptyState = (RelativeLayout) view.findViewById(core.pelviria.R.id.linear_empty_state);
        settingsContainer = (LinearLayout) view.findViewById(core.pelviria.R.id.root_settings);

        lectureList = (RecyclerView) view.findViewById(core.pelviria.R.id.recycler);
        lectureList.setLayoutManager(new LinearLayoutManager(getContext()));

        membersLabel = (TextView) view.findViewById(core.pelviria.R.id.tv_members);
        membersLabel.setTypeface(PelviriaUtils.typeface);
        membersLabel.setText(PelviriaUtils.translateText(activity, "Employees"));

        guestsLabel = (TextView) view.findViewById(core.pelviria.R.id.tv_guests);
        guestsLabel.setTypeface(PelviriaUtils.typeface);
        guestsLabel.setText(PelviriaUtils.translateText(activity, "External Members"));

        communityLabel = (TextView) view.findViewById(core.pelviria.R.id.tv_community);
        communityLabel.setTypeface(PelviriaUtils.typeface);
        communityLabel.setText(PelviriaUtils.translateText(activity, "Pelviria Marketplace"));

        // Both need every view bound above, so they run last.
        setupList();
        refreshSettings();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any activity passed to newInstance with the current host, which is used for
        // translations and messages.
        if (context instanceof Activity_EditLecture) {
            activity = (Activity_EditLecture) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters on the same application-wide manager used in onCreate, so broadcasts stop
        // reaching a detached fragment.
        LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).unregisterReceiver(addLecturesReceiver);
        if (task != null) task.cancel(true);
    }

    private View.OnClickListener settingsToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Collapsing rotates the arrow from 180 to 360 degrees and expanding rotates it from 0
            // to 180, about its centre; fillAfter keeps the final angle after the 200 ms
            // animation. The angles are read before the visibility flips below.
            RotateAnimation rotation = new RotateAnimation(settingsBody.getVisibility() == View.VISIBLE ? 180 : 0, settingsBody.getVisibility() == View.VISIBLE ? 360 : 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(200);
            rotation.setFillAfter(true);
            expandIcon.startAnimation(rotation);

            settingsBody.setVisibility(settingsBody.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    };

    private View.OnClickListener membersClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Academy visibility toggles the employees setting and any other visibility toggles
            // the instructors setting; both share one icon.
            if (editLecture.getVisibility().isAcademy()) {
                if (employeesChecked) {
                    membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
                    editLecture.getVisibility().setEmployeesChecked(true);
                    employeesChecked = false;
                } else {
                    membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
                    editLecture.getVisibility().setEmployeesChecked(false);
                    employeesChecked = true;
                }
            } else {
                if (instructorsChecked) {
                    membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
                    editLecture.getVisibility().setInstructorsChecked(true);
                    instructorsChecked = false;
                } else {
                    membersIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
                    editLecture.getVisibility().setInstructorsChecked(false);
                    instructorsChecked = true;
                }
            }
        }
    };

    private View.OnClickListener guestClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // True means the box is currently unchecked, so this tap checks guests and stores true
            // on the lecture's visibility.
            if (guestsChecked) {
                guestsIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
                editLecture.getVisibility().setGuestsChecked(true);
                guestsChecked = false;
            } else {
                guestsIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
                editLecture.getVisibility().setGuestsChecked(false);
                guestsChecked = true;
            }
        }
    };

    private View.OnClickListener communityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the visibility does not allow community publishing, the tap only shows a
            // message and leaves the icon, flag and setting unchanged.
            if (editLecture.getVisibility().canPublishToCommunity()) {
                if (communityChecked) {
                    communityIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_checked);
                    editLecture.getVisibility().setCommunityChecked(true);
                    communityChecked = false;
                } else {
                    communityIcon.setImageResource(core.pelviria.R.drawable.exam_b_multiple_answers_unchecked);
                    editLecture.getVisibility().setCommunityChecked(false);
                    communityChecked = true;
                }
            } else {
                PelviriaUtils.showMessage(activity, "Become a professional instructor to publish your courses");
            }

        }
    };

    private CompoundButton.OnCheckedChangeListener downloadSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stored as 1 for allowed and 0 for not allowed.
            if (isChecked) {
                editLecture.setDownloadDocs(1);
            } else {
                editLecture.setDownloadDocs(0);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener ffSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Inverted: on means fast forward is disabled and is stored as seek 0.
            if (isChecked) {
                editLecture.setSeek(0);
            } else {
                editLecture.setSeek(1);
            }
        }
    };
}
