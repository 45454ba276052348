/*
 * Static fields shared across screens: the live main and favorites activities, the track list, and
 * the timer length in minutes set by TimerActivity.
 */
package com.galteno.sonspararelaxar.common;

import com.galteno.sonspararelaxar.FavoritosActivity;
import com.galteno.sonspararelaxar.MainActivity;
import com.galteno.sonspararelaxar.model.SoundTrack;

import java.util.ArrayList;

public class AppState {
    public static MainActivity mainActivity;
    public static FavoritosActivity favoritesActivity;
    public static ArrayList<SoundTrack> tracks = new ArrayList<SoundTrack>();
    public static int timerMinutes;
}
