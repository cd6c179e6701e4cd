/*
 * Lists training units by name and narrows them with a case-insensitive substring filter. allJobs
 * keeps the full list given to the constructor, and filteredJobs is the list shown. getCount and
 * getView read only filteredJobs, so filterJobs and resetFilter change what the list displays.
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

import java.util.ArrayList;
import java.util.List;

class JobFilterAdapter extends ArrayAdapter<TrainingUnit> {
	
    private Context context;
    private ArrayList<TrainingUnit> filteredJobs;
    private ArrayList<TrainingUnit> allJobs;

	JobFilterAdapter(Context context, int resourceId, List<TrainingUnit> objects) {
			
		super(context, resourceId, objects);
		
		// Both fields start as the same list object; filterJobs later gives filteredJobs a new
		// list and leaves allJobs untouched.
		filteredJobs = (ArrayList<TrainingUnit>) objects;
		allJobs = filteredJobs;
		this.context = context;
	}
	
	void resetFilter() {
		filteredJobs = allJobs;
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the order of allJobs. An empty filter matches every unit, and "ab" matches "Lab Work"
	 * because both sides are lower-cased first.
	 */
	public ArrayList<TrainingUnit> filterJobs(String filter) {
		
		filteredJobs = new ArrayList<TrainingUnit>();
		
		for (TrainingUnit job : allJobs) {
			if (job.getName().toLowerCase().contains(filter.toLowerCase())) {
				filteredJobs.add(job);
			}
		}
		
		notifyDataSetChanged();
		
		return filteredJobs;
	}

	public int getCount() {
		return filteredJobs.size();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View row = convertView;
	    JobViewHolder holder = null;
	    TrainingUnit job = filteredJobs.get(position);
	    
	    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	    
	    // A new row gets its holder inflated and bound once; a recycled row reuses the holder
	    // stored in its tag.
	    if (row == null) {
	        row = inflater.inflate(R.layout.jt_unit_job_row, null);
	        holder = new JobViewHolder();
	        holder.nameView = (TextView)row.findViewById(ViewIds.name);
	        holder.nameView.setTypeface(PelviriaUtils.typeface);
			row.setTag(holder);
	    } else {
	        holder = (JobViewHolder)row.getTag();
	    }

	    holder.nameView.setText(job.getName());
	    row.setTag(holder);
	    
	    return row;
	}

	private class JobViewHolder {
		TextView nameView;
	}
}
