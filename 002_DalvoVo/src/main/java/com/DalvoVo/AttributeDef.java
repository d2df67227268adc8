package com.DalvoVo;

final class AttributeDef
   implements EmitterConstants
{
   Token token;
   String type;
   String defaultValue;

   AttributeDef(Token tok, String type, Attribute defaultAttribute)
   {
      // Remove the quotes
      tok.image = PageCompiler.stripQuotes(tok.image);
      this.token = tok;
      this.type = type;

      // defaultValue stays null when there is no default attribute or it has no value.
      if(defaultAttribute == null || defaultAttribute.qualifiedName() == null) return;
      this.defaultValue = defaultAttribute.qualifiedName();
   }
}
