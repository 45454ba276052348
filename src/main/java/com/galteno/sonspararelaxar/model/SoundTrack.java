/*
 * Ties one looping sound from a raw resource to its row on the main screen: a tap on the row
 * starts or stops it, and a seek bar under it sets its volume. Each play creates a fresh
 * MediaPlayer, which is released on stop, and each successful start and stop is reported to
 * FavoritesManager through addItem and removeItem. keepVolume lets a caller restore a saved bar
 * position and volume before play; otherwise playback starts at the top of the bar. Row taps also
 * load the banner and drive the one-time interstitial through AppConfig counters.
 */
package com.galteno.sonspararelaxar.model;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.sonspararelaxar.MainActivity;
import com.galteno.sonspararelaxar.R;
import com.galteno.sonspararelaxar.ads.AdHelper;
import com.galteno.sonspararelaxar.common.AppState;
import com.galteno.sonspararelaxar.config.AppConfig;
import com.galteno.sonspararelaxar.ads.FavoritesManager;

public class SoundTrack extends BaseModel {

    private Drawable playIcon;
    private Drawable stopIcon;
    private MainActivity activity;
    private ImageView icon;
    private TextView label;
    private MediaPlayer player;
    private boolean playing;
    private String title;
    private LinearLayout row;
    private int id;
    /**
     * Volume last applied to the player, from 0 to 1.
     */
    private float volume;
    private int rawResId;
    /**
     * Last bar position, from 0 to 100, which setupSeekBar restores when keepVolume is set.
     */
    public int progress;
    public SeekBar seekBar;
    private FavoritesManager manager = FavoritesManager.getInstance();
    public boolean keepVolume;

    public SoundTrack(int id,
                      MainActivity activity,
                      int playIconId,
                      int stopIconId,
                      int rawSource,
                      int labelId,
                      int seekBarId,
                      int rowId,
                      int imageIconId) {

        this.activity = activity;
        this.playIcon = ResourcesCompat.getDrawable(activity.getResources(),
                playIconId, null);
        this.stopIcon = ResourcesCompat.getDrawable(activity.getResources(),
                stopIconId, null);
        this.icon = (ImageView) activity.findViewById(imageIconId);
        this.seekBar = (SeekBar) activity.findViewById(seekBarId);
        this.label = (TextView) activity.findViewById(labelId);
        this.row = (LinearLayout) activity.findViewById(rowId);
        this.rawResId = rawSource;
        this.id = id;
        this.title = label.getText().toString();

        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // runOnUiThread calls the Thread object's run, which runs the inner Runnable on
                // the UI thread. No new thread is started.
                AppState.mainActivity.runOnUiThread(new Thread(new Runnable() {

                    @Override
                    public void run() {
                        AdHelper.loadBanner(AppState.mainActivity.adView);
                    }
                }));

                // playing decides the toggle. It is true only after a successful start.
                if (playing) {
                    stop();
                } else {
                    play();
                }
                // Counts clicks up to 2. On the third and later clicks the interstitial is shown,
                // but only once because of interstitialShown.
                if (AppConfig.clickCount == 2) {
                    if (!AppConfig.interstitialShown) {
                        AppConfig.interstitialShown = true;
                        AdHelper.showInterstitial();
                    }
                } else AppConfig.clickCount++;
            }
        });
    }


    public void stop() {

        try {
            // Only a player that is currently playing is stopped; otherwise the call does nothing,
            // which lets play call it at the start of every play.
            if (player != null && player.isPlaying()) {
                player.stop();
                // Releasing the player and clearing the reference means the next play builds a new
                // one.
                player.release();
                player = null;
                updateIcon(true);
                playing = false;
                manager.removeItem(this);
            }
        } catch (Throwable ex) {
            Toast.makeText(activity, R.string.erro_stop_play,
                    Toast.LENGTH_LONG).show();
        }
    }

    public void setVolume(float v) {
        this.volume = v;
    }

    public void updateIcon(final boolean stop) {

        AppState.mainActivity.runOnUiThread(new Thread(new Runnable() {

            @Override
            public void run() {

                // The stop branch also resets the bar to 0 and hides it. The other branch only
                // shows the bar, keeping the position set by setupSeekBar.
                if (stop) {
                    icon.setImageDrawable(stopIcon);
                    seekBar.setProgress(0);
                    seekBar.setVisibility(View.GONE);
                } else {
                    icon.setImageDrawable(playIcon);
                    seekBar.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    public void play() {
        // Setting the progress here can fire onProgressChanged before the new player exists. The
        // listener's catch absorbs any error from that call.
        setupSeekBar();

        try {
            // Stops and releases any player still playing, so two players of this track never loop
            // at once.
            stop();
            player = new MediaPlayer();

            AssetFileDescriptor afd = activity.getResources().openRawResourceFd(rawResId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            afd.close();
            // prepare is synchronous, so start can follow directly.
            player.prepare();
            player.setLooping(true);

            // keepVolume restores the saved level. Otherwise the bar starts at its top, which is the
            // player's full level of 1.
            if (keepVolume) {
                player.setVolume(volume, volume);
            } else {
                volume = 1;
            }
            player.start();
            playing = true;

            // The manager is told only after start succeeds. A failure skips this call.
            manager.addItem(this);

        } catch (Throwable ex) {
            // A failed start releases the half-built player and clears it, leaving playing false.
            if (player != null) {
                player.release();
                player = null;
            }

            Toast.makeText(activity, R.string.erro_start_play,
                    Toast.LENGTH_LONG).show();
        }

        // After a failure playing is still false, so the row shows as stopped.
        updateIcon(!playing);

    }

    public void setupSeekBar() {
        // The bar runs 0 to 100. With keepVolume the stored progress is restored; otherwise the
        // bar starts at 100 to match a volume of 1.
        seekBar.setMax(100);

        if (keepVolume) {
            this.seekBar.setProgress(this.progress);
        } else {
            this.seekBar.setProgress(100);
            this.progress = 100;
        }

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

                try {

                    // logarithmic mapping of the 0..100 progress to the player volume; the top
                    // of the bar is taken as 99, since log(0) would make the level infinite.
                    float level = (float) (1 - Math.log(Math.max(1, 100 - progress)) / Math.log(100));
                    // Example: progress 100 gives 1, progress 90 gives 1 - log10/log100 = 0.5,
                    // and progress 0 gives 0.
                    player.setVolume(level, level);
                    // volume and progress are saved only after setVolume succeeds, so they match
                    // what the player is using.
                    volume = level;

                    SoundTrack.this.progress = progress;

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public int getId() {
        return this.id;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SoundTrack that = (SoundTrack) o;

        // Tracks are equal by id alone, and hashCode returns that id, so collections treat two
        // objects with the same id as the same track.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
