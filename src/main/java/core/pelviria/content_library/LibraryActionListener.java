/*
 * Callbacks for folder actions and for rename, delete, share or open requests on items.
 */
package core.pelviria.content_library;

public interface LibraryActionListener {
    void onFolderAction(String action, int id, LibraryItem item);

    void onRenameRequested(String target, String id);

    void onDeleteRequested(String id);

    void onShareRequested(String id);

    void onOpenRequested(String id);
}
