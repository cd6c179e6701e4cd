/*
 * Shows a dialog where the user picks one column and direction for ordering a member list, then
 * reports the choice to a listener. newInstance stores a copy of the caller's list, the listener
 * and a quiz id. onCreateDialog inflates the layout, wires click handlers in findViews, tags the
 * sort buttons in SortinViews and highlights the entry at index 0 of the list. A tagged sort
 * button replaces that entry, a status frame replaces the entry at index 1, and the submit button
 * hands the list, a name-ascending flag and the quiz id to the listener before dismissing. The
 * list and quiz id are kept across recreation in the saved state bundle.
 */
package core.pelviria.dashboard.employees.vignette;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sorting list is positional: index 0 holds the column and direction shown by the arrow
 * buttons, index 1 holds the status choice shown by the radio buttons.
 */
public class MemberSortingDialog extends AppCompatDialogFragment {
   private MemberSortingDialog.SortingListener listener;
   private RelativeLayout scrollRoot;
   private ImageButton name_desc;
   private TextView tv_name;
   private ImageButton name_asc;
   private ImageButton enroll_date_desc;
   private TextView tv_enroll_date;
   private ImageButton enroll_date_asc;
   private ImageButton due_date_desc;
   private TextView tv_due_date;
   private ImageButton due_date_asc;
   private ImageButton expiration_date_desc;
   private TextView tv_expiration_date;
   private ImageButton expiration_date_asc;
   private ImageButton time_desc;
   private TextView tv_time;
   private ImageButton time_asc;
   private LinearLayout lin_progress;
   private ImageButton progress_desc;
   private ImageButton progress_asc;
   private Button btn_submit;
   private FrameLayout fm_close;
   private LinearLayout save_header;
   private LinearLayout sorting_course_status;
   private FrameLayout radioButton_course_status_all_frame;
   private RadioButton radioButton_course_status_all;
   private FrameLayout radioButton_course_status_active_frame;
   private RadioButton radioButton_course_status_active;
   private FrameLayout radioButton_course_status_archived_frame;
   private RadioButton radioButton_course_status_archived;
   private FrameLayout radioButton_course_status_dropout_frame;
   private RadioButton radioButton_course_status_dropout;
   private FrameLayout radioButton_course_status_required_frame;
   private RadioButton radioButton_course_status_required;
   private LinearLayout header_close;
   /**
    * Handlers swap entries in place with remove then add at the same index, so the list keeps its
    * length while the dialog is open.
    */
   private List<S_Sorting> sorting;
   /**
    * Not read by the dialog itself; it is only carried to the listener on submit and into the
    * saved state.
    */
   private int quiz_id;
   /**
    * Shared by four views in findViews; it dismisses without calling the listener, so clicks made
    * before closing stay only in this dialog's copy of the list.
    */
   private View.OnClickListener close = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         MemberSortingDialog.this.dismiss();
      }
   };
   private View.OnClickListener send = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // The flag is computed from the list as it stands at submit time, after any sort clicks.
         boolean nameAscending = MemberSortingDialog.this.isNameSortAscending(MemberSortingDialog.this.sorting);
         // The listener receives the dialog's own list instance, not a further copy.
         MemberSortingDialog.this.listener.onSortingChanged(MemberSortingDialog.this.sorting, nameAscending, MemberSortingDialog.this.quiz_id);
         MemberSortingDialog.this.dismiss();
      }
   };
   private View.OnClickListener sort = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // The tag is the S_Sorting set on this button in SortinViews, carrying the direction
         // value and the column key.
         S_Sorting obj = (S_Sorting)v.getTag();
         MemberSortingDialog.this.sortAchieved(obj.getValue(), obj.getKey());
         // Replacing index 0 needs a non-empty list; on an empty list remove(0) throws
         // IndexOutOfBoundsException.
         MemberSortingDialog.this.sorting.remove(0);
         MemberSortingDialog.this.sorting.add(0, obj);
      }
   };
   private View.OnClickListener status = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         S_Sorting obj = (S_Sorting)v.getTag();
         MemberSortingDialog.this.sortStatus(obj.getValue());
         // Replacing index 1 needs at least two entries; with a one-entry list remove(1) throws
         // IndexOutOfBoundsException.
         MemberSortingDialog.this.sorting.remove(1);
         MemberSortingDialog.this.sorting.add(1, obj);
      }
   };

   /**
    * Fields are assigned directly instead of through an arguments bundle, which is why
    * onCreateDialog must read them back from saved state after recreation. Copying into a new
    * ArrayList keeps clicks from changing the caller's list.
    */
   public static MemberSortingDialog newInstance(List<S_Sorting> sorting, MemberSortingDialog.SortingListener listener, int quiz_id) {
      MemberSortingDialog f = new MemberSortingDialog();
      f.listener = listener;
      f.sorting = new ArrayList<>(sorting);
      f.quiz_id = quiz_id;
      return f;
   }

   /**
    * Must run before setup and showSorting, which dereference the fields found here. Twelve arrow
    * buttons share the sort handler, five status frames share the status handler, and only
    * btn_submit reports to the listener.
    */
   private void findViews(View view) {
      this.fm_close = (FrameLayout)view.findViewById(ViewIds.fm_close);
      this.fm_close.setOnClickListener(this.close);
      this.header_close = (LinearLayout)view.findViewById(ViewIds.header_close);
      this.header_close.setOnClickListener(this.close);
      this.save_header = (LinearLayout)view.findViewById(ViewIds.save_header);
      // Despite its name, the save header only dismisses, exactly like the close views.
      this.save_header.setOnClickListener(this.close);
      this.scrollRoot = (RelativeLayout)view.findViewById(ViewIds.scroll_root);
      this.scrollRoot.setOnClickListener(this.close);
      LinearLayout sorting_alphabetical = (LinearLayout)view.findViewById(ViewIds.sorting_alphabetical);
      this.name_desc = (ImageButton)view.findViewById(ViewIds.name_desc);
      this.name_desc.setOnClickListener(this.sort);
      this.tv_name = (TextView)view.findViewById(ViewIds.tv_name);
      this.name_asc = (ImageButton)view.findViewById(ViewIds.name_asc);
      this.name_asc.setOnClickListener(this.sort);
      LinearLayout lin_enroll_date = (LinearLayout)view.findViewById(ViewIds.lin_enroll_date);
      this.enroll_date_desc = (ImageButton)view.findViewById(ViewIds.enroll_date_desc);
      this.enroll_date_desc.setOnClickListener(this.sort);
      this.tv_enroll_date = (TextView)view.findViewById(ViewIds.tv_enroll_date);
      this.enroll_date_asc = (ImageButton)view.findViewById(ViewIds.enroll_date_asc);
      this.enroll_date_asc.setOnClickListener(this.sort);
      LinearLayout lin_due_date = (LinearLayout)view.findViewById(ViewIds.lin_due_date);
      this.due_date_desc = (ImageButton)view.findViewById(ViewIds.due_date_desc);
      this.due_date_desc.setOnClickListener(this.sort);
      this.tv_due_date = (TextView)view.findViewById(ViewIds.tv_due_date);
      this.due_date_asc = (ImageButton)view.findViewById(ViewIds.due_date_asc);
      this.due_date_asc.setOnClickListener(this.sort);
      this.lin_progress = (LinearLayout)view.findViewById(ViewIds.lin_progress);
      this.progress_desc = (ImageButton)view.findViewById(ViewIds.progress_desc);
      this.progress_desc.setOnClickListener(this.sort);
      TextView tv_progress = (TextView)view.findViewById(ViewIds.tv_progress);
      this.progress_asc = (ImageButton)view.findViewById(ViewIds.progress_asc);
      this.progress_asc.setOnClickListener(this.sort);
      LinearLayout lin_time = (LinearLayout)view.findViewById(ViewIds.lin_time);
      this.time_desc = (ImageButton)view.findViewById(ViewIds.time_desc);
      this.time_desc.setOnClickListener(this.sort);
      this.tv_time = (TextView)view.findViewById(ViewIds.tv_time);
      this.time_asc = (ImageButton)view.findViewById(ViewIds.time_asc);
      this.time_asc.setOnClickListener(this.sort);
      LinearLayout lin_expiration_date = (LinearLayout)view.findViewById(ViewIds.lin_expiration_date);
      this.expiration_date_desc = (ImageButton)view.findViewById(ViewIds.expiration_date_desc);
      this.expiration_date_desc.setOnClickListener(this.sort);
      this.tv_expiration_date = (TextView)view.findViewById(ViewIds.tv_expiration_date);
      this.expiration_date_asc = (ImageButton)view.findViewById(ViewIds.expiration_date_asc);
      this.expiration_date_asc.setOnClickListener(this.sort);
      this.sorting_course_status = (LinearLayout)view.findViewById(ViewIds.sorting_course_status);
      this.radioButton_course_status_all = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_all);
      this.radioButton_course_status_all_frame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_all_frame);
      // The click is taken on the frame, not the radio button; the checked state is set by
      // sortStatus from the frame's tag.
      this.radioButton_course_status_all_frame.setOnClickListener(this.status);
      TextView tv_course_status_all = (TextView)view.findViewById(ViewIds.tv_course_status_all);
      this.radioButton_course_status_active = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_active);
      this.radioButton_course_status_active_frame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_active_frame);
      this.radioButton_course_status_active_frame.setOnClickListener(this.status);
      TextView tv_course_status_active = (TextView)view.findViewById(ViewIds.tv_course_status_active);
      this.radioButton_course_status_archived = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_archived);
      this.radioButton_course_status_archived_frame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_archived_frame);
      this.radioButton_course_status_archived_frame.setOnClickListener(this.status);
      TextView tv_course_status_archived = (TextView)view.findViewById(ViewIds.tv_course_status_archived);
      LinearLayout lin_course_status_dropout = (LinearLayout)view.findViewById(ViewIds.lin_course_status_dropout);
      this.radioButton_course_status_dropout = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_dropout);
      this.radioButton_course_status_dropout_frame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_dropout_frame);
      this.radioButton_course_status_dropout_frame.setOnClickListener(this.status);
      TextView tv_course_status_dropout = (TextView)view.findViewById(ViewIds.tv_course_status_dropout);
      LinearLayout lin_course_status_required = (LinearLayout)view.findViewById(ViewIds.lin_course_status_required);
      this.radioButton_course_status_required = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_required);
      this.radioButton_course_status_required_frame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_required_frame);
      this.radioButton_course_status_required_frame.setOnClickListener(this.status);
      TextView tv_course_status_required = (TextView)view.findViewById(ViewIds.tv_course_status_required);
      this.btn_submit = (Button)view.findViewById(ViewIds.btn_submit);
      this.btn_submit.setOnClickListener(this.send);
   }

   /**
    * Hiding the status section leaves only the column arrows visible.
    */
   private void prepareViews() {
      this.SortinViews();
      this.sorting_course_status.setVisibility(View.GONE);
   }

   /**
    * Only index 0 is reflected; sortStatus is not called, so the radio buttons are not set from
    * index 1.
    */
   private void showSorting(List<S_Sorting> sorting) {
      this.sortAchieved(sorting.get(0).getValue(), sorting.get(0).getKey());
   }

   /**
    * Clearing all twelve arrows before one is selected keeps at most one highlighted.
    */
   private void clearAchievedSort() {
      this.name_desc.setSelected(false);
      this.name_asc.setSelected(false);
      this.enroll_date_desc.setSelected(false);
      this.enroll_date_asc.setSelected(false);
      this.due_date_asc.setSelected(false);
      this.due_date_desc.setSelected(false);
      this.expiration_date_asc.setSelected(false);
      this.expiration_date_desc.setSelected(false);
      this.time_asc.setSelected(false);
      this.time_desc.setSelected(false);
      this.progress_asc.setSelected(false);
      this.progress_desc.setSelected(false);
   }

   private void clearStatusSort() {
      this.radioButton_course_status_all.setChecked(false);
      this.radioButton_course_status_active.setChecked(false);
      this.radioButton_course_status_archived.setChecked(false);
      this.radioButton_course_status_dropout.setChecked(false);
      this.radioButton_course_status_required.setChecked(false);
   }

   // asc == -1 highlights the descending button of the column, any other value the ascending one
   private void sortAchieved(int asc, String order) {
      this.clearAchievedSort();
      // The "name" case assigns nothing, so the starting 0 is what selects the name buttons.
      int column = 0;
      switch(order) {
         case "points":
            column = 4;
            break;
         case "status":
            column = 3;
            break;
         case "name":
            break;
         case "score":
            column = 5;
            break;
         case "attempts":
            column = 1;
            break;
         case "lastAttempt":
            column = 2;
            break;
         default:
            // An unknown key yields -1, which neither switch below matches, so every arrow stays
            // cleared.
            column = -1;
            break;
      }

      // Example: S_Sorting(-1, "score", 0) gives column 5 and selects expiration_date_desc; the
      // same key with value 1 selects expiration_date_asc.
      if (asc == -1) {
         switch(column) {
            case 0:
               this.name_desc.setSelected(true);
               break;
            case 1:
               this.enroll_date_desc.setSelected(true);
               break;
            case 2:
               this.due_date_desc.setSelected(true);
               break;
            case 3:
               this.time_desc.setSelected(true);
               break;
            case 4:
               // Key "points" lands on the progress buttons, whose row SortinViews hides.
               this.progress_desc.setSelected(true);
               break;
            case 5:
               this.expiration_date_desc.setSelected(true);
               break;
         }
      } else {
         switch(column) {
            case 0:
               this.name_asc.setSelected(true);
               break;
            case 1:
               this.enroll_date_asc.setSelected(true);
               break;
            case 2:
               this.due_date_asc.setSelected(true);
               break;
            case 3:
               this.time_asc.setSelected(true);
               break;
            case 4:
               this.progress_asc.setSelected(true);
               break;
            case 5:
               this.expiration_date_asc.setSelected(true);
               break;
         }
      }

   }

   /**
    * Values 1 to 5 check one radio button each; any other value leaves all five unchecked.
    */
   private void sortStatus(int i) {
      this.clearStatusSort();
      if (i == 1) {
         this.radioButton_course_status_all.setChecked(true);
      } else if (i == 2) {
         this.radioButton_course_status_active.setChecked(true);
      } else if (i == 3) {
         this.radioButton_course_status_archived.setChecked(true);
      } else if (i == 4) {
         this.radioButton_course_status_dropout.setChecked(true);
      } else if (i == 5) {
         this.radioButton_course_status_required.setChecked(true);
      }

   }

   /**
    * Runs after findViews, since prepareViews uses the found views.
    */
   private void setup() {
      this.prepareViews();
   }

   /**
    * The keys tagged here do not follow the field names: enroll_date carries "attempts", due_date
    * "lastAttempt", expiration_date "score" and time "status". They must match the key switch in
    * sortAchieved, or clicking a button highlights nothing. Descending buttons get -1 and
    * ascending ones 1.
    */
   private void SortinViews() {
      this.name_desc.setTag(new S_Sorting(-1, "name", 0));
      this.tv_name.setTypeface(PelviriaUtils.typeface);
      this.tv_name.setText(PelviriaUtils.translateText(this.getContext(), "Name"));
      this.name_asc.setTag(new S_Sorting(1, "name", 0));
      this.enroll_date_desc.setTag(new S_Sorting(-1, "attempts", 0));
      this.tv_enroll_date.setTypeface(PelviriaUtils.typeface);
      this.tv_enroll_date.setText(PelviriaUtils.translateText(this.getContext(), "Attempts"));
      this.enroll_date_asc.setTag(new S_Sorting(1, "attempts", 0));
      this.due_date_desc.setTag(new S_Sorting(-1, "lastAttempt", 0));
      this.tv_due_date.setTypeface(PelviriaUtils.typeface);
      this.tv_due_date.setText(PelviriaUtils.translateText(this.getContext(), "Best Attempt"));
      this.due_date_asc.setTag(new S_Sorting(1, "lastAttempt", 0));
      this.expiration_date_desc.setTag(new S_Sorting(-1, "score", 0));
      this.tv_expiration_date.setTypeface(PelviriaUtils.typeface);
      this.tv_expiration_date.setText(PelviriaUtils.translateText(this.getContext(), "Score"));
      this.expiration_date_asc.setTag(new S_Sorting(1, "score", 0));
      this.time_desc.setTag(new S_Sorting(-1, "status", 0));
      this.tv_time.setTypeface(PelviriaUtils.typeface);
      this.tv_time.setText(PelviriaUtils.translateText(this.getContext(), "Status"));
      this.time_asc.setTag(new S_Sorting(1, "status", 0));
      // Hides the progress row.
      this.lin_progress.setVisibility(View.GONE);
   }

   /**
    * Example: (1, "name") gives true, while (-1, "name") or (1, "score") give false. Throws on an
    * empty list.
    */
   private boolean isAscSelected(List<S_Sorting> sorting) {
      S_Sorting s = sorting.get(0);
      return s.getValue() == 1 && s.getKey().equals("name");
   }

   /**
    * Public entry point for the same check, used by the submit handler.
    */
   public boolean isNameSortAscending(List<S_Sorting> sorting) {
      return this.isAscSelected(sorting);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Context context = this.getContext();
      // The root is null because setView attaches the view to the dialog's own container.
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_course_dashboard_member_sorting, null);
      AlertDialog.Builder alertBuilderDialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
      alertBuilderDialog.setView(view);
      Dialog dialog = alertBuilderDialog.create();
      // FEATURE_NO_TITLE must be requested before the dialog's content is shown.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The transparent window background leaves the inflated layout's own background as the only
      // one drawn.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // findViews must come before setup, and both before showSorting, since each uses the views
      // found here.
      this.findViews(view);
      this.setup();
      // After recreation the fields set in newInstance are gone: the list and quiz id are read
      // back from the saved state, and the listener is the vignette's dashboard fragment that the
      // host shows again, tagged "details" beside the vignette list and "listing" on its own.
      if (savedInstanceState != null) {
         this.sorting = savedInstanceState.getParcelableArrayList("sorting");
         this.quiz_id = savedInstanceState.getInt("quiz_id");
         this.listener = (MemberSortingDialog.SortingListener) this.getParentFragmentManager().findFragmentByTag(context instanceof Activity_VignettesDashboard ? "details" : "listing");
      }
      // Runs after the restore, so a recreated dialog highlights the restored entry rather than an
      // empty field.
      this.showSorting(this.sorting);
      return dialog;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // newInstance always copies the list into an ArrayList.
      outState.putParcelableArrayList("sorting", (ArrayList<? extends Parcelable>) this.sorting);
      // The quiz id is saved alongside the list so both can be restored; the listener is not saved
      // and is looked up again instead.
      outState.putInt("quiz_id", this.quiz_id);
   }

   /**
    * Implemented by whoever opens the dialog; it is called once per submit, and not when the
    * dialog is closed any other way.
    */
   public interface SortingListener {
      /**
       * nameAscending is true only when the first entry is name with value 1.
       */
      void onSortingChanged(List<S_Sorting> sorting, boolean nameAscending, int quiz_id);
   }
}
