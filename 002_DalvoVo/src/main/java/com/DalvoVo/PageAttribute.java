package com.DalvoVo;

final class PageAttribute {
    String key;
    boolean hidden;
    boolean required;
    String label;
    boolean enabled;
    String value;

    /**
     * label and enabled are not set here and keep their defaults, null and false.
     */
    PageAttribute(String key, String value, boolean hidden, boolean required) {
        this.value = value;
        this.hidden = hidden;
        this.key = key;
        this.required = required;
    }
}
