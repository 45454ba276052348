/*
 * Lets the user save the current sound selection under a typed name and browse the saved
 * favorites, all through the FavoritesManager singleton. onCreate fetches the store and the views,
 * then setupList fills the list. The save button runs saveFavorite, which validates the name, asks
 * the store to save it and then reloads the list through refreshList. Tapping a row hands that
 * Favorite back to the store with applyFavorite. While the activity is alive it is published in
 * AppState.favoritesActivity, and leaving with Back shows an interstitial ad.
 */
package com.galteno.sonspararelaxar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galteno.sonspararelaxar.adapter.PlayRowAdapter;
import com.galteno.sonspararelaxar.ads.AdHelper;
import com.galteno.sonspararelaxar.ads.FavoritesManager;
import com.galteno.sonspararelaxar.common.AppState;
import com.galteno.sonspararelaxar.model.Favorite;
import com.galteno.sonspararelaxar.util.DefaultConfirmDialog;

import java.util.ArrayList;

public class FavoritosActivity extends AppCompatActivity {

    private ListView                listView;
    private ImageView               saveButton;
    private EditText                nameInput;
    /**
     * Initial list loaded in setupList and handed to the adapter; later reloads go through
     * refreshList rather than this field.
     */
    private ArrayList<Favorite>     favorites;
    private PlayRowAdapter          adapter;
    private FavoritesManager        store;

    /**
     * Validates the typed name and saves it, reporting each outcome in a one-button dialog. The
     * name is trimmed first, so a name of only spaces counts as empty.
     */
    public void saveFavorite(){
        String nomeFavorito = this.nameInput.getText().toString().trim();

        // A blank name shows a warning and returns without saving or refreshing the list.
        if (nomeFavorito.isEmpty()) {
            new DefaultConfirmDialog() {
                @Override
                public void onPositive(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }.showAlert(getResources().getString(R.string.favoritos), getResources().getString(R.string.edit_text_digite_nome), this);
            return;
        } else {
            // Names must be unique: an existing name is rejected before anything is written, and
            // the refresh is skipped again.
            if (this.store.isFavorite(nomeFavorito)) {
                new DefaultConfirmDialog() {
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }.showAlert(getResources().getString(R.string.favoritos), getResources().getString(R.string.edit_text_nome_existente), this);
                return;

            } else {
                int favState = this.store.saveFavorite(nomeFavorito);

                // When the store returns 1 the nao_existem_toques_compila message is shown; any
                // other value shows the edit_text_nome_gravado confirmation.
                if (favState == 1) {
                    new DefaultConfirmDialog() {
                        @Override
                        public void onPositive(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }.showAlert(getResources().getString(R.string.favoritos), getResources().getString(R.string.nao_existem_toques_compila), this);
                } else {
                    new DefaultConfirmDialog() {
                        @Override
                        public void onPositive(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }.showAlert(getResources().getString(R.string.favoritos), getResources().getString(R.string.edit_text_nome_gravado), this);
                }
            }
        }

        // Reached only after a save attempt, so the list then reflects whatever the store holds.
        this.refreshList();
    }

    /**
     * Refreshes the UI with the new content read from the store.
     */
    public void refreshList(){
        // The list is cleared and refilled from a fresh load rather than patched, so after a save
        // the rows mirror the stored data.
        this.adapter.clear();
        this.adapter.addAll(this.store.loadFavorites());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Sets up & loads up the favourites list.
     */
    public void setupList(){
        this.favorites = this.store.loadFavorites();
        this.adapter   = new PlayRowAdapter(this, favorites);

        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's rows are Favorite objects, so the item is cast and passed straight
                // to the store to apply; the activity stays open.
                Favorite itemAtPosition = (Favorite)FavoritosActivity.this.listView.getItemAtPosition(position);

                FavoritosActivity.this.store.applyFavorite(itemAtPosition);
            }
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The interstitial is requested after the normal back handling has finished this activity.
        AdHelper.showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos_);

        //
        // Gets the singleton of store.
        //
        this.store      = FavoritesManager.getInstance();

        //
        // Gets instances of UI elements
        //
        this.saveButton = (ImageView)findViewById(R.id.img_button_save);
        this.nameInput  = (EditText)findViewById(R.id.editText);

        //
        // Toolbar
        //
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //
        // Favorites list
        //
        this.listView   = (ListView)findViewById(R.id.list);

        // setupList reads this.store and this.listView, so it must run after both are assigned
        // above.
        this.setupList();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritosActivity.this.saveFavorite();
            }
        });

        // Publishes this instance through AppState so other classes can reach it; onDestroy clears
        // it.
        AppState.favoritesActivity = this;

        //
        // Keeps the toolbar from scrolling.
        //
        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(0);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so code that reads AppState no longer reaches a destroyed activity.
        AppState.favoritesActivity = null;
        super.onDestroy();
    }

}
