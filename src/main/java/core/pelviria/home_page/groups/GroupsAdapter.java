/*
 * Feeds a horizontal list of group cards from one ShowMoreSection into a RecyclerView, appending
 * one extra "show more" row when the section has more. getItemCount, getItemViewType and
 * onBindViewHolder all apply the same test, so the last position maps to the section and every
 * earlier position to the group at the same index. Clicks go to the GroupClickListener given at
 * construction: group rows through the shared clickListener, the show-more row through its own
 * handler.
 */
package core.pelviria.home_page.groups;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.BaseHolder> {
    private Context context;
    /**
     * Reads back the Group that GroupHolder.bind stored as the item view's tag; a view without a
     * tag produces no callback.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Group tag = (Group) v.getTag();
            if (tag != null)
                listener.onGroupClick(tag);
        }

    };
    private List<Group> groups;
    private ShowMoreSection section;
    private GroupClickListener listener;

    public GroupsAdapter( Context context, List<Group> groups, ShowMoreSection section, GroupClickListener listener ) {
        this.context = context;
        this.groups = groups;
        this.section = section;

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder( BaseHolder holder, final int position ) {
        // Copied into the holder on every bind because ShowMoreHolder's click handler calls the
        // holder's own listener field, not the adapter's.
        holder.listener = this.listener;
        // The bind call goes through the raw BaseHolder type, so the section or group reaches the
        // matching subclass's bind; this branch must agree with getItemViewType, or a holder would
        // receive an object of the wrong type.
        if (section.isHasMore() && position == getItemCount() - 1) {
            holder.bind(section);
        } else {
            holder.bind(groups.get(position));
        }
    }

    @Override
    public BaseHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        if (viewType == 1)
            return new GroupsAdapter.ShowMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_home_item_more, null));
        return new GroupsAdapter.GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hp_group, null));
    }

    @Override
    public int getItemCount() {
        // Example: 3 groups with hasMore true give 4 items, position 3 being the show-more row;
        // with hasMore false the count is 3.
        return groups.size() + (section.isHasMore() ? 1 : 0);
    }

    // type 1 is the trailing "show more" row, type 0 a group row
    @Override
    public int getItemViewType( int position ) {
        if (section.isHasMore() && position == getItemCount() - 1)
            return 1;
        return 0;
    }

    interface GroupClickListener {
        void onGroupClick( Group group );

        void onShowMoreClick( ShowMoreSection section );
    }

    class BaseHolder<T> extends RecyclerView.ViewHolder {
        GroupClickListener listener;

        BaseHolder( View itemView ) {
            super(itemView);

        }

        public void bind( T o ) {

        }
    }

    class GroupHolder extends GroupsAdapter.BaseHolder<Group> {
        ImageView imageView;
        TextView titleView;
        TextView membersView, discussionView;
        ImageView statusView;

        public GroupHolder( View itemView ) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(ViewIds.image_view);

            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);
            membersView = (TextView) itemView.findViewById(ViewIds.tv_members);
            discussionView = (TextView) itemView.findViewById(ViewIds.tv_discussion);
            statusView = (ImageView) itemView.findViewById(ViewIds.iv_status);
        }

        @Override
        public void bind( Group o ) {
            titleView.setText(o.getName());

            titleView.setTypeface(PelviriaUtils.typeface);

            // Blank or whitespace-only photo strings are passed to Picasso as null instead of as a
            // path; fit() sizes the image to the view's measured bounds and centerCrop() fills
            // them.
            RequestCreator load = Picasso
                    .with(itemView.getContext())
                    .load(o.getPhoto() == null || o.getPhoto().trim().isEmpty() ? null : o.getPhoto());
            load.fit();
            load.centerCrop();
            load.into(imageView);

            membersView.setTypeface(PelviriaUtils.typeface);
            membersView.setText(String.valueOf(o.getMembers()));

            discussionView.setTypeface(PelviriaUtils.typeface);
            discussionView.setText(PelviriaUtils.translateText(context, "Owner") + ": " + o.getOwner().getName());

            // clickListener reads this tag back, so it must be set on every bind, because a
            // recycled view still carries the previous group.
            itemView.setTag(o);
            itemView.setOnClickListener(clickListener);
        }
    }

    class ShowMoreHolder extends GroupsAdapter.BaseHolder<ShowMoreSection> {
        TextView titleView;

        ShowMoreHolder( View itemView ) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);
        }

        @Override
        public void bind( final ShowMoreSection o ) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    listener.onShowMoreClick(o);
                }
            });
            titleView.setText(PelviriaUtils.translateText(itemView.getContext(), o.getShowMoreTitle()));
            titleView.setGravity(Gravity.CENTER);
        }
    }
}
