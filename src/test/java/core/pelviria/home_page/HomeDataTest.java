/*
 * Checks HomeData.parse. An empty data array, or even an empty object, gives a page with zero
 * items, while unreadable text or null gives null.
 */
package core.pelviria.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The home page's reading of the server's answer: an academy with no sections is an empty page,
 * not a failed load (which the page shows as a network error).
 */
public class HomeDataTest {

    @Test
    public void emptyHomeIsAPageWithoutSectionsAndOnlyAnUnreadableAnswerFails() {
        HomeData empty = HomeData.parse("{\"upperVisible\": false, \"data\": []}");
        assertEquals(0, empty.getItems().size());
        assertFalse(empty.isUpperVisible());
        // An answer with no data key still yields an empty item list, not null.
        assertEquals(0, HomeData.parse("{}").getItems().size());
        assertNull(HomeData.parse("<html>error</html>"));
        assertNull(HomeData.parse(null));
    }
}
