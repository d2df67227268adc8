package com.DalvoVo;

final class ReferenceParser extends TreeRewriter
{
   
   ReferenceParser(TemplateNode node)
   {
     super(node);
   }

  
   /**
    * Calls parseReference on each visited target; everything else comes from TreeRewriter.
    */
   @Override
   protected final void onVisit(ParseState target) throws ParseException
   {
     target.parseReference();
   }

}
