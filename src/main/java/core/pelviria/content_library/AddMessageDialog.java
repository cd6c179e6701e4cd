/*
 * Shows a dialog with one editable text field, prefilled from the "message" argument, and hands
 * the edited text to a MessageAddedListener when OK is pressed, then closes. The listener is
 * resolved during the lifecycle: onAttach takes the parent fragment if there is one, otherwise the
 * host activity, and onCreate falls back to the target fragment only if that left it null.
 * onCreateDialog runs after both, and its OK handler calls whichever listener was resolved.
 */
package core.pelviria.content_library;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class AddMessageDialog extends AppCompatDialogFragment {
   public static final String TAG = AddMessageDialog.class.getSimpleName();
   private Button okButton;
   private EditText messageField;
   private MessageAddedListener listener;

   /**
    * Stores the prefill text under "message". onCreateDialog reads the arguments without a null
    * check, so the dialog is expected to be built through this factory. A null message leaves the
    * field empty.
    */
   public static AddMessageDialog newInstance(String message) {
      AddMessageDialog fragment = new AddMessageDialog();
      Bundle args = new Bundle();
      args.putString("message", message);
      fragment.setArguments(args);
      return fragment;
   }

   public void onAttach(Context context) {
      super.onAttach(context);
      Fragment parentFragment = this.getParentFragment();
      FragmentActivity activity = this.getActivity();
      // A parent fragment takes precedence over the activity. A host that does not implement
      // MessageAddedListener fails here with a ClassCastException naming it, rather than later on
      // the OK click.
      if (parentFragment != null) {
         try {
            this.listener = (MessageAddedListener)parentFragment;
         } catch (ClassCastException ex) {
            throw new ClassCastException(parentFragment.toString() + " must implement Dialog_Share_AddMessage.OnMessageAddedListener");
         }
      } else {
         try {
            // Casting a null activity succeeds and leaves the listener null, which is the only way
            // onCreate's fallback is reached.
            this.listener = (MessageAddedListener)activity;
         } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement Dialog_Share_AddMessage.OnMessageAddedListener");
         }
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // onAttach runs before onCreate, so the target fragment is used only when the host cast
      // produced null. A null target also casts without error.
      if (this.listener == null) {
         Fragment targetFragment = this.getTargetFragment();

         try {
            this.listener = (MessageAddedListener)targetFragment;
         } catch (ClassCastException ex) {
            throw new ClassCastException(targetFragment.toString() + " must implement PelviriaAlertDialogFragment.OnClickListener");
         }
      }

   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Context ctx = this.getContext();
      Bundle args = this.getArguments();
      // Inflated with no parent because AlertDialog.Builder.setView attaches it to the dialog's
      // own layout.
      View view = LayoutInflater.from(ctx).inflate(R.layout.add_message_dialog, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
      builder.setView(view);
      AlertDialog dialog = builder.create();
      this.okButton = (Button)view.findViewById(ViewIds.ok);
      this.okButton.setText(PelviriaUtils.translateText(this.getContext(), "OK"));
      this.okButton.setTypeface(PelviriaUtils.typeface);
      this.messageField = (EditText)view.findViewById(ViewIds.textfield);
      this.messageField.setHint(PelviriaUtils.translateText(this.getContext(), "Add message"));
      this.messageField.setTypeface(PelviriaUtils.typeface);
      this.messageField.setText(args.getString("message"));
      this.okButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Sends the current text, which may be empty, before dismissing, so the listener gets
            // it while the dialog is still attached.
            AddMessageDialog.this.listener.onMessageAdded(AddMessageDialog.this.messageField.getText().toString());
            AddMessageDialog.this.dismiss();
         }
      });
      return dialog;
   }

   /**
    * Implemented by whichever host onAttach or onCreate resolved. It receives the field's text as
    * a plain String.
    */
   public interface MessageAddedListener {
      void onMessageAdded(String message);
   }
}
