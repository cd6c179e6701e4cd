/*
 * Shows an editable, drag-sortable list of lectures in a RecyclerView. Each row is an
 * EditLectureHolder that numbers its lecture from its list position and shows a title, category
 * text, icons and a drag handle. Pressing the handle starts a drag through the ItemTouchHelper
 * given to setItemTouchHelper. Moves then arrive through onItemMoved, which reorders the list, and
 * onDragFinished, which rebinds every row so the numbers follow the new order. Tapping a row's
 * more area reports the lecture and its position to the LectureClickListener.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class LectureListAdapter
   extends RecyclerView.Adapter<LectureListAdapter.LectureHolder>
   implements StepDragCallback.StepMoveListener {

    private Context context;
    private androidx.recyclerview.widget.ItemTouchHelper touchHelper;
    private List<LectureElement> lectures;
    private LectureListAdapter.LectureClickListener listener;

    public static interface LectureClickListener {
        public void onLectureClick(LectureElement lecture, int position);
    }

    public LectureListAdapter(Context context, List<LectureElement> lectures, LectureClickListener listener) {

        this.context = context;
        // Stored as given, so reordering by drag also changes the caller's list. setLectures
        // copies into a new list instead.
        this.lectures = lectures;
        this.listener = listener;
    }

    public List<LectureElement> getLectures() {
        return lectures;
    }

    public class LectureHolder extends RecyclerView.ViewHolder {

        public LectureHolder(View itemView) {
            super(itemView);

        }
    }

    class EditLectureHolder extends LectureHolder {

        TextView noLectureLabel, lectureTitle, durationText;
        ImageView categoryIcon, visibilityIcon, dragButton;
        RoundedImageView12 thumbnail;
        RelativeLayout moreLayout;
        /**
         * Position of the lecture last bound to this holder, read back through the more area's tag
         * on click.
         */
        int position;

        public EditLectureHolder(View itemView) {
            super(itemView);
            dragButton = (ImageView) itemView.findViewById(ViewIds.drag_button);
            noLectureLabel = (TextView) itemView.findViewById(ViewIds.no_lecture);
            categoryIcon = (ImageView) itemView.findViewById(ViewIds.category_icon);
            durationText = (TextView) itemView.findViewById(ViewIds.duration);
            lectureTitle = (TextView) itemView.findViewById(ViewIds.lecture_title);
            thumbnail = (RoundedImageView12) itemView.findViewById(ViewIds.icon);
            ImageView moreLectureIcon = (ImageView) itemView.findViewById(ViewIds.more_lecture);
            visibilityIcon = (ImageView) itemView.findViewById(ViewIds.visibility_icon);
            moreLayout = (RelativeLayout) itemView.findViewById(ViewIds.relative_more_lecture);
        }
    }

    @Override
    public void onBindViewHolder(LectureListAdapter.LectureHolder baseHolder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates EditLectureHolder.
        final EditLectureHolder holder = (EditLectureHolder) baseHolder;
        holder.position = position;
        holder.noLectureLabel.setTypeface(PelviriaUtils.typeface);
        String lectureLabel = PelviriaUtils.translateText(context, "Lecture");
        // Numbering is one-based from position, with the translated word: position 0 shows
        // "Lecture 1". After rows move, the number is only right once the row is bound again.
        holder.noLectureLabel.setText(lectureLabel + " " + (position + 1));
        holder.categoryIcon.setVisibility(View.VISIBLE);
        holder.categoryIcon.setImageResource(PelviriaUtils.getLectureIconRes(lectures.get(position)));
        holder.lectureTitle.setTypeface(PelviriaUtils.typeface);
        holder.lectureTitle.setText(lectures.get(position).getTitle());
        holder.durationText.setTypeface(PelviriaUtils.typeface);
        holder.durationText.setText(lectures.get(position).getCategory());
        // The category must not be null here. The thumbnail stays visible for video or image
        // lectures in any letter case, or when a thumbnail is set. Otherwise it is made invisible,
        // so it still takes up its space.
        if (lectures.get(position).getCategory().equalsIgnoreCase("video") || lectures.get(position).getCategory().equalsIgnoreCase("image") || lectures.get(position).getThumbnail() != null)
            holder.thumbnail.setVisibility(View.VISIBLE);
        else
            holder.thumbnail.setVisibility(View.INVISIBLE);
        if (lectures.get(position).isVisible())
            holder.visibilityIcon.setImageResource(R.drawable.visible_lecture);
        else
            holder.visibilityIcon.setImageResource(R.drawable.hide_lecture);

        holder.dragButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() ==
                       MotionEvent.ACTION_DOWN) {
                    // touchHelper must have been set through setItemTouchHelper before the handle
                    // is pressed.
                    touchHelper.startDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                return false;
            }
        });

        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position from the holder tag, which each bind refreshes.
                int position = ((EditLectureHolder) v.getTag()).position;
                if (listener != null) {
                    listener.onLectureClick(lectures.get(position), position);
                }
            }
        }); holder.moreLayout.setTag(holder);
    }

    @Override
    public LectureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_edit_lecture, null, false);
        return new EditLectureHolder(view);
    }

    public void setLectures(List<LectureElement> lectures) {
        // Copies the given lectures into a fresh list, so later drags do not change the caller's
        // list, and then redraws every row.
        this.lectures = new ArrayList<LectureElement>();
        this.lectures.addAll(lectures);
        notifyDataSetChanged();
    }

    public void setItemTouchHelper(androidx.recyclerview.widget.ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }


    @Override
    public void onDragFinished() {
        // notifyItemMoved during the drag only moves rows and leaves their "Lecture N" labels
        // stale; this full refresh renumbers them.
        notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        //moves items in the appropriate positions in the list.
        LectureElement dummy = lectures.get(fromPosition);
        // Removing and then inserting shifts the items in between. Example: [A, B, C] moved from 0
        // to 2 becomes [B, C] and then [B, C, A].
        lectures.remove(fromPosition);
        lectures.add(toPosition, dummy);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }


}
