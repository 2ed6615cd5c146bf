/*
 * Stand-in for the device's PDF renderer (PdfRenderer, on the platform's native pdfium), which the
 * app's PDF preview (app/dialog/PdfViewerDialog) opens on the written report. Robolectric has no
 * pdfium. With this shadow the renderer counts the document's pages (its "/Type /Page" objects)
 * and opens each as an A4 page that draws nothing (ShadowPdfRenderer.ShadowPage).
 * Register with @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class}).
 */
package stubs.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

  @RealObject private PdfRenderer real;
  private int pageCount;

  @Implementation
  protected void __constructor__(ParcelFileDescriptor input) throws IOException {
    FileInputStream in = new FileInputStream(input.getFileDescriptor());
    String document = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
    Matcher page = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(document);
    while (page.find()) {
      pageCount++;
    }
  }

  @Implementation
  protected int getPageCount() {
    return pageCount;
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    // The real openPage throws for an index outside the document or while another page is open,
    // but here any index gives a page.
    return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
        ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
  }

  /**
   * Closing changes nothing here, so later calls still answer where the real renderer throws.
   */
  @Implementation
  protected void close() {
  }

  /** An A4 page (in points) that draws nothing. */
  @Implements(PdfRenderer.Page.class)
  public static class ShadowPage {

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
    }

    @Implementation
    protected int getWidth() {
      return 595;
    }

    @Implementation
    protected int getHeight() {
      return 842;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
    }

    @Implementation
    protected void close() {
    }
  }
}
