/*
 * Immutable holder: the constructor sets the three final fields once, and package code reads them
 * directly.
 */
package core.pelviria.profile;

/**
 * One legend row of a knowledge chart: its colour, title and value text.
 */
class ChartEntry {

    final int color;
    final String title;
    final String value;

    ChartEntry(int color, String title, String value) {
        this.color = color;
        this.title = title;
        this.value = value;
    }
}
