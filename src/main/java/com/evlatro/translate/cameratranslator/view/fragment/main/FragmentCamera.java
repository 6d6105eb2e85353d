/*
 * Starts either the system camera or an image picker, then hands the resulting image's file path
 * to CameraActivity's static OnFragment listener. A camera photo is written straight into a file
 * that this fragment created in the cache directory. A picked image is copied from its content URI
 * into a new temp file, so the listener always receives a path to local storage. The path of a
 * pending photo is kept in a field between the click and onActivityResult.
 */
package com.evlatro.translate.cameratranslator.view.fragment.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.utils.FileUtils;
import com.evlatro.translate.cameratranslator.model.MyConstants;
import com.evlatro.translate.cameratranslator.view.activity.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FragmentCamera extends Fragment implements View.OnClickListener {
    /**
     * Set just before the camera starts, and read when its result comes back.
     */
    private String photoPath;

    public static FragmentCamera newInstance() {
        return new FragmentCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        view.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.btnPickImage).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int request;
        if (v.getId() == R.id.btnTakePhoto) {
            // The camera app writes to this file through a FileProvider URI, and the authority
            // string has to match the provider declared for the app.
            File file = new File(getContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                    "com.evlatro.translate.cameratranslator.fileprovider", file));
            // Without write permission on the URI, the camera app could not store the photo there.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoPath = file.getAbsolutePath();
            request = MyConstants.REQUEST_CAMERA;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            request = MyConstants.REQUEST_GALLERY;
        }
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.no_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves nothing to show.
        if (resultCode != Activity.RESULT_OK)
            return;
        // A camera result needs no returned data, because the photo is already in the file at
        // photoPath. A gallery result needs the returned intent for the image URI, and without it
        // nothing happens.
        if (requestCode == MyConstants.REQUEST_CAMERA) {
            CameraActivity.onFragment.getFragment(photoPath);
        } else if (requestCode == MyConstants.REQUEST_GALLERY && data != null) {
            try {
                String path = FileUtils.getInstance().createTempFile();
                // A content URI has no usable file path, so its bytes are copied into a temp file
                // of our own.
                InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                FileOutputStream out = new FileOutputStream(path);
                byte[] buf = new byte[8192];
                // Copies 8 KB at a time until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
                CameraActivity.onFragment.getFragment(path);
            } catch (Exception e) {
                // Any failure shows the file-not-found toast, including a null temp path, which
                // makes the FileOutputStream constructor throw.
                Toast.makeText(getActivity(), R.string.file_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
