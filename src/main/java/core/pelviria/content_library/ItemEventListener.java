/*
 * Callbacks reporting removal or update of an item by id.
 */
package core.pelviria.content_library;

public interface ItemEventListener {

    void onItemRemoved(long id);

    void onItemUpdated(long id);
}
