/*
 * Drives the app from a saved project's details to its Send action and checks two results. First,
 * a PDF whose name holds the localized summary word appears in the activity's external pictures
 * folder and contains the recap text. Second, a dialog with a page RecyclerView that has an
 * adapter is shown. ConfiguratorChoosersTest saves the project and ProjectsTest opens the projects
 * screen. Each step finishes asynchronously, so every check polls with AppDriver.runUntil.
 */
package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.AppDriver.findText;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.talrerel.osmose.android.duvivier.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;
import stubs.print.ShadowPdfRenderer;
import stubs.print.ShadowPrintingWebView;

/**
 * A project's details send its recap report as a PDF (the catalogue's mail with PDF): the
 * app prints the recap's HTML to a PDF file in its pictures folder and previews its page. The
 * WebView's printing and the PDF renderer are device stand-ins (stubs/print).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ShadowPrintingWebView.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class,
        ShadowAndroidGraphics.class})
public final class DocumentsTest {

    @Test
    public void projectRecapIsWrittenAsPdfAndPreviewed() throws Exception {
        Activity home = ConfiguratorChoosersTest.savedFromConfigurator("Salon");

        Activity projects = ProjectsTest.openFromDrawer(home, R.string.projects);
        View root = projects.getWindow().getDecorView();
        assertTrue("project not listed", AppDriver.runUntil(() -> findText(root, "Salon") != null, 5_000));
        View row = findText(root, "Salon");
        // The text view that was found is not itself the click target, so the loop climbs parents
        // until one is clickable, which reaches the list row. This relies on some ancestor being
        // clickable.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("no details", AppDriver.runUntil(() -> findText(root, "Send") != null, 5_000));

        findText(root, "Send").performClick();
        File folder = projects.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A one-element array lets the polling lambda, which may only capture effectively final
        // locals, hand back the file it found.
        File[] pdf = new File[1];
        assertTrue("no PDF written", AppDriver.runUntil(() -> (pdf[0] = pdfIn(folder)) != null, 5_000));
        assertTrue(pdf[0].getName(), pdf[0].getName().contains(" - " + projects.getString(R.string.summary) + " - "));
        // ISO-8859-1 maps every byte to exactly one char, so the PDF's binary sections decode
        // without error and its plain text stays searchable with contains.
        String document = new String(Files.readAllBytes(pdf[0].toPath()), StandardCharsets.ISO_8859_1);
        // The printed page holds the recap: the project's item, its reference and its price.
        assertTrue(document, document.contains("Canapé Alto Reference: SOFA-1 Total with taxes EUR 1290"));

        // Its preview shows the report's page.
        assertTrue("no preview", AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pdf_recycler) != null, 5_000));
        Dialog preview = ShadowDialog.getLatestDialog();
        RecyclerView pages = preview.findViewById(R.id.dialog_pdf_recycler);
        assertNotNull(pages.getAdapter());
    }

    // Returns the first .pdf in the folder. It returns null when listFiles gives null (folder
    // missing or unreadable) or finds no match. With several PDFs, the order listFiles returns
    // decides which one is picked.
    private static File pdfIn(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".pdf"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
