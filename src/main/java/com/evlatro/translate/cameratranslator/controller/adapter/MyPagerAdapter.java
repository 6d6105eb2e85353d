/*
 * Supplies ViewPager pages by position. Position 0 is a SimpleTransFragment created with an empty
 * string, position 1 is the HistoryFragment, and positions 2 and 3 each get a new
 * SettingsFragment. getCount returns the number passed to the constructor.
 */
package com.evlatro.translate.cameratranslator.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evlatro.translate.cameratranslator.view.fragment.main.HistoryFragment;
import com.evlatro.translate.cameratranslator.view.fragment.main.SettingsFragment;
import com.evlatro.translate.cameratranslator.view.fragment.main.SimpleTransFragment;

public class MyPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count comes from the caller. getItem fills only positions 0 to 3 and returns null past
     * them, so a count above 4 produces null pages.
     */
    private int numOfPages;

    public MyPagerAdapter(FragmentManager fm, int numOfPages) {
        super(fm);
        this.numOfPages = numOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SimpleTransFragment.getInstance("");
            case 1:
                return HistoryFragment.getInstance();
            case 2:
                return new SettingsFragment();
            case 3:
                return new SettingsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numOfPages;
    }
}
