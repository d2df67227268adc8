/*
 * A raw HashMap whose getEntry returns values cast to FieldInfo.
 */
package com.DalvoVo;

import java.util.HashMap;

final class NodeMap extends HashMap { 

    final FieldInfo getEntry(String name) {
        return (FieldInfo) super.get(name);
    }
}
