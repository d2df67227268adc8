package com.DalvoVo;

final class OptionEntry {
    String description;
    boolean takesValue;
    String name;
    boolean hidden;
    String value;
    boolean seen;

    /**
     * Parameter order is name then description. value and seen stay null and false.
     */
    OptionEntry(String name, String description, boolean takesValue, boolean hidden) {
        this.description = description; this.takesValue = takesValue; this.name = name; this.hidden = hidden;
    }
}
