/*
 * Drives a matching question in an ExpandableListView: each option's title becomes a group row,
 * and every group expands to list all option descriptions as numbered children in an order
 * shuffled once per adapter. Row layouts are chosen from the host fragment's ChoiceAttempt, whose
 * selected-index list holds, for each group position, the original index of the matched
 * description or -1. Groups are lettered and children numbered, so a matched group shows its
 * child's number and a matched child shows its group's letter. Tapping a group header toggles it,
 * and opening one collapses the rest; media buttons open a photo viewer or a video dialog on the
 * host activity.
 */
package core.pelviria.exams;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MatchingAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter{
		
		/**
		 * Options in their given order, indexed by group position when reading thumbnail and image
		 * URLs for a group row.
		 */
		private ArrayList <MatchingOption> choices=null;
		/**
		 * Descriptions in shuffled order; each keeps its original index in position, which is the
		 * value the attempt stores, while its list index gives the number shown to the user.
		 */
		private ArrayList <MatchingChoiceItem> choiceItems= new ArrayList<MatchingChoiceItem>();
		/**
		 * Option titles in their given order, one per group.
		 */
		private ArrayList <String> groupTexts= new ArrayList<String>();
		private MatchingFragment host=null;
		private ExpandableListView listView;
		/**
		 * Group most recently expanded, or -1 after a collapse; holds 0 until either event
		 * happens.
		 */
		private int selectedGroup;
		/**
		 * Lets the anonymous listeners call notifyDataSetChanged on the adapter, since this inside
		 * them means the listener.
		 */
		private final MatchingAdapter self;
		private OnClickListener toggleListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getGroupView stores the group position as the header button's tag.
				int toToggle=(Integer)v.getTag();
				// When the submit button is invisible an open group only collapses; the branch
				// below does the same for open groups, so a tap on an open group always closes it.
				if(host.getExamView().submitButton.getVisibility()==View.INVISIBLE){
					if(listView.isGroupExpanded(toToggle)){
						listView.collapseGroup(toToggle);
						// Needed because the group row's layout depends on isExpanded and rows are
						// rebuilt on refresh.
						self.notifyDataSetChanged();
						return;
					}
				}
				
				
				if(listView.isGroupExpanded(toToggle)){
					listView.collapseGroup(toToggle);
					self.notifyDataSetChanged();

				}
				else{
					listView.expandGroup(toToggle);
					self.notifyDataSetChanged();
					// Moves the list selection to the header of the group just opened.
					listView.setSelectedGroup(toToggle);
				}
			}
		};
		
		private OnClickListener quickTourListener=new OnClickListener() {

			public void onClick(View v) {
		
				
				// The tag is the thumbnail URL set in getGroupView; with no URL the viewer gets an
				// empty argument bundle.
				String url=(String)v.getTag();

				Fragment fragment = new PhotoViewerFragment();
				
	               Bundle args = new Bundle();
	                if(url!=null){
	                    args.putString("url", url);
	                }
	                fragment.setArguments(args);
	                
			
				FragmentTransaction transaction=host.getActivity().getSupportFragmentManager().beginTransaction();
				// The viewer is added over the coordinator container; no back-stack entry is added
				// here.
				transaction.add(ViewIds.coordinator, fragment);
				transaction.commit();
					
			}
		};
		
		/**
		 * Used by getGroupType to give the expanded group its own view type.
		 */
		public boolean isGroupSelected(int groupPosition){
			return selectedGroup==groupPosition;
		}
		private OnClickListener videoListener =new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				String url =(String)v.getTag();
	        	// The dialog title is the translated "video" text.
	        	IntroVideoDialog  d= IntroVideoDialog.newInstance(url, PelviriaUtils.translateText(Application_Pelviria.getInstance(), "video"), true);
	    		// The current time as fragment tag gives each shown dialog a distinct tag.
	    		d.show(host.getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
	    	
				
			}
		};
		

			/**
			 * View references for one child row plus its description's original index, attached to
			 * the row with setTag.
			 */
			public static class ItemTag{
				public TextView answerText;
				
				protected TextView childLetter;
				protected TextView childMatchedLetter;
				protected TextView childMatchedWith;
				protected int position;
				
				
			}
			
			/**
			 * View references for one group row; which fields are filled depends on the layout
			 * inflated.
			 */
			static class MatchingGroupHolder{
				protected Button viewImageTrans;
				protected TextView parentAnswerText;
				protected TextView parentLetter;
				protected TextView matchedLetter;
				protected TextView parentLetterCopy;
				protected TextView matchedWith;
				protected Button mainSelector;
				protected ImageView viewImage;
				protected ImageView viewVideo;
				public TextView matchedText;
				
			}
			
		/**
		 * A description paired with its index in the option list, so shuffling does not lose which
		 * option it came from.
		 */
		private class MatchingChoiceItem{
			private String answerText;
			private int position;
			
			MatchingChoiceItem(String answerText,int position){
				this.answerText=answerText;
				this.position=position;
			}
		}
		
		public MatchingAdapter(Context context, MatchingFragment host, ArrayList<ExamOption> resp, ExpandableListView listViewCo) {
			
			this.listView=listViewCo;
			this.host = host;
			choices = new ArrayList<MatchingOption>();
			
			// A ClassCastException is thrown here if any option is not a MatchingOption.
			for (ExamOption choice : resp){
				choices.add((MatchingOption) choice);
				
			}
			// Index i is the option's position in resp, shared by choices and groupTexts, so it
			// links a shuffled description back to its own group.
			for(int i=0;i<resp.size();i++){
				MatchingOption temp = (MatchingOption)resp.get(i);				
				choiceItems.add(	new MatchingChoiceItem(temp.getDescription(), i));
				groupTexts.add(temp.getTitle());
				
			}
			
			// A new seed per construction means each new adapter shows the descriptions in a
			// different order; only choiceItems is shuffled.
			long seed = System.nanoTime();
			Collections.shuffle(choiceItems, new Random(seed));
			this.self=this;
		}
		
		@Override
		   public Object getChild(int groupPosition, int childPosititon) {
			
			
		      // Every group shares the same child list, so the group position is ignored.
		      return choiceItems.get( childPosititon);
		   }
		 
		   @Override
		   public long getChildId(int groupPosition, int childPosition) {
		      // Concatenates the two positions as decimal text, so group 3, child 12 gives "312"
		      // and the id 312.
		      return Long.parseLong(Integer.toString(groupPosition)+Integer.toString(childPosition));
		   }
		 
		

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			
			// Each call inflates a new row and ignores convertView, choosing the layout from the
			// current attempt.
			ChoiceAttempt attempt = host.getAttempt();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View resultView;
			ItemTag tag =new ItemTag();
			View temp ;
			 
			if (attempt != null){
				// A child counts as checked when its original index appears anywhere in the
				// selected list, meaning some group has been matched with it.
				if (attempt.getSelectedIndexes()!=null&&attempt.getSelectedIndexes().contains(choiceItems.get(childPosition).position)) {
					
					 resultView = inflater.inflate(R.layout.matching_child_row_button_checked, parent, false);
					 
					tag.answerText =(TextView)resultView.findViewById(ViewIds.child_answer_text_checked);
					tag.childLetter =(TextView)resultView.findViewById(ViewIds.child_letter);
					tag.childMatchedLetter =(TextView)resultView.findViewById(ViewIds.matched_letter);
					tag.childMatchedWith =(TextView)resultView.findViewById(ViewIds.matched_with);
					tag.childMatchedWith.setTypeface(PelviriaUtils.typeface);
					tag.childMatchedWith.setText(PelviriaUtils.translateSafe("Matched with answer"));
					
				} else {
					 resultView = inflater.inflate(R.layout.matching_child_row_button_unchecked, parent, false);

					
					
					 tag.answerText =(TextView)resultView.findViewById(ViewIds.child_answer_text_unchecked);
					tag.childLetter =(TextView)resultView.findViewById(ViewIds.child_letter_unchecked);

				}
				tag.position = choiceItems.get(childPosition).position;
			}
			else{
				resultView = inflater.inflate(R.layout.matching_child_row_button_unchecked, parent, false);
				tag.answerText =(TextView)resultView.findViewById(ViewIds.child_answer_text_unchecked);
				tag.childLetter =(TextView)resultView.findViewById(ViewIds.child_letter_unchecked);
				tag.position = choiceItems.get(childPosition).position;
				
			}
			int chosenLetter = -1;
			if (attempt != null && attempt.getSelectedIndexes() != null) {
				// indexOf gives the first group whose entry holds this child's index; with
				// selections [2, -1, 0], the child with original index 0 is found at 2 and later
				// shows letterFor(2), 'C'.
				chosenLetter=attempt.getSelectedIndexes().indexOf(choiceItems.get(childPosition).position);
			}
			String hasAnswer ="";
			if(chosenLetter!=-1){
				hasAnswer = Character.toString(letterFor(chosenLetter));
			}
				
			
		

			
			
			
			tag.childLetter.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
			// Children are numbered from 1 by their shuffled position, the same number a matched
			// group row shows.
			tag.childLetter.setText(Integer.toString(childPosition+1)+".");
			
			// Only the checked layout fills childMatchedLetter; in the other layouts it is null
			// and the thrown exception is caught so those rows skip the letter.
			try{
				tag.childMatchedLetter.setText(hasAnswer);

			}
			catch(java.lang.NullPointerException e){
				
			}
			
			
			
			PelviriaUtils.setHtmlTextWithLinks(tag.answerText, choiceItems.get(childPosition).answerText,false);

			temp=resultView.findViewById(ViewIds.shadow);
			
			// The top shadow appears only on the first child and the bottom shadow only on the
			// last, framing the open group's children.
			if(childPosition==0){
				temp.setVisibility(View.VISIBLE);
			}
			else{
				temp.setVisibility(View.GONE);
			}
			
			temp=resultView.findViewById(ViewIds.shadow2);
			if(isLastChild){
				temp.setVisibility(View.VISIBLE);
			}
			else{
				temp.setVisibility(View.GONE);
			}
			// Attaches the reference bundle so callers can read the child's original index from
			// the row.
			resultView.setTag(tag);
			return resultView;
			
		}
	 
		   @Override
		   public int getChildrenCount(int groupPosition) {
		      // Every group offers all descriptions as candidates.
		      return choiceItems.size();
		   }
	 
		   @Override
		   public Object getGroup(int groupPosition) {
		      
		      
		      return groupTexts.get(groupPosition);
		   }
	 
		   @Override
		   public int getGroupCount() {
		      return groupTexts.size();
		   }
	 
		   @Override
		   public long getGroupId(int groupPosition) {
		      // Group ids are plain positions, stable because groups are never reordered.
		      return groupPosition;
		   }
	 
		   @Override
		   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			   
			   ChoiceAttempt attempt = host.getAttempt();

			   MatchingGroupHolder holder = new MatchingGroupHolder();
			   LayoutInflater inflater =LayoutInflater.from(parent.getContext());
			   
			   View resultView;
		      if(isExpanded){
		    	 
		    	  	
		    	  // Expanded layout: shows the prompt and a second copy of the group letter,
		    	  // filled near the end of this method.
		    	  resultView = inflater.inflate(R.layout.matching_parent_row_button_checked, parent, false);
		    	  holder.parentAnswerText=(TextView)resultView.findViewById(ViewIds.parent_answer_text);
				   holder.parentLetter=(TextView)resultView.findViewById(ViewIds.parent_letter);
				   holder.parentLetterCopy=(TextView)resultView.findViewById(ViewIds.parent_letter_copy);
				   holder.mainSelector=(Button)resultView.findViewById(ViewIds.main_selector);
				    holder.viewImageTrans=(Button)resultView.findViewById(ViewIds.view_image_trans);
					holder.mainSelector.setTag(groupPosition);
					holder.mainSelector.setOnClickListener(toggleListener);
					holder.viewImageTrans.setOnClickListener(quickTourListener);

					
					holder.viewImage =(ImageView)resultView.findViewById(ViewIds.view_image);
					holder.viewVideo =(ImageView)resultView.findViewById(ViewIds.view_video);
					holder.matchedWith=(TextView)resultView.findViewById(ViewIds.matched_with);
					  holder.matchedWith.setText(PelviriaUtils.translateSafe("Which number matches"));

		      }
		      else{
		    	  // The collapsed matched layout needs a selection list long enough to reach this
		    	  // group and an entry other than -1; anything else falls to the unmatched layout.
		    	  if(attempt!=null&&attempt.getSelectedIndexes()!=null&&groupPosition<attempt.getSelectedIndexes().size()&&attempt.getSelectedIndexes().get(groupPosition)!=-1){

		    	
		    		  resultView = inflater.inflate(R.layout.matching_parent_row_button_after, parent, false);
		    		   holder.parentAnswerText=(TextView)resultView.findViewById(ViewIds.parent_answer_text);
		    		   holder.parentLetter=(TextView)resultView.findViewById(ViewIds.parent_letter);
		    		   holder.matchedLetter=(TextView)resultView.findViewById(ViewIds.matched_letter);

		    			holder.mainSelector=(Button)resultView.findViewById(ViewIds.main_selector);
		    			 holder.viewImageTrans=(Button)resultView.findViewById(ViewIds.view_image_trans);

			    		holder.mainSelector.setTag(groupPosition);
						holder.mainSelector.setOnClickListener(toggleListener);
						holder.viewImageTrans.setOnClickListener(quickTourListener);

						holder.viewImage =(ImageView)resultView.findViewById(ViewIds.view_image);
						holder.matchedWith=(TextView)resultView.findViewById(ViewIds.matched_with);
						  holder.matchedWith.setText(PelviriaUtils.translateSafe("Matched with choice"));
						holder.viewVideo =(ImageView)resultView.findViewById(ViewIds.view_video);
						int realIndex=-1;
						// Finds the shuffled slot of the matched description; with positions [3,
						// 0, 2, 1] and a stored 2, realIndex becomes 2 and the row shows "3".
						for(int i=0;i<choiceItems.size();i++){
							if(choiceItems.get(i).position==(int)attempt.getSelectedIndexes().get(groupPosition)){
								realIndex=i;
							}
						}
						
						if(attempt.getSelectedIndexes().size()>groupPosition){

							holder.matchedLetter.setText(Integer.toString((realIndex+1)));

						}
						else{
							holder.matchedLetter.setText(-1);
						}
					
						
		    			holder.matchedText=(TextView)resultView.findViewById(ViewIds.matched_text);
		    			// Shows the matched description's text under the group, read from the same
		    			// shuffled slot.
		    			String parentAnswer=choiceItems.get(realIndex).answerText;
		    			PelviriaUtils.setHtmlTextWithLinks(holder.matchedText, parentAnswer,false);
		    			

		    	  }
		    	  else{
		    		  
		    		  resultView = inflater.inflate(R.layout.matching_parent_row_button_unchecked, parent, false);
					  
			    	   holder.parentAnswerText=(TextView)resultView.findViewById(ViewIds.parent_answer_text);
			    	   holder.parentLetter=(TextView)resultView.findViewById(ViewIds.parent_letter);

			      holder.mainSelector=(Button)resultView.findViewById(ViewIds.main_selector);
			      holder.viewImageTrans=(Button)resultView.findViewById(ViewIds.view_image_trans);

					holder.mainSelector.setTag(groupPosition);
					holder.mainSelector.setOnClickListener(toggleListener);
					holder.viewImage =(ImageView)resultView.findViewById(ViewIds.view_image);
					holder.viewImageTrans.setOnClickListener(quickTourListener);
					holder.matchedWith=(TextView)resultView.findViewById(ViewIds.matched_with);
					  holder.matchedWith.setText(PelviriaUtils.translateSafe("Not yet matched"));

					holder.viewVideo =(ImageView)resultView.findViewById(ViewIds.view_video);

		      	}
		      }
		      
                 // Every layout shows the option title as the group text.
                 PelviriaUtils.setHtmlTextWithLinks(holder.parentAnswerText, groupTexts.get(groupPosition), false);   
                 

				// The image icon depends on a thumbnail URL; the video icon needs an image URL of
				// at least two characters.
				if (choices.get(groupPosition).getThumbnailUrl() == null) {
					holder.viewImage.setVisibility(View.GONE);
				}else {
					
					holder.viewImage.setVisibility(View.VISIBLE);
				}
				
				if (choices.get(groupPosition).getImageUrl() == null || choices.get(groupPosition).getImageUrl().length() < 2) {
					holder.viewVideo.setVisibility(View.GONE);				
				}else {
					
					holder.viewVideo.setVisibility(View.VISIBLE);
				}
				
				// The media button's listener set above is replaced here: an image URL opens the
				// video dialog, otherwise a thumbnail URL opens the photo viewer, and with neither
				// the button is hidden with no listener.
				if(choices.get(groupPosition).getImageUrl()!=null){
					holder.viewImageTrans.setVisibility(View.VISIBLE);
					holder.viewImageTrans.setTag(choices.get(groupPosition).getImageUrl());

					holder.viewImageTrans.setOnClickListener(videoListener);

					
				}
				else
					if (choices.get(groupPosition).getThumbnailUrl() != null) {
						holder.viewImageTrans.setVisibility(View.VISIBLE);
						holder.viewImageTrans.setTag(choices.get(groupPosition).getThumbnailUrl());

						holder.viewImageTrans.setOnClickListener(quickTourListener);
					}
					else
					{
						holder.viewImageTrans.setVisibility(View.GONE);
						holder.viewImageTrans.setOnClickListener(null);



					}

				// Group positions are shown as letters from letterFor, so group 0 is 'A'.
				holder.parentLetter.setText(Character.toString(letterFor(groupPosition)));
				// Only the expanded layout has the letter copy; in the collapsed layouts it is
				// null and the exception is caught.
				try{
					holder.parentLetterCopy.setText(Character.toString(letterFor(groupPosition)));

				}
				catch(java.lang.NullPointerException e){
					
				}

						resultView.setTag(holder);
		      return resultView;
		      
		   }
	 
		   @Override
		   public boolean hasStableIds() {
		      // Ids come from positions alone, which do not change for this adapter's lifetime.
		      return true;
		   }
	 
		   @Override
		   public boolean isChildSelectable(int groupPosition, int childPosition) {
			   // Child positions run from 0 to choices.size() - 1, so every real child is
			   // selectable.
			   if(childPosition==choices.size()){
				   return false;
			   }
		      return true;
		   }
		   @Override
		   public void onGroupCollapsed(int groupPosition) {    
		       // Clears the selection so getGroupType stops treating this group as selected.
		       selectedGroup = -1;

		       super.onGroupCollapsed(groupPosition);   
		       getGroupView(groupPosition, false, null, listView);
		   }
			
		   @Override
		   public void onGroupExpanded(int groupPosition) {   
			   // Collapsing the other groups keeps at most one group open.
			   for (int i = 0; i < this.getGroupCount(); i++) {
				   if (i != groupPosition) {
					   listView.collapseGroup(i);
				   }
			   }
			   
			   	// Set after the loop because collapsing an open group calls onGroupCollapsed,
			   	// which resets selectedGroup to -1.
			   	selectedGroup= groupPosition;
		       super.onGroupExpanded(groupPosition);   
		       getGroupView(groupPosition, true, null, listView);
		   }
		   
		   // Maps 1..25 to 'B'..'Z'; any other index gives 'A'
		   protected static char letterFor(int i) {
		        // Index 0 falls to the default, so positions 0 through 25 get A through Z in order
		        // and larger ones get 'A' again.
		        switch (i) {
		            case 1:
		                return (char)66;
		            case 2:
		                return (char)67;
		            case 3:
		                return (char)68;
		            case 4:
		                return (char)69;
		            case 5:
		                return (char)70;
		            case 6:
		                return (char)71;
		            case 7:
		                return (char)72;
		            case 8:
		                return (char)73;
		            case 9:
		                return (char)74;
		            case 10:
		                return (char)75;
		            case 11:
		                return (char)76;
		            case 12:
		                return (char)77;
		            case 13:
		                return (char)78;
		            case 14:
		                return (char)79;
		            case 15:
		                return (char)80;
		            case 16:
		                return (char)81;
		            case 17:
		                return (char)82;
		            case 18:
		                return (char)83;
		            case 19:
		                return (char)84;
		            case 20:
		                return (char)85;
		            case 21:
		                return (char)86;
		            case 22:
		                return (char)87;
		            case 23:
		                return (char)88;
		            case 24:
		                return (char)89;
		            case 25:
		                return (char)90;
		            default:
		                return (char)65;
		        }
		    }
		   @Override
		    public int getChildType(int groupPosition, int childPosition) {
		        // Type 2 is reserved for a position equal to the child count, which real children
		        // never reach; otherwise the type tells whether an attempt exists.
		        if (childPosition ==choiceItems.size()) {
		          			            return 2;
		        }
		        else if(host.getAttempt()==null){
		        	 return 0;
		        }
		        return 1;
		    }

		    @Override
		    public int getChildTypeCount() {
		        // Matches the three child types, 0 to 2, returned above.
		        return 3;
		    }
		    
		    @Override
		    public int getGroupType(int groupPosition) {
		        // No attempt gives type 0; with an attempt, the expanded group is type 2 and the
		        // rest type 1.
		        if (host.getAttempt()==null){
		          			            return 0;
		        }
		        else if(isGroupSelected(groupPosition)) {
		        	return 2;

		        }
		        return 1;
		    }

		    @Override
		    public int getGroupTypeCount() {
		        // Matches the three group types, 0 to 2, returned by getGroupType.
		        return 3;
		    }
}
