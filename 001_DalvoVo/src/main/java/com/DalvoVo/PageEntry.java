/*
 * Mutable pair of strings; EntryMap.getEntry casts its values to this type.
 */
package com.DalvoVo;

final class PageEntry {
    String key;
    String value;

    PageEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
