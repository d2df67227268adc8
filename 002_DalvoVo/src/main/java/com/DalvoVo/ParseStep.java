package com.DalvoVo;

final class ParseStep
extends TreeWalker
{
  ParseStep(ParseNode root)
     {
        // onStart calls begin on the emitter before the walk.
        super(root);
     }

  @Override
  protected final void onStart(Emitter x) { x.begin(); }
}
