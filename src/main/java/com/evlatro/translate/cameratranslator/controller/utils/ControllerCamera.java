/*
 * Carries out the actions offered on recognized text: copying it to the clipboard, sharing it
 * through a chooser, opening TranslateActivity with it, and saving it as a .txt file under
 * Const.PATH. Each action uses the Context captured at creation, except writeToFile, which uses
 * the Context passed to it.
 */
package com.evlatro.translate.cameratranslator.controller.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.view.activity.TranslateActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ControllerCamera {
    private Context context;

    private ControllerCamera(Context context) {
        this.context = context;
    }

    /**
     * Builds a new wrapper on every call; nothing is cached between callers.
     */
    public static ControllerCamera getInstance(Context context) {
        return new ControllerCamera(context);
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.copied), text));
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // The chooser wraps the send intent in EXTRA_INTENT, which is where CameraFlowTest finds
        // the shared text.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app) + "..."));
    }

    public void translateFull(String text) {
        Intent intent = new Intent(context, TranslateActivity.class);
        // TranslateActivity reads the text from the "translate" extra.
        intent.putExtra("translate", text);
        context.startActivity(intent);
    }

    public void writeToFile(String text, Context context) {
        // The millisecond timestamp gives each save a distinct name of the form text_<millis>.txt,
        // unless two saves fall in the same millisecond.
        File file = new File(Const.PATH, "text_" + System.currentTimeMillis() + ".txt");
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(text);
            writer.close();
            // On success the toast shows the file's absolute path, and CameraFlowTest reads that
            // toast to find the file.
            Toast.makeText(context, file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
