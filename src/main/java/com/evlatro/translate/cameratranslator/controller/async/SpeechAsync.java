/*
 * Speaks text aloud by streaming audio from Google Translate's text-to-speech endpoint into a
 * MediaPlayer. onPreExecute shows a cancelable progress dialog, doInBackground builds the URL and
 * prepares and starts playback, and onPostExecute closes the dialog. prepare blocks until the
 * stream loads, so the dialog stays up while the audio buffers and closes once playback has
 * started or failed.
 */
package com.evlatro.translate.cameratranslator.controller.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.evlatro.translate.cameratranslator.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeechAsync extends AsyncTask < Void, Void, Void> {
    private Context context;
    private ProgressDialog myProgressDialog;
    private String input;
    private String lang;

    public SpeechAsync(Context c, String in, String to) {
        this.context = c;
        this.input = in;
        this.lang = to;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        myProgressDialog = ProgressDialog.show(context, "",
                context.getResources().getString(R.string.initializing), true);
        myProgressDialog.setCancelable(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        textToSpeech(input, lang);
        return null;
    }

    private void textToSpeech(String text, String lang){
        String encodedQuery = "";
        try {
            // Encodes the text as UTF-8 for the q parameter, so "hello world" becomes
            // "hello+world" and non-ASCII letters become percent escapes.
            encodedQuery = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        String URL_GOOGLE = "https://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob";
        String tl = "&tl=" + lang;
        String sq = "&q=" + encodedQuery;

        // The parameters come after the fixed query string, so English "hello world" gives a URL
        // ending in "client=tw-ob&q=hello+world&tl=en".
        String source = URL_GOOGLE + sq + tl;

        MediaPlayer mediaPlayer = new MediaPlayer();
        // Released once the speech has played, or below when the stream fails to load.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepare(); // might take long for buffering.
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The dialog can be cancelled by the user, so this check skips the dismiss when it is
        // already gone.
        if (myProgressDialog.isShowing()){
            myProgressDialog.dismiss();
        }
    }
}
