/*
 * Holds the version string that PageCompiler writes into each generated page class.
 */
package com.DalvoVo;

final class Version {

        static String version = "1.06";

}
