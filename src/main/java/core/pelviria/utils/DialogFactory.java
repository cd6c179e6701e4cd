package core.pelviria.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * Builds the rationale dialog shown before a permission request. Its listener makes the request
 * when the user confirms, through the parent fragment when the dialog was opened from one.
 */
public class DialogFactory {

    public static class DialogBuilder {
        private final Bundle args = new Bundle();

        public void setTitle(String title) {
            args.putString("title", title);
        }

        public void setMessage(String message) {
            args.putString("message", message);
        }

        public void setPositiveButtonText(String text) {
            args.putString("positive", text);
        }

        public void setNegativeButtonText(String text) {
            args.putString("negative", text);
        }

        public void setFromFragment(boolean fromFragment) {
            args.putBoolean("fromFragment", fromFragment);
        }

        public void setListener(PermissionDialogListener listener) {
            args.putSerializable("listener", listener);
        }

        public DialogFragment build() {
            RationaleDialog dialog = new RationaleDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    public static class RationaleDialog extends AppCompatDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(args.getString("title"))
                    .setMessage(args.getString("message"))
                    .setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionDialogListener listener = (PermissionDialogListener) args.getSerializable("listener");
                            if (listener != null)
                                listener.onConfirmed(RationaleDialog.this, args.getBoolean("fromFragment"));
                        }
                    })
                    .setNegativeButton(args.getString("negative"), null)
                    .create();
        }
    }

    public static class PermissionDialogListener implements Serializable {
        private final String permissionName;
        private final int permissionCode;

        public PermissionDialogListener(String permissionName, int permissionCode) {
            this.permissionName = permissionName;
            this.permissionCode = permissionCode;
        }

        void onConfirmed(DialogFragment dialog, boolean fromFragment) {
            if (fromFragment && dialog.getParentFragment() != null)
                dialog.getParentFragment().requestPermissions(new String[]{permissionName}, permissionCode);
            else
                ActivityCompat.requestPermissions(dialog.requireActivity(), new String[]{permissionName}, permissionCode);
        }
    }
}
