/*
 * Shows academies as rows with a logo and a name in a RecyclerView and reports the academy of a
 * tapped row to a single listener. setAcademies replaces the list reference and redraws all rows.
 * Each view holder remembers the academy it was last bound to, so its click handler passes that
 * academy on. A list has to be set before the RecyclerView lays out, because getItemCount and
 * onBindViewHolder read it directly.
 */
package core.pelviria.change_academy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class AcademyAdapter extends RecyclerView.Adapter<AcademyAdapter.AcademyViewHolder> {

    private List<Academy> academies;
    private OnAcademySelectedListener listener;

    @Override
    public void onBindViewHolder(AcademyViewHolder holder, int position) {
        // The position indexes the list most recently given to setAcademies, so that list must not
        // change size without a new setAcademies call.
        holder.bind(academies.get(position));
    }

    @Override
    public AcademyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AcademyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_change_academy, viewGroup, false));
    }

    /**
     * Keeps the caller's list reference without copying it, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setAcademies(List<Academy> academies) {
        this.academies = academies;
        notifyDataSetChanged();
    }

    public void setOnAcademySelectedListener(OnAcademySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return academies.size();
    }

    public interface OnAcademySelectedListener {
        void onAcademySelected(Academy academy);
    }

    class AcademyViewHolder extends RecyclerView.ViewHolder {

        // views
        ImageView logoView;
        TextView labelView;

        // data
        Academy academy;

        AcademyViewHolder(View itemView) {
            super(itemView);

            // fetch views
            logoView = (ImageView) itemView.findViewById(ViewIds.logo_image_view);
            labelView = (TextView) itemView.findViewById(ViewIds.label_text_view);

            // listen clicks
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAcademySelected(academy);
                }
            });
        }

        void bind(Academy academy) {
            // save data
            this.academy = academy;

            // bind views
            RequestCreator request = Picasso.with(itemView.getContext()).load(academy.getLogoUrl());
            request.placeholder(R.drawable.default_academy);
            request.fit();
            request.into(logoView);
            labelView.setText(academy.getName());
        }
    }
}
