/*
 * Raw HashMap whose getEntry casts a String key's value to PageEntry.
 */
package com.DalvoVo;

import java.util.HashMap;

final class EntryMap extends HashMap {

    final PageEntry getEntry(String key) {
        return (PageEntry) super.get(key);
    }
}
