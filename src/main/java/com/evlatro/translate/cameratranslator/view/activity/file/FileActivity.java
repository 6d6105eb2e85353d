/*
 * Hosts a one-page ViewPager filled by FilePagerAdapter, with the action bar hidden. The activity
 * adds no logic of its own; choosing a file and setting the result are left to the fragment inside
 * the pager.
 */
package com.evlatro.translate.cameratranslator.view.activity.file;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.adapter.FilePagerAdapter;

/**
 * Lists the PDF files on the device. FileFragment sets this activity's result and finishes it.
 */
public class FileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager(), 1));
    }
}
