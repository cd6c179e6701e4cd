/*
 * Renders each pending request as a list row with the member's name and profile photo, and reuses
 * inflated rows through a holder kept in the view's tag. A row click finds its Member through the
 * position stored in that holder and passes it to the listener given at construction.
 */
package core.pelviria.course_card.enrollRequests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Locale;

public class EnrollRequestAdapter extends ArrayAdapter<Member> {

    private ArrayList<Member> requests;
    /**
     * This shared field is overwritten on every getView call; the click handler reads the holder
     * from the clicked view's tag, not from this field.
     */
    RequestRowHolder holder;

    private OnRequestClickListener clickListener;
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag's position is rewritten on every bind, so a recycled row reports the item it
            // currently shows.
            clickListener.onRequestClick(requests.get(((RequestRowHolder) v.getTag()).position));
        }
    };

    public interface OnRequestClickListener {
        void onRequestClick(Member request);
    }

    public class RequestRowHolder {
        View rowView;
        int position;
        ImageView profileImage;
        TextView nameText;
    }

    /**
     * The same list backs both the ArrayAdapter and getCount/getView here, so changes to it show
     * up after the list is notified.
     */
    public EnrollRequestAdapter(Context context, ArrayList<Member> requests, OnRequestClickListener clickListener) {
        super(context, 0, requests);
        this.requests = requests;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        Locale loc = context.getResources().getConfiguration().locale;

        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_enroll_request, null);

            holder = new RequestRowHolder();

            holder.rowView = convertView;
            holder.nameText = (TextView) convertView.findViewById(ViewIds.name);
            holder.nameText.setTypeface(PelviriaUtils.typeface);
            FrameLayout menu = (FrameLayout) convertView.findViewById(ViewIds.menu_dummy);
            holder.profileImage = (ImageView) convertView.findViewById(ViewIds.profile_image);
            convertView.setTag(holder);
        }

        Member data = requests.get(position);
        holder = (RequestRowHolder) convertView.getTag();
        holder.position = position;

        holder.nameText.setText(data.fullName);
        // A null or blank photo URL is passed to Picasso as null, so the row shows the no-user
        // image instead of loading anything.
        RequestCreator creator = Picasso.with(context).load(
                data.photoUrl == null || data.photoUrl.trim().isEmpty() ? null : data.photoUrl);
        creator.placeholder(R.drawable.no_user_image);
        creator.error(R.drawable.no_user_image);
        creator.into(holder.profileImage);
        holder.rowView.setOnClickListener(itemClickHandler);
        convertView.setTag(holder);
        return convertView;
    }
}
