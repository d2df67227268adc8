package com.DalvoVo;

final class NamedReference implements ParseStateConstants {
   Token token;
   String name;
   String typeName;

   /**
    * The token's image is unquoted in place. typeName stays null without a type node or
    * first-token image.
    */
   NamedReference(Token refNameToken, String refName, DottedName typeNode) {
      refNameToken.image = GeneratorState.stripQuotes(refNameToken.image);
      this.token = refNameToken;
      this.name = refName;
      if (typeNode != null && typeNode.firstToken.image != null) {
         this.typeName = typeNode.firstToken.image;
      }

   }
}
