/*
 * Robolectric tests of the camera flow, from the main screen through text recognition to the
 * actions on the recognized text. LocalService answers at PATH with a fixed status and body and
 * records each request body. This lets the tests check both what FragmentDetect sends and how it
 * reacts to a normal answer, an answer without text, and an error status. Test images come from
 * draw(). pick() plays a gallery choice and saves the drawn file in png, and started() waits for
 * the asynchronous result to open an activity.
 */
package com.evlatro.translate.cameratranslator;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.*;

import com.evlatro.translate.cameratranslator.controller.utils.Const;
import com.evlatro.translate.cameratranslator.view.activity.*;
import com.evlatro.translate.cameratranslator.view.fragment.main.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraFlowTest {
    /**
     * KEY matches the remote-config key that Const reads the recognition URL from.
     */
    static final String KEY = "getDataParam", PATH = "/v1/images:annotate";
    /**
     * Set by pick, so later assertions can compare the copied file with this original.
     */
    private File png;
    static final String TEXT = "HELLO WORLD", EDITED = "HELLO THERE";
    static final String BOX = "\",\"boundingPoly\":{\"vertices\":[{\"x\":9,\"y\":30},{\"x\":99,\"y\":30},{\"x\":99,\"y\":80},{\"x\":9,\"y\":80}]}}";
    /**
     * Three annotations, each closed by BOX: the whole text first, then HELLO, then WORLD.
     * FragmentDetect must return the first one.
     */
    static final String ANSWER = "{\"responses\":[{\"textAnnotations\":[{\"description\":\"" + TEXT + BOX
            + ",{\"description\":\"HELLO" + BOX + ",{\"description\":\"WORLD" + BOX + "]}]}";

    @Test
    public void cameraStartsOnlyWithNetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the active network makes Utils.isNetworkConnected report offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.ivCamera).performClick();
        assertEquals(main.getString(R.string.network), ShadowToast.getTextOfLatestToast());
        // While offline, the click must only show a toast and start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void photoIsRecognizedBackReturnsToCameraPickCopies() throws Exception {
        try (LocalService vision = new LocalService(KEY, PATH, 200, ANSWER)) {
            CameraActivity camera = camera();
            camera.findViewById(R.id.btnTakePhoto).performClick();
            Intent take = shadowOf(camera).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
            // The test acts as the camera app by writing the PNG to the URI the fragment supplied.
            draw(camera.getContentResolver().openOutputStream(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
            shadowOf(camera).receiveResult(take, Activity.RESULT_OK, null);
            Intent full = started(camera);
            assertTrue(shown(camera) instanceof FragmentDetect);
            // Splitting the request body on quote characters puts "requests" at 1, "image" at 3,
            // "content" at 5, the base64 image at 7, "features" at 9, "type" at 11 and its value
            // at 13.
            String[] sent = vision.requests.get(0).split("\"");
            assertEquals("TEXT_DETECTION", sent[13]);
            // The drawn image is 400x100, below the 1600 px limit, so the sample size stays 1 and
            // the width sent is still 400.
            assertEquals(400, BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(sent[7], 0))).getWidth());
            assertEquals(SelectFullActivity.class.getName(), full.getComponent().getClassName());
            assertEquals(TEXT, full.getStringExtra("full"));

            // The test expects back to return to FragmentCamera. Idling the looper lets the
            // fragment change finish before it is checked.
            camera.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertTrue(shown(camera) instanceof FragmentCamera);
            // This time the image comes through the gallery, and the path given to FragmentDetect
            // must be a new file whose bytes equal the original PNG.
            File copy = new File(pick(camera).getArguments().getString("path"));
            assertNotEquals(png, copy);
            assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void noTextOrFailedServiceToastsAndStays() throws Exception {
        // Each case lists a status, a body and the expected toast. An answer with no
        // textAnnotations gives "No text found", and a 500 gives "Text recognition failed".
        for (String[] c : new String[][]{{"200", "{\"responses\":[{}]}", "No text found"}, {"500", "", "Text recognition failed"}}) {
            try (LocalService vision = new LocalService(KEY, PATH, Integer.parseInt(c[0]), c[1])) {
                CameraActivity camera = camera();
                pick(camera);
                // The toast only appears after the asynchronous request, so the test polls instead
                // of asserting at once.
                LocalService.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
                // Exactly one request must have been sent, and no activity may start.
                assertEquals(1, vision.requests.size());
                assertNull(shadowOf(camera).getNextStartedActivity());
                assertTrue(shown(camera) instanceof FragmentDetect);
            }
        }
    }

    @Test
    public void selectFullCopiesEditsSharesTranslatesAndSaves() throws Exception {
        Intent intent;
        try (LocalService vision = new LocalService(KEY, PATH, 200, ANSWER)) {
            CameraActivity camera = camera();
            pick(camera);
            intent = started(camera);
        }
        SelectFullActivity full = Robolectric.buildActivity(SelectFullActivity.class, intent).setup().get();
        EditText edt = full.findViewById(R.id.edt);
        ImageView edit = full.findViewById(R.id.imgEdit);
        full.findViewById(R.id.imgCopy).performClick();
        assertEquals(TEXT, ((ClipboardManager) full.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        String write = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With write permission denied, save must request the permission and write nothing, so the
        // latest toast is still the one from copying.
        shadowOf(full.getApplication()).denyPermissions(write);
        full.findViewById(R.id.imgSave).performClick();
        assertArrayEquals(new String[]{write}, shadowOf(full).getLastRequestedPermission().requestedPermissions);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // The edit icon toggles. The first click enables the field and shows ic_done; the second
        // disables it and shows ic_edit2. Later actions must then use the edited text.
        edit.performClick();
        assertTrue(edt.isEnabled());
        assertEquals(R.drawable.ic_done, shadowOf(edit.getDrawable()).getCreatedFromResId());
        edt.setText(EDITED);
        edit.performClick();
        assertFalse(edt.isEnabled());
        assertEquals(R.drawable.ic_edit2, shadowOf(edit.getDrawable()).getCreatedFromResId());

        full.findViewById(R.id.imgShare).performClick();
        // Share goes through a chooser, so the send intent is nested under EXTRA_INTENT.
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(EDITED, send.getStringExtra(Intent.EXTRA_TEXT));
        full.findViewById(R.id.imgTranslate).performClick();
        Intent translate = shadowOf(full).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals(EDITED, translate.getStringExtra("translate"));

        shadowOf(full.getApplication()).grantPermissions(write);
        full.findViewById(R.id.imgSave).performClick();
        // The save toast's text is the saved file's absolute path, which the test uses to find the
        // file.
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertEquals(new File(Const.PATH), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".txt"));
        assertEquals(EDITED, Files.readString(saved.toPath()));
    }

    private static CameraActivity camera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivCamera).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent that MainActivity started, so CameraActivity gets the same extras
        // as in a real launch.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    private static Intent started(Activity activity) throws Exception {
        // Recognition answers on an OkHttp thread and reaches the main thread later, so this polls
        // until an activity start appears.
        LocalService.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Fragment pick(CameraActivity camera) throws Exception {
        png = new File(camera.getCacheDir(), "text.png");
        draw(new FileOutputStream(png));
        camera.findViewById(R.id.btnPickImage).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns a file URI to the drawn PNG as the picked image.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Runs the posted work so the switch to FragmentDetect completes before shown is read.
        ShadowLooper.idleMainLooper();
        return shown(camera);
    }

    private static Fragment shown(CameraActivity camera) {
        return camera.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void draw(OutputStream out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(48);
        // Draws TEXT at baseline 70 in 48 px type on a white 400x100 image, writes it as PNG and
        // closes the stream.
        new Canvas(bitmap).drawText(TEXT, 10, 70, paint);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
