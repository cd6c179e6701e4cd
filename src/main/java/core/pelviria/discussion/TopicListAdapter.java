/*
 * Binds DiscussionItem rows into a RecyclerView through BaseRecyclerAdapter, which also receives
 * the load-more listener, and reports row taps and delete taps to a TopicActionListener by adapter
 * position. When headers are enabled, the list is split into two sections: rows before the first
 * item with sourceId 0 are lecture discussions, and rows from that item onward are general
 * discussions. A header label appears on the first row of each section. The section boundary is
 * found once in the constructor, and counts are shown in parentheses.
 */
package core.pelviria.discussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseRecyclerAdapter<DiscussionItem> {


    /**
     * Cast from the list passed in, so the caller must supply an ArrayList or construction throws
     * ClassCastException.
     */
    private ArrayList<DiscussionItem> topics;

    private TopicActionListener actionListener;
    private boolean showVotes;

    /**
     * Index of the first item with sourceId 0, or 0 when there is none or headers are off.
     */
    private int generalStartPosition;
    private boolean showHeaders;


    public TopicListAdapter(Context context, RecyclerView recyclerView, List<DiscussionItem> topicList, LoadMoreListView.OnLoadMoreListener onLoadMoreListener, TopicActionListener listener, boolean showVotes, boolean showHeaders) {
        super(recyclerView, topicList, onLoadMoreListener);
        this.topics = (ArrayList<DiscussionItem>)topicList;
        this.actionListener = listener;
        this.showVotes = showVotes;

        generalStartPosition = 0;

        this.showHeaders = showHeaders;
        if(showHeaders) {
            // Example: sourceIds [4, 9, 0, 0] give 2, so row 0 gets the lecture header and row 2
            // the general header. If the first item already has sourceId 0, the index stays 0 and
            // only the lecture header appears.
            for(int i = 0; i < topics.size(); i++) {
                // detect where generals section starts
                if (topics.get(i).getSourceId() == 0) {
                    generalStartPosition = i;
                    break;
                }
            }
        }
    }

    private View.OnClickListener onOpenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the adapter position set in onBindViewHolder, and that position is
            // what the listener receives.
            int position = (Integer) view.getTag();

            if(actionListener == null) return;

            actionListener.onTopicOpened(position);
        }
    };

    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This tag is also the row position stored in onBindViewHolder.
            int viewId = (Integer) view.getTag();

            if(actionListener == null) return;

            actionListener.onTopicDeleted(viewId);
        }
    };




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder h = (TopicViewHolder)holder;

        DiscussionItem item = topics.get(position);


        // Each bind stores the current position on the row, so a recycled view reports the row it
        // shows now.
        h.rowView.setTag(position);
        h.rowView.setOnClickListener(onOpenClickListener);

        h.postsLabel.setText(PelviriaUtils.translateSafe("Posts"));
        h.viewsLabel.setText(PelviriaUtils.translateSafe("Views"));
        h.votesLabel.setText(PelviriaUtils.translateSafe("Votes"));


        PelviriaUtils.setLinkedHtml(h.titleText,item.getTitle());
        h.createdText.setText(item.getDateRange());
        // Counts are wrapped in parentheses, e.g. 7 votes shows as "(7)".
        h.votesCount.setText("("+ Integer.toString(item.getVotes()) +")");
        h.postsCount.setText("("+ Integer.toString(item.getPosts()) +")");
        h.viewsCount.setText("("+ Integer.toString(item.getViews()) +")");

        // The delete button appears only for items whose isDeleted returns true, and only those
        // rows get a position tag and a click handler.
        if(item.isDeleted()) {
            h.deleteButton.setVisibility(View.VISIBLE);
            h.deleteButton.setTag(position);
            h.deleteButton.setOnClickListener(onDeleteClickListener);
        } else {
            h.deleteButton.setVisibility(View.GONE);
        }

        if(!showHeaders) {
            h.headerText.setVisibility(View.GONE);
        } else {
            // The header is set or hidden on every bind because rows are recycled; the inner else
            // branch clears a header left over from a previous row.
            if (position == 0 || position == generalStartPosition) {
                h.headerText.setVisibility(View.VISIBLE);
                // only first topic
                if(position == 0) {
                    h.headerText.setText(PelviriaUtils.translateSafe("Lecture discussions"));
                } else {
                    h.headerText.setText(PelviriaUtils.translateSafe("General discussions"));
                }
            } else {
                h.headerText.setVisibility(View.GONE);
            }
        }

        // showVotes is fixed for the adapter's lifetime, so hiding the votes block without ever
        // showing it again still gives every row the same state.
        if(!showVotes) {
            h.votesLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_row, parent, false);

        TopicViewHolder vh = new TopicViewHolder(rowView);

        return vh;
    }



    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface TopicActionListener {
        void onTopicOpened(int position);
        void onTopicDeleted(int position);
    }


    /**
     * Looks up each row view once and applies the app typeface; the header label, delete icon and
     * votes block are adjusted on each bind.
     */
    protected class TopicViewHolder extends RecyclerView.ViewHolder {

        View rowView;
        TextView headerText;

        TextView titleText;
        TextView createdText;

        TextView postsLabel;
        TextView postsCount;
        TextView viewsLabel;
        TextView viewsCount;
        TextView votesLabel;
        TextView votesCount;

        ImageView deleteButton;
        RelativeLayout votesLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);

            this.rowView = itemView;
            this.headerText = (TextView)itemView.findViewById(ViewIds.header);
            this.headerText.setTypeface(PelviriaUtils.typeface);
            this.titleText = (TextView)itemView.findViewById(ViewIds.title);
            this.createdText = (TextView)itemView.findViewById(ViewIds.created_text);

            this.postsLabel = (TextView)itemView.findViewById(ViewIds.title_posts);
            this.postsCount = (TextView)itemView.findViewById(ViewIds.no_posts);
            this.viewsLabel = (TextView)itemView.findViewById(ViewIds.title_views);
            this.viewsCount = (TextView)itemView.findViewById(ViewIds.no_views);
            this.votesLabel = (TextView)itemView.findViewById(ViewIds.title_votes);
            this.votesCount = (TextView)itemView.findViewById(ViewIds.no_votes);

            titleText.setTypeface(PelviriaUtils.typeface);
            createdText.setTypeface(PelviriaUtils.typeface);
            postsLabel.setTypeface(PelviriaUtils.typeface);
            postsCount.setTypeface(PelviriaUtils.typeface);
            viewsLabel.setTypeface(PelviriaUtils.typeface);
            viewsCount.setTypeface(PelviriaUtils.typeface);
            votesLabel.setTypeface(PelviriaUtils.typeface);
            votesCount.setTypeface(PelviriaUtils.typeface);

            deleteButton = (ImageView) itemView.findViewById(ViewIds.delete);
            votesLayout = (RelativeLayout)itemView.findViewById(ViewIds.relative_votes);

        }
    }

}
