/*
 * Runs the content library screen, placing either a home page or a content list in a child frame
 * and loading that list from the server page by page. Filter and sort choices are applied to each
 * request. onCreateView restores arguments or saved state, builds the four-option upload menu and
 * then opens the home page or a category list. A list open requests filter data through reload.
 * Filter data arriving in onFiltersLoaded, or chosen in the sorting dialog, fills filterSet and
 * blockList and triggers loadFirstPage; loadMore and scrollToElement reuse the same filter
 * parameters. Upload and download actions that need a permission store a request code, and
 * onRequestPermissionsResult maps that code back to the action to retry it.
 */
package core.pelviria.content_library;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.home.LibraryHomeFragment;
import core.pelviria.filtering.EventsLoadTask;
import core.pelviria.filtering.FilterCallback;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.FilterParser;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SelectedFilterAdapter;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.AssetEventLogger;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PendingFileApi;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.json.JSONObject;

/**
 * Implements several listener interfaces so that child fragments, the sorting dialog and the
 * background tasks report back to this one object. Their results are then passed on to the
 * registered content list or to whichever child sits in the content frame under the tag
 * "fragmentTag".
 */
public class LibraryFragment extends LibraryBaseFragment implements CategoryPickerFragment.CategoryListener, ContentListFragment.ContentListListener, LibraryActionListener, FilterCallback, SortingFilteringDialog.DialogListener {

    /**
     * These keys are shared by newInstance, readArguments and onSaveInstanceState, so the
     * arguments bundle and the saved state use the same layout and either one can be read back.
     */
    private static final String ARG_PRESELECTED_BLOCK = "preselectedBlock";
    private static final String ARG_PRESELECTED_CATEGORY = "preselectedCategory";
    private static final String ARG_SEARCH_QUERY = "searchQuery";
    private static final String ARG_ACADEMY_ID = "academyId";
    private static final String ARG_IS_CONTENT_HOME = "isContentHome";

    private FloatingActionButton mainMenuFab;
    private Application_Pelviria application;
    /**
     * A value above zero switches the fragment into group mode, which changes the request URLs,
     * the menu title and when the upload button is shown. It is read from the "groupId" argument,
     * which newInstance does not put, so it stays 0 unless the caller adds that key.
     */
    private int groupId;


    /**
     * Tint given back to the main button each time the menu closes; while the menu is open the
     * button is tinted white.
     */
    private int accentColor;
    private FloatingActionButton menuAFab;
    private FloatingActionButton menuBFab;
    private FloatingActionButton menuCFab;
    private FloatingActionButton menuDFab;

    /**
     * Grow animations for the four small menu buttons; each one reveals its button when it starts
     * and its title when it ends.
     */
    private ScaleAnimation openAnimMenuA;
    private ScaleAnimation openAnimMenuB;
    private ScaleAnimation openAnimMenuC;
    private ScaleAnimation openAnimMenuD;


    /**
     * Shrink animations for the four small menu buttons; each one hides its title when it starts
     * and removes its button when it ends.
     */
    private ScaleAnimation closeAnimMenuA;
    private ScaleAnimation closeAnimMenuB;
    private ScaleAnimation closeAnimMenuC;
    private ScaleAnimation closeAnimMenuD;

    /**
     * Animations for the main button: it shrinks, swaps its icon while small, then grows back, in
     * both directions.
     */
    private ScaleAnimation openAnimMainScale;
    private ScaleAnimation closeAnimMain;
    private ScaleAnimation reopenAnimMain;
    private ScaleAnimation reopenAnimRotate;

    /**
     * Full-screen overlay that is visible only while the menu is open; tapping it toggles the menu
     * closed.
     */
    private View overlayView;
    /**
     * Set only through registerListener, so it stays null until a content list child registers
     * itself.
     */
    private ContentListFragment contentListFragment;
    /**
     * Kept so a download can be retried after the storage permission prompt (request code 1) is
     * answered.
     */
    private LibraryItem selectedElement;
    private boolean isSearch;
    private LibraryBlock preselectedBlock;
    private Category preselectedCategory;
    private String searchQuery;
    private View rootView;

    private ImageView sortingToggle;

    private RelativeLayout upperContainer;


    /**
     * Chips for the active filters, with the category chip first when there is one; this list is
     * built only once filter data exists.
     */
    private ArrayList<FilterOption> itemList;
    private RecyclerView filtersRecycler;
    private SelectedFilterAdapter filtersAdapter;
    /**
     * Stays null until filter data first arrives; loadFirstPage, loadMore and scrollToElement read
     * its parameters without checking for null.
     */
    private GoalFilterParams filterSet;
    private ArrayList<FilterGroup> blockList;
    /**
     * The category name and id shown as the first chip; they are kept here so each rebuild of
     * itemList can add the chip again.
     */
    private String categoryTitle;
    private int categoryId;
    private int academyId;
    private boolean isContentHome;


    /**
     * Opens the add-URL dialog for the current group after closing the menu. The dialog is not
     * cancelable, so the user must leave it through its own controls.
     */
    private View.OnClickListener addUrlListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clears the flag that initFabMenu checks, so the menu does not open again by itself
            // when the view is rebuilt.
            getArguments().putBoolean("openUpload", false);

