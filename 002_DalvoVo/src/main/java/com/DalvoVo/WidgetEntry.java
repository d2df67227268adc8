package com.DalvoVo;

final class WidgetEntry
   implements EmitterConstants
{
   Token token;
   String name;
   String label;

   WidgetEntry(Token tok, String name, Attribute call)
   {
      // Remove the quotes
      tok.image = PageCompiler.stripQuotes(tok.image);
      this.token = tok;
      this.name = name;

      // label stays null when there is no call or no qualified name.
      if(call == null || call.qualifiedName() == null) return;
      this.label = call.qualifiedName();
   }
}
