package com.DalvoVo;

/**
 * The first qualifier token has its quotes stripped in place. qualifierToken holds a copy of the
 * last token in that token's chain.
 */
final class QualifiedName implements ParseStateConstants {
   Token token;
   TemplateNode node;
   Token qualifierToken;
   private static boolean assertionsDisabled = !QualifiedName.class.desiredAssertionStatus();

   QualifiedName(Token qualifierfirstTokenNode, TemplateNode qualifierNode) {
      qualifierfirstTokenNode.image = GeneratorState.stripQuotes(qualifierfirstTokenNode.image);
      this.token = qualifierfirstTokenNode;
      this.node = qualifierNode;
      this.qualifierToken = qualifierfirstTokenNode.getLast().copy();
      // The node type is checked only when assertions are enabled; a null node is allowed.
      if (qualifierNode != null && !assertionsDisabled && !(qualifierNode instanceof TokenNode14)) {
         throw new AssertionError();
      }
   }

   // joins the name tokens of the node with dots
   final String getQualifiedName() {
      if (this.node == null) {
         return null;
      } else {
         Token current = this.node.startToken;
         StringBuffer sb = new StringBuffer(current.image);

         // Follows next links: a kind 59 next token adds '.', and the walk continues only while the
         // token after it is kind 291. Example: three name tokens give "a.b.c".
         while(true) {
            if (current.next.kind == 59) {
               sb.append('.');
               Token dot;
               if ((dot = current.next).next.kind != 291) {
                  break;
               }

               current = dot.next;
               sb.append(current.image);
               continue;
            }

            return sb.toString();
         }

         return sb.toString();
      }
   }
}
