package com.DalvoVo;

final class ParseStep
extends TokenWalker
{
  ParseStep(ParseNode root)
     {
        // onStart calls begin on the emitter before the walk.
        super(root);
     }

  @Override
  protected final void onStart(Emitter x) throws ParseException { x.begin(); }
}
