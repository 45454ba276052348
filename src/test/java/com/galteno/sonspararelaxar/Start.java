package com.galteno.sonspararelaxar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galteno.sonspararelaxar.ads.FavoritesManager;
import com.galteno.sonspararelaxar.model.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a device would, from the manifest's launcher activity, and
 * prints what the main screen shows. Not a test: the README runs it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Null if the manifest names no launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest at run time, so whatever activity it names is the one
        // started.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Started " + launcher.getSimpleName() + ": " + activity.getTitle());
        System.out.println("Sounds:");
        printSoundLabels(activity.getWindow().getDecorView());
        System.out.println("Favourites stored:");
        for (Favorite favorite : FavoritesManager.getInstance().loadFavorites()) {
            System.out.println("  " + favorite.name);
        }
    }

    /** A sound row shows its label with the volume bar right after it. */
    private static void printSoundLabels(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Past the last child getChildAt gives null, and instanceof is then false, so the end
            // of a group needs no bounds check.
            if (child instanceof TextView && group.getChildAt(i + 1) instanceof SeekBar) {
                System.out.println("  " + ((TextView) child).getText());
            }
            // Every child is visited; a view that is not a group returns at once.
            printSoundLabels(child);
        }
    }
}
