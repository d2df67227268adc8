package com.DalvoVo;

final class Option {
    String key;
    boolean takesValue;
    boolean required;
    String value;
    boolean enabled;
    String description;

    /**
     * value and enabled are not set here and keep their defaults, null and false.
     */
    Option(String key, String description, boolean takesValue, boolean required) {
        this.description = description;
        this.takesValue = takesValue;
        this.key = key;
        this.required = required;
    }
}
