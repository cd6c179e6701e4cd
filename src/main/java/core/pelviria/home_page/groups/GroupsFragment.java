/*
 * Shows one home-page groups section as a header with title and icon above a horizontal
 * RecyclerView of GroupsAdapter rows, and acts as that adapter's click listener. Its GroupsArgs
 * arrive in the arguments bundle under "state" and are written back under the same key on save, so
 * onCreate can restore from either bundle. Tapping a group opens Activity_GroupCard; tapping the
 * show-more row reports to the TypeChangeListener.
 */
package core.pelviria.home_page.groups;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.groups.Activity_GroupCard;
import core.pelviria.groups.GroupInfo;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class GroupsFragment extends Fragment implements GroupsAdapter.GroupClickListener {
    private GroupsAdapter adapter;
    private GroupsFragment fragment;
    private ImageView headerImage;

    private TextView headerText;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private GroupsArgs state;
    private TypeChangeListener callback;

    /**
     * Relies on state having been restored in onCreate and on fragment being set; any exception,
     * such as a missing view id, is logged and leaves the remaining views unset.
     */
    private void initViews( View view ) {
        try {
            Context context = getContext();

            recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler);


            adapter = new GroupsAdapter(context, state.section.getGroups(), state.section, fragment);
            recyclerView.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            // Adds a right-hand gap of 6 dp, converted to pixels, after every item.
            recyclerView.addItemDecoration(new SpacingDecoration(PelviriaUtils.convertDpToPixels(context, 6)));
            recyclerView.setLayoutManager(layoutManager);

            headerText = (TextView) view.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getTitle());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

            headerImage = (ImageView) view.findViewById(ViewIds.iv_header);
            headerImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_groups));

        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * The state travels in the arguments bundle and survives recreation; the callback is kept only
     * in a field, which is why onShowMoreClick checks it for null.
     */
    public static GroupsFragment newInstance( GroupsArgs state, TypeChangeListener callback ) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        GroupsFragment fragment = new GroupsFragment();
        fragment.setArguments(bundle);
        fragment.callback = callback;
        return fragment;
    }

    private void restoreState( Bundle bundle ) {
        state = (GroupsArgs) bundle.getSerializable("state");
    }

    @Override
    public void onGroupClick( Group group ) {
        Intent i = new Intent(getActivity(), Activity_GroupCard.class);
        // Expects the group to have an owner; the card receives the group id and owner name, plus
        // the academy id under "acadId".
        i.putExtra("group", new GroupInfo(group.getId(), group.getOwner().getName()));
        i.putExtra("acadId", state.academyId);
        startActivity(i);
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // A saved bundle takes precedence, so the state written by onSaveInstanceState wins over
        // the original arguments.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.fragment_hp_groups, null);
        // Must run before initViews, which hands this field to the adapter as its click listener.
        fragment = this;
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onShowMoreClick( ShowMoreSection section ) {
        if (callback != null) {
            // Passes true only when the section's type equals 32.
            callback.onTypeChanged(section.getType() == 32);
        }
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        private SpacingDecoration( int spacing ) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state ) {
            outRect.right = spacing;
        }
    }

    public interface TypeChangeListener {
        void onTypeChanged( boolean isCourses );
    }

    public static class GroupsArgs implements Serializable {
        final int academyId;
        final ShowMoreSection section;

        public GroupsArgs( int academyId, long ownerId, ShowMoreSection section ) {
            this.academyId = academyId;
            this.section = section;
        }
    }
}
