/*
 * Shows the image at the path passed under KEY_INTENT_CROP in a crop view, lets the user rotate it
 * in 90-degree steps, and on the crop action writes the cropped bitmap as a JPEG to a new temp
 * file. The temp file's path goes back to the caller under the same key with RESULT_OK; closing
 * via home or a failed write ends with no result set, so the caller sees RESULT_CANCELED.
 */
package com.evlatro.translate.cameratranslator.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.utils.FileUtils;
import com.evlatro.translate.cameratranslator.model.MyConstants;

import java.io.File;

public class CropActivity extends AppCompatActivity {

    private CropImageView cropImageView;
    private String imagePath = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Order matters: the path must be read before initView decodes it.
        initActionBar();
        getDataFromIntent();
        initView();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getDataFromIntent() {
        try {
            imagePath = getIntent().getStringExtra(MyConstants.KEY_INTENT_CROP);

        } catch (Exception e) {
            finish();
        }
    }

    private void initView() {
        cropImageView = findViewById(R.id.CropImageView);
        // Renders the crop view on a software layer instead of through hardware acceleration.
        cropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // set the image to be cropped
        Bitmap myImg = BitmapFactory.decodeFile(imagePath);

        cropImageView.setImageBitmap(myImg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_crop:

                saveImageToReturn();
                return true;
            case R.id.action_rotate:
                rotate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void rotate() {
        cropImageView.rotateImage(90);
    }

    /**
     * Each crop writes to a new temp file path from createTempFile, and only that path travels
     * back in the result Intent.
     */
    private void saveImageToReturn() {
        Bitmap anImage = cropImageView.getCroppedImage();
        String path = FileUtils.getInstance().createTempFile();
        File dstFile = new File(path);
        try {
            FileUtils.getInstance().writeJpeg(anImage, dstFile);
            Intent intent = new Intent();
            intent.putExtra(MyConstants.KEY_INTENT_CROP, path);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            finish();
        }
    }
}
