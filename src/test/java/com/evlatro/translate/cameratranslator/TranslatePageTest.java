/*
 * Tests for the text translation page, SimpleTransFragment inside MainActivity, and for
 * TranslateActivity. start builds the activity and keeps the fragment's root view in page. v, tap
 * and text look views up under page, so they need start first, or page set directly as in the last
 * test. Translations are sent to a LocalService, and tests check the request URI, the result shown
 * and the history row stored.
 */
package com.evlatro.translate.cameratranslator;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.evlatro.translate.cameratranslator.controller.database.HistoryHelper;
import com.evlatro.translate.cameratranslator.model.History;
import com.evlatro.translate.cameratranslator.view.activity.MainActivity;
import com.evlatro.translate.cameratranslator.view.activity.TranslateActivity;
import com.evlatro.translate.cameratranslator.view.fragment.main.SimpleTransFragment;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;

import static com.evlatro.translate.cameratranslator.LocalService.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslatePageTest {
    /**
     * Two sentences; the page shows each one after a newline, giving "\nHola\namigo".
     */
    private static final String OK = "{\"sentences\":[{\"trans\":\"Hola\"},{\"trans\":\"amigo\"}]}";
    private ActivityController<MainActivity> controller;
    private View page;

    private Activity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment is found among the attached fragments; if more than one matches, the last
        // one wins.
        for (Object f : controller.get().getSupportFragmentManager().getFragments())
            if (f instanceof SimpleTransFragment) page = ((SimpleTransFragment) f).getView();
        return controller.get();
    }

    /**
     * The view type comes from the caller's assignment; the wrong type fails with a
     * ClassCastException there.
     */
    private <T extends View> T v(int id) {
        return page.findViewById(id);
    }

    private void tap(int id) {
        v(id).performClick();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText() + "";
    }

    // a user pick on the spinner's popup list
    private void pick(int spinner, String name) {
        MaterialSpinner sp = v(spinner);
        // Expanding builds the popup, so getListView has a list to click.
        sp.expand();
        ListView list = sp.getListView();
        // Names must match exactly; with no match nothing is clicked and the spinner keeps its
        // value.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
    }

    @Test
    public void typedTextTranslatedShownAndStored() throws Exception {
        try (LocalService s = new LocalService("TRANSLATE_GOOGLE", "/t?c=1", 200, OK)) {
            start();
            pick(R.id.spSource, "English");
            pick(R.id.spResult, "Spanish");
            ((EditText) v(R.id.etSource)).setText("Good morning");
            tap(R.id.ivRun);
            waitFor(() -> text(R.id.tvResult).length() > 0);
            // The base path keeps its own parameter and gains tl, sl and q, with the space encoded
            // as "+"; the trailing space separates the URI from the empty body.
            assertTrue(s.requests.get(0).startsWith("/t?c=1&tl=es&sl=en&q=Good+morning "));
            assertEquals("\nHola\namigo", text(R.id.tvResult));
            assertEquals(View.VISIBLE, v(R.id.vResult).getVisibility());
            // Index 0 is the newest row; the stored output keeps the leading newline.
            History h = HistoryHelper.getInstance(page.getContext()).getAll().get(0);
            assertEquals("en Good morning es \nHola\namigo",
                    h.getInCode() + " " + h.getInText() + " " + h.getOutCode() + " " + h.getOutText());
        }
    }

    @Test
    public void blankSendsNothingFailureStoresNothing() throws Exception {
        // The server fails every request with status 500.
        try (LocalService s = new LocalService("TRANSLATE_GOOGLE", "/t?c=1", 500, "oops")) {
            start();
            ((EditText) v(R.id.etSource)).setText("   ");
            // Whitespace-only input must send nothing; the count of 1 below proves only "Hello"
            // was sent.
            tap(R.id.ivRun);
            shadowOf(page.getContext().getMainLooper()).idle();
            ((EditText) v(R.id.etSource)).setText("Hello");
            tap(R.id.ivRun);
            waitFor(() -> !s.requests.isEmpty());
            // Waits for the progress dialog to close after the failed request.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, s.requests.size());
            assertTrue(HistoryHelper.getInstance(page.getContext()).getAll().isEmpty());
            assertEquals("", text(R.id.tvResult));
        }
    }

    @Test
    public void swapExceptAutoDetectAndPairKeptOverPause() {
        start();
        // The source starts as Auto Detect, which cannot become a target, so this swap changes
        // nothing.
        tap(R.id.ivSwap);
        assertEquals("Auto Detect English", text(R.id.tvLang) + " " + text(R.id.tvLangR));
        pick(R.id.spSource, "French");
        pick(R.id.spResult, "German");
        tap(R.id.ivSwap);
        assertEquals("German French", text(R.id.tvLang) + " " + text(R.id.tvLangR));
        assertEquals("German", text(R.id.spSource));
        // A full stop and restart must keep the swapped pair on the labels and the spinners.
        controller.pause().stop().restart().start().resume();
        assertEquals("German French", text(R.id.tvLang) + " " + text(R.id.tvLangR));
        assertEquals("French", text(R.id.spResult));
    }

    @Test
    public void speechInputClearAndAdOncePerMinute() {
        Activity a = start();
        tap(R.id.ivSpeak);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // With Auto Detect as source, the recognizer is asked for "auto".
        assertEquals("auto", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hola amigo", "ola"))));
        // Only the first of the returned candidates fills the input.
        assertEquals("hola amigo", text(R.id.etSource));
        tap(R.id.ivClear);
        assertEquals("", text(R.id.etSource));
        // With this set, starting an intent no activity can handle throws, so the next tap shows
        // the unsupported toast.
        shadowOf(a.getApplication()).checkActivities(true);
        tap(R.id.ivSpeak);
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void searchActionThenSpeakCopyShare() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Records each data source played and gives it 1000 ms of length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        List<ShadowMediaPlayer> players = new Vector<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try (LocalService s = new LocalService("TRANSLATE_GOOGLE", "/t?c=1", 200, OK)) {
            Activity a = start();
            pick(R.id.spResult, "Spanish");
            EditText et = v(R.id.etSource);
            et.setText("Good morning");
            // The search action on the keyboard translates just as the run button does.
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> text(R.id.tvResult).length() > 0);
            tap(R.id.ivVolume);
            waitFor(() -> !played.isEmpty());
            // The speech request carries the result without its leading newline, with the inner
            // newline encoded as %0A, and the target language.
            assertEquals(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0"
                    + "&textlen=100&client=tw-ob&q=Hola%0Aamigo&tl=es"), played.get(0));
            waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
            // Completing playback must take the player to END.
            players.get(0).invokeCompletionListener();
            assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
            tap(R.id.ivCopy);
            ClipboardManager cm = a.getSystemService(ClipboardManager.class);
            // Copy and share also use the result without its leading newline.
            assertEquals("Hola\namigo", cm.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied", ShadowToast.getTextOfLatestToast());
            tap(R.id.ivShare);
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Hola\namigo", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void translateActivityTranslatesPresetAndUpCloses() throws Exception {
        try (LocalService s = new LocalService("TRANSLATE_GOOGLE", "/t?c=1", 200, OK)) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class);
            // The "translate" extra fills the input, and translation runs without a tap, from
            // auto-detect to English.
            Activity a = Robolectric.buildActivity(TranslateActivity.class, i.putExtra("translate", "Good morning")).setup().get();
            page = a.findViewById(R.id.frame_translate);
            assertEquals("Good morning", text(R.id.etSource));
            waitFor(() -> text(R.id.tvResult).length() > 0);
            assertTrue(s.requests.get(0).startsWith("/t?c=1&tl=en&sl=auto&q=Good+morning "));
            // The home (up) button finishes the activity.
            shadowOf(a).clickMenuItem(android.R.id.home);
            assertTrue(a.isFinishing());
        }
    }
}
