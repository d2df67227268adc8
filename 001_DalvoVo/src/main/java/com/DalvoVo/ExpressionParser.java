package com.DalvoVo;

final class ExpressionParser extends TreeRewriter
{
   
   ExpressionParser(TemplateNode node)
   {
     super(node);
   }

  
   /**
    * Calls parseExpression on each visited target; everything else comes from TreeRewriter.
    */
   @Override
   protected final void onVisit(ParseState target) throws ParseException
   {
     target.parseExpression();
   }

}
