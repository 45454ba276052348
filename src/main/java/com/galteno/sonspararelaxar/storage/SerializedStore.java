package com.galteno.sonspararelaxar.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.galteno.sonspararelaxar.util.FileStorage;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Stores one object as Gson JSON in a file named by key/subKey. The external flag picks external
 * storage instead of internal.
 */
public class SerializedStore {

	protected String subKey;
	protected String key;
	protected boolean external;
	protected FileStorage storage;
	protected Context context;

	public SerializedStore(Context context, String key, String subKey,
			boolean external) {
		this.key = key;
		this.subKey = subKey;
		this.external = external;
		this.context = context;

		this.storage = new FileStorage(context);
	}

	public Serializable load(Type type) throws IOException {

		// Returns null when no file exists, so callers must handle that case.
		if (exists()) {
			// Always reads with the flag false, whatever the external setting.
			String json = storage.readFile(key, subKey, false);

			return new Gson().fromJson(json, type);
		}
		return null;
	}

	public void save(Serializable object) throws IOException {

		if (!external) {
			
			storage.writeInternalFile(key, subKey, new Gson().toJson(object)
					.getBytes());
		} else {

			storage.writeExternalFile(key, subKey, new Gson().toJson(object)
					.getBytes());
		}
	}

	public boolean exists() {
		if (!external) {
			// Internal files are checked by key only. External files are checked by key and
			// subKey.
			return storage.hasInternalFile(key);
		}
		return storage.hasExternalFile(key, subKey);
	}
}
