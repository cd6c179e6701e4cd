/*
 * Runs FilterParser.parse over hand-written filter answers. It checks group and option fields and
 * the defaults they take when keys are missing. It also checks the presets map and the filter
 * flag, and that absent sections or unreadable input give null.
 */
package core.pelviria.filtering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server's filter response as the list screens read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterParserTest {

    @Test
    public void readsGroupsWithTheirOptions() {
        // The second option is an empty object, which pins down the defaults a bare option gets.
        FilterParser parser = FilterParser.parse("{\"filters\":["
                + "{\"key\":\"sortBy\",\"type\":\"sorting\",\"title\":\"Sort\",\"options\":[{\"value\":\"name\",\"name\":\"Name\"}]},"
                + "{\"key\":\"unit\",\"reload\":true,\"options\":[{\"value\":\"4\",\"name\":\"Sales\",\"sub_type_id\":\"2\",\"bold\":true},{}]}]}");

        assertEquals(2, parser.getFilterGroups().size());
        FilterGroup sort = parser.getFilterGroups().get(0);
        assertEquals("sorting", sort.getType());
        // The sort group has no reload key, so reload defaults to false.
        assertFalse(sort.reloadsOnChange());
        assertEquals("Name", sort.getOptions().get(0).getName());

        FilterGroup unit = parser.getFilterGroups().get(1);
        assertEquals("unit", unit.getKey());
        // A group without a type key gets an empty string, never null.
        assertEquals("", unit.getType());
        assertTrue(unit.reloadsOnChange());
        FilterOption sales = unit.getOptions().get(0);
        assertEquals("4", sales.getValue());
        assertEquals("2", sales.getSubTypeId());
        assertTrue(sales.isBold());
        FilterOption empty = unit.getOptions().get(1);
        // The option's missing value and name become empty strings, and bold becomes false.
        assertEquals("", empty.getValue());
        assertEquals("", empty.getName());
        assertFalse(empty.isBold());
    }

    @Test
    public void readsPresetsAndTheFilterFlag() {
        FilterParser parser = FilterParser.parse("{\"presets\":{\"unit\":\"4\",\"sort\":\"ASC\",\"page\":2},\"filterEnabled\":true}");

        // Preset values of any JSON type come back as strings: the number 2 is read as "2", and
        // all three keys are kept.
        assertEquals(3, parser.getFilterParams().getParams().size());
        assertEquals("4", parser.getFilterParams().getParams().get("unit"));
        assertEquals("2", parser.getFilterParams().getParams().get("page"));
        assertTrue(parser.isFilterEnabled());
        // Presets alone give no groups, and getFilterGroups is null rather than empty, so callers
        // must check for null.
        assertNull(parser.getFilterGroups());
    }

    @Test
    public void missingPartsGiveNullAndFilterOff() {
        FilterParser parser = FilterParser.parse("{}");

        assertNull(parser.getFilterGroups());
        // Without presets, the params object itself is null.
        assertNull(parser.getFilterParams());
        assertFalse(parser.isFilterEnabled());
    }

    @Test
    public void nonJsonGivesNull() {
        // An HTML error page and null input both give null instead of throwing.
        assertNull(FilterParser.parse("<html>Error</html>"));
        assertNull(FilterParser.parse(null));
    }
}
