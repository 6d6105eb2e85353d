/*
 * Callback that passes a file path to the object that implements it.
 */
package com.evlatro.translate.cameratranslator.controller.listener;

public interface OnFragment {
    void getFragment(String path);
}
