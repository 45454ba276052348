/*
 * Binds the list of saved favorites to rows that each show a favorite's name and a delete button.
 * A row reuses a recycled view when the list supplies one, keeping its child views in a ViewHolder
 * stored as the view's tag. Pressing delete looks the favorite up through FavoritesManager and
 * asks for confirmation. On yes, it deletes the favorite and reloads the favorites screen held in
 * AppState.
 */
package com.galteno.sonspararelaxar.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteno.sonspararelaxar.R;
import com.galteno.sonspararelaxar.ads.FavoritesManager;
import com.galteno.sonspararelaxar.common.AppState;
import com.galteno.sonspararelaxar.model.Favorite;
import com.galteno.sonspararelaxar.util.DefaultConfirmDialog;

import java.util.List;

public class PlayRowAdapter extends ArrayAdapter<Favorite> {
	static class ViewHolder {
		protected TextView nameText;
		ImageView deleteButton;
	}

	private final FavoritesManager manager = FavoritesManager.getInstance();
	private final Activity activity;
	private final List<Favorite> items;

	public PlayRowAdapter(Activity activity, List<Favorite> items) {
		super(activity, R.layout.activity_item_play_row, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final ViewHolder holder;

		// A fresh row is inflated and its views are cached in a holder set as the tag. A recycled
		// row returns that holder, so findViewById runs only once per view.
		if (convertView == null) {
			LayoutInflater inflator = activity.getLayoutInflater();
			view = inflator.inflate(R.layout.activity_item_play_row, null);

			holder = new ViewHolder();

			holder.nameText = (TextView) view.findViewById(R.id.name);

			holder.deleteButton = (ImageView) view
					.findViewById(R.id.delete_button);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.nameText.setText(items.get(position).name);
		holder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
		holder.nameText.setTextSize(15);

		// The listener is set again on every bind because a recycled row may now show a different
		// favorite. It reads the name from the row at click time.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Looks the favorite up by the name shown in the row, not by position. If
				// favorites share a name, the last match is the one deleted.
				final Favorite favorite = manager.findFavorite(holder.nameText
						.getText().toString());

				if (favorite != null) {
					new DefaultConfirmDialog() {
						@Override
						public void onPositive(DialogInterface dialog,
								int whichButton) {
							manager.deleteFavorite(favorite);
							dialog.dismiss();
							// The dialog is dismissed before the refresh.
							// AppState.favoritesActivity must be set for the list to reload.
							AppState.favoritesActivity.refreshList();
						}

						@Override
						public void onNegative(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}.showConfirmDialog(
							activity.getResources().getString(
									R.string.favoritos),
							activity.getResources().getString(
									R.string.delete_favorito), activity);
				}
			}
		});

		return view;
	}
}
