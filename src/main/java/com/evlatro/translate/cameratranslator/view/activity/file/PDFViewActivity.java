/*
 * Opens the PDF whose path arrives in the intent, renders one page at a time into a bitmap scaled
 * to the screen width, and moves between pages with the previous and next buttons. The current
 * page index and the last rendered bitmap are shared state: showPage updates both, and usePage
 * writes that same bitmap out as a JPEG before finishing. The document stays open from onCreate
 * until onDestroy. Any failure to load it ends the activity with a toast.
 */
package com.evlatro.translate.cameratranslator.view.activity.file;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.utils.FileUtils;
import com.evlatro.translate.cameratranslator.model.MyConstants;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

/**
 * Shows the pages of the PDF at KEY_PDF_FILE_PATH one at a time. "Use this page" returns the
 * shown page as a JPEG path under KEY_PDF_OUT_IMAGE.
 */
public class PDFViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null when loading failed; onDestroy checks for that before closing.
     */
    private PDDocument document;
    private PDFRenderer renderer;
    private ImageView ivPage;
    private TextView tvPage;
    /**
     * Always the image currently on screen, so "Use this page" returns exactly what the user sees.
     */
    private Bitmap bitmap;
    /**
     * Zero-based; the page label shows this value plus one.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        ivPage = findViewById(R.id.iv_page);
        tvPage = findViewById(R.id.tv_page);
        findViewById(R.id.btn_previous).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_use).setOnClickListener(this);

        // PdfBox-Android needs its resources loaded before PDDocument.load is called.
        PDFBoxResourceLoader.init(getApplicationContext());
        try {
            String path = getIntent().getStringExtra(MyConstants.KEY_PDF_FILE_PATH);
            document = PDDocument.load(new File(path));
            renderer = new PDFRenderer(document);
            showPage();
        } catch (Exception e) {
            // A missing path extra also ends up here: new File throws on a null path, and the
            // catch treats it like a missing file.
            Toast.makeText(this, getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showPage() throws Exception {
        // Scale the page (in points) to about the screen width.
        float width = document.getPage(page).getCropBox().getWidth();
        // Page widths are in points. For example, a page 612 points wide on a 1080 px screen gives
        // a scale of about 1.76, so the rendered bitmap is about 1080 px wide.
        float scale = getResources().getDisplayMetrics().widthPixels / width;
        bitmap = renderer.renderImage(page, scale);
        ivPage.setImageBitmap(bitmap);
        tvPage.setText((page + 1) + " / " + document.getNumberOfPages());
    }

    private void goTo(int newPage) {
        // Out-of-range requests are ignored, so "previous" on the first page and "next" on the
        // last page do nothing.
        if (newPage < 0 || newPage >= document.getNumberOfPages()) {
            return;
        }
        page = newPage;
        try {
            showPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void usePage() {
        String path = FileUtils.getInstance().createTempFile();
        try {
            FileUtils.getInstance().writeJpeg(bitmap, new File(path));
            Intent intent = new Intent();
            intent.putExtra(MyConstants.KEY_PDF_OUT_IMAGE, path);
            // If writing fails, no result is set and the caller receives RESULT_CANCELED with no
            // data. The activity finishes in either case.
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                goTo(page - 1);
                break;
            case R.id.btn_next:
                goTo(page + 1);
                break;
            case R.id.btn_use:
                usePage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (document != null) {
            try {
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
