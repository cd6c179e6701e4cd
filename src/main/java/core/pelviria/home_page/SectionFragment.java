/*
 * Base fragment for home page sections that keep one Serializable state object. onCreate restores
 * the state, and onCreateView inflates the shared layout and calls the subclass's setupViews.
 * setupViews can use bindSection to fill the header, card list and link. onSaveInstanceState
 * writes the same object back under the same key.
 */
package core.pelviria.home_page;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.SpacingItemDecoration;

import java.io.Serializable;

/**
 * A home page section in the announcements layout: a header, a horizontal list of cards and an
 * optional "view more" link. The state comes from the arguments, or from the saved state after the
 * system recreates the fragment.
 */
public abstract class SectionFragment<S extends Serializable> extends Fragment {

    protected S state;

    protected abstract void setupViews(View root);

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so changes a subclass made to state survive recreation;
        // the first creation needs arguments holding "state".
        state = (S) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hp_announcements, null);
        setupViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate reads, and the object is written as it is now, not as it
        // first arrived.
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    /**
     * Call once per inflated root: each call adds another SpacingItemDecoration, which adds to the
     * spacing. icon is a drawable resource id.
     */
    protected void bindSection(View root, RecyclerView.Adapter<?> adapter, String header, int icon, boolean showMore, String showMoreTitle, View.OnClickListener onShowMore) {
        Context ctx = getContext();
        RecyclerView recycler = root.findViewById(ViewIds.recycler);
        // Cards scroll sideways in normal, not reversed, order.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycler.addItemDecoration(new SpacingItemDecoration(ctx));
        recycler.setAdapter(adapter);

        TextView headerText = root.findViewById(ViewIds.tv_header);
        headerText.setText(header);
        headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        ImageView headerIcon = root.findViewById(ViewIds.iv_header);
        headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, icon));

        TextView viewMoreText = root.findViewById(ViewIds.tv_view_more);
        FrameLayout viewMoreContainer = root.findViewById(ViewIds.view_more);
        // With showMore false the link is gone, but its text and click listener are still set.
        viewMoreContainer.setVisibility(showMore ? View.VISIBLE : View.GONE);
        viewMoreText.setText(showMoreTitle);
        viewMoreContainer.setOnClickListener(onShowMore);
    }
}
