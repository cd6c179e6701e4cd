/*
 * Displays a curriculum in two phases. First, onCreate, onCreateView and onActivityCreated show
 * the image, title and category from the arguments behind a loading bar and wire the host's enroll
 * and menu listeners and the list layout. Later a caller passes the loaded Curriculum to
 * showCurriculum, which builds the steps adapter, fills the details, due date and prerequisites
 * banner, broadcasts the progress and reveals the enroll bar. The prerequisite flags and
 * trainingPlanId stored by showCurriculum are read again by the banner's click handler.
 * stepsAdapter stays null until a curriculum with at least one step is shown.
 */
package core.pelviria.curricula;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.course_card.SelectableItem;
import core.pelviria.prerequisites.Activity_Prerequisites;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.StringUtils;

/**
 * Shows one curriculum's header, details, prerequisites banner and step list. The host activity
 * must implement EnrollListener, CustomMenuClickListener and
 * EnrolledCurriculumFragment.CurriculumItemListener and be a PelviriaActivity; the first two are
 * checked in onActivityCreated, and the casts in showCurriculum fail otherwise.
 */
public class CurriculumCardFragment extends LibraryBaseFragment implements LoadMoreListView.OnLoadMoreListener, CurriculumSectionsAdapter.SectionToggleListener {

    private Button noCoursesButton;
    private Button enrollButton;

    private ImageView curriculumImage;
    private TextView titleText;
    private TextView categoryText;
    private ProgressBar loadingBar;
    private LinearLayoutManager layoutManager;

    private RelativeLayout headerLayout;
    private RelativeLayout detailsLayout;

    private RelativeLayout coursesLayout;
    private RelativeLayout inClassLayout;
    private RelativeLayout liveLayout;
    private RelativeLayout enrollBar;

    private TextView detailsText;
    private TextView instructorNameText;
    private TextView coursesText;
    private TextView inClassText;
    private TextView liveText;

    private TextView multiText;
    private TextView descriptionLabel;
    private TextView descriptionText;
    private TextView timeText;
    private TextView dueDateText;

    private ImageView timeIcon;
    private ImageView detailsArrow;
    private ImageView menuArrow;
    private ImageView requiredImage;

    /**
     * Created only in showCurriculum and only when the curriculum has steps. The prerequisite
     * helpers check it for null; onLoadMore does not.
     */
    private CurriculumSectionsAdapter stepsAdapter;

    /**
     * These start with the argument values from onCreate and are overwritten by showCurriculum
     * before bindHeader runs again.
     */
    private String imageUrl;
    private String titleValue;
    private String categoryValue;

    private RelativeLayout prereqLayout;
    private TextView prereqTitle;
    private TextView prereqSubtitle;
    private ImageView prereqIcon;

    private ImageView prereqArrow;
    /**
     * This flag and hasPrerequisites are copied from the curriculum in showCurriculum. Together
     * they decide the banner's look and whether tapping it opens the prerequisites screen.
     */
    private boolean allPrerequisitesDone;
    private boolean hasPrerequisites;
    /**
     * Set to this in onCreateView and passed to the steps adapter in two argument positions.
     */
    private CurriculumCardFragment fragment;
    private RecyclerView recyclerView;
    /**
     * The curriculum id from showCurriculum, sent as "tpId" when the prerequisites screen is
     * opened.
     */
    private int trainingPlanId;
    private FrameLayout menuDummy;
    /**
     * Holds curriculum.isEnrolled() and is handed to the adapter through setEnrolled.
     */
    private boolean enrollable;

    private EnrollListener enrollListener;

    /**
     * Reset to true by reloadSteps and checked by onLoadMore.
     */
    private boolean canLoadMore = true;
    private CustomMenuClickListener menuClickListener;

