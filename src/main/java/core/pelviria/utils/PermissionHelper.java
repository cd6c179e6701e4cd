/*
 * Turns an app-defined permission code into an Android permission plus rationale texts, and
 * returns true only if that permission is already granted. If it is not granted, the code either
 * shows a non-cancelable rationale dialog or requests the permission directly, and returns false
 * in both cases. The dialog gets a PermissionDialogListener that carries the permission name and
 * code. The activity and fragment variants differ in which fragment manager shows the dialog and
 * in whose callback receives a direct request's result.
 */
package core.pelviria.utils;

import android.Manifest.permission;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

public class PermissionHelper {

    //request permission for an activity
    public static boolean requestPermission(final PelviriaActivity pelviriaActivity, int permissionCode) {
        String  permissionName = "";
        // Codes 1 to 9 map to a permission name; any other code yields null.
        permissionName = getPermissionName(permissionCode);

        //permission granted
        if (ContextCompat.checkSelfPermission(pelviriaActivity, permissionName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        //permission not granted
        PelviriaUtils.logMessage("permission NOT granted");
        // Android returns true here when the user has denied the permission before, so an
        // explanation is shown instead of requesting straight away.
        if (ActivityCompat.shouldShowRequestPermissionRationale(pelviriaActivity, permissionName)) {
            DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder();
            builder.setTitle(PelviriaUtils.translateSafe(getRationaleTitle(permissionCode)));
            builder.setMessage(PelviriaUtils.translateSafe(getRationaleMessage(permissionCode)));
            builder.setPositiveButtonText(PelviriaUtils.translateSafe("OK"));
            builder.setNegativeButtonText(PelviriaUtils.translateSafe("Cancel"));
            builder.setListener(new DialogFactory.PermissionDialogListener (permissionName, permissionCode));
            DialogFragment dialog = builder.build();
            // The dialog's fragment tag is the code as text, for example "2".
            dialog.show(pelviriaActivity.getSupportFragmentManager(), String.valueOf(permissionCode));
            dialog.setCancelable(false);
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(pelviriaActivity, new String[]{permissionName}, permissionCode);
            return false;
        }
        // After the rationale dialog is shown, this method itself has not issued a permission
        // request.
        return false;

    }

   //request permission for a fragment
    public static boolean requestPermissionForFragment(final LibraryBaseFragment fragment, int permissionCode) {
        String  permissionName = "";
        permissionName = getPermissionName(permissionCode);

        // The permission check and the rationale query use the hosting activity, because both need
        // an activity or context rather than a fragment.
        PelviriaActivity activity = fragment.getPelviriaActivity();
        //permission granted
        if (ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        //permission not granted
        PelviriaUtils.logMessage("permission NOT granted");
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
            DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder();
            builder.setTitle(PelviriaUtils.translateSafe(getRationaleTitle(permissionCode)));
            builder.setMessage(PelviriaUtils.translateSafe(getRationaleMessage(permissionCode)));
            builder.setPositiveButtonText(PelviriaUtils.translateSafe("OK"));
            builder.setNegativeButtonText(PelviriaUtils.translateSafe("Cancel"));
            // Marks the dialog as shown from a fragment; it is placed on the fragment's child
            // fragment manager below.
            builder.setFromFragment(true);
            builder.setListener(new DialogFactory.PermissionDialogListener (permissionName, permissionCode));
            DialogFragment dialog = builder.build();
            dialog.show(fragment.getChildFragmentManager(), String.valueOf(permissionCode));
            dialog.setCancelable(false);
        } else {
            // No explanation needed, we can request the permission.
            fragment.requestPermissions(new String[]{permissionName}, permissionCode);
            return false;
        }
        return false;
    }

    //get the permission name using the pre-defined code
    private static String getPermissionName(int permissionCode) {
        // Several codes share one permission and differ only in their rationale text: 1, 4, 6, 7
        // and 9 share storage, 2, 5 and 8 share camera, and 3 is fine location.
        String permissionName = null;
        switch (permissionCode) {
            case 1:
            case 4:
            case 6:
            case 7:
            case  9:
                permissionName = permission.WRITE_EXTERNAL_STORAGE;
                break;
            case 2:
            case 5:
            case 8:
                permissionName = permission.CAMERA;
                break;
            case  3:
                permissionName = permission.ACCESS_FINE_LOCATION;
        }
        return permissionName;
    }

    private static String getRationaleMessage(int permissionCode) {
        // Code 2 and any unknown code get an empty message.
        String message = "";
        switch(permissionCode) {
            case 1:
                message =  "Provide access to external memory to download this item"; break;
            case 7:
                message =  "Provide access to select images."; break;
            case 5:
                message = "Provide access to camera to take a new video"; break;
            case 8:
                message = "Provide access to camera to take a new photo"; break;
            case 4:
            case 6:
            case 9:
                message =  "Provide access to external memory to upload this item"; break;
            case 3:
                message = "Course Location Restriction"; break;
            default: break;
        }
        return message;
    }


    private static String getRationaleTitle(int permissionCode) {
        // Only code 3 has a title; all other codes leave the title empty.
        String title = "";
        switch(permissionCode) {
            case 3:
                title = "Pelviria needs to enable access to location services"; break;
            default: break;
        }
        return title;
    }


}
