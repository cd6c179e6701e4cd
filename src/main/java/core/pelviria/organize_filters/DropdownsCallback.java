/*
 * Carries DropdownsLoadTask's raw response text back to the filter screen.
 */
package core.pelviria.organize_filters;

public interface DropdownsCallback {
    void onDropdownsLoaded(String response);
}
