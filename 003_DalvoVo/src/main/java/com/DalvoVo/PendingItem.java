/*
 * Tree entry pairing an optional name with the token it came from.
 */
package com.DalvoVo;

final class PendingItem extends DomNode {
    Token token;

    PendingItem(String fieldName, Token token) {
        name = fieldName;
        this.token = token;
    }
}
