/*
 * Shows curriculum sections as expandable headers, each with a nested RecyclerView that gets a new
 * CurriculumItemsAdapter on every bind. Section flags choose the nested content: isCompleted
 * selects course mode, otherwise isLocked selects poll mode, else events, and the header title,
 * icon and progress visibility follow the same split. Tapping a header flips the nested list,
 * writes the state back into the section's hidden flag so a rebind restores it, and tells the
 * toggle listener when a section expands. setEnrolled and setAccessible change the flags handed to
 * nested adapters and rebind every row.
 */
package core.pelviria.curricula;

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
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for curriculum sections. Each section can expand to show its
 * nested course and event cards via {@link CurriculumItemsAdapter}.
 */
public class CurriculumSectionsAdapter extends BaseRecyclerAdapter<CurriculumStep> {
    private Context context;
    private int enrollmentState;
    /**
     * Passed to each nested adapter as its unlocked flag.
     */
    private boolean accessible = true;
    private ArrayList<CurriculumStep> sections;
    private boolean enrolled = false;
    private Application_Pelviria application;
    private EnrolledCurriculumFragment.CurriculumItemListener actionListener;
    private PelviriaActivity activity;
    private SectionToggleListener sectionToggleListener;

    /**
     * Creates the adapter.
     *
     * @param view               recycler view hosting the sections.
     * @param sections           curriculum sections.
     * @param curriculum         backing curriculum.
     * @param enrollmentState    enrollment state code.
     * @param application        application context.
     * @param onLoadMoreListener pagination callback.
     * @param actionListener     nested item action listener.
     * @param activity           hosting activity.
     * @param sectionToggleListener section expand/collapse callback.
     */
    public CurriculumSectionsAdapter(RecyclerView view, List<CurriculumStep> sections, Curriculum curriculum, int enrollmentState, Application_Pelviria application, LoadMoreListView.OnLoadMoreListener onLoadMoreListener, EnrolledCurriculumFragment.CurriculumItemListener actionListener, PelviriaActivity activity, SectionToggleListener sectionToggleListener) {
        super(view, sections, onLoadMoreListener);
        this.context = view.getContext();
        // The cast requires the caller to pass an ArrayList; any other List type makes
        // construction throw ClassCastException.
        this.sections = (ArrayList<CurriculumStep>) sections;
        this.enrollmentState = enrollmentState;
        this.application = application;
        this.actionListener = actionListener;
        this.activity = activity;
        this.sectionToggleListener = sectionToggleListener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SectionViewHolder viewHolder = (SectionViewHolder) holder;
        viewHolder.sectionTitle.setTypeface(PelviriaUtils.typeface);
        viewHolder.progressText.setTypeface(PelviriaUtils.typeface);

        final CurriculumStep section = sections.get(position);
        // Here isHidden true means expanded: it shows the child list and the header drawable,
        // matching what the click handler writes back.
        viewHolder.childRecycler.setVisibility(((section.isHidden()) ? View.VISIBLE : View.GONE));
        viewHolder.expandIcon.setImageDrawable((section.isHidden()) ? ContextCompat.getDrawable(context, R.drawable.header) : ContextCompat.getDrawable(context, R.drawable.headerblack));

        // Completed and required gives "Courses", completed and not required gives the section's
        // own title, not completed and locked gives "Polls", and anything else gives "Events".
        // Progress is visible only for completed sections.
        if (section.isCompleted()) {
            if (section.isRequired()) {
                viewHolder.sectionTitle.setText(PelviriaUtils.translateText(context, "Courses"));
                viewHolder.sectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.courses_icon));
            } else {
                viewHolder.sectionTitle.setText(section.getTitle());
                viewHolder.sectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sections));
            }
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressText.setVisibility(View.VISIBLE);
        } else {
            if (section.isLocked()) {
                viewHolder.sectionTitle.setText(PelviriaUtils.translateText(context, "Polls"));
                viewHolder.sectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_polls_phone));
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.progressText.setVisibility(View.GONE);
            } else {
                viewHolder.sectionTitle.setText(PelviriaUtils.translateText(context, "Events"));
                viewHolder.sectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.events));
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.progressText.setVisibility(View.GONE);
            }
        }

        // getSortOrder() is displayed as a percentage, so 40 gives "40 %" and bar progress 40; it
        // is set even when the bar is hidden.
        viewHolder.progressText.setText(section.getSortOrder() + " %");
        viewHolder.progressBar.setProgress(section.getSortOrder());

        // A fresh layout manager and adapter on each bind means the nested list always reflects
        // the current enrolled and accessible values.
        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        viewHolder.childRecycler.setLayoutManager(llm);
        viewHolder.childRecycler.setAdapter(new CurriculumItemsAdapter(application, section.getMembers(), section.getCards(), section.getCourseItems(), section.isCompleted(), section.isLocked(), enrollmentState, actionListener, activity, accessible, enrolled));

        final GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(1, PelviriaUtils.convertDpToPixels(context, 4), true);
        // The check stops each rebind of a recycled row from stacking one more 4dp spacing
        // decoration.
        if (viewHolder.childRecycler.getItemDecorationCount() == 0)
            viewHolder.childRecycler.addItemDecoration(itemDecoration);

        viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called before the flip and only when the list is GONE, that is,
                // only when the section is about to expand.
                if (sectionToggleListener != null) {
                    if (viewHolder.childRecycler.getVisibility() == View.GONE)
                        sectionToggleListener.onSectionToggled(position);
                }
                viewHolder.childRecycler.setVisibility(((viewHolder.childRecycler.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE));
                // position is the one captured at bind time, so the flag lands on whichever
                // section held that index when the row was bound.
                sections.get(position).setHidden((viewHolder.childRecycler.getVisibility() == View.VISIBLE));
                if (viewHolder.childRecycler.getVisibility() == View.VISIBLE)
                    viewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.header));
                else
                    viewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.headerblack));

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup view, int i) {
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.row_parent_curriculum_card, view, false);
        SectionViewHolder holder = new SectionViewHolder(v);
        return holder;
    }

    /**
     * Rebinds every row so the nested adapters are rebuilt with the new flag.
     */
    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
        notifyDataSetChanged();
    }

    /**
     * The value reaches nested adapters as their unlocked flag on the rebind this triggers.
     */
    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
        notifyDataSetChanged();
    }

    /**
     * Row view holder rendering the section header and its nested items.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        ImageView sectionIcon;
        ProgressBar progressBar;
        TextView sectionTitle;
        TextView progressText;
        ImageView expandIcon;
        RecyclerView childRecycler;

        public SectionViewHolder(View v) {
            super(v);
            headerLayout = v.findViewById(ViewIds.header);
            sectionIcon = v.findViewById(ViewIds.iv_section);
            progressBar = v.findViewById(ViewIds.pg_progress);
            sectionTitle = v.findViewById(ViewIds.tv_section);
            progressText = v.findViewById(ViewIds.tv_progress);
            FrameLayout mainItemImage = v.findViewById(ViewIds.fm_expand_collapse);
            expandIcon = v.findViewById(ViewIds.iv_expand_collapse);
            childRecycler = v.findViewById(ViewIds.child_recycler_view);
        }
    }

    /**
     * Callback notified when a section is expanded.
     */
    public interface SectionToggleListener {
        /**
         * position is the section index at bind time.
         */
        void onSectionToggled(int position);
    }
}
