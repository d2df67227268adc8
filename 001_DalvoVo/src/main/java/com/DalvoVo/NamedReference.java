package com.DalvoVo;

final class NamedReference implements ParseStateConstants {
   Token token;
   String type;
   String defaultValue;

   /**
    * The token's image is unquoted in place. defaultValue stays null without a default node or
    * first-token image.
    */
   NamedReference(Token refNameToken, String type, DottedName defaultNode) {
      refNameToken.image = GeneratorState.stripQuotes(refNameToken.image);
      this.token = refNameToken;
      this.type = type;
      if (defaultNode != null && defaultNode.firstToken.image != null) {
         this.defaultValue = defaultNode.firstToken.image;
      }

   }
}
