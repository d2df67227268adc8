package com.DalvoVo;

/** Dotted name (path) read from a token chain */

final class DottedName implements ParseStateConstants {

    Token           token;

    private  TemplateNode  node;
    Token           firstToken;

    DottedName (Token token, TemplateNode node) {
        this.node  = node;
        token.image = GeneratorState.stripQuotes(token.image);
        this.token = token;

       if (node == null) {
          return;
       }
        firstToken = node.startToken;
        assert(node instanceof TokenNode14);
    }


    // joins the names linked by kind-59 tokens with '.'
    final String toDottedName() {
       if (node == null) {
          return null;
       }
        Token current = node.startToken;
        StringBuffer buf = new StringBuffer(current.image);
        // Each kind-59 token adds a dot. A following kind-291 token adds its image, and anything
        // else ends the loop, so a, kind 59, b, kind 59, then a non-291 token yields "a.b.".
        while (current.next.kind == 59) {
            buf.append('.');
            final Token colon = current.next;
            if (colon.next.kind == 291) {
                current = colon.next;
                buf.append(current.image);
            } else {
                break;
            }
        }
        return buf.toString();
    }
}
