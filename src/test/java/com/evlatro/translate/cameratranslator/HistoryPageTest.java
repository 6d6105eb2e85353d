/*
 * Robolectric tests for the history list in MainActivity. The store behind HistoryHelper is filled
 * in one of two ways: by running real translations against a LocalService, or by inserting rows
 * directly before launch. The tests then open the list with btnHistory and check each row's views
 * and buttons. The fields activity and rv are shared: launch() sets activity, and open() reads
 * from activity to set rv. So open must follow launch, and row() and answer() only work after
 * open.
 */
package com.evlatro.translate.cameratranslator;

import android.app.Activity;
import android.content.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.evlatro.translate.cameratranslator.controller.database.HistoryHelper;
import com.evlatro.translate.cameratranslator.model.History;
import com.evlatro.translate.cameratranslator.view.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import java.util.*;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryPageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private RecyclerView rv;

    @Test
    public void translationsListNewestFirst() throws Exception {
        // The settings are written with commit, which is synchronous, so they are stored before
        // launch builds the activity. The expected rows below show that the first translation ran
        // French to Spanish.
        app.getSharedPreferences("app.translator.simple.settings", 0).edit()
                .putString("lang", "French").putString("langR", "Spanish").commit();
        launch();
        translate("un", "uno", 1);
        // Swapping reverses the pair, so the second translation runs Spanish to French; the newer
        // row shows this.
        activity.findViewById(R.id.ivSwap).performClick();
        translate("dos", "deux", 2);
        open();
        assertEquals(2, rv.getChildCount());
        // Six expected values per row, in the order of ids; row 0 holds the later "dos"
        // translation, so newest comes first. Result texts start with a newline, as the app shows
        // them.
        Object[] want = {"Spanish", "French", "dos", "\ndeux", R.drawable.flag_es, R.drawable.flag_fr,
                "French", "Spanish", "un", "\nuno", R.drawable.flag_fr, R.drawable.flag_es};
        int[] ids = {R.id.tvLang, R.id.tvLangR, R.id.tvSource, R.id.tvResult, R.id.ivFlag, R.id.ivFlagR};
        // i / 6 picks the row and i % 6 the view; for example i = 8 gives row 1, ids[2] =
        // tvSource, expecting "un".
        for (int i = 0; i < 12; i++) {
            View v = row(i / 6, ids[i % 6]);
            // Text views are compared by their text, image views by the resource id their drawable
            // was created from.
            assertEquals(want[i], v instanceof TextView ? ((TextView) v).getText().toString()
                    : shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void deleteAsksThenRemoves() {
        // After start, row 0 is "b" and row 1 is "a".
        start();
        // Cancelling the confirm dialog must leave both rows.
        answer(BUTTON_NEGATIVE);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Confirming deletes row 0, the newest ("b"), so "a" remains in both the list and the
        // store.
        answer(BUTTON_POSITIVE);
        assertEquals("a", ((TextView) row(0, R.id.tvSource)).getText());
        assertEquals("a", db().getAll().get(0).getInText());
        View empty = activity.findViewById(R.id.tvEmpty);
        assertEquals(View.GONE, empty.getVisibility());
        // Deleting the last row empties the store and brings back the empty view.
        answer(BUTTON_POSITIVE);
        assertTrue(db().getAll().isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void rowSpeaksCopiesShares() throws Exception {
        List<ShadowMediaPlayer> players = new Vector<>();
        // Collects the shadow of every MediaPlayer the app creates, so the test can watch its
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Makes the speech stream for "b b" in French fail with an IOException; the wait below
        // then needs the player to reach END after that failure.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8"
                + "&total=1&idx=0&textlen=100&client=tw-ob&q=b+b&tl=fr"), new java.io.IOException("stream failed"));
        start();
        row(0, R.id.ivVolume).performClick();
        LocalService.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.END);
        row(0, R.id.ivCopy).performClick();
        assertEquals("b b", ((ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        row(0, R.id.ivShare).performClick();
        // Sharing starts a chooser, and the text to share sits in the wrapped intent under
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("b b", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteOfMissingRowFails() {
        start();
        // Index 0 is the newest row, "b", which is also row 0 on screen.
        History gone = db().getAll().get(0);
        assertTrue(db().delete(gone));
        // A second delete of the same row returns false, so delete reports whether anything was
        // removed.
        assertFalse(db().delete(gone));
        assertEquals(1, db().getAll().size());
        // The list still holds "b" from before, so confirming its delete fails: the list keeps
        // both items and a toast explains.
        answer(BUTTON_POSITIVE);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Cannot delete this item", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs one translation of in against a fresh server that answers with out as its only
     * sentence. rows is the store size expected afterwards, the only signal that the async work
     * has finished; the server closes when the call returns.
     */
    private void translate(String in, String out, int rows) throws Exception {
        try (LocalService s = new LocalService("TRANSLATE_GOOGLE", "/?", 200,
                "{\"sentences\":[{\"trans\":\"" + out + "\"}]}")) {
            ((EditText) activity.findViewById(R.id.etSource)).setText(in);
            activity.findViewById(R.id.ivRun).performClick();
            LocalService.waitFor(() -> db().getAll().size() == rows);
        }
    }

    // newest first: "b" en>fr "b b", "a" en>es
    private void start() {
        // Rows are inserted before launch so the list reads both when it is first shown.
        db().insert(new History("en", "a", "es", "A"));
        db().insert(new History("en", "b", "fr", "b b"));
        launch();
        open();
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void open() {
        // The click posts work to the main looper; idling runs it so rv is laid out before it is
        // read.
        activity.findViewById(R.id.btnHistory).performClick();
        ShadowLooper.idleMainLooper();
        rv = activity.findViewById(R.id.rvHistory);
    }

    /**
     * Uses child index, so only rows that are currently laid out can be reached.
     */
    private View row(int i, int id) {
        return rv.getChildAt(i).findViewById(id);
    }

    private HistoryHelper db() {
        return HistoryHelper.getInstance(app);
    }

    /**
     * Always acts on row 0: it opens the confirm dialog, presses the given button on the newest
     * dialog and idles so the list updates.
     */
    private void answer(int which) {
        row(0, R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
