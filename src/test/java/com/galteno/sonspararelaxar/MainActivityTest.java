/*
 * Exercises the main screen: first-start setup of sounds and default favourites, toggling a sound
 * row and its volume bar, the alarm and timer flow with its countdown thread, the stop button, the
 * drawer's menu items and the store links. The shared FavoritesManager counts the playing sounds,
 * and the static AppState.timerMinutes holds the timer length; AppTest clears both before each
 * test. setTimer builds TimerActivity on its own, and the checks that follow read the timer length
 * from AppState and the stop button, clock and alarm button on the main screen.
 */
package com.galteno.sonspararelaxar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.design.widget.NavigationView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.galteno.sonspararelaxar.common.AppState;
import com.galteno.sonspararelaxar.model.Favorite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTest {

    /**
     * Favourite names as read back from storage, in stored order.
     */
    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (Favorite favorite : store.loadFavorites()) {
            names.add(favorite.name);
        }
        return names;
    }

    @Test
    public void firstStartRegistersSoundsAndStoresDefaultsOnce() {
        // First start registers 28 sounds and stores the four defaults.
        assertEquals(28, AppState.tracks.size());
        assertEquals(Arrays.asList("Chuva na Janela", "Ondas do Mar", "Fogueira de Acampamento",
                "Natureza e Tribal"), storedNames());

        // One favourite is removed and a second main screen starts. The defaults must not come
        // back, so three remain, and the 28 tracks must not be doubled.
        ArrayList<Favorite> changed = store.loadFavorites();
        changed.remove(0);
        store.saveFavorites(changed);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, storedNames().size());
        assertEquals(28, AppState.tracks.size());
    }

    @Test
    public void tappingARowPlaysThenStopsItsSound() {
        // The first tap turns the icon on, shows the bar, counts one playing sound and plays it;
        // the second tap undoes each of these.
        tap(R.id.linearLayoutTrem);
        assertEquals(R.mipmap.train_on, iconOf(main, R.id.imageViewTrem));
        assertTrue(visible(main, R.id.volume_trem));
        assertEquals(1, store.getCount());
        assertTrue(lastPlayer.isReallyPlaying());

        tap(R.id.linearLayoutTrem);
        assertEquals(R.mipmap.train_off, iconOf(main, R.id.imageViewTrem));
        assertFalse(visible(main, R.id.volume_trem));
        assertEquals(0, store.getCount());
    }

    @Test
    public void volumeBarSetsThePlayerLevelLogarithmically() {
        tap(R.id.linearLayoutTrem);
        SeekBar bar = (SeekBar) main.findViewById(R.id.volume_trem);
        bar.setProgress(90);
        // Bar 90 gives 1 − ln(10)/ln(100) = 0.5; the ends, 100 and 0, give exactly 1 and 0.
        assertEquals(0.5f, lastPlayer.getLeftVolume(), 1e-6);
        bar.setProgress(100);
        assertEquals(1f, lastPlayer.getLeftVolume(), 1e-6);
        // The top position is also kept as the volume of tone 15, the train.
        assertEquals(1f, store.findById(15).getVolume(), 1e-6);
        bar.setProgress(0);
        assertEquals(0f, lastPlayer.getLeftVolume(), 1e-6);
    }

    @Test
    public void alarmButtonNeedsAPlayingSoundThenOpensTheTimer() {
        tap(R.id.alarmButton);
        // With nothing playing, the alarm button only shows the no-sounds dialog and starts no
        // activity; once the train plays, it starts TimerActivity.
        assertEquals(main.getString(R.string.nao_existem_toques_compila), latestDialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(R.id.linearLayoutTrem);
        tap(R.id.alarmButton);
        open(shadowOf(main).getNextStartedActivity(), TimerActivity.class);
    }

    /**
     * Sets the hour and minute pickers, presses OK or cancel, and checks that either button
     * finishes the screen.
     */
    private TimerActivity setTimer(int hours, int minutes, int buttonId) {
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class).setup().get();
        ((NumberPicker) timer.findViewById(R.id.numberPickerHora)).setValue(hours);
        ((NumberPicker) timer.findViewById(R.id.numberPickerMinuto)).setValue(minutes);
        timer.findViewById(buttonId).performClick();
        assertTrue(timer.isFinishing());
        return timer;
    }

    /**
     * The app starts the countdown itself, so the test finds it by scanning every JVM thread for a
     * live CountdownThread; null if there is none.
     */
    private static Thread runningCountdown() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MainActivity.CountdownThread && thread.isAlive()) {
                return thread;
            }
        }
        return null;
    }

    @Test
    public void timerOkStartsTheCountdownAndCancelKeepsIt() {
        // OK with 0 h 0 min leaves the length at 0 and shows no stop button.
        setTimer(0, 0, R.id.textViewOk);
        assertEquals(0, AppState.timerMinutes);
        assertFalse(visible(main, R.id.stopButton));

        setTimer(1, 30, R.id.textViewOk);
        // 1 h 30 min gives 1 × 60 + 30 = 90 minutes and swaps the alarm button for the stop button
        // and clock.
        assertEquals(90, AppState.timerMinutes);
        assertTrue(visible(main, R.id.stopButton));
        assertTrue(visible(main, R.id.cronometro));
        assertFalse(visible(main, R.id.alarmButton));

        // Cancel keeps the earlier 90 even with 2 h picked. The final stop tap cancels the
        // countdown started by the 90-minute timer.
        setTimer(2, 0, R.id.textViewCancela);
        assertEquals(90, AppState.timerMinutes);
        tap(R.id.stopButton);
    }

    @Test
    public void countdownEndStopsEverySound() {
        tap(R.id.linearLayoutTrem);
        tap(R.id.linearLayoutChuva);
        // run() is called directly, so the countdown's end runs on the test thread at once: every
        // sound stops and the buttons go back to their idle state.
        main.new CountdownThread(0).run();
        assertEquals(0, store.getCount());
        assertEquals(R.mipmap.rain_off, iconOf(main, R.id.imageViewChuva));
        assertTrue(visible(main, R.id.alarmButton));
        assertFalse(visible(main, R.id.stopButton));
        assertFalse(visible(main, R.id.cronometro));
    }

    @Test
    public void stopButtonStopsSoundsAndCancelsTheTimer() throws InterruptedException {
        tap(R.id.linearLayoutTrem);
        AppState.timerMinutes = 5;
        // With five minutes set, startTimer starts a real background CountdownThread, which the
        // next line picks out.
        main.startTimer();
        Thread countdown = runningCountdown();

        tap(R.id.stopButton);
        assertEquals(0, store.getCount());
        // The stop button must have made the thread end, so the join returns well before its
        // five-second limit.
        countdown.join(5000);
        assertFalse(countdown.isAlive());
        assertFalse(visible(main, R.id.cronometro));
        assertFalse(visible(main, R.id.stopButton));
        assertTrue(visible(main, R.id.alarmButton));
    }

    private Intent navigate(int itemId) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Calls the drawer's selection handler with the menu item, then returns the activity it
        // started, or null if it started none.
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerSharesRatesAndOpensStoreAndCredits() {
        Intent share = navigate(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.see_us), share.getStringExtra(Intent.EXTRA_TEXT));

        // Rating opens the store page for this package, and more apps opens a store search by
        // publisher.
        assertEquals("market://details?id=com.galteno.sonspararelaxar",
                navigate(R.id.nav_avaliar).getDataString());
        assertEquals("market://search?q=pub:Sample Apps Group", navigate(R.id.nav_mais).getDataString());
        open(navigate(R.id.nav_creditos), CreditosActivity.class);

        // From here, starting an activity that no installed app handles fails, so both store items
        // must start nothing and show the can't-find-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int itemId : new int[] {R.id.nav_avaliar, R.id.nav_mais}) {
            // Clears earlier toasts so each check reads only the toast for this item.
            ShadowToast.reset();
            assertNull(navigate(itemId));
            assertEquals(main.getString(R.string.erro_nao_acha_app), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes it instead of finishing.
        main.onBackPressed();
        // The drawer slides shut as frames are drawn; each frame computes its scroll.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            // Each pass advances 16 ms, about one frame, so 60 passes give the close roughly one
            // second.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertFalse(main.isFinishing());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer shut, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreAppsLinksOpenTheStoreSearch() {
        // Each of the three links starts a view intent on the same store search.
        for (int linkId : new int[] {R.id.maisApps1, R.id.maisApps2, R.id.maisApps3}) {
            tap(linkId);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://search?q=pub:Sample Apps Group", intent.getDataString());
        }
    }
}
