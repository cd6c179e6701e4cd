// Stand-in for com.shockwave.pdfium.util.SizeF (pdfium-android, left out with the native renderer it
// comes with: see PdfiumCore): a size in fractional pixels or points, as android-pdf-viewer reads it.
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
