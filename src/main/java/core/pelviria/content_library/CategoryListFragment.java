/*
 * Shows a searchable, checkable list of categories passed in through the fragment arguments and
 * relays the adapter's callbacks to a CategoryListener. onCreateView reads the list, preselects
 * its first entry when there are at least two, and hands the list to CheckableCategoryAdapter with
 * this fragment as its click listener. Picks and unpicks become onCategoryToggled calls with true
 * or false. Each change to the search box text asks the adapter to filter again. The adapter's
 * empty-state reports toggle the empty view and are also forwarded.
 */
package core.pelviria.content_library;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class CategoryListFragment extends Fragment implements CheckableCategoryAdapter.CategoryClickListener {

    private TextView searchBox;
    private CheckableCategoryAdapter categoryAdapter;
    private LinearLayout emptyStateView;

    protected interface CategoryListener {
        void onCategoryToggled(boolean isSelected, String categoryName, int categoryId);

        void onListEmptyChanged(boolean isEmpty);
    }

    /**
     * Set only by newInstance. Every callback checks it for null before use, so a fragment built
     * another way still updates its own views but notifies no one.
     */
    private CategoryListener listener;

    public static CategoryListFragment newInstance(ArrayList<Category> categories, CategoryListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("categories", categories);

        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(bundle);
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // GONE, rather than INVISIBLE, frees the message's space for the list when there are
        // matches.
        emptyStateView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The empty state is passed to the listener as is.
        if (listener != null) {
            listener.onListEmptyChanged(isEmpty);
        }
    }

    @Override
    public void onCategoryPicked(Category category) {
        if (listener != null) {
            listener.onCategoryToggled(true, category.getName(), category.getId());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_layout, null);

        RecyclerView recyclerView = view.findViewById(ViewIds.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The cast assumes newInstance stored an ArrayList under "categories". Without arguments
        // getArguments() returns null and this line throws.
        ArrayList<Category> categories = (ArrayList<Category>) getArguments().getSerializable("categories");
        ArrayList<Category> selectedCategories = new ArrayList<>();
        // Preselection needs more than one category. With three categories the first starts
        // checked, but with a single category nothing is preselected.
        if (categories.size() > 1) {
            selectedCategories.add(categories.get(0));
        }

        // This fragment is passed as the listener, so the adapter's pick, unpick and empty-state
        // events come back through onCategoryPicked, onCategoryUnpicked and onEmptyStateChanged.
        categoryAdapter = new CheckableCategoryAdapter(getActivity(), categories, selectedCategories, this, true);
        recyclerView.setAdapter(categoryAdapter);

        emptyStateView = view.findViewById(ViewIds.categories_empty_state);
        TextView txt = view.findViewById(ViewIds.empty_state_text);
        txt.setText(PelviriaUtils.translateSafe("No category to show"));

        searchBox = view.findViewById(ViewIds.search_categories);
        searchBox.setHint(PelviriaUtils.translateSafe("Search"));
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (categoryAdapter != null) {
                    // The whole current text is read from the box rather than the changed slice,
                    // so each keystroke filters again on the full query.
                    categoryAdapter.filter(searchBox.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }


    @Override
    public void onCategoryUnpicked(Category category) {
        if (listener != null) {
            listener.onCategoryToggled(false, category.getName(), category.getId());
        }
    }
}
