/*
 * Receives parsed library blocks and the counts reported when a selection changes.
 */
package core.pelviria.content_library;

import java.util.List;

public interface LibraryCallback {
    void onBlocksLoaded(List<LibraryBlock> blocks);
    void onSelectionChanged(int total, int added, int selected);
}
