/*
 * Drives Robolectric screens the way a user would. open builds a screen through its whole
 * lifecycle. started and row poll through TestBackend.await until a started intent or a shown text
 * appears. find and tap idle the main looper so that posted work runs before the test reads views.
 * A test usually chains open, find or row, tap, then started or toast to move from one screen to
 * the next.
 */
package com.zendavan.testing;

import static com.zendavan.testing.TestBackend.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendavan.common.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Driving the screens as a user would: open, find, tap, read. */
public class Screens {

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so the returned
        // activity is drawn and its views can be found.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen of this class that was started, waited for. */
    public static Intent started(Class<?> cls) {
        Intent[] got = new Intent[1];
        await(() -> {
            // getNextStartedActivity takes the intent off the queue, so intents for other classes
            // seen while waiting are dropped for good.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) got[0] = i;
            return got[0] != null;
        });
        return got[0];
    }

    /** A view of the window (dialogs included) that shows this text, or null. */
    public static View shown(View view, String text) {
        // Only a visible TextView whose whole text equals the given text matches. The search is
        // depth-first, so the first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows this text, once it shows. */
    public static View row(Activity a, String text) {
        View[] got = new View[1];
        await(() -> (got[0] = shown(a.getWindow().getDecorView(), text)) != null);
        View v = got[0];
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    public static View find(Activity a, int id) {
        // Idling first lets pending layout and posts finish, so views added by earlier work are in
        // the tree.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getWindow().getDecorView().findViewById(id);
    }

    /** A tap after a user's pause: the screens drop taps within 500 ms of the last one. */
    public static void tap(View v) {
        try {
            // 510 ms clears the 500 ms window, so every tap costs half a second of real time.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        assertTrue(v.performClick() || v instanceof CompoundButton); // a checkbox reports its change, not a click
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (a plain one, or one in the app's toast layout), or null. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        // A custom toast view is searched for R.id.toast_tv. A plain toast's view is itself the
        // TextView.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.toast_tv))).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
