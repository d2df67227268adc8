package com.DalvoVo;

final class RestWeakParser
extends TokenWalker
{
  RestWeakParser(ParseNode root)
     {
        // onStart parses the tokens as a declaration or a RestWeak.
        super(root);
     }

  @Override
  protected final void onStart(Emitter x) throws ParseException { x.varDeclarationOrRestWeak(); }
}
