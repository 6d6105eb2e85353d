/*
 * Main screen: a ViewPager of three pages from MyPagerAdapter, switched by three buttons as well
 * as by swiping. The action bar is hidden, so the layout's own buttons do the navigation.
 */
package com.evlatro.translate.cameratranslator.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.adapter.MyPagerAdapter;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        viewPager = findViewById(R.id.viewPager);
        // The 3 must match the page indexes 0 to 2 that onClick selects. With three pages, the
        // offscreen limit of 2 set below keeps all of them alive whichever page is shown.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), 3));
        // keeps the translate page's result while Settings shows
        viewPager.setOffscreenPageLimit(2);

        findViewById(R.id.btnTranslate).setOnClickListener(this);
        findViewById(R.id.btnHistory).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to a fixed page: translate to 0, history to 1, settings to 2. Any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.btnTranslate:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnHistory:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btnSettings:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
