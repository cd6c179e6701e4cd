/*
 * Binds curriculum links to rows that show only a title, and forwards a tap on any row to the
 * listener supplied at construction. setCurricula only assigns the given list reference without
 * notifying, so the owner calls notifyDataSetChanged after setting it.
 */
package core.pelviria.course_card.curricula;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.CurriculumLink;
import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.CurriculumViewHolder> {

    /**
     * Null until setCurricula is called. getItemCount and onBindViewHolder read it directly.
     */
    private List<CurriculumLink> curricula;

    private ItemClickListener listener;

    public CurriculumAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CurriculumAdapter.CurriculumViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_curriculum_course_dialog, parent, false);

        return new CurriculumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CurriculumViewHolder holder, int position) {

        final CurriculumLink curriculum = curricula.get(position);

        holder.bind(curriculum);

        // Each bind attaches a new handler that holds this position's link, so a recycled row
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCurriculumSelected(curriculum);
            }
        });

    }

    @Override
    public int getItemCount() {
        return curricula.size();
    }

    public void setCurricula(List<CurriculumLink> curricula) {
        this.curricula = curricula;
    }

    public static class CurriculumViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public CurriculumViewHolder(View v) {
            super(v);

            titleView = v.findViewById(ViewIds.title_text_view);

        }

        public void bind(CurriculumLink curriculum) {

            titleView.setText(curriculum.getTitle());

        }
    }

    /**
     * Package-private, so only classes in this package, such as CurriculaDialog, can implement it.
     */
    interface ItemClickListener {
        void onCurriculumSelected(CurriculumLink curriculum);
    }

}
