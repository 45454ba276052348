/*
 * A named favorite holding a list of saved track states, compared by name only.
 */
package com.galteno.sonspararelaxar.model;

import java.util.ArrayList;

public class Favorite extends BaseModel {
	public String name;
	public ArrayList<ToneInfo> touches;

	public String getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Favorite favorite = (Favorite) o;

		// Equality and hash use only name, so name must be non-null, and two favorites with the
		// same name count as equal.
		return name.equals(favorite.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Renders the favorite as lines of Java-like source. The list declaration line ends with up to
	 * the first three characters of name, and touches must be non-null.
	 */
	@Override
	public String toString() {

		String message = "";

		message += "Favorito favorito = new Favorito();\n";
		message += "favorito.nome = \"" + this.name + ";\"\n";

		message += "ArrayList<ToqueFavoritoInfo> toques;"
				+ this.name.substring(0, Math.min(3, this.name.length())) + "\n";
		message += "ToqueFavoritoInfo favInfo = null;\n";

		for (ToneInfo toque : this.touches) {
			message += "favInfo = new ToqueFavoritoInfo(";
			message += toque.getId() + ", " + toque.getVolume() + ", "
					+ toque.getDelay() + ");\n";

			message += "toques.add(favInfo);\n";
		}

		return message;
	}
}