            PelviriaUtils.logEventParts(application, "content", "upload", "add url");
            // Clicking the overlay runs the main button's toggle, which closes the open menu
            // before the dialog is shown.
            overlayView.performClick();

            DialogFragment dialog = FetchUrlDialog.newInstance(groupId);
            dialog.show(getChildFragmentManager(), FetchUrlDialog.TAG);
            dialog.setCancelable(false);
        }
    };

    /**
     * Opens the file picker when storage write permission is already granted. Otherwise it asks
     * for the permission with request code 4, and a grant then reaches launchFilePicker through
     * onRequestPermissionsResult.
     */
    private View.OnClickListener uploadFileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getArguments().putBoolean("openUpload", false);
            PelviriaUtils.logEventParts(application, "content", "upload", "upload file");
            PelviriaUtils.logMessage("upload file called");
            overlayView.performClick();

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                PelviriaUtils.logMessage("permission granted");
                launchFilePicker();

            } else {
                PelviriaUtils.logMessage("permission NOT granted");
                PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 4);
            }

        }
    };

    /**
     * Starts video capture. The camera check runs before the menu is closed, so on a device
     * without a camera only the message is shown and the menu stays open.
     */
    private View.OnClickListener takeVideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getArguments().putBoolean("openUpload", false);

            PelviriaUtils.logEventParts(application, "content", "upload", "take video");
            PelviriaUtils.logMessage("take video called");
            if (!PelviriaUtils.hasCamera(getActivity())) {
                PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "This requires device with camera"));
                return;
            }

            overlayView.performClick();

            // The capture starts at once only when requestPermission returns true; otherwise a
            // grant for request code 5 starts it from onRequestPermissionsResult.
            if (PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 5)) {
                launchVideoCapture();
            }

        }
    };

    /**
     * Follows the same steps as the upload-file listener, but uses request code 6 and opens the
     * video picker. It logs the same "upload file" event name.
     */
    private View.OnClickListener uploadVideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getArguments().putBoolean("openUpload", false);
            PelviriaUtils.logEventParts(application, "content", "upload", "upload file");
            PelviriaUtils.logMessage("upload video called");


            overlayView.performClick();

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                PelviriaUtils.logMessage("permission granted");
                pickVideo();

            } else {
                PelviriaUtils.logMessage("permission NOT granted");
                PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 6);
            }

        }
    };
    private TextView menuATitle;
    private TextView menuBTitle;
    private TextView menuCTitle;
    private TextView menuDTitle;

    /**
     * Builds the view and opens the first child page; savedInstanceState takes priority over the
     * arguments when restoring the preselected block, category, academy and home flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content, null);
        application = (Application_Pelviria) getActivity().getApplication();
        groupId = getArguments().getInt("groupId");
        isSearch = getArguments().getBoolean("search");
        // Replaces the shared static parser with one built for this activity; onRenameRequested
        // and onOpenRequested parse their item lists through it.
        PelviriaUtils.cachedRequestHelper = new ApiResponseParser(getActivity());

        readArguments(savedInstanceState == null ? getArguments() : savedInstanceState);

        // Copies the preselected category and block into the base class, so getLibraryCategory
        // returns them from here on.
        setLibraryCategory(preselectedCategory);
        setCategoryBlock(preselectedBlock);

        Handler handler = new Handler();

        filtersRecycler = rootView.findViewById(ViewIds.filters_recycler);
        upperContainer = rootView.findViewById(ViewIds.upper_container);
        // On a fresh start filterSet is still null, so addCategoryItem adds no chip yet; storing
        // the title and id here lets later rebuilds of itemList include the category chip.
        if (getLibraryCategory() != null) {
            categoryTitle = getLibraryCategory().getName();
            categoryId = getLibraryCategory().getId();
            addCategoryItem(categoryTitle, categoryId);
        }

        initFabMenu(rootView);

        // Reads the query from the arguments again, with an empty string when the key is absent;
        // this value replaces the one readArguments just set.
        searchQuery = getArguments().getString(ARG_SEARCH_QUERY, "");

        sortingToggle = rootView.findViewById(ViewIds.sorting_toggle);
        PelviriaUtils.setViewTint(sortingToggle, Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor());
        if (sortingToggle != null) {
            sortingToggle.setSelected(true);
            sortingToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog can only open after filter data has loaded. It receives deep
                    // copies of the filters, so changes made inside it affect this fragment only
                    // when they come back through onFilteringApplied.
                    if (filterSet != null && blockList != null) {
                        showDialog(SortingFilteringDialog.newInstance(SerializationUtils.clone(filterSet), SerializationUtils.clone(blockList), "library", getLibraryCategory() != null ? String.valueOf(getLibraryCategory().getId()) : "", shouldShowMenuButton() ? "1" : ""));
                    }
                }
            });
        }
        // In home mode the academy id from the arguments is passed as the block id and no block
        // object is given; otherwise a list with no block and no category is opened.
        if (isContentHome)

        {
            openBlockPage(academyId, null);
        } else

        {
            openCategory(null, null);
        }

        return rootView;

    }

    /**
     * Packs all five values into the arguments bundle under the shared keys; the group id and the
     * "search" flag read in onCreateView are not set here.
     */
    public static LibraryFragment newInstance(LibraryBlock preselectedBlock, Category preselectedCategory, String searchQuery, int academyId, boolean isContentHome) {
        LibraryFragment fragment = new LibraryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRESELECTED_BLOCK, preselectedBlock);
        args.putSerializable(ARG_PRESELECTED_CATEGORY, preselectedCategory);
        args.putString(ARG_SEARCH_QUERY, searchQuery);
        args.putInt(ARG_ACADEMY_ID, academyId);
        args.putBoolean(ARG_IS_CONTENT_HOME, isContentHome);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Wires the four small buttons and the main button. The small buttons stay hidden and are only
     * animated in and out when the main button is tapped.
     */
    private void initFabMenu(View rootView) {
        mainMenuFab = (FloatingActionButton) rootView.findViewById(ViewIds.menu);
        // Group libraries always show the upload button. Otherwise it is shown only when the
        // current academy allows uploads or is the all-academies view.
        if (groupId > 0) {
            mainMenuFab.setVisibility(View.VISIBLE);
        } else {
            mainMenuFab.setVisibility((application.getCurrentAcademy().canUpload() || application.getCurrentAcademy().isAllAcademies()) ? View.VISIBLE : View.GONE);
        }

        menuAFab = (FloatingActionButton) rootView.findViewById(ViewIds.menu_a);
        menuAFab.setOnClickListener(addUrlListener);
        menuBFab = (FloatingActionButton) rootView.findViewById(ViewIds.menu_b);
        menuBFab.setOnClickListener(uploadFileListener);
        menuCFab = (FloatingActionButton) rootView.findViewById(ViewIds.menu_c);
        menuCFab.setOnClickListener(takeVideoListener);
        menuDFab = (FloatingActionButton) rootView.findViewById(ViewIds.menu_d);
        menuDFab.setOnClickListener(uploadVideoListener);

        menuATitle = rootView.findViewById(ViewIds.menu_a_title);
        menuATitle.setText(PelviriaUtils.translateText(getActivity(), "Add URL"));

        menuBTitle = rootView.findViewById(ViewIds.menu_b_title);
        menuBTitle.setText(PelviriaUtils.translateText(getActivity(), "Upload file"));

        menuCTitle = rootView.findViewById(ViewIds.menu_c_title);
        menuCTitle.setText(PelviriaUtils.translateText(getActivity(), "Take video"));

        menuDTitle = rootView.findViewById(ViewIds.menu_d_title);
        menuDTitle.setText(PelviriaUtils.translateText(getActivity(), "Upload video"));

        menuAFab.setVisibility(View.GONE);
        menuBFab.setVisibility(View.GONE);
        menuCFab.setVisibility(View.GONE);
        menuDFab.setVisibility(View.GONE);

        menuATitle.setVisibility(View.GONE);
        menuBTitle.setVisibility(View.GONE);
        menuCTitle.setVisibility(View.GONE);
        menuDTitle.setVisibility(View.GONE);

        // The tag holds the menu state as "closed" or "open", and the main button's click handler
        // branches on it.
        mainMenuFab.setTag("closed");
        overlayView = rootView.findViewById(ViewIds.overlay);
        // The overlay is visible only while the menu is open, so this click always takes the close
        // branch of the main button.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuFab.performClick();
            }
        });

        // Grows from nothing to full size, pivoting at the bottom centre of the button, over 80
        // ms. fillBefore applies the zero scale during any start offset, so a button does not
        // flash at full size before its turn.
        openAnimMenuA = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        openAnimMenuA.setFillAfter(false);
        openAnimMenuA.setFillBefore(true);
        openAnimMenuA.setDuration(80);
        openAnimMenuA.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuAFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuATitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        openAnimMenuB = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        openAnimMenuB.setFillAfter(false);
        openAnimMenuB.setFillBefore(true);
        openAnimMenuB.setDuration(80);
        // The start offsets stagger the opening as A at 0 ms, B and C at 20 ms, and D at 60 ms.
        openAnimMenuB.setStartOffset(20);
        openAnimMenuB.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuBFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuBTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        openAnimMenuC = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        openAnimMenuC.setFillAfter(false);
        openAnimMenuC.setFillBefore(true);
        openAnimMenuC.setDuration(80);
        openAnimMenuC.setStartOffset(20);
        openAnimMenuC.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuCFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuCTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        openAnimMenuD = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        openAnimMenuD.setFillAfter(false);
        openAnimMenuD.setFillBefore(true);
        openAnimMenuD.setDuration(80);
        openAnimMenuD.setStartOffset(60);
        openAnimMenuD.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuDFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuDTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The closing runs in reverse order with offsets A at 60 ms, B at 40 ms, C at 20 ms and D
        // at 0 ms. Each title disappears first and its button is removed when the shrink ends.
        closeAnimMenuA = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        closeAnimMenuA.setDuration(80);
        closeAnimMenuA.setFillAfter(false);
        closeAnimMenuA.setStartOffset(60);
        closeAnimMenuA.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuATitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuAFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        closeAnimMenuB = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        closeAnimMenuB.setDuration(80);
        closeAnimMenuB.setFillAfter(false);
        closeAnimMenuB.setStartOffset(40);
        closeAnimMenuB.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuBTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuBFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        closeAnimMenuC = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        closeAnimMenuC.setDuration(80);
        closeAnimMenuC.setStartOffset(20);
        closeAnimMenuC.setFillAfter(false);
        closeAnimMenuC.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuCTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuCFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        closeAnimMenuD = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        closeAnimMenuD.setDuration(80);
        closeAnimMenuD.setFillAfter(false);
        closeAnimMenuD.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuDTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuDFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Shrinks the main button to 40 % and holds it there because of fillAfter, until the
        // delayed runnable swaps the icon and starts reopenAnimMain to grow it back.
        closeAnimMain = new ScaleAnimation(1f, 0.4f, 1f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        closeAnimMain.setFillAfter(true);
        closeAnimMain.setDuration(40);

        reopenAnimMain = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reopenAnimMain.setFillAfter(true);
        reopenAnimMain.setDuration(40);


        // Does the same 40 % shrink for the closing path, but without fillAfter.
        openAnimMainScale = new ScaleAnimation(1f, 0.4f, 1f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        openAnimMainScale.setDuration(40);

        reopenAnimRotate = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reopenAnimRotate.setFillAfter(true);
        reopenAnimRotate.setDuration(40);

        accentColor = Color.parseColor("#169BE6");


        mainMenuFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (v.getTag().equals("closed")) {

                    menuAFab.startAnimation(openAnimMenuA);
                    menuBFab.startAnimation(openAnimMenuB);
                    menuCFab.startAnimation(openAnimMenuC);
                    menuDFab.startAnimation(openAnimMenuD);
                    mainMenuFab.startAnimation(closeAnimMain);
                    // The delay equals the 40 ms shrink, so the icon, tint and overlay change
                    // while the button is at its smallest, just before it grows again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainMenuFab.setImageResource(R.drawable.upload_close_phone);
                            mainMenuFab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                            overlayView.setVisibility(View.VISIBLE);

                            mainMenuFab.startAnimation(reopenAnimMain);
                        }
                    }, closeAnimMain.getDuration());

                    // The tag changes at once, so a second tap during the 40 ms delay already
                    // takes the other branch.
                    v.setTag("open");
                } else {

                    menuAFab.startAnimation(closeAnimMenuA);
                    menuBFab.startAnimation(closeAnimMenuB);
                    menuCFab.startAnimation(closeAnimMenuC);
                    menuDFab.startAnimation(closeAnimMenuD);
                    mainMenuFab.startAnimation(openAnimMainScale);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainMenuFab.setImageResource(R.drawable.ic_add_white_24dp);
                            mainMenuFab.setBackgroundTintList(ColorStateList.valueOf(accentColor));
                            overlayView.setVisibility(View.GONE);
                            mainMenuFab.startAnimation(reopenAnimRotate);
                        }
                    }, openAnimMainScale.getDuration());
                    v.setTag("closed");
                }
            }
        });
        // When the caller asked for the upload options, the menu opens right away; the listeners
        // clear this flag once one of the options is used.
        boolean openUpload = getArguments().getBoolean("openUpload", false);
        if (openUpload) {
            mainMenuFab.performClick();


        }

    }

    /**
     * setAction replaces ACTION_PICK with ACTION_GET_CONTENT, so the picker opens for any content
     * type. The request goes through the activity with request code 2.
     */
    private void launchFilePicker() {
        Intent filePickerIntent = new Intent(Intent.ACTION_PICK);
        filePickerIntent.setType("*/*");
        filePickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(filePickerIntent, 2);
    }


    /**
     * Takes the preselected block and category, query, academy id and home flag from whichever
     * bundle onCreateView passes in.
     */
    private void readArguments(Bundle args) {
        preselectedCategory = (Category) args.getSerializable(ARG_PRESELECTED_CATEGORY);
        preselectedBlock = (LibraryBlock) args.getSerializable(ARG_PRESELECTED_BLOCK);
        searchQuery = args.getString(ARG_SEARCH_QUERY);
        academyId = args.getInt(ARG_ACADEMY_ID);
        isContentHome = args.getBoolean(ARG_IS_CONTENT_HOME);
    }

    /**
     * Rebuilds the chip row with a new adapter on each call and hides the row when there are no
     * chips. itemList must not be null here; it is set before every loadFirstPage that follows a
     * filter load or an applied filter.
     */
    private void setupFilterList() {
        if (!itemList.isEmpty()) {
            filtersRecycler.setVisibility(View.VISIBLE);
            filtersAdapter = new SelectedFilterAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            filtersRecycler.setNestedScrollingEnabled(false);
            filtersRecycler.setLayoutManager(layoutManager);
            filtersRecycler.setAdapter(filtersAdapter);
            filtersAdapter.setItems(itemList);
        } else filtersRecycler.setVisibility(View.GONE);
    }

    /**
     * Starts the capture with request code 3 only if some app can handle it; otherwise the call
     * does nothing.
     */
    private void launchVideoCapture() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(takeVideoIntent, 3);
        }
    }

    /**
     * Opens a picker limited to videos through the activity with request code 4.
     */
    private void pickVideo() {
        Intent filePickerIntent = new Intent(Intent.ACTION_PICK);
        filePickerIntent.setType("video/*");
        getActivity().startActivityForResult(filePickerIntent, 4);
    }

    /**
     * Does nothing until both filterSet and blockList exist. It then rebuilds itemList from the
     * selected options and puts a chip with the category name at index 0 when the title is not
     * blank and the id is not 0.
     */
    private void addCategoryItem(String categoryTitle, int categoryId) {

        if (filterSet != null && blockList != null) {
            itemList = FilterGroup.getSelectedOptions(filterSet.getParams(), blockList);
            if (!StringUtils.isBlank(categoryTitle) && categoryId != 0) {
                FilterOption option = new FilterOption();
                option.setName(categoryTitle);
                itemList.add(0, option);
            }
        }
    }

    /**
     * Returns the categories of the picker fragment found by its tag in this fragment's own
     * manager, or null when no picker is attached.
     */
    @Override
    public ArrayList<Category> getCategories() {
        CategoryPickerFragment fragment = (CategoryPickerFragment) getFragmentManager().findFragmentByTag(CategoryPickerFragment.TAG);
        if (fragment != null) {
            return fragment.getCategories();
        } else return null;
    }

    /**
     * Shows the home page in the content frame and hides the filter bar. The home state receives
     * blockId through setAcademyId and groupId through setCount, and receives the block only when
     * one is given.
     */
    public void openBlockPage(int blockId, LibraryBlock block) {


        FragmentManager childFm = getChildFragmentManager();


        upperContainer.setVisibility(View.GONE);

        LibraryHomeFragment.HomeState homeState = new LibraryHomeFragment.HomeState();

        homeState.setAcademyId(blockId);
        homeState.setCount(groupId);
        if (block != null) {
            homeState.setBlock(block);
        }

        FragmentTransaction transaction = childFm.beginTransaction();
        transaction.replace(ViewIds.content_frame, LibraryHomeFragment.newInstance(homeState), "fragmentTag");
        // commitNow runs the replace at once, so the new home child already sits under
        // "fragmentTag" before the upload status request starts.
        transaction.commitNow();
        loadUploadStatus();
    }

    public void openCategory(LibraryBlock block, Category category) {
        showContentList(block, category, searchQuery, false);
    }

    /**
     * Replaces the content frame with a new list for the given block, category and query, then
     * starts loading it.
     */
    public void showContentList(LibraryBlock block, Category category, String query, boolean searchByTag) {


        // The chip is rebuilt only when a category is given; with a null category the previous
        // title and id stay in use.
        if (category != null) {
            categoryTitle = category.getName();
            categoryId = category.getId();
            addCategoryItem(categoryTitle, categoryId);
        }

        setCategoryBlock(block);
        setLibraryCategory(category);


        // Saving the query here makes later loadFirstPage, loadMore and scrollToElement calls use
        // the same search.
        searchQuery = query;

        FragmentManager childFm = getChildFragmentManager();


        upperContainer.setVisibility(View.VISIBLE);
        // This local variable hides the field of the same name; the field changes only when the
        // new child calls registerListener.
        ContentListFragment contentListFragment = ContentListFragment.newInstance(category);
        contentListFragment.setCategory(block, category);
        contentListFragment.setSearchTerm(query);
        contentListFragment.setGroupId(groupId);
        FragmentTransaction transaction = childFm.beginTransaction();
        transaction.replace(ViewIds.content_frame, contentListFragment, "fragmentTag");
        transaction.commitNow();
        // A tag search loads the first page directly with the current filters once they are known.
        // Other opens call reload, which fetches filter data first and then loads through
        // onFiltersLoaded.
        if (searchByTag && filterSet != null) {
            loadFirstPage();
        } else {
            reload();
        }

    }

    /**
     * Sends the delete request for one element and passes keepFiles through as the
     * deleteCourseFiles value. The category id is added when a category is open, and the element
     * and position go to the task with the URL.
     */
    @Override
    public void onElementRemoved(LibraryItem element, int position, boolean keepFiles) {
        String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/delete_elements.php?element_ids[]=" + element.getId() + "&deleteCourseFiles=" + keepFiles;
        if (getLibraryCategory() != null) {
            url += ("&category_id=" + getLibraryCategory().getId());
        }

        ResponseFetchTask task = new ResponseFetchTask(element, position, this);
        task.execute(url);
    }


    public void setSelectedElement(LibraryItem element) {
        selectedElement = element;
    }

    /**
     * Stores the element first so the grant callback for request code 1 can retry with it. The
     * download starts only for a non-null element when requestPermission returns true, using the
     * item's summary as the source and its title plus extension as the file name.
     */
    private void downloadElement(LibraryItem element) {
        selectedElement = element;
        if (element != null && PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1)) {
            AssetEventLogger.logLibraryAsset("resource_download", element, getLibraryCategory() != null ? getLibraryCategory().getName() : "");
            PelviriaUtils.downloadFile(getContext(), element.getSummary(), element.getTitle(), element.getTitle() + "." + element.getFileExtension(), true);
        }
    }

    /**
     * Returns true only outside search mode with a category whose id is not 0; for example, a
     * category with id 0, or no category at all, gives false.
     */
    @Override
    public boolean isReadOnly() {
        return !isSearch && (getLibraryCategory() != null && getLibraryCategory().getId() != 0);
    }

    @Override
    public void registerListener(ContentListFragment listener) {
        contentListFragment = listener;
        refreshMenu();
    }

    /**
     * An empty term reloads the list without a query. Any other term is sent with a "tag:" prefix,
     * for example "knee" becomes "tag:knee", and both paths use the tag-search branch of
     * showContentList.
     */
    @Override
    public void searchElements(LibraryBlock block, Category category, String term) {
        if (term.isEmpty()) {
            showContentList(block, category, "", true);
        } else {
            showContentList(block, category, "tag:" + term, true);
        }
    }

    /**
     * Search mode always disables search. Otherwise it is enabled for non-group libraries (groupId
     * below 1) and for groups whose category picker holds more than one category; a group whose
     * picker has one category, or no picker, gives false.
     */
    @Override
    public boolean isSearchEnabled() {
        if (isSearch) {
            return false;
        }
        CategoryPickerFragment listFragment = (CategoryPickerFragment) getFragmentManager().findFragmentByTag(CategoryPickerFragment.TAG);
        return groupId < 1 || (listFragment != null && listFragment.getCategories().size() > 1);
    }

    /**
     * A non-empty response is parsed into the filter groups and parameters, then the chips are
     * rebuilt and the first page is loaded. A null or empty response gives an empty list if the
     * content list is still attached. The upload status is refreshed in both cases.
     */
    @Override
    public void onFiltersLoaded(String element) {
        if (element != null && !"".equalsIgnoreCase(element)) {
            FilterParser parsed = FilterParser.parse(element);
            blockList = parsed.getFilterGroups();
            filterSet = parsed.getFilterParams();
            addCategoryItem(categoryTitle, categoryId);
            loadFirstPage();

        } else if (contentListFragment.getActivity() != null) {
            contentListFragment.setElements(new ArrayList<LibraryItem>(), false);
        }
        loadUploadStatus();
    }

    /**
     * Builds the first page request from the stored user id (or "0"), the encoded query, the
     * category, and either the group or the academy, then adds the filter parameters. The task is
     * labelled "first".
     */
    private void loadFirstPage() {
        setupFilterList();
        String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?user_id=" + PelviriaUtils.getAuthPrefs(getContext()).getString("userid", "0") + "&start=0" + "&q=" + Uri.encode(searchQuery);
        if (getLibraryCategory() != null) {
            url += ("&category_id=" + getLibraryCategory().getId());
        }
        if (groupId > 0) {
            url += "&type=groups&group_id=" + groupId;
        } else {
            // For the all-academies view, acad_id is sent with an empty value.
            url += "&acad_id=" + (application.getCurrentAcademy().isAllAcademies() ? "" : application.getCurrentAcademy().getId());
        }
        // The filter parameters are copied so that removing the sort keys below leaves filterSet
        // unchanged.
        Map<String, String> map = new HashMap<>();
        map.putAll(filterSet.getParams());
        if (map.containsKey("sortBy") || map.containsKey("sort")) {
            // The two sort keys become one parameter; for example, sortBy "title" with sort "asc"
            // gives &sorting={"title":1}, and any other sort value gives 2.
            url = url + "&sorting={\"" + map.get("sortBy") + "\":" + ("asc".equalsIgnoreCase(map.get("sort")) ? "1" : "2") + "}";
            map.remove("sortBy");
            map.remove("sort");
        }
        // The remaining filter entries are appended as raw key=value pairs in HashMap order,
        // without URL encoding.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            url += ("&" + entry.getKey() + "=" + entry.getValue());
        }

        PageLoadTask task = new PageLoadTask("first", this);
        task.execute(url);
    }

    /**
     * Asks for the upload status by group id, by academy id, or with no scope for the
     * all-academies view. It then cleans up upload transfers through the shared UploadManager.
     */
    private void loadUploadStatus() {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/library.php?action=getUploadStatus";

        if (groupId > 0) {
            url += "&groupId=" + groupId;
        } else {
            url += (application.getCurrentAcademy().isAllAcademies() ? "" : "&acadId=" + application.getCurrentAcademy().getId());
        }

        new UploadStatusTask(this).execute(url);
        UploadManager.getInstance().cleanupTransfers();

    }

    /**
     * Starts the filter data request for "groups" or "library", passing "1" when the menu button
     * should show, the category id or an empty string, and the current filter parameters or null
     * before any are loaded.
     */
    @Override
    public void reload() {
        EventsLoadTask task = new EventsLoadTask(groupId > 0 ? "groups" : "library", this, shouldShowMenuButton() ? "1" : "", getLibraryCategory() != null ? String.valueOf(getLibraryCategory().getId()) : "", filterSet != null ? filterSet.getParams() : null);
        task.execute();
    }

    /**
     * A null response, or one containing "error", puts the element back at its position in the
     * list and shows a network error. In group mode a local "updateGroupCard" broadcast is sent
     * whether or not the call succeeded.
     */
    @Override
    public void onFolderAction(String response, int position, LibraryItem element) {
        try {
            if (response == null || response.contains("error")) {
                contentListFragment.replaceElement(position, element);
                PelviriaUtils.showNetworkError(getActivity());
            }
            if (groupId > 0) {
                Intent i = new Intent("updateGroupCard");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Opens the in-process files screen for the current group id, or 0 outside group mode.
     */
    @Override
    public void refresh() {
        Intent i = new Intent(getActivity(), Activity_FilesInProcess.class);
        Bundle b = new Bundle();
        b.putInt("groupId", groupId);
        i.putExtras(b);
        getActivity().startActivity(i);
    }


    /**
     * Works only outside group mode and outside the all-academies view. It adds the starting-page
     * entry to the blocks when the academy has one, then passes the blocks to the current child if
     * it implements LibraryCallback.
     */
    @Override
    public void onBlocksChanged(List<LibraryBlock> blocks) {

        if (groupId <= 0 && !getPelviriaActivity().getCurrentUser().getCurrentAcademy().isAllAcademies()) {
            if (getPelviriaActivity().getCurrentUser().getCurrentAcademy().hasStartingPage()) {
                // Extra entry with id -1000 that opens the starting page
                Category virtualCategory = new Category();
                virtualCategory.setId(-1000);
                virtualCategory.setParentId(-1);
                // Brand index 6 uses the label "Resource Home" and every other brand uses
                // "Starting Page", and the label is translated.
                String pageText = PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6 ? "Resource Home" : "Starting Page";

                virtualCategory.setName(PelviriaUtils.translateText(getContext(), pageText));
                for (LibraryBlock block : blocks) {
                    for (Category category : block.getCategories()) {
                        if (category.getId() == 0) {
                            // The same virtual category object is put first in each block that
                            // contains a category with id 0. The break leaves the inner loop right
                            // after the insert, so iteration does not continue over a list that
                            // has just changed.
                            block.getCategories().add(0, virtualCategory);
                            break;

                        }
                    }
                }
            }


            // The blocks reach the child only if it implements LibraryCallback; a child of any
            // other type is skipped.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("fragmentTag");
            if (fragment instanceof LibraryCallback) {
                ((LibraryCallback) fragment).onBlocksLoaded(blocks);
            }
        }

    }

    /**
     * Parses a page of items. A "restrict" object takes priority and shows its message and link as
     * terms. Otherwise requestId "first" replaces the list and any other id appends, matching the
     * labels that loadFirstPage ("first") and loadMore ("loadmore") give their tasks.
     */
    @Override
    public void onRenameRequested(String response, String requestId) {

        try {
            JSONObject jsonResponse = new JSONObject(response);
            ArrayList<LibraryItem> elements = PelviriaUtils.cachedRequestHelper.parseContentItems(jsonResponse);

            if (jsonResponse.has("restrict")) {
                contentListFragment.setTermsVisible(true, jsonResponse.optJSONObject("restrict").optString("message"), jsonResponse.optJSONObject("restrict").optString("link"));
            } else if (elements != null) {

                if (requestId.equals("first")) {
                    if (contentListFragment.getActivity() != null) {
                        contentListFragment.setElements(elements, false);
                    }
                } else {
                    if (contentListFragment.getActivity() != null) {
                        contentListFragment.addElements(elements);
                    }
                }
            } else {
                PelviriaUtils.showNetworkError(getActivity());
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(getActivity());

        }
    }

    /**
     * Shows the upload button only while refreshing is true, and outside group mode only when the
     * academy allows uploads or is the all-academies view.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (groupId > 0) {
            mainMenuFab.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        } else {
            mainMenuFab.setVisibility((application.getCurrentAcademy().canUpload() || application.getCurrentAcademy().isAllAcademies()) && refreshing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The id -1000 entry opens the home page for this block, with the list position used as the
     * block id, but only if the academy has a starting page. Every other selection, including
     * -1000 when there is no starting page, opens that category's list.
     */
    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int position) {

        Academy academy = getPelviriaActivity().getCurrentUser().getCurrentAcademy();

        if (category.getId() == -1000 && academy.hasStartingPage()) {

            LibraryHomeFragment.HomeState homeState = new LibraryHomeFragment.HomeState();

            homeState.setAcademyId(position);
            homeState.setBlock(block);

            openBlockPage(position, block);

        } else {

            setCategoryBlock(block);
            setLibraryCategory(category);
            openCategory(block, category);
        }
    }

    /**
     * Builds the same request as loadFirstPage but starts at the given offset and labels the task
     * "loadmore". filterSet must already be loaded.
     */
    @Override
    public void loadMore(int offset) {
        setupFilterList();
        String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?user_id=" + PelviriaUtils.getAuthPrefs(getContext()).getString("userid", "0") + "&start=" + offset + "&q=" + Uri.encode(searchQuery);
        if (getLibraryCategory() != null) {
            url += ("&category_id=" + getLibraryCategory().getId());
        }
        if (groupId > 0) {
            url += "&type=groups&group_id=" + groupId;
        } else {
            url += "&acad_id=" + (application.getCurrentAcademy().isAllAcademies() ? "" : application.getCurrentAcademy().getId());
        }
        Map<String, String> map = new HashMap<>();
        map.putAll(filterSet.getParams());
        if (map.containsKey("sortBy") || map.containsKey("sort")) {
            url = url + "&sorting={\"" + map.get("sortBy") + "\":" + ("asc".equalsIgnoreCase(map.get("sort")) ? "1" : "2") + "}";
            map.remove("sortBy");
            map.remove("sort");
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            url += ("&" + entry.getKey() + "=" + entry.getValue());
        }

        PageLoadTask task = new PageLoadTask("loadmore", this);
        task.execute(url);
    }


    /**
     * Forwards the result to the registered content list, if there is one, then refreshes the
     * upload status whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentListFragment != null) {
            contentListFragment.onActivityResult(requestCode, resultCode, data);
        }
        loadUploadStatus();
    }


    /**
     * Only the first grant result is checked. Codes 1, 4, 5 and 6 retry the download, the file
     * picker, the video capture and the video picker; a denial or any other code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    downloadElement(selectedElement);
                    break;
                case 4:
                    launchFilePicker();
                    break;
                case 5:
                    launchVideoCapture();
                    break;
                case 6:
                    pickVideo();
                    break;
            }
        }
    }

    /**
     * Writes the same five keys that readArguments reads, so onCreateView can restore this state
     * instead of the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_PRESELECTED_BLOCK, preselectedBlock);
        outState.putSerializable(ARG_PRESELECTED_CATEGORY, preselectedCategory);
        outState.putString(ARG_SEARCH_QUERY, searchQuery);
        outState.putInt(ARG_ACADEMY_ID, academyId);
        outState.putBoolean(ARG_IS_CONTENT_HOME, isContentHome);
    }

    /**
     * Refreshes the upload status each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadUploadStatus();
    }

    /**
     * Categories with ids -5 and -4 reload the whole first page. Any other case fetches a single
     * element at the given position with the current query, scope and filters.
     */
    @Override
    public void scrollToElement(int position) {
        if (getLibraryCategory() != null && (getLibraryCategory().getId() == -5 || getLibraryCategory().getId() == -4)) {
            loadFirstPage();
        } else {
            // limit=1 with start set to the position fetches exactly one item; for example,
            // position 7 requests only the eighth element of the filtered list.
            String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?user_id=" + PelviriaUtils.getAuthPrefs(getContext()).getString("userid", "0") + "&start=" + position + "&limit=1&q=" + Uri.encode(searchQuery);
            if (groupId > 0) {
                url += "&type=groups&group_id=" + groupId;
            } else {
                url += "&acad_id=" + (application.getCurrentAcademy().isAllAcademies() ? "" : application.getCurrentAcademy().getId());
            }
            if (getLibraryCategory() != null) {
                url += ("&category_id=" + getLibraryCategory().getId());
            }
            Map<String, String> map = new HashMap<>();
            map.putAll(filterSet.getParams());
            if (map.containsKey("sortBy") || map.containsKey("sort")) {

                url = url + "&sorting={\"" + map.get("sortBy") + "\":" + ("asc".equalsIgnoreCase(map.get("sort")) ? "1" : "2") + "}";
                map.remove("sortBy");
                map.remove("sort");
            }

            for (Map.Entry<String, String> entry : map.entrySet()) {
                url += ("&" + entry.getKey() + "=" + entry.getValue());
            }

            ElementsFetchTask elementsFetchTask = new ElementsFetchTask(this);
            elementsFetchTask.execute(url);
        }
    }


    /**
     * Only the value "first" has an effect: it shows the loading state on the registered content
     * list. Any other value is ignored.
     */
    @Override
    public void onDeleteRequested(String response) {
        if (response.equals("first")) {
            if (contentListFragment != null) {
                contentListFragment.showLoading();
            }
        }
    }

    /**
     * Reads the completed and pending counts from the JSON response and the count of pending files
     * for this academy and group from local storage, then passes all three to the current child if
     * it implements LibraryCallback. A null response or a parse failure shows a network error.
     */
    @Override
    public void onShareRequested(String response) {
        try {
            if (response != null) {
                int completed = new JSONObject(response).getInt("completed");
                int accepted = new JSONObject(response).getInt("pending");
                int saved = PendingFileApi.getPendingFileCount(getActivity(), application.getCurrentAcademy().getId(), groupId);

                Fragment fragment = getChildFragmentManager().findFragmentByTag("fragmentTag");
                if (fragment instanceof LibraryCallback) {
                    ((LibraryCallback) fragment).onSelectionChanged(completed, accepted, saved);
                }

            } else PelviriaUtils.showNetworkError(getActivity());
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(getActivity());
        }
    }

    /**
     * The menu key depends only on whether the fragment is in group mode.
     */
    @Override
    public String getMenuTitle() {
        return groupId > 0 ? "group_library" : "library";
    }

    /**
     * Takes the filters chosen in the sorting dialog as the new state, marks the toggle as
     * selected, rebuilds the chips and reloads from the first page.
     */
    @Override
    public void onFilteringApplied(GoalFilterParams filterParams, ArrayList<FilterGroup> groups) {
        blockList = groups;
        filterSet = filterParams;
        sortingToggle.setSelected(true);
        addCategoryItem(categoryTitle, categoryId);
        loadFirstPage();
    }

    /**
     * Parses the response and puts its first item at position 0 of the list; a null item list or
     * any exception shows a network error.
     */
    @Override
    public void onOpenRequested(String response) {

        try {
            JSONObject jsonResponse = new JSONObject(response);
            ArrayList<LibraryItem> elements = PelviriaUtils.cachedRequestHelper.parseContentItems(jsonResponse);
            if (elements != null) {
                contentListFragment.replaceElement(0, elements.get(0));
            } else {
                PelviriaUtils.showNetworkError(getActivity());
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(getActivity());
        }
    }

}
