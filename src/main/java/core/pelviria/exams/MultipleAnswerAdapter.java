/*
 * Shows the answer options of a single-choice exam question as list rows and records the tapped
 * answer in the fragment's shared ChoiceAttempt. The constructor wraps each option with its
 * original index and may shuffle them. getView binds each recycled row, marking a row checked when
 * its original index is in the attempt's selection. A tap on a row's selector button replaces the
 * selection, passes the attempt to the exam view, redraws the list and shows the submit button.
 * Media buttons open either an image viewer fragment or a video dialog.
 */
package core.pelviria.exams;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MultipleAnswerAdapter extends ArrayAdapter<ExamOption>
{
   private final AppCompatActivity activity;
   private MultipleSelectionFragment examFragment;
   /**
    * The same attempt object the fragment returns from getAttempt, so selections written here are
    * visible to the fragment without copying.
    */
   private final ChoiceAttempt answerState;
   /**
    * Gates only answer selection; the image and video buttons still respond when this is false.
    */
   private final boolean enabled;
   private LayoutInflater inflater;
   /**
    * The adapter's data source; the ArrayAdapter superclass is given no items, so getCount and
    * getView read this list instead.
    */
   private final ArrayList<ShuffledOption> options;

   
   /**
    * Attached to a row's selector button so the click listener knows which original option index
    * was tapped.
    */
   protected class AnswerTag
   {
      int answerId;
   }

   private class AnswerViewHolder
   {
      TextView answerText;
      TextView noAnswerText;
      ImageView checkBox;
      RelativeLayout container;
      Button viewImageButton;
      Button selectorButton;
      ImageView imageView;
      ImageView videoView;
   }

   /**
    * Rows never act as list items, so taps reach only the buttons inside each row.
    */
   @Override
   public boolean isEnabled( int position )
   {
      return false;
   }

   public MultipleAnswerAdapter( MultipleSelectionFragment f, AppCompatActivity act, ArrayList<ExamOption> options, boolean enabled, boolean shuffle )
   {
      // Resource id 0 because getView inflates its own layout and never uses the superclass's
      // default view creation.
      super( act, 0 );
      this.options = new ArrayList<ShuffledOption>();
      // Each option remembers its original index so selections stay valid after shuffling
      for ( int i = 0; i < options.size(); ++i )
         this.options.add( new ShuffledOption( options.get( i ), i ) );
      if ( shuffle )
      {
         // A time-based seed gives a different order each time the adapter is built. For example,
         // options A, B, C with indexes 0, 1, 2 might show as C, A, B, and tapping the first row
         // then stores 2.
         long seed = System.nanoTime();
         Collections.shuffle( this.options, new Random( seed ) );
      }
      this.activity = act;
      examFragment = f;
      answerState = f.getAttempt();
      this.enabled = enabled;
   }

   private class ShuffledOption
   {
      ExamOption option;
      int originalIndex;
      
      ShuffledOption( ExamOption option, int originalIndex )
      {
         this.option = option;
         this.originalIndex = originalIndex;
      }
   }
   
   // Single selection: clears the previous choice and selects the tapped answer
   private View.OnClickListener checkClickListener = new View.OnClickListener()
   {
      @Override
      public void onClick( View v )
      {
         if ( !enabled )
            return;
         AnswerTag tag = (AnswerTag) v.getTag();
         // Replacing the selection with a new empty list makes the choice exclusive: the previous
         // answer is dropped before the tapped index is inserted.
         answerState.setSelectedIndexes( new ArrayList<Integer>() );
         if ( !answerState.getSelectedIndexes().contains( tag.answerId ) )
            answerState.insertAt( tag.answerId, 0 );
         examFragment.getExamView().setAttemptNow( answerState );
         // Redraws every row so the checked styling moves from the old answer to the new one.
         notifyDataSetChanged();
         examFragment.getExamView().submitButton.setVisibility( View.VISIBLE );
         examFragment.getExamView().submitButton.setEnabled( true );
      }
   };
   private View.OnClickListener openFragmentListener= new View.OnClickListener()
   {

      @Override
      public void onClick( View v )
      {
         // The tag is the image URL that getView placed on the button.
         String image = (String) v.getTag();
         
         Fragment fragment = new PhotoViewerFragment();
         
         Bundle args = new Bundle();
         if ( image != null )
            args.putString( "url", image );
         
         fragment.setArguments( args );

         FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
         // The viewer is added over the coordinator view rather than replacing it, and no back
         // stack entry is created.
         ft.add( ViewIds.coordinator, fragment );
         ft.commit();
         
      }
   
   };
   private View.OnClickListener openVideoListener = new View.OnClickListener()
   {
      @Override
      public void onClick( View v )
      {
         // Despite the variable name, this tag holds the option's audio URL, which is passed to
         // the video dialog.
         String image = (String) v.getTag();
         // The current time is used as the dialog's fragment tag, so each show call gets a
         // distinct tag.
         IntroVideoDialog.newInstance( image, PelviriaUtils.translateText( Application_Pelviria.getInstance(), "video" ), true )
         .show( examFragment.getActivity().getSupportFragmentManager(), String.valueOf( System.currentTimeMillis() ) );
      }
   };

   @Override
   public int getCount()
   {
      return options.size();
   }

   @Override
   public View getView( int position, View view, ViewGroup parent )
   {
      // Every ExamOption given to this adapter must be an ChoiceOption. Any other type throws
      // ClassCastException here.
      final ChoiceOption answerContent = (ChoiceOption) options.get( position ).option;
      AnswerViewHolder answerViewHolder = null;

      // Views and their child lookups are created only for a new row; recycled rows reuse the
      // holder stored in the view's tag.
      if ( view == null )
      {
         if ( inflater == null )
            inflater = LayoutInflater.from( activity );
         view = inflater.inflate( R.layout.multiple_answer_row_button, null );
         answerViewHolder = new AnswerViewHolder();
         answerViewHolder.container = (RelativeLayout) view.findViewById( ViewIds.relative_first );
         answerViewHolder.answerText = (TextView) view.findViewById( ViewIds.answer_text );
         answerViewHolder.answerText.setTypeface( PelviriaUtils.typeface );

         answerViewHolder.noAnswerText = (TextView) view.findViewById( ViewIds.no_answer );
         answerViewHolder.noAnswerText.setTypeface( PelviriaUtils.typeface );

         answerViewHolder.checkBox = (ImageView) view.findViewById( ViewIds.check_box );
         answerViewHolder.viewImageButton = (Button) view.findViewById( ViewIds.view_image_trans );
         answerViewHolder.selectorButton = (Button) view.findViewById( ViewIds.main_selector );
         answerViewHolder.imageView = (ImageView) view.findViewById( ViewIds.view_image );
         answerViewHolder.videoView = (ImageView) view.findViewById( ViewIds.view_video );
         view.setTag( answerViewHolder );
      }

      answerViewHolder = (AnswerViewHolder) view.getTag();
      // A new tag is made on every bind so a recycled button points at the option now shown, not
      // the one it showed before.
      AnswerTag tag = new AnswerTag();

      // Checked state is matched by original index, so it survives shuffling; with no attempt,
      // every row draws unchecked.
      boolean checked = answerState != null && answerState.getSelectedIndexes().contains( options.get( position ).originalIndex );
      tag.answerId = options.get( position ).originalIndex;
      answerContent.getAudioUrl();

      answerViewHolder.selectorButton.setTag( tag );

      answerViewHolder.selectorButton.setOnClickListener( checkClickListener );
      if ( checked )
      {
         answerViewHolder.container.setBackgroundColor( Color.rgb( 247, 247, 248 ) );
         answerViewHolder.noAnswerText.setBackgroundResource( R.drawable.index );
         answerViewHolder.checkBox.setBackgroundResource( R.drawable.exam_b_multiple_choice_checked );
      }
      else
      {
         answerViewHolder.container.setBackgroundColor( Color.WHITE );
         answerViewHolder.noAnswerText.setBackgroundResource( R.drawable.index_copy_2 );
         answerViewHolder.checkBox.setBackgroundResource( R.drawable.exam_b_multiple_choice_unchecked );

      }
      PelviriaUtils.setLinkedHtml( answerViewHolder.answerText, answerContent.getText() );
      // The letter comes from the display position, so letters stay A, B, C in the order shown
      // even after shuffling.
      answerViewHolder.noAnswerText.setText( Activity_ExamView.indexToLetter( position ) );

      // Every branch sets visibility explicitly because a recycled row may still carry the
      // previous option's state.
      if ( answerContent.getImageUrl() != null )
         answerViewHolder.imageView.setVisibility( View.VISIBLE );
      else
         answerViewHolder.imageView.setVisibility( View.GONE );

      if ( answerContent.getAudioUrl() != null )
         answerViewHolder.videoView.setVisibility( View.VISIBLE );
      else
         answerViewHolder.videoView.setVisibility( View.GONE );

      // When an option has both audio and an image, both icons show, but the single button opens
      // the video dialog; the image viewer is used only when there is no audio URL.
      if ( answerContent.getAudioUrl() != null )
      {
         answerViewHolder.viewImageButton.setVisibility( View.VISIBLE );
         answerViewHolder.viewImageButton.setTag( answerContent.getAudioUrl() );
         answerViewHolder.viewImageButton.setOnClickListener( openVideoListener );
      }
      else
      {
         if ( answerContent.getImageUrl() != null )
         {
            answerViewHolder.viewImageButton.setVisibility( View.VISIBLE );
            answerViewHolder.viewImageButton.setTag( answerContent.getImageUrl() );
            answerViewHolder.viewImageButton.setOnClickListener( openFragmentListener );
         }
         else
         {
            answerViewHolder.viewImageButton.setVisibility( View.GONE );
         }
      }

      

      return view;
   }

}
