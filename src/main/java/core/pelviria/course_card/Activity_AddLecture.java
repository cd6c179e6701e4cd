/*
 * Lets the user browse library items, narrowed by a sort order, a type filter, an optional
 * category or group and a typed search, and pick some to hand back as new lectures. onCreate
 * builds the option lists, places the list fragment and calls reloadItems. reloadItems and
 * loadMore build the same query URL from sortingOptions, searchQuery, categoryFilter and groupId,
 * and differ only in the start offset and the mode they send. handleElementsResponse replaces or
 * appends items according to that mode, and the save button broadcasts the picked items as JSON
 * and closes the screen.
 */
package core.pelviria.course_card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.content_library.dialogFilteringSorting.FilteringField;
import core.pelviria.content_library.dialogFilteringSorting.FilteringSortingDialog;
import core.pelviria.content_library.dialogFilteringSorting.SortingField;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_AddLecture extends PelviriaActivity implements AddLecturesFragment.ContentCallbacks, ActivityCallback, FilteringSortingDialog.FilterSortCallback{
	/**
	 * String constants matched against response keys and request modes; firstMode marks a full
	 * reload from offset 0, as opposed to the loadmore mode used for paging.
	 */
	private static String restrictKey="restrict";
    private static String closedTag = "closed";
    private static String firstMode = "first";
	
    private ImageView sortingArrowView,sortingToggleView;
    private TextView sortingFieldView,filterTextView;

    /**
     * Starts empty in onCreate and is replaced whole by onSelectionUpdated; whatever it holds when
     * save is tapped is what gets broadcast.
     */
    private List<LibraryItem> selectedLectures;

    private Activity_AddLecture activity;
    private Application_Pelviria app;

    private AddLecturesFragment lectureFragment;
    private Button saveButton;
    private EditText searchField;
    private long lastSearchTime;

    /**
     * Kept in URL-encoded form and set to an empty string in onCreate before the first reload, so
     * both request URLs can append it as it is.
     */
    private String searchQuery;
    /**
     * When non-null, adds a category_id parameter to both request URLs; when null that parameter
     * is left out.
     */
    private Category categoryFilter;

    /**
     * Above zero, requests are scoped to that group with type=groups and group_id; at zero or
     * below they carry acad_id instead.
     */
    private int groupId;

    private Handler handler;

    /**
     * Read by position: index 0 is the sort order, whose key and value form the sorting parameter
     * and pick the arrow icon, and index 1 is the type filter, whose type and value become
     * sub_type_id and type_id.
     */
    private List<S_Sorting> sortingOptions;
    private List<FilteringField> filteringOptions;
    private List<SortingField> sortingFields;

    /**
     * Builds the type filters offered in the dialog, each keyed "type" with a translated title and
     * two numbers passed as they are to FilteringField.
     */
    private void initFilteringFields(){
		filteringOptions = new ArrayList<>();
	    filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("All Resources"),0,0));
	    filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("All Web Resources"),1,0));
	    filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Online Videos"),0,1));
	    filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Online Documents"),0,2));
	    filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Online Articles"),0,3));
	    filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Online Photos-Images"),0,4));
	    filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Academic Links"),0,5));
        filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Websites"),0,6));
        filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("All Files"),2,0));
        filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Documents"),0,7));
        filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Videos"),0,8));
        filteringOptions.add(new FilteringField("type",PelviriaUtils.translateSafe("Photos-Images"),0,9));
    }
    /**
     * Resets to date added as the sort and all resources as the filter; the explicit indices 0 and
     * 1 keep the positional layout that updateSortingViews, reloadItems and loadMore read.
     */
    private void initSortingOptions(){
        sortingOptions = new ArrayList<>();
        sortingOptions.add(0, new S_Sorting(1,"dateadded",0,PelviriaUtils.translateSafe("Date added")));
        sortingOptions.add(1, new S_Sorting(0,"type",0,PelviriaUtils.translateSafe("All Resources")));

    }
    /**
     * Sortable fields for the dialog; date added is given 2 and the other two -1, passed as they
     * are to SortingField.
     */
    private void initSortingFields(){
        sortingFields = new ArrayList<>();
        sortingFields.add(new SortingField("dateadded",2,PelviriaUtils.translateSafe("Date added")));
        sortingFields.add(new SortingField("datemodified",-1,PelviriaUtils.translateSafe("Date modified")));
        sortingFields.add(new SortingField("alphabetical",-1,PelviriaUtils.translateSafe("Alphabetical")));
    }
    /**
     * A sort value of 2 shows the ascending arrow, 1 the descending arrow, and any other value
     * leaves the icon as it was; the sort and filter titles fill the two text views.
     */
    private void updateSortingViews(){
        if(sortingOptions.get(0).getValue()==2){
            sortingArrowView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ascending_arrow_phone));
        }else if(sortingOptions.get(0).getValue()==1){
            sortingArrowView.setImageDrawable(activity.getResources().getDrawable(R.drawable.descending_arrow_phone));
        }

        sortingFieldView.setText(sortingOptions.get(0).getTitle());
        filterTextView.setText(sortingOptions.get(1).getTitle());
    }

    /**
     * Serialises the selection with Gson, using a TypeToken so the generic list type is kept, and
     * sends it as the local broadcast add-lectures-to-course under newLectures. Any exception is
     * logged to Crashlytics and shown as a network error, and the screen closes in both cases.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            try {
            	Intent intent = new Intent("add-lectures-to-course");
                Type listType = new TypeToken<List<LibraryItem>>(){}.getType();
                intent.putExtra("newLectures", new Gson().toJson(selectedLectures, listType));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                finish();


            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log("Activity_AddLecture "+e.getMessage());
				PelviriaUtils.showNetworkError(activity);
                finish();
            }

        }

    };

    @Override
    public void onItemSelected(CourseContent item) {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public void handleElementsResponse(String response, String mode) {
                try {

                // A restrict entry takes precedence over any items, so the fragment shows its
                // message and link instead of a listing. A null item list is shown as a network
                // error, and malformed JSON or any other exception is logged and shown the same
                // way.
                final JSONObject obj=new JSONObject(response);
                final ArrayList<LibraryItem> items=PelviriaUtils.cachedRequestHelper.parseContentItems(obj);
                    if ( obj.has(restrictKey)){
                        lectureFragment.showTerms(true,obj.optJSONObject(restrictKey).optString("message"),obj.optJSONObject(restrictKey).optString("link"));
                    }
                    else if(items!=null) {
                        // A full reload replaces the list; any other mode, such as loadmore,
                        // appends the page to it.
                        if(mode.equals(firstMode)){
                            lectureFragment.setItems(items);
                        }
                        else{
                            lectureFragment.appendItems(items);
                        }
                    }
                    else{
                        PelviriaUtils.showNetworkError(activity);
                        }

            }
                catch (Exception e) {
                    PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(activity);
            }
    }

    @Override
    public void restoreViewedIndex(int position) {

    }

    @Override
    public void onSelectionUpdated(List<LibraryItem> selectedItems) {
            
            // Stores the fragment's list reference, not a copy, so later changes made to that list
            // are also what save sends.
            this.selectedLectures = selectedItems;
    }

    @Override
    public void onElementsReset(String mode) {
        // Only a full reload shows the progress indicator; the null check covers a reset that
        // arrives before registerFragment has stored the fragment.
        if(mode.equals(firstMode)){
            if(lectureFragment!=null){
                lectureFragment.showProgress();
            }
        }
    }

    @Override
    public void onFilterSortApplied(List<S_Sorting> appliedSorting, boolean isDescending) {
        // Copies the dialog's list so later edits to it cannot change this screen's options, then
        // refreshes the header, reloads from offset 0 and marks the toggle selected when the order
        // is not descending.
        this.sortingOptions = new ArrayList<>(appliedSorting);
        updateSortingViews();
        reloadItems();
        sortingToggleView.setSelected(!isDescending);
    }

    @Override
	public void reloadItems() {
        // The sorting parameter is a one-entry JSON object: a key of dateadded with value 2 gives
        // sorting={"dateadded":"2"}. Then come the filter's type and value, the stored user id (0
        // if none is stored), start=0 and the already encoded query.
        String destUrl = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?sorting="
                + "{" + "\"" + this.sortingOptions.get(0).getKey() + "\"" + ":" + "\"" + this.sortingOptions.get(0).getValue() + "\"" + "}"
                + "&sub_type_id=" + this.sortingOptions.get(1).getType() + "&type_id=" + this.sortingOptions.get(1).getValue()
                + "&user_id=" + PelviriaUtils.getAuthPrefs(activity).getString("userid", "0") + "&start=0"
                + "&q=" + this.searchQuery;
        if (this.categoryFilter != null) {
            destUrl += "&category_id=" + this.categoryFilter.getId();
        }
        // group_id takes the place of acad_id; for a personal academy acad_id is sent with an
        // empty value.
        destUrl = this.groupId > 0 ? destUrl + "&type=groups&group_id=" + this.groupId : destUrl + "&acad_id=" + (this.app.getCurrentAcademy().isPersonal() ? "" : this.app.getCurrentUser().getAcademyId());
        new RequestTask(firstMode, activity).execute(destUrl);
		}

    @Override
    public void restoreItem(LibraryItem currentItem, int pos) {

    }

    @Override
    public void onTermsShown() {

    }
    @Override
    public void registerFragment(AddLecturesFragment fragment) {
        // The stored fragment is the one handleElementsResponse fills and onElementsReset puts
        // into its progress state.
        lectureFragment=fragment;

    }

    @Override
    public void loadMore(int position) {
        // Same URL as reloadItems except that start carries the given position as the offset, and
        // the request is tagged loadmore so handleElementsResponse appends its items.
        String destUrl = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_elements.php?"
                + "sorting="
                + "{" + "\"" + this.sortingOptions.get(0).getKey() + "\"" + ":" + "\"" + this.sortingOptions.get(0).getValue() + "\"" + "}"
                + "&sub_type_id=" + this.sortingOptions.get(1).getType() + "&type_id=" + this.sortingOptions.get(1).getValue()
                + "&user_id=" + PelviriaUtils.getAuthPrefs(activity).getString("userid", "0") + "&start=" + position
                + "&q=" + this.searchQuery;

        if (this.categoryFilter != null) {
            destUrl += "&category_id=" + this.categoryFilter.getId();
        }
        destUrl = this.groupId > 0 ? destUrl + "&type=groups&group_id=" + this.groupId : destUrl + "&acad_id=" + (this.app.getCurrentAcademy().isPersonal() ? "" : this.app.getCurrentUser().getAcademyId());
        new RequestTask("loadmore",activity).execute(destUrl);

    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_add_lectures);
        app=(Application_Pelviria) getApplication();
        activity = this;
        selectedLectures=new ArrayList<>();
        handler=new Handler();
        sortingFieldView = (TextView) findViewById(ViewIds.sorting_field_text_view);
        sortingFieldView.setTypeface(PelviriaUtils.typeface);
        sortingArrowView = (ImageView) findViewById(ViewIds.sorting_arrow_image_view);
        filterTextView = (TextView) findViewById(ViewIds.filter_text_view);
        filterTextView.setTypeface(PelviriaUtils.typeface);
        // sortingOptions must exist before updateSortingViews reads indices 0 and 1, and the
        // header views found above must exist before it writes to them.
        initSortingOptions();
        initSortingFields();
        initFilteringFields();


        updateSortingViews();

        searchField=(EditText) findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.setTag(closedTag);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed and URL encoded, so "a b" becomes "a+b". It is stored
                // already encoded and goes into the URL without further escaping.
                searchQuery = s.toString().trim();
                try {
                    searchQuery = URLEncoder.encode(searchQuery, "UTF-8");
                }
                catch (Exception e) {
                    PelviriaUtils.logException(e);
                }
                // Each keystroke moves the deadline one second ahead. Every delayed runnable
                // checks it, so only the one posted after the last keystroke finds the deadline
                // reached and reloads.
                lastSearchTime = System.currentTimeMillis() + 1000;

                // reload only once typing has paused for a second
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() >= lastSearchTime) {
                            reloadItems();
                        }
                    }
                }, 1000);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sortingToggleView = (ImageView) findViewById(ViewIds.sorting_toggle);
        // The toggle may be missing from the layout, so the dialog is wired only when it is found;
        // this activity is passed as the dialog's FilterSortCallback, whose onFilterSortApplied
        // takes the chosen options.
        if (sortingToggleView != null) {
            sortingToggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilteringSortingDialog.newInstance(sortingOptions, activity, filteringOptions, sortingFields).show(getSupportFragmentManager(), "sortingFilteringDialog");
                }
            });
        }
        AppCompatSpinner spinner;
        spinner = (AppCompatSpinner) findViewById(ViewIds.spinner1);
        saveButton = (Button) findViewById(ViewIds.btn_save_lectures);
        saveButton.setText(PelviriaUtils.translateSafe("Add to lectures"));
        saveButton.setOnClickListener(saveClickListener);
        

        setToolbarTitle(PelviriaUtils.translateSafe("Add Lecture"));


        setupActionBar();

        initSortingOptions();
        // The empty query keeps q empty on the first load; handleElementsResponse parses through
        // the shared static cachedRequestHelper, so it is bound to this activity before the first
        // request.
        this.searchQuery = "";
        PelviriaUtils.cachedRequestHelper=new ApiResponseParser(activity);

        AddLecturesFragment fragment = AddLecturesFragment.newInstance(activity);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(ViewIds.content_frame, fragment);
        fragmentManager.commit();
        reloadItems();
    }

    }
