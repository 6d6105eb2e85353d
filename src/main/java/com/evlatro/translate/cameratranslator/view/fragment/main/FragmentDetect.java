/*
 * Decodes the image downsampled, then either recognizes it at once or first fetches remote config
 * when the service URL is not yet known. Recognition sends the image as a base64 JPEG inside a
 * JSON request through OkHttp. The response arrives on a background thread, is reduced to the
 * first text annotation's description, and is posted back to the main thread. showResult is the
 * single end point for every path: null becomes a failure toast, blank text becomes a no-text
 * toast, and anything else opens SelectFullActivity.
 */
package com.evlatro.translate.cameratranslator.view.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlatro.translate.cameratranslator.MyApplication;
import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.utils.Const;
import com.evlatro.translate.cameratranslator.model.Point;
import com.evlatro.translate.cameratranslator.view.activity.SelectFullActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.*;

// Shows the image at "path", recognizes its text and opens SelectFullActivity with it.
public class FragmentDetect extends Fragment implements OnCompleteListener<Void>, Callback {
    private View progress;
    /**
     * Kept for recognize, which compresses it again, possibly only after the config fetch has
     * finished.
     */
    private Bitmap bitmap;

    public static FragmentDetect newInstance(String path) {
        FragmentDetect fragment = new FragmentDetect();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progress = view.findViewById(R.id.viewProgress);
        String path = getArguments().getString("path");
        // The longer side is sampled down to at most 1600 px.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For example, a 4000x3000 image
        // checks 4000, then 2000, then 1000 at inSampleSize 4, so it decodes at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        bitmap = BitmapFactory.decodeFile(path, options);
        ((ImageView) view.findViewById(R.id.imgDetect)).setImageBitmap(bitmap);
        // An unreadable file decodes to null and goes straight to the failure toast, with no
        // network call.
        if (bitmap == null) {
            showResult(null);
        } else if (Const.checkFirebaseSuccessful()) {
            recognize();
        } else {
            // Cached values up to 3600 seconds old are accepted. Tying the listener to the
            // activity means it stops being called once the activity stops.
            MyApplication.mFirebaseRemoteConfig.fetch(3600L).addOnCompleteListener(getActivity(), this);
        }
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The fragment may have been removed while the fetch was running.
        if (!isAdded())
            return;
        if (task.isSuccessful()) {
            Const.applyFetchedConfig();
            recognize();
        } else {
            showResult(null);
        }
    }

    private void recognize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 90. NO_WRAP keeps line breaks out of the base64, since
        // they would break the JSON string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String json = "{\"requests\":[{\"image\":{\"content\":\"" + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                + "\"},\"features\":[{\"type\":\"TEXT_DETECTION\"}]}]}";
        // enqueue runs the call off the main thread and reports to onFailure or onResponse on an
        // OkHttp thread.
        new OkHttpClient().newCall(new Request.Builder().url(Const.getDataParam)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build())
                .enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network error is passed on as null, which is the failure case.
        post(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String text = null;
        try {
            // A non-2xx status leaves text null. A missing textAnnotations field parses to null
            // points and becomes "", so an image with no text ends in the no-text toast instead of
            // the failure toast. Any parsing exception also leaves text null.
            if (response.isSuccessful()) {
                Point[] points = new Gson().fromJson(JsonParser.parseString(response.body().string())
                        .getAsJsonObject().getAsJsonArray("responses").get(0).getAsJsonObject()
                        .get("textAnnotations"), Point[].class);
                // The first entry holds the whole text.
                text = points == null || points.length == 0 ? "" : points[0].getDescription();
            }
        } catch (Exception e) {
        }
        // Closing here releases the connection on every path.
        response.close();
        post(text);
    }

    // Runs on the main thread; text is null on a failure and empty when nothing was found.
    private void post(final String text) {
        // Views can only be touched on the main thread, so the result is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showResult(text);
            }
        });
    }

    private void showResult(String text) {
        // The user may have left before the result arrived.
        if (!isAdded())
            return;
        progress.setVisibility(View.GONE);
        if (text == null || text.trim().isEmpty()) {
            Toast.makeText(getActivity(), text == null ? R.string.recognize_failed : R.string.no_text,
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), SelectFullActivity.class);
            intent.putExtra("full", text);
            startActivity(intent);
        }
    }
}
