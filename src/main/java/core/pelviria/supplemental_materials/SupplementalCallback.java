/*
 * Receives the raw materials response, or an error message to display.
 */
package core.pelviria.supplemental_materials;

public interface SupplementalCallback {
    void onMaterialsLoaded(String response);
    void showError(String message);
}
