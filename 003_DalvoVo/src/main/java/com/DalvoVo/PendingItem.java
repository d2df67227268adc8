package com.DalvoVo;

final class PendingItem extends DomNode {
    Token token;

    PendingItem(String fieldName, Token token) {
        // name stays null; only the token, which marks the entered node, is kept.
        name = null;
        this.token = token;
    }
}
