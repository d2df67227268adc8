package com.DalvoVo;

/**
 *  creates the start and end tokens of parse nodes and checks that the
 *  tokens of element and tag nodes match
 */

class NodeDecorator implements EmitterConstants {

  /**
   * The argument is ignored and a fresh token is returned each time. Subclasses may override this.
   */
  Token createToken ( int i ) {
    Token s = new Token ();
    return s;
  }

  final void openNodeScope ( ParseNode node  ) {
    node.start = createToken(1);
    node.uniqueId = PageCompiler.nextUnique();
  }

  final void closeNodeScope ( ParseNode node ) {
    // Once an error is flagged, no end token is made and no check runs.
    if (Err.flagged) return;
    node.end = createToken(0);
    ParseNode pn = (ParseNode) node;
    if (pn instanceof BlockNode || pn instanceof CommentNode2 ) {
      Token s = pn.start;
      Token e = pn.end;
      assert ( e.image != null );
      boolean isTab = e.image.equals("\t");
      assert ( ! isTab );
      assert ( s.image != null );
      // Reached only when assertions are disabled.
      if (s.image == null) {
        return;
      }
      String imageStartTokenName = s.getTokenName();
      String imageEndTokenName = e.getTokenName();
      assert((imageStartTokenName.compareTo(imageEndTokenName)==0));
    }
  }
};
