package com.DalvoVo;

final class TreeActionD extends TreeRewriter
{
   
   TreeActionD(TemplateNode tenodeVal)
   {
     super(tenodeVal);
   }

  
   /**
    * Calls applyActionD on each visited target; everything else comes from TreeRewriter.
    */
   @Override
   protected final void onVisit(ParseState target) throws ParseException
   {
     target.applyActionD();
   }

}
