/*
 * Keeps a static list of the sound tracks now playing and saves snapshots of them as named
 * favorites in the serialized file favorito.dat. The file is read in full by loadFavorites and
 * rewritten in full on each save or delete, so every lookup sees the file's current content, and a
 * missing file counts as an empty list. applyFavorite stops all playing tracks, then restarts the
 * saved ones with their stored volume and progress. Store errors are logged and swallowed rather
 * than thrown.
 */
package com.galteno.sonspararelaxar.ads;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.galteno.sonspararelaxar.common.AppState;
import com.galteno.sonspararelaxar.storage.SerializedStore;
import com.galteno.sonspararelaxar.model.Favorite;
import com.galteno.sonspararelaxar.model.SoundTrack;
import com.galteno.sonspararelaxar.model.ToneInfo;

import java.util.ArrayList;

public class FavoritesManager {

    protected FavoritesManager()
    {

    }

    /**
     * Tracks registered through addItem and removeItem; static, so it is shared no matter which
     * instance is used.
     */
    private static ArrayList<SoundTrack> items = new ArrayList<>();

    private static FavoritesManager instance;

    public static FavoritesManager getInstance()
    {
        if (instance == null)
        {
            instance = new FavoritesManager();
        }
        return instance;
    }

    /**
     * Returns 1 without touching the file when no track is registered, else 0 even if the save
     * failed and was only logged; a name already stored is appended as a second entry.
     */
    public int saveFavorite(String name)
    {
        SerializedStore serializedStore = new SerializedStore(AppState.mainActivity,"favorito.dat", null,false);
        if (items != null && items.size() > 0) {
            ArrayList<ToneInfo> info = getSnapshots();
            ArrayList<Favorite> favoritos = loadFavorites();
            Favorite favorite = new Favorite();
            favorite.touches = info;
            favorite.name = name;
            favoritos.add(favorite);

            try {
                serializedStore.save(favoritos);
            } catch (Throwable e) {
                Log.e("[Harmonize]", e.getMessage());
            }

        } else
        {
            // No tones are playing, so there is nothing to save.
            return 1;
        }
        return 0;
    }

    /**
     * Scans AppState.tracks and returns the last track with the given id, or null if none matches
     * or the list is empty.
     */
    public SoundTrack findById(int id)
    {
        SoundTrack soundTrack = null;
        ArrayList<SoundTrack> tracks = AppState.tracks;
        if (tracks != null && tracks.size() > 0) {
            for (SoundTrack item : tracks) {
                if (item.getId() == id)
                {
                    soundTrack = item;
                }
            }
        }
        return soundTrack;
    }

    public void applyFavorite(Favorite favorito)
    {
        // Stops everything first so that only the favorite's tracks play afterwards.
        resetItems();
        for (ToneInfo item : favorito.touches)
        {
            SoundTrack soundTrack = findById(item.getId());
            soundTrack.setVolume(item.getVolume());
            soundTrack.keepVolume = true;
            soundTrack.progress = item.getDelay();
            soundTrack.play();
        }
    }

    public void addItem(SoundTrack item)
    {
        items.add(item);
    }

    public void saveFavorites(ArrayList<Favorite> favorites)
    {
        SerializedStore serializedStore = new SerializedStore(AppState.mainActivity,"favorito.dat", null,false);
        try {
            serializedStore.save(favorites);
        } catch(Throwable ex)
        {
            Log.e("[Harmonize]", ex.getMessage());
        }
    }

    /**
     * Captures id, volume and progress of each registered track in list order; gives an empty list
     * when none are registered.
     */
    public ArrayList<ToneInfo> getSnapshots()
    {
        ArrayList<ToneInfo> result = new ArrayList<>();
        for(SoundTrack item : items)
        {
            result.add(new ToneInfo(item.getId(), item.getVolume(), item.progress));
        }
        return result;
    }

    public void deleteFavorite(Favorite favorite)
    {
        SerializedStore serializedStore = new SerializedStore(AppState.favoritesActivity,"favorito.dat", null,false);
        ArrayList<Favorite> favoritos = loadFavorites();
        Favorite removeFavorito = null;
        if (favoritos != null && favoritos.size() > 0)
        {
            for (Favorite item : favoritos)
            {
                // Matching is by exact name; if several entries share it, only the last one found
                // is removed.
                if (item.getName().equals(favorite.name))
                {
                    removeFavorito = item;
                }
            }
        }
        // The file is rewritten only when a match was found.
        if (removeFavorito != null) {
            favoritos.remove(removeFavorito);
            try {
                serializedStore.save(favoritos);
            } catch(Throwable ex)
            {
                Log.e("[Harmonize]", ex.getMessage());
            }
        }
    }

    public void removeItem(SoundTrack item)
    {
        items.remove(item);
    }

    public boolean isFavorite(String name)
    {
        boolean result = false;
        ArrayList<Favorite> favorites = loadFavorites();
        if (favorites != null && favorites.size() > 0) {
            for (Favorite favorito : favorites) {
                // Only the query is trimmed, so a stored name with surrounding spaces never
                // matches; the comparison is case-sensitive.
                if (favorito.name.equals(name.trim()))
                {
                    result = true;
                }
            }
        }
        return result;
    }

    public Favorite findFavorite(String name)
    {
        Favorite fav = null;
        ArrayList<Favorite> favorites = loadFavorites();
        if (favorites != null && favorites.size() > 0) {
            for (Favorite favorito : favorites) {
                if (favorito.name.equals(name.trim()))
                {
                    // Keeps overwriting on each match, so the last entry with the name wins.
                    fav = favorito;
                }
            }
        }
        return fav;
    }

    public ArrayList<Favorite> loadFavorites() {
        ArrayList<Favorite> favorites = new ArrayList<>();
        SerializedStore serializedStore = new SerializedStore(AppState.mainActivity,"favorito.dat", null,false);
        try {
            // Without the file, the empty list created above is returned; a load that throws also
            // falls back to it.
            if (serializedStore.exists()) {
                favorites = (ArrayList<Favorite>) serializedStore.load(new TypeToken<ArrayList<Favorite>>() {
                }.getType());
            }
        } catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        return favorites;
    }

    public void resetItems()
    {
        if (items != null && items.size() > 0) {
            // Iterates over a copy so the loop is unaffected if stopping a track changes items.
            for (SoundTrack soundTrack : new ArrayList<>(items)) {
                soundTrack.stop();
            }
        }
    }

    public int getCount()
    {
            if (items == null || items.size() == 0)
            {
                return 0;
            }
            return items.size();
    }

}
