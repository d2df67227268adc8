/*
 * Holds Base_WS entries in a list that is created on the first add.
 */
package com.DalvoVo;

import java.util.ArrayList;
import java.util.List;

/** thin wrapper for List() */
final class WsList {
    private List list;

    final void add(Base_WS ws) {
        if (list == null) list = new ArrayList();
        list.add(ws);
    }

    final int size() {
        if (list == null) return 0;
        return list.size();
    }

    /**
     * get needs an earlier add and an index below size().
     */
    final Base_WS get(int index) {
        return (Base_WS)list.get(index);
    }
}
