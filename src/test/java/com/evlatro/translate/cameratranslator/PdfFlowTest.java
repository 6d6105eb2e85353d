/*
 * Tests for the PDF import path. MainActivity's file button either requests storage permission or
 * starts FileActivity, which scans external storage for PDFs. A tapped file opens PDFViewActivity,
 * and its chosen page image travels back through FileActivity to MainActivity, then on to
 * CropActivity and CameraActivity. Started activities are not run by Robolectric, so each hop is
 * checked by reading the next started intent, building that activity and returning its result with
 * receiveResult.
 */
package com.evlatro.translate.cameratranslator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evlatro.translate.cameratranslator.view.activity.*;
import com.evlatro.translate.cameratranslator.view.activity.file.*;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.*;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfFlowTest {

    /**
     * Each string becomes one page with 24 pt text at 72, 700 points from the lower left. name may
     * include folders, which mkdirs creates; each content stream is closed before save.
     */
    private static File pdf(String name, String... pages) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                PDPageContentStream cs = new PDPageContentStream(doc, page);
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA, 24);
                cs.newLineAtOffset(72, 700);
                cs.showText(text);
                cs.endText();
                cs.close();
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Idling lets the dialog's list lay out so position 0 has a view holder; that first entry is
     * clicked.
     */
    private static void pickPdf(Activity main) {
        main.findViewById(R.id.ivFile).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Checks the target class and request code of the next started-for-result intent and returns
     * it. Masking keeps the low 16 bits, which still hold the code when the start came through a
     * support fragment.
     */
    private static Intent next(Activity activity, int request, Class<?> target) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(target.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode & 0xffff);
        return started.intent;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pdfPageGoesThroughCropToCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PDFBox on Android needs this setup before documents and fonts are used.
        PDFBoxResourceLoader.init(app);
        File one = pdf("one.pdf", "Hello world");
        File two = pdf("docs/two.pdf", "First page", "Second page");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With the permission denied, the click produces one request with code 212 and nothing
        // more, so FileActivity is not started.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        pickPdf(main);
        assertEquals(212, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        pickPdf(main);
        Intent toFiles = next(main, 4, FileActivity.class);
        Activity files = Robolectric.buildActivity(FileActivity.class, toFiles).setup().get();
        RecyclerView rv = files.findViewById(R.id.rv_file);
        // The scan runs off the main thread; the wait ends when both files are listed, including
        // the one in a subfolder.
        LocalService.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        // Sorted, so the order the scan returns does not matter.
        Set<String> rows = new TreeSet<>();
        View tap = null;
        for (int i = 0; i < 2; i++) {
            View row = rv.getChildAt(i);
            rows.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_size));
            if (text(row, R.id.tv_name).equals("two.pdf")) tap = row;
        }
        // Sizes show as whole KB by integer division; for example 1500 bytes gives "1 KB".
        assertEquals("[one.pdf " + one.length() / 1024 + " KB, two.pdf " + two.length() / 1024 + " KB]",
                rows.toString());

        tap.performClick();
        Intent toPdf = next(files, 5, PDFViewActivity.class);
        Activity viewer = Robolectric.buildActivity(PDFViewActivity.class, toPdf).setup().get();
        // One step forward on the two-page file reaches the last page.
        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals("2 / 2", text(viewer.getWindow().getDecorView(), R.id.tv_page));
        // Using the page returns the path of a rendered image; decoding it to a non-null bitmap
        // shows it is a real image.
        viewer.findViewById(R.id.btn_use).performClick();
        assertEquals(RESULT_OK, shadowOf(viewer).getResultCode());
        String image = shadowOf(viewer).getResultIntent().getStringExtra("key_pdf_out_image");
        assertNotNull(BitmapFactory.decodeFile(image));

        // Receiving the viewer's result makes FileActivity pass the same path on and finish.
        shadowOf(files).receiveResult(toPdf, RESULT_OK, shadowOf(viewer).getResultIntent());
        assertTrue(files.isFinishing());
        assertEquals(RESULT_OK, shadowOf(files).getResultCode());
        assertEquals(image, shadowOf(files).getResultIntent().getStringExtra("key_pdf_out_image"));

        shadowOf(main).receiveResult(toFiles, RESULT_OK, shadowOf(files).getResultIntent());
        Intent toCrop = next(main, 3, CropActivity.class);
        Activity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        shadowOf(getMainLooper()).idle();
        // The page renders in portrait, since PDPage defaults to US Letter, so after rotation the
        // cropped JPEG must be wider than tall.
        assertTrue(shadowOf(crop).clickMenuItem(R.id.action_rotate));
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(crop).clickMenuItem(R.id.action_crop));
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("key_crop");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        BitmapFactory.decodeFile(cropped, opts);
        assertEquals("image/jpeg", opts.outMimeType);
        assertTrue(opts.outWidth > opts.outHeight);

        shadowOf(main).receiveResult(toCrop, RESULT_OK, shadowOf(crop).getResultIntent());
        // The crop result leads to a plain start of CameraActivity that carries the cropped file's
        // path.
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(cropped, camera.getStringExtra("path"));
        Activity detect = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // Going back from CameraActivity starts MainActivity and finishes itself.
        detect.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(detect).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detect.isFinishing());
    }

    @Test
    public void leavingDuringTheScanDropsItsResult() throws Exception {
        pdf("one.pdf", "Hello world");
        List<Runnable> scans = new ArrayList<>();
        // Background tasks are captured instead of run, which holds the scan until after the
        // activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<FileActivity> files = Robolectric.buildActivity(FileActivity.class).setup();
        RecyclerView rv = files.get().findViewById(R.id.rv_file);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        files.pause().stop().destroy();
        // Destroying the activity dismisses its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Running the held scan afterwards must not fill the list of the destroyed activity.
        scans.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertNull(rv.getAdapter());
    }

    @Test
    public void emptyStorageShowsEmptyState() throws Exception {
        // No PDF is written in this test, so the scan ends with the empty view shown and the list
        // hidden.
        Activity files = Robolectric.buildActivity(FileActivity.class).setup().get();
        View empty = files.findViewById(R.id.rl_empty);
        LocalService.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, files.findViewById(R.id.rv_file).getVisibility());
    }

    @Test
    public void missingPdfToastsAndCloses() {
        // A path that does not exist makes the viewer show a toast and finish during setup.
        Intent intent = new Intent().putExtra("key_pdf_file_path", "/nowhere/missing.pdf");
        Activity viewer = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        assertEquals(viewer.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }
}
