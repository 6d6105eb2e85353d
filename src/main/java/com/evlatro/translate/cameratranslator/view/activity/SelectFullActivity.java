/*
 * Displays the full recognized text passed in the "full" extra in an EditText and runs copy,
 * share, translate and save on its current contents through ControllerCamera. An edit toggle
 * switches the field between read-only and editable, showing or hiding the soft keyboard, while a
 * keyboard listener hides the bottom action bar whenever the keyboard is visible. Saving first
 * checks WRITE_EXTERNAL_STORAGE and, when granted, ensures the Const.PATH directory exists before
 * handing the text to the controller.
 */
package com.evlatro.translate.cameratranslator.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.utils.Const;
import com.evlatro.translate.cameratranslator.controller.utils.ControllerCamera;
import com.evlatro.translate.cameratranslator.controller.utils.KeyboardUtils;

import java.io.File;

public class SelectFullActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgBack;
    private ImageView imgCopy;
    private ImageView imgSave;
    private ImageView imgShare;
    private ImageView imgEdit;
    private ImageView imgTranslate;
    private TextView txtResult;
    private EditText editText;
    private LinearLayout viewBottom;
    /**
     * False means read-only mode; edit() flips it together with the icon, keyboard and enabled
     * state.
     */
    private boolean isEdit = false;
    private String fullText;
    private ControllerCamera controller;
    /**
     * Request code passed to requestPermissions so the permission result for the save action can
     * be told apart.
     */
    private static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_TO_DOWNLOAD = 101;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_full);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        init();
        imgBack.setOnClickListener(this);
        imgCopy.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgTranslate.setOnClickListener(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        txtResult = findViewById(R.id.txtResult);
        imgBack = findViewById(R.id.imgBack);
        editText = findViewById(R.id.edt);
        imgCopy = findViewById(R.id.imgCopy);
        imgEdit = findViewById(R.id.imgEdit);
        imgSave = findViewById(R.id.imgSave);
        imgShare = findViewById(R.id.imgShare);
        imgTranslate = findViewById(R.id.imgTranslate);
        viewBottom = findViewById(R.id.viewBottom);
        controller = ControllerCamera.getInstance(this);
        Intent intent = getIntent();
        fullText = intent.getStringExtra("full");
        // The text goes into the EditText, not txtResult, so later actions read whatever the user
        // has edited.
        editText.setText(fullText);
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                setVisibleBottom(isVisible);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCopy:
                ControllerCamera.getInstance(this).copyText(editText.getText().toString());
                break;
            case R.id.imgEdit:
                edit();
                break;
            case R.id.imgSave:
                saveFile();
                break;
            case R.id.imgShare:
                ControllerCamera.getInstance(this).shareText(editText.getText().toString());
                break;
            case R.id.imgTranslate:
                ControllerCamera.getInstance(this).translateFull(editText.getText().toString());
                break;
        }
    }

    private void edit() {
        if (isEdit) {
            isEdit = false;
            imgEdit.setImageResource(R.drawable.ic_edit2);
            hideSoftInput();
            editText.setEnabled(false);
        } else {
            // Entering edit mode puts the cursor after the last character, e.g. a 12-character
            // text gets selection 12, so typing appends.
            editText.setSelection(editText.getText().toString().length());
            showSoftInput();
            imgEdit.setImageResource(R.drawable.ic_done);
            editText.setEnabled(true);
            isEdit = true;
        }
    }

    private void setVisibleBottom(boolean visible) {
        // The flag is keyboard visibility: the bar is GONE while the keyboard shows and VISIBLE
        // again once it closes.
        if (visible) {
            viewBottom.setVisibility(View.GONE);
        } else {
            viewBottom.setVisibility(View.VISIBLE);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow toggles, so it shows the keyboard only if it is currently
        // hidden; SHOW_FORCED keeps it up until explicitly hidden.
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void saveFile() {
        // Without the permission this call only requests it and writes nothing.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_TO_DOWNLOAD);

        } else {
            File file = new File(Const.PATH);
            // mkdirs also creates any missing parent directories of Const.PATH.
            if (!file.exists()) {
                file.mkdirs();
            }
            controller.writeToFile(editText.getText().toString(), this);
        }
    }


    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
