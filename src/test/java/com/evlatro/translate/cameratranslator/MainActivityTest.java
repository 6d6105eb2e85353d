/*
 * The launcher activity is found through the package manager instead of being named. The test
 * walks the decor view depth-first with collect, gathering the visible texts, and draws the view
 * into a PNG. It then uses find to locate the ViewPager and steps through its three positions,
 * checking the fragment class at each.
 */
package com.evlatro.translate.cameratranslator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlatro.translate.cameratranslator.view.fragment.main.HistoryFragment;
import com.evlatro.translate.cameratranslator.view.fragment.main.SettingsFragment;
import com.evlatro.translate.cameratranslator.view.fragment.main.SimpleTransFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher activity that the manifest names runs in Robolectric. It prints the texts the
 * first screen shows and saves a screenshot to target/screen.png (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTranslatePageAndReachesAllThreePages() throws Exception {
        // Limiting the intent to the app's own package makes only its own launcher activity
        // resolve.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        // The cast is unchecked because the class is known only by name at run time.
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // Idling runs posted work, so the texts and sizes read below are final.
        shadowOf(activity.getMainLooper()).idle();

        StringBuilder shown = new StringBuilder();
        collect(root, shown);
        System.out.println("First screen of " + name + ":\n" + shown);
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; a missing target directory
        // makes the stream fail to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // find returns null when there is no pager, and the loop would then fail on null.
        ViewPager pager = find(root);
        Class<?>[] pages = {SimpleTransFragment.class, HistoryFragment.class, SettingsFragment.class};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i);
            shadowOf(activity.getMainLooper()).idle();
            // The fragment class name is passed as the message, so a failure names the page that
            // was wrong.
            Object page = pager.getAdapter().instantiateItem(pager, i);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page));
        }
        assertTrue(shown.toString().contains("English"));
    }

    private static void collect(View view, StringBuilder out) {
        // A view with no visible area is skipped together with all its children.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        // Empty text views fall through to the content description case.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        } else if (view.getContentDescription() != null) {
            out.append("  (").append(view.getContentDescription()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Depth-first in child order, so the first pager met wins.
     */
    private static ViewPager find(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
