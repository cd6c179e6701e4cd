/*
 * Shows each CurriculumSection as a card whose header shows title, icon, course count and
 * progress, with a nested list built from a ChildSectionsAdapter. Whether a card is expanded is
 * stored on the section itself, so recycled holders show the right state when rebound. Tapping a
 * header toggles the nested list and, only when it opens, asks the ExpandListener to scroll to it.
 * Course taps from the nested adapters pass through this class to the same listener.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class ParentCurriculumAdapter extends BaseRecyclerAdapter<CurriculumSection> implements ChildSectionsAdapter.SectionClickListener {
    private Context context;
    private ArrayList<CurriculumSection> items;
    private ExpandListener expandListener;

    public ParentCurriculumAdapter(RecyclerView recyclerView, List<CurriculumSection> sections, Application_Pelviria app,
                                   LoadMoreListView.OnLoadMoreListener onLoadMoreListener, ExpandListener listener) {
        super(recyclerView, sections, onLoadMoreListener);
        this.context = recyclerView.getContext();
        // The list passed in must really be an ArrayList; any other List implementation makes this
        // cast throw.
        items = (ArrayList<CurriculumSection>) sections;
        expandListener = listener;

    }

    /**
     * Implemented by the hosting fragment: expansions trigger scrolling and course clicks open the
     * course screen.
     */
    public interface ExpandListener {
        void onSectionExpanded(int position);
        void onSectionClick(CurriculumCourse section);
    }


    public class CurriculumViewHolder extends RecyclerView.ViewHolder {
        RecyclerView childRecycler;
        LinearLayout header;
        TextView title;
        TextView progressText;
        TextView countText;
        ImageView icon, expandIcon, countIcon;
        ProgressBar progressBar;

        public CurriculumViewHolder(View itemView) {
            super(itemView);
            header = (LinearLayout) itemView.findViewById(ViewIds.header);
            icon = itemView.findViewById(ViewIds.iv_section);
            progressBar = itemView.findViewById(ViewIds.pg_progress);
            title = itemView.findViewById(ViewIds.tv_section);
            progressText = itemView.findViewById(ViewIds.tv_progress);
            FrameLayout fm_expand_collapse = itemView.findViewById(ViewIds.fm_expand_collapse);
            expandIcon = itemView.findViewById(ViewIds.iv_expand_collapse);
            childRecycler = itemView.findViewById(ViewIds.child_recycler_view);
            countIcon = itemView.findViewById(ViewIds.iv_course_count);
            countText = itemView.findViewById(ViewIds.tv_course_count);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CurriculumViewHolder vh = (CurriculumViewHolder) holder;

        // Set fonts
        vh.title.setTypeface(PelviriaUtils.typeface);
        vh.progressText.setTypeface(PelviriaUtils.typeface);

        // Captures the bind-time position for the header click handler below.
        final int pos = position;
        CurriculumSection section = items.get(position);

        // Holders are recycled, so visibility and icon are taken from the section on every bind
        // instead of being left from the previous row.
        vh.childRecycler.setVisibility(section.isExpanded() ? View.VISIBLE : View.GONE);
        vh.expandIcon.setImageDrawable(section.isExpanded()
                ? ContextCompat.getDrawable(context, R.drawable.header)
                : ContextCompat.getDrawable(context, R.drawable.headerblack));

        // The checks run in order: the polls flag wins over the events type, and anything else is
        // shown as the courses card or a titled section.
        if (section.isPolls()) {
            //polls
            vh.title.setText(PelviriaUtils.translateText(context, "Polls"));
            vh.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_polls_phone));
            vh.countIcon.setVisibility(View.GONE);
            vh.countText.setVisibility(View.GONE);
            vh.progressBar.setVisibility(View.GONE);
            vh.progressText.setVisibility(View.GONE);
        } else if (section.getType() == CurriculumSection.TYPE_EVENTS) {
            // Events
            vh.countIcon.setVisibility(View.GONE);
            vh.countText.setVisibility(View.GONE);
            vh.title.setText(PelviriaUtils.translateText(context, "Events"));
            vh.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.events));
            vh.progressBar.setVisibility(View.GONE);
            vh.progressText.setVisibility(View.GONE);
        } else {

            if(section.isCourses()){
                vh.title.setText(PelviriaUtils.translateText(context, "Courses"));
                vh.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.courses_icon));
            }else{
                // Sections
                vh.title.setText(section.getTitle());
                vh.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sections));
            }

            vh.countIcon.setVisibility(View.VISIBLE);
            vh.countText.setVisibility(View.VISIBLE);
            // Example: a section with 5 courses shows "5" beside the count icon.
            vh.countText.setText(Integer.toString(section.getCourses().size()));
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.progressText.setVisibility(View.VISIBLE);
        }

        // Example: a progress of 75 shows "75 %"; the text and bar are filled even for polls and
        // events, where they are hidden.
        String progressLabel = section.getProgress() + " %";
        vh.progressText.setText(progressLabel);
        vh.progressBar.setProgress(section.getProgress());

        // Each bind creates a new layout manager and child adapter, so the nested list always
        // matches this row's section.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        vh.childRecycler.setLayoutManager(layoutManager);
        vh.childRecycler.setAdapter(new ChildSectionsAdapter(
                section.getCourses(),
                section.getEvents(),
                section.getPolls(),
                section.isSectionMode(),
                section.isPolls(),
                this));

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(1, PelviriaUtils.convertDpToPixels(context, 4), true);

        // Decorations accumulate on a reused RecyclerView, so adding only when none exist keeps
        // the spacing from growing with every rebind.
        if (vh.childRecycler.getItemDecorationCount() == 0) {
            vh.childRecycler.addItemDecoration(itemDecoration);
        }

        vh.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scrolling is requested only when the list is about to open, before the
                // visibility flips; collapsing a card does not scroll.
                if (expandListener != null && vh.childRecycler.getVisibility() == View.GONE) {
                    expandListener.onSectionExpanded(pos);
                }
                vh.childRecycler.setVisibility(vh.childRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The new state is stored on the section so the next bind of this position keeps
                // it open or closed.
                items.get(pos).setExpanded(vh.childRecycler.getVisibility() == View.VISIBLE);

                if (vh.childRecycler.getVisibility() == View.VISIBLE){
                    vh.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.header));
                }else{
                    vh.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.headerblack));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_parent_curriculum_card, parent, false);
        return new CurriculumViewHolder(view);
    }

    @Override
    public void onSectionClick(CurriculumCourse section) {
        // Unlike the header handler, this does not check for null, so expandListener must be set
        // whenever course rows can be tapped.
        expandListener.onSectionClick(section);
    }
}
