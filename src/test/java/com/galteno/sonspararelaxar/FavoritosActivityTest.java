/*
 * Drives the favourites screen: listing the stored defaults, saving the current mix under a name,
 * tapping a favourite to play it, and deleting one after a confirmation. The @Before taps the
 * favourites row on the main screen and builds FavoritosActivity from the intent that the row
 * started, so both screens are alive at once. Rows tapped and bars moved on the main screen are
 * what the save button records, and each save answers with an alert dialog whose message the save
 * helper returns.
 */
package com.galteno.sonspararelaxar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.galteno.sonspararelaxar.model.Favorite;
import com.galteno.sonspararelaxar.model.ToneInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class FavoritosActivityTest extends AppTest {

    private FavoritosActivity favorites;
    private ListView list;

    /** Opens the favourites screen through its row on the main screen. */
    @Before
    public void openFavorites() {
        tap(R.id.tablerowFav);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The main screen starts favourites for a result with request code 3.
        assertEquals(3, started.requestCode);
        favorites = open(started.intent, FavoritosActivity.class);
        list = (ListView) favorites.findViewById(R.id.list);
    }

    /**
     * Types the name, presses save and returns the dialog's message, which tells which of the save
     * checks answered.
     */
    private String save(String name) {
        ((EditText) favorites.findViewById(R.id.editText)).setText(name);
        favorites.findViewById(R.id.img_button_save).performClick();
        return latestDialogMessage();
    }

    /**
     * Items are Favorite objects in list order, so position 4 is the first one saved after the
     * four defaults.
     */
    private Favorite listed(int position) {
        return (Favorite) list.getItemAtPosition(position);
    }

    @Test
    public void favouritesRowListsTheStoredFavourites() {
        // The four defaults stored at first start, in stored order.
        assertEquals(4, list.getCount());
        assertEquals("Chuva na Janela", listed(0).name);
        assertEquals("Natureza e Tribal", listed(3).name);
    }

    @Test
    public void savingChecksTheNameAndWhatPlays() {
        // A blank name, a name that still counts as existing with a trailing space, and a new name
        // with nothing playing each get their own message, and nothing is stored.
        assertEquals(favorites.getString(R.string.edit_text_digite_nome), save("   "));
        assertEquals(favorites.getString(R.string.edit_text_nome_existente), save("Ondas do Mar "));
        assertEquals(favorites.getString(R.string.nao_existem_toques_compila), save("Silencio"));
        assertFalse(store.isFavorite("Silencio"));

        // Train plays at bar 90 and rain at its default bar, tapped in that order.
        tap(R.id.linearLayoutTrem);
        ((SeekBar) main.findViewById(R.id.volume_trem)).setProgress(90);
        tap(R.id.linearLayoutChuva);
        assertEquals(favorites.getString(R.string.edit_text_nome_gravado), save("Trem e chuva"));

        assertEquals(5, list.getCount());
        Favorite saved = store.findFavorite("Trem e chuva");
        assertEquals(saved, listed(4));
        // Tones keep the order their rows were tapped. Train is id 15 with volume 0.5 and its bar
        // position 90 in the delay field; rain is id 1 with bar 100 and volume 1.
        ToneInfo train = saved.touches.get(0);
        assertEquals(15, train.getId());
        assertEquals(0.5f, train.getVolume(), 1e-6);
        assertEquals(90, train.getDelay());
        assertEquals(1, saved.touches.get(1).getId());
        assertEquals(100, saved.touches.get(1).getDelay());
        assertEquals(1f, saved.touches.get(1).getVolume(), 1e-6);
    }

    @Test
    public void aMixWithABarAtItsTopIsSavedAndPlaysAtTheTop() {
        tap(R.id.linearLayoutTrem);
        SeekBar bar = (SeekBar) main.findViewById(R.id.volume_trem);
        // The bar passes through 50 on its way to 100, and the saved favourite must hold the top
        // position.
        bar.setProgress(50);
        bar.setProgress(100);
        assertEquals(favorites.getString(R.string.edit_text_nome_gravado), save("Trem no maximo"));
        assertTrue(store.isFavorite("Trem no maximo"));
        assertEquals(5, list.getCount());

        // Train is tapped again to stop it first, so after clicking the new favourite exactly one
        // sound plays, with its bar back at 100 and its player at full level 1.
        tap(R.id.linearLayoutTrem);
        list.performItemClick(null, 4, 4);
        assertEquals(1, store.getCount());
        assertEquals(100, bar.getProgress());
        assertEquals(1f, lastPlayer.getLeftVolume(), 1e-6);
    }

    @Test
    public void tappingAFavouriteReplacesWhatPlays() {
        tap(R.id.linearLayoutTrem);
        // Favourite 1 (Ondas do Mar) replaces the train: train turns off while sea and seagull
        // turn on, with bars 86 and 55.
        list.performItemClick(null, 1, 1);

        assertEquals(R.mipmap.train_off, iconOf(main, R.id.imageViewTrem));
        assertEquals(R.mipmap.sea_on, iconOf(main, R.id.imageViewOndas));
        assertEquals(R.mipmap.gaivota_on, iconOf(main, R.id.imageViewGaivota));
        assertEquals(2, store.getCount());
        assertEquals(86, ((SeekBar) main.findViewById(R.id.volume_mar)).getProgress());
        assertEquals(55, ((SeekBar) main.findViewById(R.id.volume_gaivota)).getProgress());
        // 0.17339374 equals 1 − ln(45)/ln(100), the level bar 55 gets on the same curve where bar
        // 90 gives 0.5, so the last player created is the seagull's.
        assertEquals(0.17339374f, lastPlayer.getLeftVolume(), 1e-6);

        list.performItemClick(null, 3, 3);
        // Favourite 3 ends on a player at full level.
        assertEquals(1f, lastPlayer.getLeftVolume(), 1e-6);
    }

    private void deleteRow(int position, int button) {
        // The row view is built from the adapter, and its delete button asks for confirmation
        // instead of deleting at once.
        list.getAdapter().getView(position, null, list).findViewById(R.id.delete_button).performClick();
        assertEquals(favorites.getString(R.string.delete_favorito), latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets work posted by the dialog answer run before the caller
        // checks the list.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deletingAFavouriteAsksFirst() {
        // Declining keeps all four; confirming removes Ondas do Mar, and the next favourite moves
        // up into position 1.
        deleteRow(1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, list.getCount());
        assertTrue(store.isFavorite("Ondas do Mar"));

        deleteRow(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, list.getCount());
        assertFalse(store.isFavorite("Ondas do Mar"));
        assertEquals("Fogueira de Acampamento", listed(1).name);
    }
}
