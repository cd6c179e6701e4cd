/*
 * Shows training members as rows with a profile image and a name, plus a completion date and a
 * translated Completed label for members whose score is non-zero. The list passed in is held as
 * members and read by getCount and getView; setMembers swaps in another list. Row views are reused
 * through a holder kept in each row's tag.
 */
package core.pelviria.job_training;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.ScaledImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class MemberListAdapter extends ArrayAdapter<TrainingRecord> {
	
    private Context context;
    private ArrayList<TrainingRecord> members;
    private ImageLoader imageLoader;

	MemberListAdapter(
			Context context,
			int textViewResId, List<TrainingRecord> objects) {
			
		super(context, textViewResId, objects);
		
		// The given list must be an ArrayList, since it is cast to one.
		members = (ArrayList<TrainingRecord>) objects;
		this.context = context;
		imageLoader = new ImageLoader(context, false);
        setNotifyOnChange(true);
	}
	
	/**
	 * Only swaps the list; notifyDataSetChanged must be called for the view to redraw.
	 */
	public void setMembers(ArrayList<TrainingRecord> members) {
		this.members = members;
	}
			
	public int getCount() {
		// A null list counts as empty.
		try {
			return members.size();
		} catch (NullPointerException e) {
			return 0;
		}
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View row = convertView;
	    MemberViewHolder holder = null;
	    TrainingRecord member = members.get(position);
	    
	    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	    
	    if (row == null) {
	        row = inflater.inflate(R.layout.jt_person_row_button, null);
	        holder = new MemberViewHolder();
	        holder.profileImage = (ScaledImageView)row.findViewById(ViewIds.profile_image);
	        holder.nameView = (TextView)row.findViewById(ViewIds.name);
	        holder.nameView.setTypeface(PelviriaUtils.typeface);
	        holder.dateView = (TextView)row.findViewById(ViewIds.date);
	        holder.dateView.setTypeface(PelviriaUtils.typeface);
	        holder.statusView = (TextView)row.findViewById(ViewIds.status);
	        holder.statusView.setTypeface(PelviriaUtils.typeface);

			row.setTag(holder);
	    } else {
	        holder = (MemberViewHolder)row.getTag();
	    }
	    
	    // getComment is passed to the image loader as the picture source.
	    imageLoader.loadImage(member.getComment(), holder.profileImage);
	    holder.nameView.setText(member.getName());
	        
        // INVISIBLE rather than GONE keeps the space of the date and status, so rows keep the same
        // layout with or without a completion.
        if (member.getScore() == 0) {
        	holder.dateView.setVisibility(View.INVISIBLE);
        	holder.statusView.setVisibility(View.INVISIBLE);
        } else {
        	// member.getScore() holds the completion time in seconds when non-zero
        	holder.dateView.setVisibility(View.VISIBLE);
	        Calendar cal = Calendar.getInstance();
	        // Times 1000 gives milliseconds, so a score of 90 becomes 90000. The date reads as
	        // short month name, day and year, separated by spaces.
	        cal.setTimeInMillis((long) (member.getScore() * 1000));
	        String dt = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
	        dt += " " + cal.get(Calendar.YEAR);
	        holder.dateView.setText(dt);

	        String completed = PelviriaUtils.translateText(context, "Completed");
	        holder.statusView.setText(completed);
	        holder.statusView.setVisibility(View.VISIBLE);
        }
        
	    row.setTag(holder);
	    
	    return row;
	}
	
	private class MemberViewHolder {
		ScaledImageView profileImage;
		TextView nameView;
		TextView statusView;
		TextView dateView;
	}
}
