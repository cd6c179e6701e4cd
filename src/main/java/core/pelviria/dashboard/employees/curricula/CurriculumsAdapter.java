/*
 * Renders curriculum rows for a list: name, a photo loaded with Picasso, a reformatted publishing
 * date, the enrolled count, and a gray header on the flagged item. Selection lives on the
 * Curriculum objects themselves. setSelectedPosition clears every flag, flags one entry and
 * refreshes the list. The adapter keeps the list it was given and inserts into it in
 * addCurriculums. Recycled rows keep their view holder in the row's tag, so views are looked up
 * only once per inflated row.
 */
package core.pelviria.dashboard.employees.curricula;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CurriculumsAdapter extends ArrayAdapter<Curriculum> {

	private List<Curriculum> curriculums;
	private LayoutInflater inflater;
	private Activity activity;

	/**
	 * The context must be an Activity because it is cast here, and getView takes its layout
	 * inflater from it.
	 */
	CurriculumsAdapter(Context context, List<Curriculum> items) {
		// The same list goes to ArrayAdapter, whose count reads it, so insertions into curriculums
		// also change the number of rows.
		super(context, R.layout.row_curriculum_dashboard, items);
		curriculums = items;
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
	}

	static class CurriculumViewHolder 
	{ 
		RelativeLayout header; 
		TextView title; 
		LinearLayout publishLayout;
		TextView publishTime;
		ImageView image;
		TextView registeredText;
	}

	/**
	 * Unflags every curriculum so that at most one stays highlighted after markSelected.
	 */
	private void clearSelection() {
		for (Curriculum curriculum : curriculums) {
			curriculum.setFlagged(false);
		}
	}

	private void markSelected(int index) {
		curriculums.get(index).setFlagged(true);
	}

	/**
	 * Inserts the new curriculums at index where, shifting the existing ones back. Example: where
	 * = 0 prepends them. The index must lie between 0 and the current size, and a null Integer
	 * fails when it is unboxed.
	 */
	public void addCurriculums(List<Curriculum> newCurriculums, Integer where)
	{
		curriculums.addAll(where, newCurriculums);
		notifyDataSetChanged();
	}

	public Curriculum getCurriculum(int position) {
		return curriculums.get(position);
	}

	public int getCurriculumCount() {
		return curriculums.size();
	}

	/**
	 * Position must be a valid index. Afterwards exactly that item is flagged, and the refresh
	 * repaints its header gray.
	 */
	public void setSelectedPosition(int position) {
		clearSelection();
		markSelected(position);
		notifyDataSetChanged();
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Curriculum item = curriculums.get(position); 
		CurriculumViewHolder holder; 

		PelviriaUtils.logMessage(Integer.toString(position));

		inflater = activity.getLayoutInflater();

		// A recycled view already has a holder in its tag, so views are inflated and looked up
		// only for new rows.
		if (convertView == null) {

			holder = new CurriculumViewHolder(); 
			convertView = inflater.inflate(R.layout.row_curriculum_dashboard, null); 

			holder.title = (TextView) convertView.findViewById(ViewIds.name); 
			holder.title.setTypeface(PelviriaUtils.typeface); 
			holder.publishTime = (TextView) convertView.findViewById(ViewIds.time_publish); 
			holder.publishTime.setTypeface(PelviriaUtils.typeface); 
			holder.image = (ImageView) convertView.findViewById(ViewIds.course_picture);
			holder.registeredText = (TextView) convertView.findViewById(ViewIds.registered); 
			holder.registeredText.setTypeface(PelviriaUtils.typeface); 

			LinearLayout buttonLayout = (LinearLayout) convertView.findViewById(ViewIds.footer);

			holder.header = (RelativeLayout) convertView.findViewById(ViewIds.header);

			//publishLayout
			holder.publishLayout = (LinearLayout) convertView.findViewById(ViewIds.publish_linear);

			holder.image.setTag(curriculums.get(position));

			convertView.setTag(holder); 
		}
		else 
		{ 
			holder = (CurriculumViewHolder) convertView.getTag(); 
		} 

		holder.title.setText(item.getName()); 

		// Picasso shows the placeholder while the photo loads and the error image if loading
		// fails. Targeting the holder's ImageView replaces any earlier request made for a recycled
		// row.
		RequestCreator creator = Picasso.with(activity).load(item.getPhoto());
		creator.placeholder(R.drawable.curriculum_default_image);
		creator.error(R.drawable.course_default_image_phone);
		creator.into(holder.image);

		// The literal string "null" counts as no date as well. INVISIBLE hides the row's date area
		// but keeps its space.
		if (item.getPublishing() == null || item.getPublishing().equals("null"))
		{
			holder.publishLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.publishLayout.setVisibility(View.VISIBLE);

			// Parses a full month name and writes it back abbreviated, so a month such as March is
			// shown as Mar. A parse failure is logged and leaves date null.
			SimpleDateFormat inputSdf = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
			Date date = null;
			try {
				date = inputSdf.parse(item.getPublishing());
			} catch (ParseException e) {
				PelviriaUtils.logException(e);
			}
			SimpleDateFormat validSdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);

			String startDateDisplay;
			// An unparsable date leaves the date area visible with blank text.
			if(date != null)
				startDateDisplay = validSdf.format(date);
			else
				startDateDisplay = "";

			holder.publishTime.setText(startDateDisplay); 
		}

		// The enrolled count is shown as its plain decimal digits.
		holder.registeredText.setText(String.format("%s", Integer.toString(item.getEnrolled()))); 

		// Both branches set a color because recycled rows may still carry the gray of an earlier
		// selected item.
		if (item.isFlagged()) { 
			holder.header.setBackgroundColor(
					ContextCompat.getColor(getContext(), R.color.dashboard_selected_gray));
		} 
		else { 
			holder.header.setBackgroundColor(
					ContextCompat.getColor(getContext(), R.color.white)); 
		}

		return convertView; 
	}
}
