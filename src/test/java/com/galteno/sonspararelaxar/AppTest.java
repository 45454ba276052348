package com.galteno.sonspararelaxar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galteno.sonspararelaxar.ads.FavoritesManager;
import com.galteno.sonspararelaxar.common.AppState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the main screen the way the app starts, with every sound source lasting one second as a
 * device's decoder would report, and the app's static state cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final FavoritesManager store = FavoritesManager.getInstance();
    protected MainActivity main;
    /** The player that the app created last. */
    protected ShadowMediaPlayer lastPlayer;

    @Before
    public void startMain() {
        // Every source reports a 1000 ms length and no error, so any sound can be prepared and
        // started; this must be in place before the activity is built, as players are made from
        // then on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Overwritten on each new player, so only the newest one is kept; tests read its volume
        // after the change they check.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
        // The store and AppState are static and outlive each test, so they are reset before the
        // activity is built; the first start then registers sounds and writes default favourites
        // again.
        store.resetItems();
        AppState.tracks.clear();
        AppState.timerMinutes = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the activity that the app asked to start, after checking that it is the expected one. */
    protected static <T extends Activity> T open(Intent started, Class<T> expected) {
        // Only explicit intents fit here; an intent without a component throws a
        // NullPointerException.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    protected void tap(int viewId) {
        main.findViewById(viewId).performClick();
    }

    protected static int iconOf(Activity activity, int imageViewId) {
        // The resource id the drawable was loaded from, so an on and an off icon can be told
        // apart.
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    protected static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Throws a NullPointerException when no dialog has been shown yet.
        return shadowOf(dialog).getMessage().toString();
    }

    protected static boolean visible(Activity activity, int viewId) {
        return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
    }
}
