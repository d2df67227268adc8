package com.DalvoVo;

final class WidgetEntry
   implements TokenImages
{
   Token tok;
   String name;
   String label;

   WidgetEntry(Token tok, String name, WidgetCall call)
   {
      // Remove the quotes
      tok.image = PageCompiler.stripQuotes(tok.image);
      this.tok = tok;
      this.name = name;

      // label stays null when there is no call or no qualified name.
      if(call == null || call.qualifiedName() == null) return;
      this.label = call.qualifiedName();
   }
}
