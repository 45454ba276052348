/*
 * Checks two failure paths on the main screen that AppTest sets up: a sound whose player has no
 * media info and so cannot start, and a favourites file whose bytes cannot be read back as a list.
 */
package com.galteno.sonspararelaxar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galteno.sonspararelaxar.util.FileStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class ErrorPathsTest extends AppTest {

    @Test
    public void aSoundThatCannotStartIsReportedAndNotCounted() {
        // With no media info for any source, tapping the train row must show the start-error
        // toast, leave the playing count at zero, keep the off icon and keep its volume bar
        // hidden.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        tap(R.id.linearLayoutTrem);
        assertEquals(main.getString(R.string.erro_start_play), ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.getCount());
        assertEquals(R.mipmap.train_off, iconOf(main, R.id.imageViewTrem));
        assertFalse(visible(main, R.id.volume_trem));
    }

    @Test
    public void anUnreadableFavouritesFileListsNothing() throws IOException {
        // Bytes that are not a stored list go under the favourites file name; loadFavorites must
        // answer with an empty list instead of failing.
        new FileStorage(main).writeInternalFile("favorito.dat", null, "not a list".getBytes());
        assertTrue(store.loadFavorites().isEmpty());
    }
}
