/*
 * Shows one home-page section of curricula as a horizontal list, with a header and an optional
 * view-more button, and opens the curriculum card screen when an item is tapped. The FragmentState
 * travels as a Serializable under the "state" key. newInstance puts it in the arguments,
 * onSaveInstanceState writes it to the saved bundle, and onCreate reads it back from whichever
 * bundle it gets. onCreateView then sets host and calls setupViews, which needs both state and
 * host, so that order must stay.
 */
package core.pelviria.home_page.curriculum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class CurriculumFragment extends Fragment implements CurriculumAdapter.CourseClickListener {

    private CurriculumFragment host;
    private CurriculumAdapter adapter;
    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;
    private FragmentState state;
    private TextView headerText;
    private ImageView headerIcon;
    private TextView viewMoreText;
    private FrameLayout viewMoreContainer;

    /**
     * Any exception during setup is logged and the rest of setup is skipped, so later views stay
     * unconfigured instead of the screen crashing.
     */
    private void setupViews(View root) {
        try {
            Context ctx = getContext();
            recycler = root.findViewById(ViewIds.recycler);
            // The adapter reports clicks to host, which is this same fragment, so onCourseClick
            // handles them. The adapter shares the section's list rather than a copy of it.
            adapter = new CurriculumAdapter(ctx, state.section.getItems(), host);
            recycler.setAdapter(adapter);

            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recycler.setLayoutManager(layoutManager);
            recycler.addItemDecoration(new ItemSpacingDecoration(PelviriaUtils.convertDpToPixels(ctx, 0)));
            recycler.addItemDecoration(new core.pelviria.utils.decoration.SpacingItemDecoration(getContext()));

            headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

            headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.main_menu_curriculum_icon_phone));

            viewMoreText = root.findViewById(ViewIds.tv_view_more);
            viewMoreContainer = root.findViewById(ViewIds.view_more);
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewMoreListener is set only by newInstance and is not saved with the state,
                    // so after the fragment is recreated it can be null, and the tap does nothing.
                    if (viewMoreListener != null) {
                        viewMoreListener.onViewMoreClick();
                    }
                }
            });

            // The view-more button appears only when the section JSON held a showMore object, and
            // its label is that object's title.
            if (state.section.isShowMore()) {
                viewMoreContainer.setVisibility(View.VISIBLE);
                viewMoreText.setText(state.section.getTitle());
            }
            else {
                viewMoreContainer.setVisibility(View.GONE);
            }

            // When getBrandIndex returns 6, the button gets white text on a red rounded
            // background. Any other value gets blue text on the career-path background.
            if(PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6){
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corners_background_red));
            }
            else {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_france));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.career_path_rounded_corners_background));
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    @Override
    public void onCourseClick(Curriculum curriculum) {
        // The card screen receives the curriculum id and photo, the academy id from the fragment
        // state, and available set to true.
        Intent intent = new Intent(getActivity(), Activity_CurriculumCard.class);
        intent.putExtra("id", curriculum.getId());
        intent.putExtra("academyId", state.academyId);
        intent.putExtra("available", true);
        intent.putExtra("image", curriculum.getPhoto());
        this.startActivity(intent);
    }

    // The first item gets spacing on both sides, every other item only on its right.
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION, which is -1, for views no longer in the
            // adapter, and those take the right-only branch.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
                outRect.right = spacing;
            } else {
                outRect.right = spacing;
            }
        }

        private ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

    }

    /**
     * Holds everything the fragment needs to rebuild itself. It is stored in a Bundle, so it and
     * the section it holds must stay Serializable.
     */
    public static class FragmentState implements Serializable {
        final long academyId;
        final CurriculumSection section;

        public FragmentState(long academyId, long userId, CurriculumSection section) {
            this.academyId = academyId;
            this.section = section;
        }
    }


    private void restoreState(Bundle savedInstanceState) {
        // Throws NullPointerException if the bundle is null, so the fragment must be created
        // through newInstance or restored from saved state.
        state = (FragmentState) savedInstanceState.getSerializable("state");
    }

    public static CurriculumFragment newInstance(FragmentState state, ViewMoreListener viewMoreListener) {
        Bundle args = new Bundle();
        // Stored under the same "state" key that onSaveInstanceState writes and restoreState
        // reads.
        args.putSerializable("state", state);
        CurriculumFragment f = new CurriculumFragment();
        f.setArguments(args);
        f.viewMoreListener = viewMoreListener;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle is used in preference to the arguments. Either way, the value comes from
        // the "state" key.
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hp_announcements, null);

        host = this;
        setupViews(root);

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    ViewMoreListener viewMoreListener;

    public interface ViewMoreListener {
        void onViewMoreClick();
    }
}