    private View.OnClickListener prerequisitesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The screen opens unless the curriculum has prerequisites and all of them are met. A
            // curriculum with no prerequisites still opens it, but that case also hides the banner
            // in updatePrerequisitesState.
            if (!hasPrerequisites || !allPrerequisitesDone) {
                Intent intent = new Intent(getActivity(), Activity_Prerequisites.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("mode", 2);
                // The academy id comes from the host's session, so the host must be a
                // PelviriaActivity with a session.
                mBundle.putInt("academyId", getPelviriaActivity().getSession().getAcademy().getId());
                mBundle.putInt("tpId", trainingPlanId);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Called right after a new adapter is attached, so the adapter starts out not loading and
     * paging is allowed again.
     */
    private void reloadSteps() {
        canLoadMore = true;
        stepsAdapter.setLoaded();
    }

    /**
     * Runs twice: once in onActivityCreated with the argument values, and again in showCurriculum
     * with the loaded ones. Each run reloads the image and replaces the enroll click handler.
     */
    private void bindHeader(Activity mActivity) {
        RequestCreator requestCreator = Picasso.with(mActivity).load(imageUrl);
        requestCreator.fit();
        // The default curriculum image shows while the image loads and also when the load fails,
        // for example when imageUrl is null because no "image" argument was passed.
        requestCreator.placeholder(R.drawable.curriculum_default_image);
        requestCreator.error(R.drawable.curriculum_default_image);
        requestCreator.into(curriculumImage);

        titleText.setText(titleValue);
        categoryText.setText(categoryValue);

        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is null after onDetach, so a tap that arrives after detaching does nothing.
                if (enrollListener != null) {
                    enrollListener.onEnrollPressed(view);
                }
            }
        });
    }

    private void bindDetails(Curriculum curriculum) {
        instructorNameText.setText(PelviriaUtils.translateText(getActivity(), "by") + " " + curriculum.getInstructorName());

        // A zero or negative duration hides the time row with INVISIBLE rather than GONE, so its
        // space in the layout stays reserved.
        if (curriculum.getDurationMinutes() > 0) {
            timeText.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.VISIBLE);
            timeText.setText(StringUtils.formatDuration(curriculum.getDurationMinutes()));
        } else {
            timeText.setVisibility(View.INVISIBLE);
            timeIcon.setVisibility(View.INVISIBLE);
        }

        // The count text is set even when the row is hidden, so the row always shows a current
        // number once it becomes visible.
        boolean hasCourses = curriculum.getCourseCount() != 0;
        coursesLayout.setVisibility(hasCourses ? View.VISIBLE : View.GONE);
        coursesText.setText(String.valueOf(curriculum.getCourseCount()));

        // Type 0 feeds the in-class row and type 1 feeds the live row. Both counts are 0 until the
        // curriculum's steps are loaded.
        int inClassCount = countItemsOfType(curriculum, 0);
        boolean hasInClass = inClassCount != 0;
        inClassLayout.setVisibility(hasInClass ? View.VISIBLE : View.GONE);
        inClassText.setText(String.valueOf(inClassCount));

        int liveCount = countItemsOfType(curriculum, 1);
        boolean hasLive = liveCount != 0;
        liveLayout.setVisibility(hasLive ? View.VISIBLE : View.GONE);
        liveText.setText(String.valueOf(liveCount));

        // A settings value of 0 gives "Multi-course", and any other value gives "Multi-language",
        // each word translated separately.
        multiText.setText(PelviriaUtils.translateSafe("Multi") + "-" + PelviriaUtils.translateText(getActivity(), curriculum.getSettings() == 0 ? "course" : "language"));

        PelviriaUtils.setHtmlTextWithLinks(descriptionText, curriculum.getDescription(), false);

        // Both views are hidden first, so a curriculum with neither a due date nor a required flag
        // leaves nothing from an earlier bind on screen.
        requiredImage.setVisibility(View.GONE);
        dueDateText.setVisibility(View.GONE);
        // A due date takes precedence over the required flag. The due-date icon is the red expired
        // one when isExpired() is true.
        if (curriculum.getDueTimestamp() > 0) {
            // The seconds value is cast to long before the multiplication by 1000. For example,
            // 3,000,000 seconds gives 3,000,000,000 ms, which is above the int maximum of
            // 2,147,483,647.
            String dueDate = PelviriaUtils.formatLocalTime((long) curriculum.getDueTimestamp() * 1000, "MMM d, yyyy");
            dueDateText.setText(dueDate);
            requiredImage.setImageDrawable(curriculum.isExpired() ? ContextCompat.getDrawable(this.getContext(), R.drawable.due_date_expired_red) : ContextCompat.getDrawable(this.getContext(), R.drawable.due_date));
            requiredImage.setVisibility(View.VISIBLE);
            dueDateText.setVisibility(View.VISIBLE);
        } else if (curriculum.isRequired()) {
            dueDateText.setText(PelviriaUtils.translateSafe("Required"));
            requiredImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.required_icon));
            requiredImage.setVisibility(View.VISIBLE);
            dueDateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCreate reads the "image", "title" and "category" strings from these arguments.
     */
    public static CurriculumCardFragment newInstance(Bundle args) {
        CurriculumCardFragment fragment = new CurriculumCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, which is why
     * arguments go through newInstance.
     */
    public CurriculumCardFragment() {

    }

    // Counts the cards of the given type in the last step that is not completed.
    private int countItemsOfType(Curriculum curriculum, int i) {
        int result = 0;
        // When the steps are not loaded, the method returns 0 without touching them.
        if (curriculum.isStepsLoaded()) {
            // If every step is completed, the loop never replaces this new step, so the count
            // comes from its cards.
            CurriculumStep lastStep = new CurriculumStep();
            for (CurriculumStep step : curriculum.getSteps()) {
                if (!step.isCompleted()) {
                    lastStep = step;
                }
            }
            for (SelectableItem selectable : lastStep.getCards()) {
                if (selectable.getEventType() == i) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * stepsAdapter is null when the curriculum has no steps; the adapter is then left untouched.
     */
    private void updatePrerequisitesView() {
        // The typefaces are applied on every call, because this method is also the only place the
        // banner texts are styled.
        prereqTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        prereqSubtitle.setTypeface(PelviriaUtils.typeface, Typeface.ITALIC);

        if (allPrerequisitesDone) {
            // In the completed case the banner ends up hidden, even though
            // updatePrerequisitesState has just made it visible. The green styling below is still
            // applied to the hidden views.
            prereqLayout.setVisibility(View.GONE);
            prereqSubtitle.setVisibility(View.GONE);

            prereqLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.prerequisite_green));
            prereqIcon.setVisibility(View.GONE);
            prereqArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_green));
            prereqArrow.setVisibility(View.GONE);

            String title = PelviriaUtils.translateText(getActivity(), "All prerequisites are completed") + "!";
            prereqTitle.setText(title);
            prereqTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.ribbon_green));
            // With every prerequisite met, the steps are opened to the user.
            if (stepsAdapter != null) stepsAdapter.setAccessible(true);
        } else {
            prereqSubtitle.setVisibility(View.VISIBLE);

            prereqIcon.setVisibility(View.VISIBLE);
            prereqArrow.setVisibility(View.VISIBLE);
            prereqArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_red));

            prereqLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.prerequisite_red));
            prereqTitle.setText(PelviriaUtils.translateText(getActivity(), "Prerequisites"));
            prereqTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.exam_red));

            prereqSubtitle.setText(PelviriaUtils.translateText(getActivity(), "Steps will be available after you complete prerequisites"));
            // Until the prerequisites are met, the adapter is told the steps are not accessible.
            if (stepsAdapter != null) stepsAdapter.setAccessible(false);
        }
    }

    /**
     * stepsAdapter is null when the curriculum has no steps, and then the adapter calls are skipped.
     */
    private void updatePrerequisitesState() {
        // The enrolled state is pushed before accessibility, on every call.
        if (stepsAdapter != null) stepsAdapter.setEnrolled(enrollable);
        if (hasPrerequisites) {
            prereqLayout.setVisibility(View.VISIBLE);
            updatePrerequisitesView();
        } else {
            prereqLayout.setVisibility(View.GONE);
            // With no prerequisites, the steps are always accessible.
            if (stepsAdapter != null) stepsAdapter.setAccessible(true);
        }
    }

    /**
     * Must run after onCreateView and onActivityCreated, because it uses the views and the
     * recycler's layout manager. It also needs the host to implement
     * EnrolledCurriculumFragment.CurriculumItemListener and be a PelviriaActivity.
     */
    public void showCurriculum(Curriculum curriculum) {
        loadingBar.setVisibility(View.GONE);
        // An empty step list shows the "No courses to show" button instead of the list, and
        // stepsAdapter keeps its previous value, which may be null.
        if (curriculum.getSteps().isEmpty()) {
            noCoursesButton.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);

            // The host activity is cast to both CurriculumItemListener and PelviriaActivity, and
            // its application to Application_Pelviria. A host missing any of these fails here with
            // ClassCastException.
            stepsAdapter = new CurriculumSectionsAdapter(recyclerView, curriculum.getSteps(), curriculum, 1,
                    (Application_Pelviria) getActivity().getApplication(), fragment,
                    (EnrolledCurriculumFragment.CurriculumItemListener) getActivity(),
                    (PelviriaActivity) getActivity(), fragment);

            recyclerView.setAdapter(stepsAdapter);

            // Paging state is reset once the new adapter is in place.
            reloadSteps();
        }

        imageUrl = curriculum.getImageUrl();
        titleValue = curriculum.getTitle();
        curriculum.getProgress();

        // Stored for the banner's click handler and for updatePrerequisitesState below.
        this.trainingPlanId = curriculum.getId();
        this.allPrerequisitesDone = curriculum.isPrerequisitesMet();
        this.hasPrerequisites = curriculum.hasPrerequisites();
        this.enrollable = curriculum.isEnrolled();

        // Sent through LocalBroadcastManager, so only receivers in this app process registered for
        // "updateCurriculaProgress" get the id and progress.
        Intent intent = new Intent("updateCurriculaProgress");
        intent.putExtra("curriculumId", curriculum.getId());
        intent.putExtra("curriculumProgress", curriculum.getProgress());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        categoryValue = curriculum.getCategoryName();

        // The header is bound again, now with the loaded image, title and category instead of the
        // argument values.
        bindHeader(getActivity());
        bindDetails(curriculum);

        // Runs after the adapter is created, so the enrolled and accessible flags reach the new
        // adapter.
        updatePrerequisitesState();

        // These are the same three flags that decide which rows CurriculumActionsSheet shows. The
        // menu arrow appears only when at least one of those rows would be visible.
        boolean inClassAvailable = curriculum.hasCourses() || curriculum.hasInClass() || curriculum.hasMenu();

        menuArrow.setVisibility(inClassAvailable ? View.VISIBLE : View.GONE);
        menuDummy.setVisibility(inClassAvailable ? View.VISIBLE : View.GONE);
        menuDummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is null after onDetach, so a tap that arrives after detaching is ignored.
                if (menuClickListener != null) {
                    menuClickListener.onMenuClicked();
                }
            }
        });

        // The enroll bar stays hidden from onCreateView until a curriculum has been shown.
        enrollBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // While canLoadMore is true, the adapter is told there are no more items to fetch.
        if (canLoadMore)
            stepsAdapter.setNoMoreItems();
    }

    @Override
    public void onSectionToggled(int position) {
        // Scrolls the toggled section to the top of the list with a 20 px offset.
        layoutManager.scrollToPositionWithOffset(position, 20);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host is checked with instanceof, so a missing interface fails early with a
        // RuntimeException rather than later with a ClassCastException.
        if (!(getActivity() instanceof EnrollListener))
            throw new RuntimeException(getActivity().toString() + " must implement OnEnrollListener");
        enrollListener = (EnrollListener) getActivity();

        if (!(getActivity() instanceof CustomMenuClickListener))
            throw new RuntimeException(getActivity().toString() + " must implement OnCustomMenuClickListener");
        menuClickListener = (CustomMenuClickListener) getActivity();

        // The arguments' image, title and category appear before the curriculum finishes loading.
        bindHeader(getActivity());

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The 6 dp spacing is converted to pixels once, and every item is spaced from that value.
        recyclerView.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.convertDpToPixels(getActivity(), 6)));
    }

    /**
     * Gives the first list item a double gap above it, and every item a single gap below. For
     * example, a spacing of 12 px puts 24 px above the first item and 12 px below each item.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The first adapter position gets extra top space, so the list does not start flush
            // against the header.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 2 * spacing;
                outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the three header values stay null until showCurriculum fills them.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
            titleValue = getArguments().getString("title");
            categoryValue = getArguments().getString("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header, details, prerequisites banner and step list all live in this one layout.
        View rootView = inflater.inflate(R.layout.curriculum_card_header, container, false);

        // Captured here so showCurriculum can pass this fragment to the adapter.
        fragment = this;
        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        // The list starts hidden behind the loading bar. showCurriculum swaps them once data
        // arrives.
        recyclerView.setVisibility(View.GONE);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);
        loadingBar.setVisibility(View.VISIBLE);

        noCoursesButton = rootView.findViewById(ViewIds.no_course_image);
        noCoursesButton.setText(PelviriaUtils.translateText(getActivity(), "No courses to show"));
        noCoursesButton.setVisibility(View.GONE);

        enrollButton = rootView.findViewById(ViewIds.enroll_button);
        enrollButton.setText(PelviriaUtils.translateText(getActivity(), "Enroll"));
        enrollButton.setTypeface(PelviriaUtils.typeface);

        enrollBar = rootView.findViewById(ViewIds.enroll_bar);
        // Hidden until showCurriculum reveals it.
        enrollBar.setVisibility(View.GONE);

        curriculumImage = rootView.findViewById(ViewIds.curriculum_image);
        titleText = rootView.findViewById(ViewIds.title);
        titleText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        categoryText = rootView.findViewById(ViewIds.category);
        categoryText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

        prereqLayout = rootView.findViewById(ViewIds.rltv_prerequirisites);
        prereqTitle = rootView.findViewById(ViewIds.tv_prereq_title);
        prereqSubtitle = rootView.findViewById(ViewIds.tv_prereq_subtitle);
        prereqIcon = rootView.findViewById(ViewIds.iv_prereq);
        prereqArrow = rootView.findViewById(ViewIds.iv_prereq_arrow);
        // The click handler reads the flags set by showCurriculum. Before that they are false, and
        // a tap opens the prerequisites screen.
        prereqLayout.setOnClickListener(prerequisitesClickListener);

        RelativeLayout recyclerLayout = rootView.findViewById(ViewIds.recycler_relative);

        headerLayout = rootView.findViewById(ViewIds.rel_details_header);
        detailsLayout = rootView.findViewById(ViewIds.details);

        coursesLayout = rootView.findViewById(ViewIds.rel_courses);
        inClassLayout = rootView.findViewById(ViewIds.rel_in_class);
        liveLayout = rootView.findViewById(ViewIds.rel_live);
        RelativeLayout multiCountLayout = rootView.findViewById(ViewIds.rel_multi);

        detailsText = rootView.findViewById(ViewIds.tv_details);
        detailsText.setTypeface(PelviriaUtils.typeface);
        detailsText.setText(PelviriaUtils.translateText(getActivity(), "Details") + ":");

        instructorNameText = rootView.findViewById(ViewIds.tv_instructor_name);
        instructorNameText.setTypeface(PelviriaUtils.typeface);

        coursesText = rootView.findViewById(ViewIds.tv_courses);
        coursesText.setTypeface(PelviriaUtils.typeface);
        inClassText = rootView.findViewById(ViewIds.tv_in_class);
        inClassText.setTypeface(PelviriaUtils.typeface);
        liveText = rootView.findViewById(ViewIds.tv_live);
        liveText.setTypeface(PelviriaUtils.typeface);
        multiText = rootView.findViewById(ViewIds.tv_multi);
        multiText.setTypeface(PelviriaUtils.typeface);

        descriptionLabel = rootView.findViewById(ViewIds.tv_description);
        descriptionLabel.setTypeface(PelviriaUtils.typeface);
        descriptionLabel.setText(PelviriaUtils.translateText(getActivity(), "Description") + ":");

        descriptionText = rootView.findViewById(ViewIds.tv_desc_value);
        descriptionText.setTypeface(PelviriaUtils.typeface);

        timeText = rootView.findViewById(ViewIds.time);
        timeText.setTypeface(PelviriaUtils.typeface);
        timeIcon = rootView.findViewById(ViewIds.time_icon);
        detailsArrow = rootView.findViewById(ViewIds.details_arrow);

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details panel can only be toggled once loading has finished, that is, after
                // showCurriculum has hidden the loading bar.
                if (loadingBar.getVisibility() == View.GONE) {
                    // Opening rotates the arrow from 0 to 180 degrees, and closing rotates it from
                    // 180 to 360, which ends in the same position as 0.
                    RotateAnimation rotate = new RotateAnimation(detailsLayout.getVisibility() == View.VISIBLE ? 180 : 0,
                                                                 detailsLayout.getVisibility() == View.VISIBLE ? 360 : 180,
                                                                 Animation.RELATIVE_TO_SELF, 0.5f,
                                                                 Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(200);
                    // Keeps the arrow at its final angle after the 200 ms animation, because the
                    // view itself is not rotated.
                    rotate.setFillAfter(true);

                    detailsArrow.startAnimation(rotate);

                    // Visibility flips after the animation starts. Any state other than VISIBLE
                    // opens the panel.
                    detailsLayout.setVisibility(detailsLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                }
            }
        });

        menuArrow = rootView.findViewById(ViewIds.menu_arrow);
        menuDummy = rootView.findViewById(ViewIds.menu_dummy);

        requiredImage = rootView.findViewById(ViewIds.required_image_view);
        dueDateText = rootView.findViewById(ViewIds.due_date_text_view);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // unsubscribe from events
        enrollListener = null;
        // With both listeners cleared, the enroll and menu taps become no-ops until
        // onActivityCreated sets them again.
        menuClickListener = null;
    }

    public interface EnrollListener {
        void onEnrollPressed(View view);
    }

    public interface CustomMenuClickListener {
        void onMenuClicked();
    }
}
