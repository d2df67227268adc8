/*
 * Keeps one AssignmentEmitter per token root image for a named state and Widget kind; the map is
 * created on the first addEntry, a repeated image replaces its earlier emitter, and entries()
 * returns null until an entry exists.
 */
package com.DalvoVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ExpansionMap {
	String stateName;
	Widget kind;
	private Map tokenMap = null;
	ParseNode node;

	ExpansionMap(String stateName, Widget kind) {
		this.stateName = stateName;
		this.kind = kind;
	}

	final void addEntry(Token token) {
		if (this.tokenMap == null) {
			this.tokenMap = new HashMap();
		}

		Token root = token.getRoot();
		this.tokenMap.put(root.image, new AssignmentEmitter(root));
	}

	final Iterator entries() {
		return this.tokenMap == null ? null : this.tokenMap.values().iterator();
	}
}
