// Stand-in for com.shockwave.pdfium.PdfDocument (pdfium-android, left out with the native renderer it
// comes with: see PdfiumCore): an opened document, here the sizes of its pages as the PDF gives them.
package com.shockwave.pdfium;

import com.shockwave.pdfium.util.SizeF;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    /** Each page's /MediaBox width and height in points, in the page tree's order. */
    final List<SizeF> pageSizes = new ArrayList<>();

    PdfDocument() {
    }

    /** The document's information; android-pdf-viewer only passes it on, and none is read here. */
    public static class Meta {
    }

    /** An outline entry; the stand-in reads no outline, so there are none. */
    public static class Bookmark {
    }

    /** A link on a page; the stand-in reads no annotations, so there are none. */
    public static class Link {
    }
}
