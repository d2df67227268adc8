package com.DalvoVo;

final class TreeActionC extends TreeRewriter
{
   
   TreeActionC(TemplateNode tenodeVal)
   {
     super(tenodeVal);
   }

  
   /**
    * Calls applyActionC on each visited target; everything else comes from TreeRewriter.
    */
   @Override
   protected final void onVisit(ParseState target) throws ParseException
   {
     target.applyActionC();
   }

}
