/*
 * Hosts one SimpleTransFragment built from the "translate" extra inside frame_translate.
 * openFragment finds fragments by their class simple name used as tag: a new one is added and put
 * on the back stack, an existing one is shown instead. Back and the home button close the activity
 * rather than popping that back stack entry.
 */
package com.evlatro.translate.cameratranslator.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.view.fragment.main.SimpleTransFragment;

public class TranslateActivity extends AppCompatActivity {
    private Fragment mLastOpenedFragment;
    private SimpleTransFragment simpleTransFragment;
    private FragmentManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        manager = getSupportFragmentManager();
        simpleTransFragment = SimpleTransFragment.getInstance(getIntent().getStringExtra("translate"));
        openFragment(R.id.frame_translate, simpleTransFragment);
    }
    private void openFragment(int targetId, Fragment fragment) {
        // Set before the lookup, so after onCreate this is never null and onBackPressed always
        // takes the finish branch.
        mLastOpenedFragment = fragment;
        Fragment oldF = manager.findFragmentByTag(fragment.getClass().getSimpleName());
        FragmentTransaction transaction = manager.beginTransaction();

        // Reached when a fragment with this tag already exists, such as one restored by the
        // fragment manager after recreation; the restored instance is shown and the new one is not
        // added.
        if (oldF != null && mLastOpenedFragment instanceof SimpleTransFragment) {
            for (Fragment ft : manager.getFragments()) {
                if (ft != null && !(oldF instanceof SimpleTransFragment)) {
                    transaction.hide(ft);
                }
            }

            oldF.onResume();
            transaction.show(oldF);
        } else if (oldF == null) {
            for (Fragment ft : manager.getFragments()) {
                if (ft != null)
                    transaction.hide(ft);
            }

            // Fresh case: every fragment already in the manager is hidden, then this one is added
            // under its tag and recorded on the back stack with the same name.
            transaction.add(targetId, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
        } else {
            transaction.show(oldF);
        }
        transaction.commitAllowingStateLoss();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        if (mLastOpenedFragment == null) {
            super.onBackPressed();
        } else {
            finish();
        }

    }
}
