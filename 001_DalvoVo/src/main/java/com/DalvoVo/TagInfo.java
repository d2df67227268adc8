package com.DalvoVo;

final class TagInfo {
    String tagValue;
    boolean selfClosing;
    String name;
    boolean raw;
    String endTag;
    boolean hasDefault;

    /**
     * Parameter order is name then tag. endTag and hasDefault stay null and false.
     */
    TagInfo(String name, String tag, boolean self, boolean isRaw) {
        this.tagValue = tag; this.selfClosing = self; this.name = name; this.raw = isRaw;
    }
}
