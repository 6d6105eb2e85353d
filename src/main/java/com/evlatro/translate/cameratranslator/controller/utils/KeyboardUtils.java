/*
 * Runs on every global layout of the activity's content view. It compares the current visible
 * window height with the tallest height seen so far to decide whether the soft keyboard is up.
 */
package com.evlatro.translate.cameratranslator.controller.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard as shown when the window's visible height drops below 85% of the
 * largest height seen, and as hidden when it comes back. The listener hears only changes.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private final View root;
    private final SoftKeyboardToggleListener listener;
    /**
     * Starts at 0, so the first layout records the full height and reports the keyboard as hidden.
     */
    private int fullHeight;
    /**
     * Starts false, so the listener is first called when the keyboard first appears.
     */
    private boolean visible;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        this.root = activity.findViewById(android.R.id.content);
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // The new instance is not returned; its registration with the view tree observer keeps it
        // alive and working.
        new KeyboardUtils(activity, listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        if (height > fullHeight)
            fullHeight = height;
        // For example, with a tallest height of 2000 px the threshold is 1700, so a keyboard that
        // leaves 1200 px counts as shown and one that leaves 1800 px counts as hidden.
        boolean isVisible = height < fullHeight * 0.85f;
        if (isVisible != visible) {
            visible = isVisible;
            listener.onToggleSoftKeyboard(isVisible);
        }
    }
}
