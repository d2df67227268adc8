package com.DalvoVo;

import java.util.HashMap;

/**
 * Map from names to NameValue entries.
 */
final class ByNameMap extends HashMap{

  /**
   * Returns null for an absent name, and throws ClassCastException for a value that is not a
   * NameValue.
   */
  final NameValue find(final String name){
    return (NameValue)super.get(name);
  }

}
