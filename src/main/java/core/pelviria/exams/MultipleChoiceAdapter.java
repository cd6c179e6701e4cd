/*
 * Pairs each option with its position in the source list, shuffles the pairs when asked, and draws
 * every row from the pair at that display position. Selection lives in the host fragment's
 * attempt: getView asks whether the original index is selected, and a tap on a row's main button
 * passes that index to host.toggleChoice and redraws. An overlay button opens an option's media:
 * the audio URL in IntroVideoDialog, or else the image in PhotoViewerFragment, added over the
 * coordinator view. The rows themselves report disabled, so only their buttons react.
 */
package core.pelviria.exams;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * List of exam options, optionally shuffled; each row carries the option's original index so
 * selections refer to the source list, not the display order.
 */
public class MultipleChoiceAdapter extends ArrayAdapter<ExamOption> {


	private MultipleChoiceFragment host;
	/**
	 * Points to this adapter, for use inside the anonymous listeners, where this is the listener.
	 */
	private final MultipleChoiceAdapter self;
	private final AppCompatActivity activity;
	/**
	 * Same length as the list given to ArrayAdapter, whose count decides how many rows getView is
	 * asked for.
	 */
	private final ArrayList<AnswerItem> items;

	private OnClickListener imageListener =new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PelviriaUtils.logMessage("image pressed");
			
			// Tag is the image URL set in getView; a null tag leaves "url" out of the arguments.
			String url=(String)v.getTag();
		
			Fragment fragment = new PhotoViewerFragment();
			
               Bundle args = new Bundle();
                if(url!=null){
                    args.putString("url", url);
                }
                fragment.setArguments(args);

                
		
