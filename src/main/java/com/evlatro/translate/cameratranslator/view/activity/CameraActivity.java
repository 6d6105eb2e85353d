/*
 * Hosts a single container that swaps between the camera fragment and a detect fragment for a
 * given image path. Fragments reach the swap through the static onFragment callback, which shows
 * FragmentDetect with a slide-from-right animation and clears cameraShown. Back navigation reads
 * cameraShown to either return to a fresh camera fragment or leave the screen, unless the activity
 * was started with a "path" extra, in which case back opens MainActivity.
 */
package com.evlatro.translate.cameratranslator.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.listener.OnFragment;
import com.evlatro.translate.cameratranslator.view.fragment.main.FragmentCamera;
import com.evlatro.translate.cameratranslator.view.fragment.main.FragmentDetect;

public class CameraActivity extends AppCompatActivity {
    private Fragment fragment;
    private FragmentManager fragmentManager;
    /**
     * Static so fragments can call it without a reference to this activity; it is reassigned on
     * every onCreate, so it points at the newest instance.
     */
    public static OnFragment onFragment;
    /**
     * True while the camera fragment is on screen; onBackPressed uses it to choose between leaving
     * and going back to the camera.
     */
    private boolean cameraShown = true;
    private Intent intent;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        fragmentManager = getSupportFragmentManager();
        onFragment = new OnFragment() {
            @Override
            public void getFragment(String path) {
                replaceFragmentNext(FragmentDetect.newInstance(path));
            }
        };
        fragment = fragmentManager.findFragmentById(R.id.container);
        // Only on a fresh start; after recreation the fragment manager restores the container's
        // fragment, and replacing it here would discard that restored one.
        if (savedInstanceState == null) {
            String path = getIntent().getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, FragmentCamera.newInstance())
                        .commit();
            } else {
                // A supplied path skips the camera: the detect fragment opens at once and
                // cameraShown becomes false.
                onFragment.getFragment(path);
            }
        }


    }

    @SuppressLint("ResourceType")
    private void replaceFragmentPrev(Fragment fragment) {
        // The isFinishing check skips the swap once the screen is closing; commitAllowingStateLoss
        // lets it run even after state was saved, at the cost that the change may be lost on
        // recreation.
        if (!isFinishing()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void replaceFragmentNext(Fragment frg) {
        if (!isFinishing()) {
            cameraShown = false;
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
                    .replace(R.id.container, frg)
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void onBackPressed() {
        // When launched with a path, back opens MainActivity and closes this screen instead of
        // returning to the camera.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            if (cameraShown) {
                super.onBackPressed();
            } else {
                cameraShown = true;
                replaceFragmentPrev(FragmentCamera.newInstance());
            }
        }

    }
}
