// Stand-in for com.shockwave.pdfium.PdfiumCore (pdfium-android, served, but it renders through its
// native library jniPdfium, which can't load on the JVM under Robolectric, so the pom leaves it out):
// the calls android-pdf-viewer's PDFView makes through PdfFile and its stream source. A document's
// pages and their sizes are read from the PDF itself (the page tree from /Root, each page's /MediaBox,
// inherited from its /Pages parent where the page has none); a page renders as a plain white area,
// without its content. Objects inside compressed object streams are not read. No document has
// information, an outline or links here.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+(\\d+)\\s+R");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+(\\d+)\\s+R");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+(\\d+)\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");

    /** Pages are measured in pixels of the screen's density, 72 points to the inch. */
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the page tree of the PDF in the bytes; the password is not needed, as nothing is decrypted. */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        Map<String, String> objects = new HashMap<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            objects.put(object.group(1) + " " + object.group(2), object.group(3));
        }
        Matcher root = ROOT.matcher(text);
        if (!root.find()) {
            throw new IOException("No /Root in the file");
        }
        Matcher pages = PAGES.matcher(body(objects, root.group(1) + " " + root.group(2)));
        if (!pages.find()) {
            throw new IOException("No /Pages in the catalog");
        }
        PdfDocument document = new PdfDocument();
        addPages(document.pageSizes, objects, pages.group(1) + " " + pages.group(2), null);
        return document;
    }

    private static String body(Map<String, String> objects, String ref) throws IOException {
        String body = objects.get(ref);
        if (body == null) {
            throw new IOException("No object " + ref);
        }
        return body;
    }

    /** A node with /Kids is a /Pages node; any other is a page. */
    private static void addPages(List<SizeF> sizes, Map<String, String> objects, String ref, String box) throws IOException {
        String node = body(objects, ref);
        Matcher own = MEDIA_BOX.matcher(node);
        if (own.find()) {
            box = own.group(1);
        }
        Matcher kids = KIDS.matcher(node);
        if (kids.find()) {
            Matcher kid = REF.matcher(kids.group(1));
            while (kid.find()) {
                addPages(sizes, objects, kid.group(1) + " " + kid.group(2), box);
            }
        } else if (box == null) {
            throw new IOException("No /MediaBox for page " + ref);
        } else {
            String[] corners = box.trim().split("\\s+");
            sizes.add(new SizeF(Float.parseFloat(corners[2]) - Float.parseFloat(corners[0]),
                    Float.parseFloat(corners[3]) - Float.parseFloat(corners[1])));
        }
    }

    public int getPageCount(PdfDocument document) {
        return document.pageSizes.size();
    }

    public Size getPageSize(PdfDocument document, int index) {
        SizeF points = document.pageSizes.get(index);
        return new Size((int) (points.getWidth() * dpi / 72), (int) (points.getHeight() * dpi / 72));
    }

    /** Nothing is prepared for a page; its index is its handle. */
    public long openPage(PdfDocument document, int index) {
        return index;
    }

    /** Paints the page's area of the bitmap (the page at the given offset and size) plain white. */
    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int index, int startX, int startY, int sizeX, int sizeY, boolean annotations) {
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + sizeX, startY + sizeY, white);
    }

    /** The document holds nothing outside the Java heap, so there is nothing to free. */
    public void closeDocument(PdfDocument document) {
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument document) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument document) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument document, int index) {
        return new ArrayList<>();
    }
}
