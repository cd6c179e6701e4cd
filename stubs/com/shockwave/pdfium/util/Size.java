// Stand-in for com.shockwave.pdfium.util.Size (pdfium-android, left out with the native renderer it
// comes with: see PdfiumCore): a page's size in whole pixels, as android-pdf-viewer reads it.
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
