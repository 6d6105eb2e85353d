/*
 * Supplies ViewPager pages. Page 0 is a new FileFragment whose arguments carry the pattern ".pdf".
 * The page count comes from the constructor, and any position other than 0 gets null, so a count
 * above 1 produces null pages.
 */
package com.evlatro.translate.cameratranslator.controller.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evlatro.translate.cameratranslator.view.fragment.file.FileFragment;

public class FilePagerAdapter extends FragmentStatePagerAdapter {
    private int numOfPages;

    public FilePagerAdapter(FragmentManager fm, int numOfPages) {
        super(fm);
        this.numOfPages = numOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        FileFragment fragment = new FileFragment();
        // A fresh Bundle is built on every call, so each fragment instance gets its own arguments.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("pattern", ".pdf");
                fragment.setArguments(bundle);
                return fragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numOfPages;
    }
}