				FragmentTransaction transaction;
				transaction=activity.getSupportFragmentManager().beginTransaction();
				// add places the viewer on top of the coordinator's content, and no back-stack
				// entry is made.
				transaction.add(ViewIds.coordinator, fragment);
				transaction.commit();
				
		}
	};
	
	private OnClickListener videoListener =new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			// The tag is the audio URL set in getView.
			String url =(String)v.getTag();
        	IntroVideoDialog  d= IntroVideoDialog.newInstance(url, PelviriaUtils.translateSafe("video"), true);
    		// A time-based tag gives each shown dialog a distinct fragment tag.
    		d.show(host.getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    	
			
		}
	};
	
	/**
	 * Keeps the option together with its source index, which shuffling must not change.
	 */
	private class AnswerItem{
		ExamOption answer;
		int index;
		AnswerItem(ExamOption answer,int index){
			this.answer=answer;
			this.index=index;
		}
	}
	
	/**
	 * Tag for the main button; position holds the original index, not the row.
	 */
	protected class MultipleAnswerTag{
		int position;
	}
	
	/**
	 * Views of one row, found once when the row is inflated.
	 */
	protected class MultipleAnswerHolder{
		RelativeLayout rowLayout;
		TextView answerText;
		TextView noAnswer;
		ImageView checkBox;
		Button viewImageTrans;
		ImageView viewImage;
		ImageView viewVideo;
		Button mainSelector;
	}
	
	private OnClickListener cellClickListener =new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The tag holds the option's original index, not the row position, so toggling
			// survives shuffling.
			int position = ((MultipleAnswerTag)v.getTag()).position;
			
			PelviriaUtils.logMessage("cell pressed " + position);

			// The tapped view and the source index go to the host; getView reads the result back
			// through host.getAttempt.
			host.toggleChoice(v, position);
			// Redraws so the checked background and checkbox follow the new selection.
			self.notifyDataSetChanged();
			
		}
	};
	


	/**
	 * The option list is also given to ArrayAdapter, which supplies the row count.
	 */
	public MultipleChoiceAdapter(MultipleChoiceFragment host,AppCompatActivity activity, ArrayList<ExamOption> resp, boolean randomize) {
		super(activity, R.layout.multiple_answer_row_button, resp);
		this.host=host;
		items = new ArrayList<AnswerItem>();
		for(int i=0;i<resp.size();i++){
			// i is the original index used by the attempt's selected indexes.
			items.add(new AnswerItem(resp.get(i), i));
		}
		
		if(randomize){

			// A time-based seed gives a new order each time an adapter is built, so a rebuilt list
			// can show the options in another order.
			long seed =System.nanoTime();
			// Options A, B and C carry indexes 0, 1 and 2; if they are shuffled to C, A, B, row 0
			// shows C and its button toggles index 2.
			Collections.shuffle(items, new Random(seed));
		}
		this.activity=activity;
		self	=this;
	}
	

	
	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// Each option must be an ChoiceOption, otherwise this cast throws ClassCastException.
		ChoiceOption answer=(ChoiceOption)items.get(position).answer;
		
	 // Rows are recycled: views are looked up once and kept in the holder, so every per-row field
	 // below must be set on each call.
	 if (convertView == null)
	    {		  	
			MultipleAnswerHolder holder = new MultipleAnswerHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
	 		convertView = inflater.inflate(R.layout.multiple_answer_row_button, null);

		
			holder.rowLayout=(RelativeLayout)convertView.findViewById(ViewIds.relative_first);
			holder.answerText=(TextView)convertView.findViewById(ViewIds.answer_text);
			holder.noAnswer =(TextView)convertView.findViewById(ViewIds.no_answer);
			holder.checkBox =(ImageView)convertView.findViewById(ViewIds.check_box);
	 		holder.viewImageTrans=(Button)convertView.findViewById(ViewIds.view_image_trans);
			holder.mainSelector=(Button)convertView.findViewById(ViewIds.main_selector);
			holder.viewImage =(ImageView)convertView.findViewById(ViewIds.view_image);
			holder.answerText.setTypeface(PelviriaUtils.typeface);
			holder.noAnswer.setTypeface(PelviriaUtils.typeface);
			holder.viewVideo =(ImageView)convertView.findViewById(ViewIds.view_video);
			convertView.setTag(holder);
	    }
	    
	    MultipleAnswerHolder holder=(MultipleAnswerHolder)convertView.getTag();
	    
	    // Without an attempt, every row is drawn unselected.
	    boolean choiceSelected =false;
	    MultipleAnswerTag tag =new MultipleAnswerTag();
	    // When an attempt exists, its selected-indexes list must not be null; it is used without a
	    // check.
	    if (host.getAttempt() != null)
	    	choiceSelected = host.getAttempt().getSelectedIndexes().contains(items.get(position).index);
	    
	    tag.position=items.get(position).index;
	    answer.getImageUrl();
	    holder.mainSelector.setTag(tag);
	    holder.mainSelector.setOnClickListener(cellClickListener);
	    
	
		String caption = answer.getText();
		if(choiceSelected){
			// Selected rows get a light grey background and the checked index and checkbox images.
			// The else branch resets them, since a recycled row may have been selected.
			holder.rowLayout.setBackgroundColor(Color.rgb(247, 247, 248));
			holder.noAnswer.setBackgroundResource(R.drawable.index);
			holder.checkBox.setBackgroundResource(R.drawable.checkbox);
		}
		else{
			holder.rowLayout.setBackgroundColor(Color.WHITE);
			holder.noAnswer.setBackgroundResource(R.drawable.index_copy_2);
			holder.checkBox.setBackgroundResource(R.drawable.exam_b_multiple_answers_unchecked);


		}
		PelviriaUtils.setLinkedHtml(holder.answerText, caption);
		
		// The letter follows display position, so after shuffling it need not match the original
		// order.
		holder.noAnswer.setText(Activity_ExamView.indexToLetter(position));
		
		// Visibility is set both ways on every call, because a recycled row may still show another
		// option's state.
		if (answer.getImageUrl() == null) {
			holder.viewImage.setVisibility(View.GONE);
		}else {
			
			holder.viewImage.setVisibility(View.VISIBLE);
		}
		
		// The video icon follows the audio URL.
		if (answer.getAudioUrl() == null) {
			holder.viewVideo.setVisibility(View.GONE);
		}else {
			
			holder.viewVideo.setVisibility(View.VISIBLE);
		}
		
		
		
		// A video URL takes precedence over an image URL for the overlay button.
		if(answer.getAudioUrl()!=null){
			holder.viewImageTrans.setVisibility(View.VISIBLE);
			holder.viewImageTrans.setTag(answer.getAudioUrl());

			holder.viewImageTrans.setOnClickListener(videoListener);

			
		}
		else
			if (answer.getImageUrl() != null) {
				holder.viewImageTrans.setVisibility(View.VISIBLE);
				holder.viewImageTrans.setTag(answer.getImageUrl());

				holder.viewImageTrans.setOnClickListener(imageListener);
			}
			else
			{
				// The overlay is hidden when the option has neither audio nor an image.
				holder.viewImageTrans.setVisibility(View.GONE);
			}

		
    
		
		convertView.setTag(holder);
		return convertView;
	   }

		@Override
		public boolean isEnabled(int position) {
			// Returning false for every position makes the rows themselves unclickable, so taps
			// reach only the buttons inside them.
			return false;
		}
}
