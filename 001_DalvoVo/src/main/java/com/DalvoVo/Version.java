/*
 * Keeps the program's version number in one static string field.
 */
package com.DalvoVo;

final class Version {
  static String version = "1.09";
}
