/*
 * Shows one of three editable lists (file attachments, links or courses) in a RecyclerView, chosen
 * once by the type string given to the constructor. That string decides both the row count and the
 * single view type. onCreateViewHolder inflates the matching row layout, and onBindViewHolder
 * picks the list by holder class. Row taps and delete taps go to an EditListListener supplied by
 * the owner. setItems swaps in all three lists at once, but only the list matching the type is
 * read.
 */
package core.pelviria.goalCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.goalListing.GoalAttachment;
import core.pelviria.goalListing.GoalCourse;
import core.pelviria.goalListing.GoalLink;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.RoundedImageView;

import java.util.ArrayList;

public class EditListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GoalAttachment> files;
    private ArrayList<GoalLink> links;
    private ArrayList<GoalCourse> courses;
    /**
     * Fixed for the adapter's lifetime; it must be edit_files, edit_links or edit_courses for any
     * row to show.
     */
    private String editType;

    private EditListListener listener;


    EditListAdapter(String type, EditListListener listener){
        files = new ArrayList<>();
        links = new ArrayList<>();
        this.courses = new ArrayList<>();
        editType = type;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list objects rather than copies, so later changes to them show only after
     * another notify call. The list matching editType must not be null, since getItemCount calls
     * size on it.
     */
    public void setItems(ArrayList<GoalAttachment> files, ArrayList<GoalLink> links, ArrayList<GoalCourse> courses){
        this.files = files;
        this.links = links;
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An unknown type gives zero rows, so onCreateViewHolder is never asked for the
        // unsupported -1 view type.
        switch (editType){
            case "edit_files":
                return files.size();
            case "edit_links":
                return links.size();
            case "edit_courses":
                return courses.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in one adapter shares the same view type, because the type depends only on
        // editType and not on position; for example edit_links gives 1 for each row.
        switch (editType){
            case "edit_files":
                return 0;
            case "edit_links":
                return 1;
            case "edit_courses":
                return 2;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Context context = holder.itemView.getContext();
        if (holder instanceof FileViewHolder){
            // Listeners are set again on each bind because holders are reused across positions,
            // and each anonymous listener captures this row's item. Delete buttons are hidden with
            // INVISIBLE rather than GONE, so they still take space and titles don't shift.
            GoalAttachment file = files.get(position);
            ((FileViewHolder) holder).titleText.setText(file.isSelected() ? file.getOriginalName()+"..."+file.getSize()+"%" : file.getOriginalName());
            ((FileViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected file's row ignores taps; its title then reads name, three dots,
                    // size and a percent sign, e.g. report.pdf...40%.
                    if (!file.isSelected()) {
                        listener.onFileClick(file);
                    }
                }
            });
            ((FileViewHolder) holder).deleteButton.setVisibility(file.isEditable() ? View.VISIBLE : View.INVISIBLE);
            ((FileViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFileDelete(file);
                }
            });

        }else if (holder instanceof LinkViewHolder){
            // Links follow the file pattern but have no selected state: every tap reaches the
            // listener, and isDeletable drives the delete button.
            GoalLink link = links.get(position);
            ((LinkViewHolder) holder).titleText.setText(link.getTitle());
            ((LinkViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLinkClick(link);
                }
            });
            ((LinkViewHolder) holder).deleteButton.setVisibility(link.isDeletable() ? View.VISIBLE : View.INVISIBLE);
            ((LinkViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLinkDelete(link);
                }
            });

        }else if (holder instanceof  CourseViewHolder){
            // Courses add a cover image; delete visibility follows isDeletable as for links.
            GoalCourse course = courses.get(position);
            ((CourseViewHolder) holder).titleText.setText(course.getTitle());
            // The value from nullIfEmpty goes to Picasso; a null path makes Picasso skip the
            // request and show the placeholder set next, while an empty string would make load
            // throw.
            RequestCreator request = Picasso.with(context).load(PelviriaUtils.nullIfEmpty(course.getImage()));
            request.placeholder(R.drawable.course_default_image_phone);
            // into starts the load, so the placeholder must be set on the request before this
            // call.
            request.into(((CourseViewHolder) holder).courseImage);
            ((CourseViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseClick(course);
                }
            });
            ((CourseViewHolder) holder).deleteButton.setVisibility(course.isDeletable() ? View.VISIBLE : View.INVISIBLE);
            ((CourseViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseDelete(course);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Each row is inflated with a null parent, which drops any layout parameters on the item
       // layout's root, so rows use the RecyclerView's defaults.
       LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 0:
                View view = inflater.inflate(R.layout.edit_file_list_item, null);
                return new FileViewHolder(view);
            case 1:
                View linkView = inflater.inflate(R.layout.edit_link_list_item, null);
                return new LinkViewHolder(linkView);
            case 2:
                View courseView = inflater.inflate(R.layout.edit_course_list_item, null);
                return new CourseViewHolder(courseView);

            // Only reachable with view type -1, and getItemCount returns 0 in that case, so no row
            // asks for it.
            default:
                return null;
        }
    }


    /**
     * Holds the file row's views, looked up once so binding does not search the view tree again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private TextView titleText;
        private ImageView deleteButton;


        public FileViewHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(ViewIds.root);
            titleText = (TextView) itemView.findViewById(ViewIds.tx_file_title);
            deleteButton = (ImageView) itemView.findViewById(ViewIds.delete_file_button);

        }
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private TextView titleText;
        private ImageView deleteButton;

        public LinkViewHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(ViewIds.root);
            titleText = (TextView) itemView.findViewById(ViewIds.tx_link_title);
            deleteButton = (ImageView) itemView.findViewById(ViewIds.delete_link_button);
        }
    }


    /**
     * Also holds the rounded image view that Picasso fills.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private RoundedImageView courseImage;
        private TextView titleText;
        private ImageView deleteButton;


        public CourseViewHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(ViewIds.root);
            courseImage = (RoundedImageView) itemView.findViewById(ViewIds.course_image);
            titleText = (TextView) itemView.findViewById(ViewIds.tx_course_item);
            deleteButton = (ImageView) itemView.findViewById(ViewIds.delete_course_button);
        }
    }


    //listener
    public interface EditListListener{
        void onFileClick(GoalAttachment source); // open file.
        void onFileDelete(GoalAttachment source); // delete file.
        void onLinkClick(GoalLink goalLink); // visit link.
        void onLinkDelete(GoalLink goalLink); // delete link.
        void onCourseClick(GoalCourse source); //visit course.
        void onCourseDelete(GoalCourse source); //delete course.
    }
}
