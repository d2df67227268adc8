/*
 * Mutable package-private pair holding one name string and one value string.
 */
package com.DalvoVo;

final class NameValue{
    String name, value;
    NameValue(String name, String value){
        this.name = name;
        this.value = value;
    }
}
