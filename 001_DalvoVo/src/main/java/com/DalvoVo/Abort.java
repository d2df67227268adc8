/*
 * An Error type that keeps no state; its byte marker argument is ignored.
 */
package com.DalvoVo;

    final class Abort extends Error {
        private Abort() {
        }

        Abort(byte marker) {
            this();
        }
    }
