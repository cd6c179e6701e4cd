/*
 * Shows a drawer panel where the user picks categories from a list of blocks that the server
 * returns for one content type. loadCategoryType stores `mine` and the listener, builds a URL and
 * runs LoadBlocksTask; its result goes through setBlocks into refreshViews, which builds both
 * adapters. Tapping a block swaps the category adapter, and skill blocks load further pages
 * through LoadCategoriesTask while the user scrolls. A single choice goes through
 * onCategorySelected, while multi-select blocks collect checkbox toggles in selectedCategories
 * until OK confirms them. The listener must be set through loadCategoryType before blocks arrive,
 * and parentListener must be set whenever the listener is, because both are called without further
 * checks.
 */
package core.pelviria.content_library;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryPickerFragment extends Fragment implements CategoryAdapter.OnCategoryClickListener, BlockAdapter.OnBlockClickListener {

    public static final String TAG = CategoryPickerFragment.class.getSimpleName();
    private LinearLayout buttonsLayout;
    private TextView submitButton;
    private TextView clearButton;
    /**
     * Block whose categories are currently shown. It can differ from selectedBlock, which holds
     * the last confirmed choice, until OK or a single selection moves it there.
     */
    private LibraryBlock clickedBlock;
    private View divider;
    private LinearLayoutManager layoutManager;
    /**
     * Time of the latest keystroke; each delayed search compares against it, so only the runnable
     * posted after the last keystroke fires.
     */
    private long lastSearchTime;
    /**
     * Collapsing rotates the arrow 180→360 and expanding rotates it 0→180; setFillAfter keeps the
     * arrow in its end orientation so the two halves join up.
     */
    private View.OnClickListener toggleCategoriesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (blocksRecycler.getVisibility() == View.VISIBLE) {
                RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(200);
                rotate.setFillAfter(true);
                Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.up);
                arrow.startAnimation(rotate);
                blocksRecycler.startAnimation(slideUp);
                blocksRecycler.setVisibility(View.GONE);
            } else {
                RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(200);
                rotate.setFillAfter(true);
                Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.down);
                arrow.startAnimation(rotate);
                blocksRecycler.startAnimation(slideDown);
                blocksRecycler.setVisibility(View.VISIBLE);
            }
        }
    };
    private RecyclerView blocksRecycler;
    /**
     * Checked but not yet confirmed categories; preselectedCategories holds the set last confirmed
     * by OK and is handed to adapters so those rows show as checked.
     */
    private ArrayList<Category> selectedCategories = new ArrayList<Category>();
    private ArrayList<Category> preselectedCategories = new ArrayList<Category>();
    private EditText searchBox;
    private DrawerLayout drawer;
    private Handler handler;
    private TextView title;
    private String categoryType;
    private CategoryListener parentListener;
    /**
     * Whether the server reported more pages for the current block; it gates paging in the scroll
     * listener and in onBlockSelected.
     */
    private boolean hasMore = false;
    /**
     * Adds mine=1 to GET requests and mine "1" to POST requests; set only by loadCategoryType.
     */
    private boolean mine;


    /**
     * The key is stored as the clicked block's subtitle, so later pages and a return to this block
     * reuse it. applyToSelected is true so only that block's categories are replaced.
     */
    private void searchCategories(String key) {
        clickedBlock.setSubtitle(key);
        LoadBlocksTask loadBlocksTask = new LoadBlocksTask(true);
        loadBlocksTask.execute(buildCategoriesUrl(null, key));
    }

    /**
     * A non-null type is remembered in categoryType and a null type reuses it, so searches stay on
     * the last loaded type. Example: type "events", acadId 5, key "java", clicked block 7, mine
     * false → …get_categories.php?acad_id=5&key=java&block_id=7&type=events.
     */
    private String buildCategoriesUrl(String type, String key) {
        int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
        String baseUrl = PelviriaUtils.mobileBaseUrl;
        if (type != null) {
            categoryType = type;
        } else {
            type = categoryType;
        }
        if (isGoalsCategory(type)) {
            baseUrl += "mobile/goals.php?action=getPillars&acadId=" + acadId;
        } else {
            baseUrl += "categorization/ajax/get_categories.php";
            // Academy ids above 1 are sent as acad_id; otherwise the user id from auth prefs is
            // sent, or "0" if none is stored.
            if (acadId > 1) {
                baseUrl += "?acad_id=" + acadId;
            } else {
                baseUrl += "?user_id=" + PelviriaUtils.getAuthPrefs(getActivity()).getString("userid", "0");
            }
            // Keys of two characters or fewer are dropped together with block_id, so a two-letter
            // search reloads the unfiltered categories of the type.
            if (key != null && key.length() > 2) {
                baseUrl += "&key=" + Uri.encode(key);
                baseUrl += "&block_id=" + clickedBlock.getId();
            }
            if (mine) {
                baseUrl += "&mine=1";
            }
            baseUrl += "&type=" + type;
        }
        return baseUrl;
    }

    /**
     * Does nothing until blocks holds at least one entry. Unset selections default to the first
     * block and to that block's first category, and clickedBlock falls back to selectedBlock. The
     * method rebuilds both adapters, shows the category list and hides the block list and the
     * spinner.
     */
    private void refreshViews() {
        if (blocks != null && blocks.size() != 0) {
            if (selectedBlock == null) {
                selectedBlock = blocks.get(0);
            }
            if (clickedBlock == null) {
                clickedBlock = selectedBlock;
            }
            if (selectedCategory == null) {
                selectedCategory = blocks.get(0).getCategories().get(0);
            }
            blockTitle.setText(selectedBlock.getName());
            layoutManager = new LinearLayoutManager(getContext());
            categoriesRecycler.setLayoutManager(layoutManager);
            categoryAdapter = new CategoryAdapter(getContext(), selectedBlock, this, this.selectedCategory, selectedBlock.getId(), this.preselectedCategories);
            categoriesRecycler.setAdapter(categoryAdapter);
            categoryAdapter.refresh();
            categoriesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Despite its name, lastVisibleItemIndex holds the item count. Example: 40
                    // items with position 35 last visible gives 40 <= 40, so the next page is
                    // requested at offset 40.
                    int lastVisibleItemIndex = layoutManager.getItemCount();
                    int lastItemIndex = layoutManager.findLastVisibleItemPosition();
                    // Load the next page of skills when the end of the list comes near
                    if (hasMore && lastVisibleItemIndex <= lastItemIndex + 5 && !categoryAdapter.isLoading() && (clickedBlock.getType().equalsIgnoreCase("skills") || clickedBlock.getType().equalsIgnoreCase("grouped_skills"))) {
                        // Setting the flag before launching makes further scroll events skip while
                        // the request runs; LoadCategoriesTask clears it when done.
                        categoryAdapter.setLoading(true);
                        categoryAdapter.refresh();
                        // The offset is the current item count, so the server continues after the
                        // rows already shown; the stored subtitle keeps the search filter.
                        new LoadCategoriesTask(lastVisibleItemIndex, "skillsMore", clickedBlock.getSubtitle()).execute();
                    }
                }
            });
            blocksRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            blockAdapter = new BlockAdapter(getContext(), this.blocks, selectedBlock, this);
            blocksRecycler.setAdapter(blockAdapter);
            blockAdapter.refresh();
            this.categoriesRecycler.setVisibility(View.VISIBLE);
            this.blocksRecycler.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            // The activity's right-menu button gets the tinted icon for goal types when
            // selectedCategory id is -2, and otherwise when the id is 0 and the block label is
            // empty.
            ImageButton rightMenuImageButton = (ImageButton) getActivity().findViewById(ViewIds.right_menu);
            if (categoryType != null && isGoalsCategory(categoryType)) {
                title.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                if (selectedCategory.getId() == -2) {
                    rightMenuImageButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());
                } else {
                    rightMenuImageButton.setImageDrawable(PelviriaUtils.getPhoneIcon());
                }
            } else {
                title.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                if (selectedCategory.getId() == 0 && selectedBlock.getLabel().equalsIgnoreCase("")) {
                    rightMenuImageButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());
                } else {
                    rightMenuImageButton.setImageDrawable(PelviriaUtils.getPhoneIcon());
                }
            }
            // With only one block there is nothing to switch to, so the header toggle is removed.
            if (blocks.size() == 1) {
                // Hide the arrow
                arrow.setImageAlpha(0);
                // Disable click
                categoriesTitle.setOnClickListener(null);
            } else {
                arrow.setImageAlpha(255);
                categoriesTitle.setOnClickListener(toggleCategoriesListener);
            }


            hasMore = selectedBlock.isHasMore();

            // The Clear/OK row is shown only for blocks that allow multiple choices.
            buttonsLayout.setVisibility(selectedBlock.isMultiple() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Case-insensitive match on the three goal types; type must not be null.
     */
    private boolean isGoalsCategory(String type) {
        return type.equalsIgnoreCase("my-goals") || type.equalsIgnoreCase("teams-goals") || type.equalsIgnoreCase("organizational-goals");
    }

    /**
     * Fetches and parses the block list for the URL passed as the first argument. onPostExecute
     * either merges only the clicked block (search) or replaces all blocks.
     */
    private class LoadBlocksTask extends AsyncTask<String, Void, ArrayList<LibraryBlock>> {

        private final boolean applyToSelected;


        LoadBlocksTask(boolean applyToSelected) {
            this.applyToSelected = applyToSelected;
        }

        @Override
        protected ArrayList<LibraryBlock> doInBackground(String... strings) {
            try {
                String response = ApiClient.INSTANCE.get(getActivity(), strings[0], true);
                // An empty response yields null, which onPostExecute reports as a network error.
                if (response == null || StringUtils.isEmpty(response))
                    return null;
                return LibraryParser.parseBlocks(response);
            } catch (NullPointerException ex) {
                PelviriaUtils.logException(ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<LibraryBlock> contentBlocks) {
            try {
                if (contentBlocks != null) {
                    if (applyToSelected) {
                        applyCategoriesToBlock(contentBlocks);
                    } else {
                        setBlocks(contentBlocks);
                    }
                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(getActivity());
            }
        }
    }

    /**
     * POSTs form parameters to fetch one page of categories for clickedBlock. Offset 0 is the
     * first page and builds a fresh adapter; later offsets append to the block already in the
     * adapter.
     */
    private class LoadCategoriesTask extends AsyncTask<String, Void, String> {

        private int offset;
        private String type;
        private String key;

        LoadCategoriesTask(int offset, String type, String key) {
            this.offset = offset;
            this.type = type;
            this.key = key;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String url = PelviriaUtils.mobileBaseUrl;
                url += "categorization/ajax/get_categories.php";
                int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
                HashMap<String, String> params = new HashMap<>();
                if (acadId > 1) {
                    params.put("acad_id", String.valueOf(acadId));
                } else {
                    params.put("user_id", PelviriaUtils.getAuthPrefs(getActivity()).getString("userid", "0"));
                }
                if (key != null && key.length() > 2) {
                    params.put("key", key);
                }
                // Unlike the GET URL, block_id is always sent here, even without a key.
                params.put("block_id", String.valueOf(clickedBlock.getId()));
                // When false, mine is sent as an empty string rather than left out.
                params.put("mine", mine ? "1" : "");
                params.put("type", type);
                params.put("offset", String.valueOf(offset));
                String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
                return result == null || StringUtils.isEmpty(result) ? null : result;
            } catch (NullPointerException ex) {
                PelviriaUtils.logException(ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (s != null && !StringUtils.isEmpty(s)) {
                    ArrayList<Category> contentCategories = new ArrayList<Category>();
                    // The expected shape is
                    // {"data":{"categories":{"data":[…],"more":…},"more":…}}. The outer "more" is
                    // read second and wins when both are present; with neither, hasMore keeps its
                    // previous value.
                    JSONObject dataObject = new JSONObject(s).getJSONObject("data");
                    JSONObject categoriesObj = dataObject.getJSONObject("categories");
                    if (categoriesObj.has("more")) {
                        hasMore = categoriesObj.optBoolean("more", false);
                    }
                    if (dataObject.has("more")) {
                        hasMore = dataObject.optBoolean("more", false);
                    }
                    clickedBlock.setHasMore(hasMore);
                    JSONArray contentList = categoriesObj.getJSONArray("data");
                    for (int i = 0; i < contentList.length(); i++) {
                        JSONObject contentJson = contentList.getJSONObject(i);
                        // Top-level entries get an empty parent name and parent id -1. Each
                        // entry's subcategories follow it directly with its name and id, so the
                        // flat list reads parent, children, next parent.
                        Category category = LibraryParser.parseCategory(contentJson, "", -1);
                        contentCategories.add(category);
                        if (contentJson.has("subCategories")) {
                            JSONArray subArray = contentList.getJSONObject(i).getJSONArray("subCategories");
                            for (int j = 0; j < subArray.length(); j++) {
                                JSONObject subJson = subArray.getJSONObject(j);
                                Category subCategory = LibraryParser.parseCategory(subJson, category.getName(), category.getId());
                                contentCategories.add(subCategory);
                            }
                        }
                    }
                    // Pages accumulate on the block, and the stored hasMore lets onBlockSelected
                    // decide whether to fetch again.
                    clickedBlock.getCategories().addAll(contentCategories);


                    // Offset 0 comes from onBlockSelected, which showed the spinner, so it is
                    // hidden here.
                    if (offset == 0) {
                        loadingBar.setVisibility(View.GONE);
                        categoryAdapter = new CategoryAdapter(getContext(), clickedBlock, CategoryPickerFragment.this, selectedCategory, clickedBlock.getId(), preselectedCategories);
                        categoriesRecycler.setAdapter(categoryAdapter);
                    } else {
                        categoryAdapter.setBlock(clickedBlock);
                    }
                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(getActivity());
            }
            // Runs after both success and failure, so the loading flag is always cleared and the
            // next scroll can retry.
            categoryAdapter.setLoading(false);
            categoryAdapter.refresh();
        }
    }

    private ImageView arrow;
    private RecyclerView categoriesRecycler;
    private ProgressBar loadingBar;

    private ArrayList<LibraryBlock> blocks;
    private LibraryBlock selectedBlock;
    private Category selectedCategory;
    private CategoryAdapter categoryAdapter;
    private BlockAdapter blockAdapter;
    private TextView blockTitle;
    private RelativeLayout categoriesTitle;
    private CategoryListener listener;

    /**
     * The framework recreates fragments through the no-argument constructor; setup comes later
     * through the setters and loadCategoryType.
     */
    public CategoryPickerFragment() {
        // Required empty public constructor
    }


    public static CategoryPickerFragment newInstance() {
        CategoryPickerFragment fragment = new CategoryPickerFragment();
        return fragment;
    }

    /**
     * Looks up the received block with the clicked block's id, keeping the last match, and returns
     * silently if there is none. Its categories replace those of the stored block with that id.
     * The adapter is rebuilt with selectedCategories as the checked set, so checks made before the
     * search remain.
     */
    private void applyCategoriesToBlock(ArrayList<LibraryBlock> blocks) {
        int blockId = clickedBlock.getId();
        LibraryBlock receivedBlock = null;
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).getId() == blockId) {
                receivedBlock = blocks.get(i);
            }
        }
        if (receivedBlock == null)
            return;
        hasMore = receivedBlock.isHasMore();
        for (int i = 0; i < this.blocks.size(); i++) {
            if (this.blocks.get(i).getId() == blockId) {
                if (clickedBlock.getCategories() != null) {
                    this.blocks.get(i).setCategories(receivedBlock.getCategories());
                    categoryAdapter = new CategoryAdapter(getActivity(), this.blocks.get(i), CategoryPickerFragment.this, selectedCategory, selectedBlock.getId(), this.selectedCategories);
                    categoriesRecycler.setAdapter(categoryAdapter);
                } else {
                    this.blocks.get(i).setCategories(new ArrayList<Category>());
                    categoryAdapter = new CategoryAdapter(getActivity(), this.blocks.get(i), CategoryPickerFragment.this, selectedCategory, selectedBlock.getId(), this.selectedCategories);
                    categoriesRecycler.setAdapter(categoryAdapter);
                }
            }
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            // Color.parseColor throws IllegalArgumentException if the academy theme color string
            // is not a valid color.
            submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor())));
        } else {
            submitButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.frame_grey)));
        }
        // Setting the button non-clickable makes the disabled state ignore taps, not only look
        // grey.
        submitButton.setClickable(enabled);
    }

    /**
     * Returns the first block's own category list, or null before any blocks have loaded.
     */
    public ArrayList<Category> getCategories() {
        if (blocks != null) {
            return blocks.get(0).getCategories();
        } else {
            return null;
        }
    }

    @Override
    public void onBlockSelected(LibraryBlock block) {
        this.clickedBlock = block;
        blockTitle.setText(block.getName());
        this.hasMore = block.isHasMore();

        // A block of the same type as the confirmed one starts with the confirmed set checked.
        if (clickedBlock.getType().equalsIgnoreCase(selectedBlock.getType())) {
            // Existing copies are removed first, so switching back and forth between blocks of
            // the same type holds each confirmed category only once.
            selectedCategories.removeAll(preselectedCategories);
            selectedCategories.addAll(preselectedCategories);
        } else {
            // A block of another type starts with an empty list, so checks never carry across
            // types.
            selectedCategories = new ArrayList<>();
        }
        setSubmitEnabled(!selectedCategories.isEmpty());

        categoryAdapter = new CategoryAdapter(getContext(), block, this, selectedCategory, selectedBlock.getId(), this.selectedCategories);
        categoriesRecycler.setAdapter(categoryAdapter);
        // Close the blocks view, shrink it
        categoriesTitle.performClick();

        if (block.isSearchable()) {
            searchBox.setVisibility(View.VISIBLE);
            // setText triggers the TextWatcher, so a stored subtitle of two or more characters
            // runs the search again after the two-second pause.
            searchBox.setText(block.getSubtitle());
        } else {
            searchBox.setVisibility(View.GONE);
        }
        buttonsLayout.setVisibility(clickedBlock.isMultiple() ? View.VISIBLE : View.GONE);

        // Only skill-type blocks load lazily; an empty block that still has more pages fetches its
        // first page at offset 0.
        if (hasMore && block.getCategories().isEmpty() && (clickedBlock.getType().equalsIgnoreCase("skills") || clickedBlock.getType().equalsIgnoreCase("grouped_skills"))) {
            loadingBar.setVisibility(View.VISIBLE);
            new LoadCategoriesTask(0, "skillsMore", clickedBlock.getSubtitle()).execute();
        }
    }

    @Override
    public void onCategorySelected(Category category, int position, LibraryBlock block) {
        selectedCategory = category;
        selectedBlock = block;
        selectedCategories.clear();
        preselectedCategories.clear();
        // The position goes to the listeners as parentId; parentListener is called whenever
        // listener is set.
        if (listener != null) {
            listener.onSelectionChanged(selectedBlock, selectedCategory, position);
            parentListener.onSelectionChanged(selectedBlock, selectedCategory, position);
        }
        if (drawer != null) {
            drawer.closeDrawer(Gravity.END);
        }

    }

    /**
     * mine and the listener are stored before the task starts because the URL reads mine and
     * setBlocks calls the listener. "groups" requests type "groupsList", while "group_library" and
     * any other value start no request.
     */
    public void loadCategoryType(String type, boolean mine, CategoryListener listener) {
        this.mine = mine;
        this.listener = listener;
        switch (type) {
            case "library":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("library", null));
                break;
            case "courses":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("courses", null));
                break;
            case "external_courses":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("external_courses", null));
                break;
            case "events":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("events", null));
                break;
            case "curricula":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("curricula", null));
                break;
            case "group_library":
                break;
            case "groups":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("groupsList", null));
                break;
            case "my-goals":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("my-goals", null));
                break;
            case "teams-goals":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("teams-goals", null));
                break;
            case "organizational-goals":
                new LoadBlocksTask(false).execute(buildCategoriesUrl("organizational-goals", null));
                break;
        }
    }

    /**
     * All content views start hidden with the spinner visible; refreshViews reveals them once
     * blocks exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.right_menu, null);

        title = (TextView) view.findViewById(ViewIds.title);
        title.setTypeface(PelviriaUtils.typeface);
        title.setText(PelviriaUtils.translateSafe("Categories"));

        divider = view.findViewById(ViewIds.line);

        blockTitle = (TextView) view.findViewById(ViewIds.block_title);
        blockTitle.setTypeface(PelviriaUtils.typeface);
        arrow = (ImageView) view.findViewById(ViewIds.category_arrow);
        categoriesTitle = (RelativeLayout) view.findViewById(ViewIds.categories_title);
        // The header takes the academy theme color only when the academy id is above 0.
        if (Application_Pelviria.getInstance().getCurrentAcademy().getId() > 0) {
            categoriesTitle.setBackgroundColor(Color.parseColor(Application_Pelviria.getInstance().getCurrentAcademy().getThemeColor()));
        }
        // No toggle is attached until refreshViews knows whether there is more than one block.
        categoriesTitle.setOnClickListener(null);
        categoriesRecycler = (RecyclerView) view.findViewById(ViewIds.recycler);
        blocksRecycler = (RecyclerView) view.findViewById(ViewIds.blocks_recycler);
        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        categoriesRecycler.setVisibility(View.GONE);
        blocksRecycler.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        // Created during view creation on the main thread, so delayed searches run there and can
        // touch views.
        handler = new Handler();
        searchBox = (EditText) view.findViewById(ViewIds.search);
        searchBox.setVisibility(View.GONE);
        searchBox.setHint(PelviriaUtils.translateSafe("Search"));
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence appsFilterText, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence appsFilterText, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable appsFilterText) {
                // Texts shorter than two characters start no search.
                if (appsFilterText.length() < 2)
                    return;
                if (appsFilterText.length() == 0) {
                    LoadBlocksTask loadBlocksTask = new LoadBlocksTask(false);
                    loadBlocksTask.execute(buildCategoriesUrl(categoryType, null));
                    lastSearchTime = System.currentTimeMillis();
                } else {
                    lastSearchTime = System.currentTimeMillis();
                    final String query = appsFilterText.toString();
                    // Search only once typing has paused for two seconds
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: keystrokes at 0 ms and 1500 ms. The first runnable runs at
                            // 2000 ms, finds 2000 < 3500 and skips; the second runs at 3500 ms and
                            // searches.
                            if (System.currentTimeMillis() >= lastSearchTime + 2000) {
                                searchCategories(query);
                            }
                        }
                    }, 2000);
                }
            }
        });
        // Restores the fields written in onSaveInstanceState; onResume then re-renders them.
        // clickedBlock is not saved, so refreshViews resets it to selectedBlock.
        if (savedInstanceState != null) {
            blocks = (ArrayList) savedInstanceState.getSerializable("blocks");
            selectedBlock = (LibraryBlock) savedInstanceState.getSerializable("selectedBlock");
            selectedCategory = (Category) savedInstanceState.getSerializable("selectedCategory");
            selectedCategories = (ArrayList) savedInstanceState.getSerializable("selectedCategories");
            preselectedCategories = (ArrayList) savedInstanceState.getSerializable("preselectedCategories");
        }

        buttonsLayout = (LinearLayout) view.findViewById(ViewIds.buttons_layout);
        buttonsLayout.setVisibility(View.GONE);

        submitButton = (TextView) view.findViewById(ViewIds.submit_button);
        submitButton.setText(PelviriaUtils.translateSafe("OK"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms the pending set: the clicked block becomes the selected one and the
                // pending checks become the preselected ones.
                selectedBlock = clickedBlock;
                preselectedCategories.clear();
                preselectedCategories.addAll(selectedCategories);
                if (drawer != null) {
                    drawer.closeDrawer(Gravity.END);
                }
                String label = "";
                for (Category category : selectedCategories) {
                    if (label.equalsIgnoreCase("")) {
                        // Pairs are written as blockId-categoryId and joined with "_". Example:
                        // block 4 with categories 10 and 12 → "4-10_4-12".
                        label = selectedBlock.getId() + "-" + category.getId();
                    } else {
                        label += ("_" + selectedBlock.getId() + "-" + category.getId());
                    }
                }
                selectedBlock.setLabel(label);
                if (listener != null) {
                    String hint = PelviriaUtils.translateSafe("Multiple Categories");
                    if (selectedBlock.getType().equalsIgnoreCase("skills")) {
                        hint = PelviriaUtils.translateSafe("Multiple Metrics");
                    } else if (selectedBlock.getType().equalsIgnoreCase("grouped_skills")) {
                        hint = PelviriaUtils.translateSafe("Multiple Group Metrics");
                    }
                    Category category = new Category();
                    category.setId(-100);
                    category.setName(hint);
                    // A single choice is reported as itself. Several choices are reported as a
                    // synthetic category with id -100 named by the hint, and the academy id is
                    // passed as parentId.
                    selectedCategory = selectedCategories.size() == 1 ? selectedCategories.get(0) : category;
                    listener.onSelectionChanged(selectedBlock, selectedCategory, Application_Pelviria.getInstance().getCurrentAcademy().getId());
                    parentListener.onSelectionChanged(selectedBlock, selectedCategory, Application_Pelviria.getInstance().getCurrentAcademy().getId());
                }
            }
        });
        // This must come after setOnClickListener, because attaching a listener makes a view
        // clickable again.
        setSubmitEnabled(false);
        clearButton = (TextView) view.findViewById(ViewIds.clear_button);
        clearButton.setText(PelviriaUtils.translateSafe("Clear"));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pending set is emptied; preselectedCategories stays as it was until OK
                // confirms again. The adapter is rebuilt so the checkboxes clear.
                selectedCategories.clear();
                categoryAdapter = new CategoryAdapter(getContext(), clickedBlock, CategoryPickerFragment.this, selectedCategory, selectedBlock.getId(), selectedCategories);
                categoriesRecycler.setAdapter(categoryAdapter);
                setSubmitEnabled(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders from the current fields, which covers both restored state and blocks that
        // arrived before the view existed.
        refreshViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every saved value must be Serializable. clickedBlock, hasMore, categoryType and mine are
        // not saved.
        outState.putSerializable("blocks", blocks);
        outState.putSerializable("selectedBlock", selectedBlock);
        outState.putSerializable("selectedCategory", selectedCategory);
        outState.putSerializable("selectedCategories", selectedCategories);
        outState.putSerializable("preselectedCategories", preselectedCategories);
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps selectedCategories in step with the checkboxes. Removal relies on Category
     * equality, and submit is enabled exactly while the set is non-empty.
     */
    @Override
    public void onCategoryToggled(Category category, int position, LibraryBlock block, boolean checked) {
        clickedBlock = block;
        // Restoring from a bundle can leave the field null, so it is recreated before use.
        if (selectedCategories == null) {
            selectedCategories = new ArrayList<>();
        }
        if (checked) {
            selectedCategories.add(category);
        } else {
            selectedCategories.remove(category);
        }
        if (selectedCategories.isEmpty()) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    /**
     * The listener is called first, so it must already be set through loadCategoryType. An
     * existing list is cleared and refilled in place, keeping the same list object; otherwise the
     * passed list is adopted.
     */
    public void setBlocks(ArrayList<LibraryBlock> blocks) {
        listener.onBlocksChanged(blocks);
        if (this.blocks != null) {
            this.blocks.clear();
            this.blocks.addAll(blocks);
        } else {
            this.blocks = blocks;
        }
        refreshViews();
    }

    /**
     * Without a drawer, selections and OK do not close anything.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawer = drawerLayout;
    }

    public interface CategoryListener {
        /**
         * parentId carries the adapter position for single selections and the academy id for OK.
         */
        void onSelectionChanged(LibraryBlock block, Category category, int parentId);

        void onBlocksChanged(List<LibraryBlock> blocks);
    }

    /**
     * Must be set before any selection while a listener is present, since it is called unchecked
     * alongside it.
     */
    public void setParentListener(CategoryListener parentListener) {
        this.parentListener = parentListener;
    }

    /**
     * A block or category set before loading survives refreshViews, which only fills in defaults
     * for null fields.
     */
    public void setSelectedBlock(LibraryBlock block) {
        this.selectedBlock = block;
    }

    public void setSelectedCategory(Category category) {
        this.selectedCategory = category;
    }

}
