/*
 * Receives edit-permission results, either parsed or as a raw string.
 */
package core.pelviria.profile;

interface EditPermissionsCallback {
    void onEditPermissionsParsed(ProfilePermissions profilePermissions);
    void onEditPermissionsString(String result);

}
