/*
 * Process-wide gateway to RosterStore, created once with the first Context it is given and
 * ignoring any later one. Ids or nicknames containing a single quote are refused with false before
 * the store is consulted.
 */
package com.zaltetro.lib.db;

import android.content.Context;

import com.zaltetro.lib.utils.KFUtils;

import java.util.ArrayList;

public class KFRosterHelper {
	private static KFRosterHelper instance = null;

	private KFRosterHelper(Context context) {
		new RosterStore(context);
	}

	public static KFRosterHelper getRosterHelper(Context context) {
		if (instance == null)
			instance = new KFRosterHelper(context);
		return instance;
	}

	public boolean addRoster(String userid, String nickname, int state) {
		// A userid that is already present is refused as well, so insert only runs for new
		// entries.
		if (userid.contains("'") || nickname.contains("'")||containsRoster(userid))
			return false;

		else
			return RosterStore.insert(userid, nickname, KFUtils.getDate(), state);

	}

	public boolean deleteRoster(String id) {
		if (id.contains("'"))
			return false;
		else
			return RosterStore.delete(id);
	}

	public ArrayList getAllRoster() {
		return RosterStore.getAll();
	}

	private boolean containsRoster(String id) {
		if (id.contains("'"))
			return false;
		else
			return RosterStore.contains(id);
	}

}
