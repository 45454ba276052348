/*
 * Runs the main sound-mixing screen. It builds 28 SoundTrack objects into AppState.tracks, seeds
 * the favorites store with four built-in mixes when no favorites file exists, and wires the drawer
 * menu, the favorites row, and the timer and stop buttons. A sleep timer pairs a visible
 * Chronometer that counts up with a CountdownThread that sleeps one minute at a time; when the
 * time runs out, the thread hides the timer controls and stops every track. stopPlayback is the
 * shared way to cancel: it resets the store, interrupts any running timer and restores the alarm
 * button. The activity registers itself in AppState.mainActivity, which the countdown thread uses
 * to reach the UI thread.
 */
package com.galteno.sonspararelaxar;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.galteno.sonspararelaxar.ads.AdHelper;
import com.galteno.sonspararelaxar.ads.FavoritesManager;
import com.galteno.sonspararelaxar.common.AppState;
import com.galteno.sonspararelaxar.model.Favorite;
import com.galteno.sonspararelaxar.model.SoundTrack;
import com.galteno.sonspararelaxar.model.ToneInfo;
import com.galteno.sonspararelaxar.util.DefaultConfirmDialog;
import com.galteno.sonspararelaxar.util.FileStorage;

import java.util.ArrayList;

public class MainActivity
        extends AppCompatActivity
        implements      NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Banner ad view, reloaded through AdHelper in onCreate, in onResume and when the stop button
     * is tapped.
     */
    public  AdView      adView;
    /**
     * Counts up from the moment startTimer runs; the time limit itself is enforced by
     * CountdownThread, not by this view.
     */
    public  Chronometer chronometer;

    /**
     * Background countdown measured in whole minutes: each loop pass adds one to elapsed and
     * sleeps 60000 ms, so a limit of 30 ends after about 30 minutes.
     */
    public class CountdownThread extends Thread
    {
        private int elapsed   = 0;
        private int limit     = 0;
        /**
         * Cleared by stopPlayback and startTimer to end the loop; both also interrupt the thread,
         * so it does not wait out the current sleep.
         */
        public  boolean running;

        public CountdownThread(int limit){
            this.limit      = limit;
            this.running = true;
        }

        @Override
        public void run() {
            try {
                // Either condition ends the loop, and natural expiry falls through to the cleanup
                // below. With a limit of 0 the loop body never runs, although startTimer never
                // creates a thread for 0 minutes.
                while (this.running && (this.elapsed < this.limit)) {
                    this.elapsed += 1;
                    Thread.sleep(60000);
                }

                MainActivity.this.chronometer.stop();

                // View changes are posted to the UI thread through the activity stored in
                // AppState.mainActivity. The wrapping Thread is never started; runOnUiThread only
                // calls its run method, which delegates to the inner Runnable.
                AppState
                        .mainActivity
                        .runOnUiThread(
                                new Thread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                MainActivity.this.chronometer.setVisibility(View.GONE);
                                                MainActivity.this.stopButton.setVisibility(View.GONE);
                                                MainActivity.this.alarmButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                ));

                // On expiry, every registered track is stopped from this background thread.
                for (SoundTrack track : AppState.tracks){
                    track.stop();
                }

            }
            catch (InterruptedException ex){
                // An interrupt from stopPlayback or startTimer lands here and skips the cleanup
                // above; those callers update the views themselves.
                ex.printStackTrace();
            }
        }
    }

    //
    // Ui components.
    //
    private ImageView               alarmButton;
    private ImageView               stopButton;
    private TableRow                favoritesRow;

    //
    // Storage helper.
    //
    private FavoritesManager        store   = FavoritesManager.getInstance();

    //
    // Timer thread.
    //
    private CountdownThread         timer;


    /**
     * Three text links that all call openMoreApps.
     */
    public TextView moreApps1;
    public TextView moreApps2;
    public TextView moreApps3;

    /**
     * Cancels the sleep timer and returns the controls to their idle state. The store is reset
     * first; then the thread is flagged, interrupted and dropped, so a later startTimer starts
     * from scratch. With no timer running, the thread steps are skipped and only the views are
     * reset.
     */
    private void stopPlayback(){
        MainActivity.this.store.resetItems();

        if (this.timer != null){
            this.timer.running = false;
            this.timer.interrupt();
            this.timer = null;
        }

        this.stopButton.setVisibility(View.GONE);
        this.chronometer.stop();
        this.chronometer.setVisibility(View.GONE);
        this.alarmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Unknown item ids do nothing, but the drawer still closes; returning true marks the item
        // as selected.
        if (id == R.id.nav_share)
            this.shareApp();
         else if (id == R.id.nav_avaliar)
            this.openRatingPage();
        else if (id == R.id.nav_mais)
            this.openMoreApps();
        else if (id == R.id.nav_creditos)
            this.startActivity(new Intent(this, CreditosActivity.class));

        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void openRatingPage(){
        final String packageName = this.getPackageName();

        // A market: URI built from this app's own package name; if no installed app can open it,
        // the catch shows a toast instead of letting the exception escape.
        Uri uri     = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    this,
                    this.getResources().getString(R.string.erro_nao_acha_app),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void shareApp() {
        // Sends the see_us string as plain text through ACTION_SEND and lets the system pick the
        // receiving app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.see_us));
        sendIntent.setType("text/plain");
        this.startActivity(sendIntent);
    }

    /**
     * Opens the more apps page
     */
    public void openMoreApps(){
        // A market: search URI for a publisher listing, with the same toast fallback as
        // openRatingPage when nothing can handle it.
        Uri uri =
                Uri.parse("market://search?q=pub:Sample Apps Group");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            this.startActivity(intent);
        }
        catch(ActivityNotFoundException ex){
            Toast.makeText(
                this,
                this.getResources().getString(R.string.erro_nao_acha_app),
                Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds AppState.tracks from scratch; the clear keeps a re-created activity from doubling
     * the list. Each SoundTrack gets an id from 1 to 28, this activity, two mipmap images, a raw
     * audio resource and four view ids from activity_main.
     */
    public void registerSounds()
    {
        AppState.tracks.clear();
        AppState.tracks.add(new SoundTrack(1, this, R.mipmap.rain_on, R.mipmap.rain_off, R.raw.sons_chuva_janela, R.id.txtchuva,R.id.volume_chuva, R.id.linearLayoutChuva, R.id.imageViewChuva));
        AppState.tracks.add(new SoundTrack(2, this, R.mipmap.trovao_on, R.mipmap.trovao_off, R.raw.toque_trovoes, R.id.txttrovao,R.id.volume_trovao, R.id.linearLayoutTrovao, R.id.imageViewTrovao));
        AppState.tracks.add(new SoundTrack(3, this, R.mipmap.wind_on, R.mipmap.wind_off, R.raw.toque_vento, R.id.txtvento,R.id.volume_vento, R.id.linearLayoutVento, R.id.imageViewVento));
        AppState.tracks.add(new SoundTrack(4, this, R.mipmap.sinos_on, R.mipmap.sinos_off, R.raw.toque_sinos, R.id.txtsino,R.id.volume_sino, R.id.linearLayoutSino, R.id.imageViewSino));
        AppState.tracks.add(new SoundTrack(5, this, R.mipmap.cricket_on, R.mipmap.cricket_off, R.raw.toque_grilo, R.id.txtgrilo,R.id.volume_grilo, R.id.linearLayoutGrilo, R.id.imageViewGrilo));
        AppState.tracks.add(new SoundTrack(6, this, R.mipmap.owl_on, R.mipmap.owl_off, R.raw.toque_coruja, R.id.txtcoruja,R.id.volume_coruja, R.id.linearLayoutCoruja, R.id.imageViewCoruja));
        AppState.tracks.add(new SoundTrack(7, this, R.mipmap.fire_on, R.mipmap.fire_off, R.raw.sons_fogueira, R.id.txtfogueira,R.id.volume_fogueira, R.id.linearLayoutFogueira, R.id.imageViewFogueira));
        AppState.tracks.add(new SoundTrack(8, this, R.mipmap.forest_on, R.mipmap.forest_off, R.raw.sons_floresta, R.id.txtsons_floresta,R.id.volume_floresta, R.id.linearLayoutFloresta, R.id.imageViewFloresta));
        AppState.tracks.add(new SoundTrack(9, this, R.mipmap.bird_on, R.mipmap.bird_off, R.raw.sons_floresta_passaros, R.id.txtpassaros_floresta,R.id.volume_passaros, R.id.linearLayoutPassaros, R.id.imageViewPassaros));
        AppState.tracks.add(new SoundTrack(10, this, R.mipmap.river_on, R.mipmap.river_off, R.raw.sons_riacho, R.id.txtriacho,R.id.volume_riacho, R.id.linearLayoutRiacho, R.id.imageViewRiacho));
        AppState.tracks.add(new SoundTrack(11, this, R.mipmap.sea_on, R.mipmap.sea_off, R.raw.sons_mar_ondas, R.id.txtonda_mar,R.id.volume_mar, R.id.linearLayoutOndas, R.id.imageViewOndas));
        AppState.tracks.add(new SoundTrack(12, this, R.mipmap.gaivota_on, R.mipmap.gaivota_off, R.raw.toque_gaivota, R.id.txtgaivota,R.id.volume_gaivota, R.id.linearLayoutGaivota, R.id.imageViewGaivota));
        AppState.tracks.add(new SoundTrack(13, this, R.mipmap.guitar_on, R.mipmap.guitar_off, R.raw.toque_violao, R.id.txtviolao,R.id.volume_violao, R.id.linearLayoutViolao, R.id.imageViewViolao));
        AppState.tracks.add(new SoundTrack(14, this, R.mipmap.chimes_on, R.mipmap.chimes_off, R.raw.chocalho, R.id.txtchocalho,R.id.volume_chocalho, R.id.linearLayoutChocalio, R.id.imageViewChocalio));
        AppState.tracks.add(new SoundTrack(15, this, R.mipmap.train_on, R.mipmap.train_off, R.raw.raw_train, R.id.txttrem,R.id.volume_trem, R.id.linearLayoutTrem, R.id.imageViewTrem));
        AppState.tracks.add(new SoundTrack(16, this, R.mipmap.drive_on, R.mipmap.drive_off, R.raw.raw_car, R.id.txtcarro,R.id.volume_carro, R.id.linearLayoutCarro, R.id.imageViewCarro));
        AppState.tracks.add(new SoundTrack(17, this, R.mipmap.airplane_on, R.mipmap.airplane_off, R.raw.raw_airplane, R.id.aviao,R.id.volume_aviao, R.id.linearLayoutAviao, R.id.imageViewAviao));
        AppState.tracks.add(new SoundTrack(18, this, R.mipmap.ventilador_on, R.mipmap.ventilador_off, R.raw.raw_vnt_ocil, R.id.txtventilador,R.id.volume_ventilador, R.id.linearLayoutVentilador, R.id.imageViewVentilador));
        AppState.tracks.add(new SoundTrack(19, this, R.mipmap.hair_on, R.mipmap.hair_off, R.raw.hair_dryer, R.id.txtsecador,R.id.volume_secador, R.id.linearLayoutSecador, R.id.imageViewSecador));
        AppState.tracks.add(new SoundTrack(20, this, R.mipmap.tv_on, R.mipmap.tv_off, R.raw.tv_fora_ar, R.id.txttv,R.id.volume_tv, R.id.linearLayoutTV, R.id.imageViewTV));
        AppState.tracks.add(new SoundTrack(21, this, R.mipmap.clock_on, R.mipmap.clock_off, R.raw.raw_tic_rac, R.id.txttic_tac,R.id.volume_relogio, R.id.linearLayoutTicTac, R.id.imageViewTicTac));
        AppState.tracks.add(new SoundTrack(22, this, R.mipmap.drops_on, R.mipmap.drops_off, R.raw.raw_gota, R.id.txtgotas,R.id.volume_gotas, R.id.linearLayoutGotas, R.id.imageViewGotas));
        AppState.tracks.add(new SoundTrack(23, this, R.mipmap.people_on, R.mipmap.people_off, R.raw.pessoas, R.id.txtpessoas,R.id.volume_pessoas, R.id.linearLayoutPessoas, R.id.imageViewPessoas));
        AppState.tracks.add(new SoundTrack(24, this, R.mipmap.traffic_on, R.mipmap.traffic_off, R.raw.traffic, R.id.txttransito,R.id.volume_transito, R.id.linearLayoutTransito, R.id.imageViewTransito));
        // Tracks 25 to 28 share the same pair of note images and differ only in their audio and
        // view ids.
        AppState.tracks.add(new SoundTrack(25, this, R.mipmap.note_on, R.mipmap.note_off, R.raw.didgeridoo, R.id.txtmusica1,R.id.volume_musica1, R.id.linearLayoutMusica1, R.id.imageViewMusica1));
        AppState.tracks.add(new SoundTrack(26, this, R.mipmap.note_on, R.mipmap.note_off, R.raw.tribal, R.id.txtmusica2,R.id.volume_musica2, R.id.linearLayoutMusica2, R.id.imageViewMusica2));
        AppState.tracks.add(new SoundTrack(27, this, R.mipmap.note_on, R.mipmap.note_off, R.raw.meditation, R.id.txtmusica3,R.id.volume_musica3, R.id.linearLayoutMusica3, R.id.imageViewMusica3));
        AppState.tracks.add(new SoundTrack(28, this, R.mipmap.note_on, R.mipmap.note_off, R.raw.meditation2, R.id.txtmusica4,R.id.volume_musica4, R.id.linearLayoutMusica4, R.id.imageViewMusica4));

    }

    /**
     * Starts or restarts the sleep timer for AppState.timerMinutes; with 0 minutes nothing
     * changes. Any previous thread is stopped first so only one countdown runs: choosing 15 and
     * then 30 leaves only the 30-minute thread.
     */
    public void startTimer(){
        if (AppState.timerMinutes != 0){
            this.chronometer.stop();
            this.stopButton.setVisibility(View.VISIBLE);
            this.alarmButton.setVisibility(View.GONE);

            if (this.timer != null){
                this.timer.running = false;
                this.timer.interrupt();
                this.timer = null;
            }

            this.timer = new CountdownThread(AppState.timerMinutes);
            // Setting the base to now makes the chronometer show the time elapsed since this call,
            // starting from 00:00.
            this.chronometer.setBase(SystemClock.elapsedRealtime());
            this.chronometer.setVisibility(View.VISIBLE);
            this.timer.start();
            this.chronometer.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // 3 is the request code used when the favorites row opens FavoritosActivity, so returning
        // from there shows an interstitial whatever the result code.
        if (requestCode == 3){
            AdHelper.showInterstitial();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer =
                (DrawerLayout) this.findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; only a press with the drawer closed leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.adView = (AdView)this.findViewById(R.id.adViewPrincipal);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // Keeps the display on while this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The toggle listens to drawer movement so the toolbar icon follows the drawer; syncState
        // sets its initial state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) this.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs after setContentView; each SoundTrack constructor receives this activity and ids of
        // views in activity_main.
        this.registerSounds();

        //
        // Favoritos
        this.favoritesRow =
                (TableRow)findViewById(R.id.tablerowFav);

        favoritesRow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FavoritosActivity.class);
                // Request code 3 ties this launch to the interstitial in onActivityResult.
                MainActivity.this.startActivityForResult(intent, 3);
            }
        });

        //
        // Time counter
        //
        this.chronometer = (Chronometer) this.findViewById(R.id.cronometro);

        this.chronometer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v){
            }
        });

        //
        // Ui components.
        //
        this.alarmButton = (ImageView) this.findViewById(R.id.alarmButton);
        this.alarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no stored favorites, a dialog is shown instead of opening
                    // TimerActivity. Any Throwable from either branch is printed and swallowed, so
                    // the tap does not end the activity.
                    if (MainActivity.this.store.getCount() == 0){
                        new DefaultConfirmDialog() {
                            @Override
                            public void onPositive(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }.showAlert(MainActivity.this.getResources().getString(R.string.favoritos), MainActivity.this.getResources().getString(R.string.nao_existem_toques_compila), MainActivity.this);
                    }
                    else{
                        Intent intent = new Intent(MainActivity.this, TimerActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                }
                catch (Throwable ex){
                    ex.printStackTrace();
                }
            }
        });

        this.stopButton = (ImageView) this.findViewById(R.id.stopButton);
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is reloaded first; then playback and the timer are cancelled.
                AdHelper.loadBanner(MainActivity.this.adView);
                MainActivity.this.stopPlayback();
            }
        });

        // Published here so CountdownThread and other classes can reach this activity through
        // AppState.
        AppState.mainActivity = this;

        FileStorage fs  = new FileStorage(this);

        // The built-in favorites are written only when no internal file named favorito.dat exists,
        // so an existing file is never overwritten here. Any error while saving is printed, and
        // startup continues.
        if (!fs.hasInternalFile("favorito.dat")){
            try {
                this.store.saveFavorites(this.buildFavorites());
            }
            catch (Throwable ex){
                ex.printStackTrace();
            }
        }

        this.moreApps1 = (TextView)this.findViewById(R.id.maisApps1);
        this.moreApps2 = (TextView)this.findViewById(R.id.maisApps2);
        this.moreApps3 = (TextView)this.findViewById(R.id.maisApps3);

        this.moreApps1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.openMoreApps();
            }
        });

        this.moreApps2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.openMoreApps();
            }
        });

        this.moreApps3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.openMoreApps();
            }
        });

        //
        // Keeps the toolbar from scrolling.
        //
        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(0);

        // Banner requested at startup; onResume requests it again each time the activity comes to
        // the foreground.
        AdHelper.loadBanner(this.adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs before super so the countdown thread is interrupted and the views
        // reset while the activity still exists.
        this.stopPlayback();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Each resume asks AdHelper for a banner load and an interstitial load; the interstitial
        // is shown later from onActivityResult and from FavoritosActivity's back press.
        AdHelper.loadBanner(this.adView);
        AdHelper.loadInterstitial(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    /**
     * Builds the four mixes used to seed the store. Each ToneInfo takes an integer from 1 to 28,
     * the same range as the SoundTrack ids in registerSounds, followed by a float and an int. A
     * new ArrayList is created for each Favorite, so no two mixes share a list.
     */
    public ArrayList<Favorite>  buildFavorites(){
        ArrayList<Favorite> result = new ArrayList<Favorite>();

        Favorite d1 = new Favorite();
        d1.name = "Chuva na Janela";

        ArrayList<ToneInfo> touches = new ArrayList<ToneInfo>();
        touches.add(new ToneInfo(1, (float)0.247425, 68));
        touches.add(new ToneInfo(2, (float)0.30989438, 76));
        touches.add(new ToneInfo(3, (float)0.17339374, 55));
        touches.add(new ToneInfo(4, (float)0.12206257, 43));
        touches.add(new ToneInfo(6, (float)0.2044677, 61));
        touches.add(new ToneInfo(5, (float)0.2044677, 18));
        d1.touches = touches;
        result.add(d1);

        Favorite d2 = new Favorite();
        d2.name = "Ondas do Mar";
        touches = new ArrayList<ToneInfo>();
        touches.add(new ToneInfo(11, (float)0.42693597, 86));
        touches.add(new ToneInfo(12, (float)0.17339374, 55));
        d2.touches = touches;
        result.add(d2);

        Favorite d3 = new Favorite();
        d3.name = "Fogueira de Acampamento";
        touches = new ArrayList<ToneInfo>();
        touches.add(new ToneInfo(7, (float)0.39794, 84));
        touches.add(new ToneInfo(3, (float)0.074370824, 29));
        touches.add(new ToneInfo(10, (float) 0.349485, 80));
        d3.touches = touches;
        result.add(d3);

        Favorite d4 = new Favorite();
        d4.name = "Natureza e Tribal";
        touches = new ArrayList<ToneInfo>();
        touches.add(new ToneInfo(26, (float) 0.7614394, 97));
        touches.add(new ToneInfo(8, (float) 1.0, 100));
        d4.touches = touches;
        result.add(d4);

        return result;
    }

}
