package com.DalvoVo;

/**
 * A field of a loaded class: its name and its type name.
 */
final class FieldInfo {
    String name;
    String type;

    FieldInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
