/*
 * Three callbacks that report an image string, an error string or a status, each flagged banner or
 * cover.
 */
package core.pelviria.groups;

/**
 * Told the result of a group image upload or removal.
 */
interface GroupDataListener {

    void onNameResult(boolean isBanner, String image);

    void onMessageResult(boolean isBanner, String error);

    void onStatusResult(boolean isCover);
}
