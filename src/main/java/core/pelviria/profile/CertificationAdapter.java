/*
 * Binds certification-style rows into a RecyclerView, using ProfileFieldItem fields as the row's
 * slots and reporting taps through OnCertificationClickListener. The int type chosen at
 * construction fixes the header icon for every row, and type 3 switches rows to a credits line and
 * hides the header. Paging is left to BaseRecyclerAdapter, which gets the same list and load-more
 * listener, while this class creates and binds the item rows. On a tap, the holder returns the
 * certification type stored as the row's tag, an underscored title and the path saved at bind
 * time.
 */
package core.pelviria.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.List;

class CertificationAdapter extends BaseRecyclerAdapter<ProfileFieldItem> {

    private Context context;
    /**
     * Row mode: 0 and 4 show the curriculum course icon, 1 the curriculum icon, 2 the events icon,
     * and 3 hides the header. Any other value leaves the icon as the layout has it.
     */
    private int type;
    /**
     * Same list reference as the one given to the base class, so both index the same rows.
     */
    private List<ProfileFieldItem> certifications;
    private OnCertificationClickListener listener;

    CertificationAdapter(RecyclerView recyclerView, List<ProfileFieldItem> certifications, LoadMoreListView.OnLoadMoreListener listener, Context context, int type, OnCertificationClickListener certificationClickListener) {
        super(recyclerView, certifications, listener);
        this.context = context;
        this.type = type;
        this.certifications = certifications;
        this.listener = certificationClickListener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        CertificationViewHolder viewHolder = (CertificationViewHolder)holder;
        // Field mapping: id is the header text, hint the image URL, key the title, name the
        // instructor, type the credit count, defaultValue the earned date, label the tag, value
        // the path and isRequired the expired flag.
        ProfileFieldItem item = certifications.get(position);
        viewHolder.typeTitleView.setText(item.getId());

        switch (type) {
            case 0:
                viewHolder.typeIconView.setImageResource(R.drawable.curriculum_course_icon_phone);
                break;
            case 1:
                viewHolder.typeIconView.setImageResource(R.drawable.curriculum_icon_phone);
                break;
            case 2:
                viewHolder.typeIconView.setImageResource(R.drawable.events_blue);
                break;
            case 3:
                // Only this case touches the container, so types other than 3 rely on the layout's
                // own visibility for it.
                viewHolder.containerView.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.typeIconView.setImageResource(R.drawable.curriculum_course_icon_phone);
                break;
            default:
                break;
        }

        Picasso
                .with(context)
                .load(item.getHint()).into(viewHolder.certificationImage);
        viewHolder.titleView.setText(item.getKey());

        // Type 3 shows credits in the instructor slot. In either mode the line is hidden when its
        // source value is empty, though its text is still set.
        if (type == 3) {
            viewHolder.instructorView.setVisibility(StringUtils.isEmpty(item.getType()) ? View.GONE : View.VISIBLE);
            viewHolder.instructorView.setText(PelviriaUtils.translateSafe("Number of Credits") + ": " + item.getType());
        } else {
            viewHolder.instructorView.setVisibility(StringUtils.isEmpty(item.getName()) ? View.GONE : View.VISIBLE);
            viewHolder.instructorView.setText(PelviriaUtils.translateSafe("Instructor") + ": " + item.getName());
        }

        viewHolder.dateView.setText(PelviriaUtils.translateSafe("Date Earned") + ": " + item.getDefaultValue());
        // onClick reads the tag back as the certification type, so it must stay a String.
        viewHolder.itemView.setTag(item.getLabel());
        // Kept on the holder because the path is not shown anywhere in the row.
        viewHolder.path = item.getValue();

        viewHolder.expiredView.setText(PelviriaUtils.translateSafe("Expired"));
        // mutate() gives this drawable its own state, so the fixed tint does not spread to other
        // users of the same ribbon resource.
        Drawable background = DrawableCompat.wrap(ContextCompat
                .getDrawable(context, R.drawable.course_listing_ribbon).mutate());
        DrawableCompat.setTint(background, Color.parseColor("#9e0b0f"));
        viewHolder.expiredView.setBackground(background);
        // Set on every bind because holders are recycled, and a reused row would otherwise keep
        // the previous item's ribbon state.
        viewHolder.expiredView.setVisibility(item.isRequired() ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.certification_item, parent, false);
        return new CertificationViewHolder(view);
    }

    /**
     * Receives the tag, the underscored title and the path of the tapped row.
     */
    public interface OnCertificationClickListener
    {
        void onCertificationClick(String certificationType, String title, String path);
    }
    
    private class CertificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout containerView;
        ImageView typeIconView;
        TextView typeTitleView;
        ImageView certificationImage;
        TextView titleView;
        TextView instructorView;
        TextView dateView;
        TextView expiredView;

        String path;

        CertificationViewHolder(View view) {
            super(view);
            containerView = view.findViewById(ViewIds.container_certification_type);
            typeIconView = view.findViewById(ViewIds.icon_certification_type);
            typeTitleView = view.findViewById(ViewIds.title_certification_type);
            certificationImage = view.findViewById(ViewIds.certification_image);
            titleView = view.findViewById(ViewIds.tv_title);
            instructorView = view.findViewById(ViewIds.tv_instructor);
            dateView = view.findViewById(ViewIds.tv_date);
            expiredView = view.findViewById(ViewIds.expired_text_view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The title comes from the displayed text with spaces turned into underscores, so
            // "First Aid Level" becomes "First_Aid_Level". The path is whatever the last bind
            // stored on this holder.
            listener.onCertificationClick((String)view.getTag(), titleView.getText().toString().replace(" ", "_"), path);
        }
    }
}
