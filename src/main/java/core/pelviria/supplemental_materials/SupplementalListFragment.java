/*
 * Shows a course's supplemental materials as a paged list with an optional filter bar.
 * onCreateView starts two background requests. The FilterFetchTask reply arrives through showError
 * and is parsed into filter options. The first MaterialsLoadTask page arrives through
 * onMaterialsLoaded. The page field decides how a materials reply is used: 0 replaces the list and
 * any other value appends to it. Scrolling near the end loads more pages while the server reports
 * more, and choosing a filter in FilterSheet resets paging and reloads from page 0.
 */
package core.pelviria.supplemental_materials;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplementalListFragment extends LibraryBaseFragment implements FilterSheet.FilterChangeListener, MaterialsAdapter.MaterialActionListener, SupplementalCallback {
    public interface ActionListener {
        void onMaterialAction(SupplementalMaterial action);
    }

    private LinearLayout filtersLayout;
    private TextView chooseFilterText;
    private View divider;
        private ProgressBar progressBar;
    private LinearLayout emptyContainer;
    private TextView emptyText;
    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;
    private MaterialsAdapter adapter;
    /**
     * Receives download taps; this fragment does not handle downloads itself.
     */
    private ActionListener actionListener;
    /**
     * Set from the "more" flag of each materials reply. Scrolling requests another page only while
     * this is true.
     */
    private boolean hasMore = false;
    private int courseId;
    private ArrayList<IdNameItem> filterOptions;
    /**
     * Id of the selected filter option. It is parsed as an integer for each request, so option ids
     * must be numeric strings.
     */
    private String filterValue = "0";
    private ArrayList<SupplementalMaterial> materials;
    /**
     * Offset sent with the latest request. It is 0 for the first page and after a filter change;
     * otherwise it is the item count at the moment the next page was requested.
     */
    private int page = 0;
    /**
     * Page replies still due from an earlier filter; they arrive before the reply for the current
     * filter and are dropped.
     */
    private int staleReplies = 0;

    public static SupplementalListFragment newInstance(int courseId) {
        SupplementalListFragment fragment = new SupplementalListFragment();
        Bundle args = new Bundle();
        args.putInt("course_id", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    private void parseFilters(String result) {
        // A missing filter reply hides both the filter bar and its divider.
        if (result == null || StringUtils.isEmpty(result)) {
            filtersLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
        } else {
            boolean showFilters = false;

            // The expected shape is {"filters":{"items":{"show":...,"options":[...]}}}. A JSON
            // error is only logged: show keeps whatever was read before the error (false if
            // nothing was read), and filterOptions keeps its earlier value.
            try {
                JSONObject response = new JSONObject(result);
                response = response.getJSONObject("filters");
                response = response.getJSONObject("items");
                showFilters = response.optBoolean("show",false);
                filterOptions = IdNameItem.listFromJson(response.getJSONArray("options"));
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }

            filtersLayout.setVisibility(showFilters ? VISIBLE : GONE);
            divider.setVisibility(showFilters ? VISIBLE : GONE);
        }
    }

    private void parseMaterials(String result, int curPage) {

        // The progress bar is hidden for every reply, including an empty one.
        progressBar.setVisibility(GONE);

        if (result == null || StringUtils.isEmpty(result)) {
            emptyContainer.setVisibility(VISIBLE);
            recycler.setVisibility(GONE);
        } else {
            try {
                JSONObject response = new JSONObject(result);
                // Read on every page, so a page whose flag is false stops further loads on scroll.
                hasMore = response.optBoolean("more",false);

                // Page 0 replaces the list and chooses between showing the list and the empty
                // state. Later pages remove the loader row and append; for example, 20 rows shown
                // plus 20 new materials gives 40 rows.
                if (curPage == 0) {

                    response = new JSONObject(result);
                    materials = SupplementalMaterial.listFromJson(response.getJSONArray("materials"), true);

                    if (materials.isEmpty()) {
                        emptyContainer.setVisibility(VISIBLE);
                        recycler.setVisibility(GONE);
                    } else {
                        emptyContainer.setVisibility(GONE);
                        recycler.setVisibility(VISIBLE);
                        adapter.setItems(materials);
                    }

                } else {
                    response = new JSONObject(result);
                    ArrayList<SupplementalMaterial> newMaterials = SupplementalMaterial.listFromJson(response.getJSONArray("materials"), true);
                    adapter.setLoaderShown(false);
                    if (newMaterials != null || !newMaterials.isEmpty()) {
                        materials.addAll(newMaterials);
                        adapter.setItems(materials);
                    }
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
        }
    }

    @Override
    public void onFilterChanged(IdNameItem idNameItem) {
        // The list and empty state stay hidden behind the progress bar until the first page for
        // the new filter arrives.
        progressBar.setVisibility(VISIBLE);
        recycler.setVisibility(GONE);
        emptyContainer.setVisibility(GONE);

        // A visible loader means a page request for the old filter is still outstanding. Counting
        // it here lets onMaterialsLoaded discard that reply.
        if (adapter.isLoaderShown()) {
            staleReplies++;
            adapter.setLoaderShown(false);
        }
        // Cleared so that scrolling cannot request more pages before the new first page reports
        // whether more exist.
        hasMore = false;
        filterValue = idNameItem.getId();
        page = 0;
        new MaterialsLoadTask(this, courseId, -1, Integer.valueOf(filterValue), page, "").execute();
    }

    @Override
    public void onMaterialClick(SupplementalMaterial action) {
        String url = action.getUrl();
        Bundle extras = new Bundle();
        extras.putBoolean("wall", true);
        extras.putString("nolecture", PelviriaUtils.translateSafe("Supplemental Materials"));
        extras.putString("sendGA", "content");
        // The same rewrite as in the single-lecture screen: only the https embed prefix is
        // switched to http.
        extras.putString("url", url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/"));
        Intent i = new Intent(getActivity(), WebsiteViewLollipop.class);
        i.putExtras(extras);
        getActivity().startActivity(i);
    }

    @Override
    public void showError(String error) {
        // The filter fetch reports through this callback, so its reply is parsed as the filter
        // list here.
        parseFilters(error);
    }

    @Override
    public void onDownloadClick(SupplementalMaterial material) {
        if (actionListener != null) {
            actionListener.onMaterialAction(material);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActionListener) {
            actionListener = (ActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ActionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplemental_materials, null);

        // Only the course id survives recreation. The list, page and filter start over, so a
        // recreated view loads the first page with filter 0.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getInt("course_id");
        } else {
            courseId = getArguments().getInt("course_id");
        }

        filterOptions = new ArrayList<>();
        materials = new ArrayList<>();

        filtersLayout = view.findViewById(ViewIds.choose_supplemental_layout);
        chooseFilterText = view.findViewById(ViewIds.tv_choose_supplemental);
        chooseFilterText.setText(PelviriaUtils.translateSafe("Choose Supplemental Material"));
        divider = view.findViewById(ViewIds.divider);
        progressBar = view.findViewById(ViewIds.loading_bar);
        emptyContainer = view.findViewById(ViewIds.empty_state_container);
        emptyText = view.findViewById(ViewIds.empty_state_text_view);
        emptyText.setText(PelviriaUtils.translateSafe("No Supplemental Materials to show"));
        recycler = view.findViewById(ViewIds.recycler);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        adapter = new MaterialsAdapter(this);
        recycler.setAdapter(adapter);

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int totalItems = layoutManager.getItemCount();

                // Loads the next page when the last visible row is within 5 of the end, no request
                // is outstanding (no loader row) and the server reported more. For example, with
                // 20 rows and row 15 visible, 20 <= 15 + 5 holds.
                if (totalItems <= lastVisible + 5 && !adapter.isLoaderShown() && hasMore) {
                    adapter.setLoaderShown(true);
                    // remember the offset so the result is appended instead of replacing the list
                    page = totalItems;
                    new MaterialsLoadTask(SupplementalListFragment.this, courseId, -1, Integer.valueOf(filterValue), page, "").execute();
                }
            }
        });

        filtersLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet receives the current options and the active filter so it can highlight
                // that filter.
                FilterSheet dialog = new FilterSheet(SupplementalListFragment.this, SupplementalListFragment.this.filterOptions, SupplementalListFragment.this.filterValue);
                showDialog(dialog);
            }
        });

        // Filter options and the first page (filter 0, page 0) are requested by separate tasks,
        // and each reply goes to its own callback.
        FilterFetchTask task = new FilterFetchTask(SupplementalListFragment.this, courseId);
        task.execute();
        new MaterialsLoadTask(SupplementalListFragment.this, courseId, -1, 0, page, "").execute();

        progressBar.setVisibility(VISIBLE);
        recycler.setVisibility(GONE);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        actionListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the course id is stored; onCreateView reads it back from here.
        outState.putInt("course_id", courseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMaterialsLoaded(String result) {
        // A reply to a page request made before the filter changed belongs to the old filter.
        if (staleReplies > 0) {
            staleReplies--;
            return;
        }
        // parseMaterials reads the page field as it stands when the reply arrives: 0 replaces the
        // list, and any other value appends to it.
        parseMaterials(result, page);
    }
}
