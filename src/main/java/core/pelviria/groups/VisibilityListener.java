/*
 * One callback that receives the image name as a String.
 */
package core.pelviria.groups;

/**
 * Told the image name of an uploaded badge image.
 */
interface VisibilityListener {

    void onNameChanged(String image);
}
