package com.DalvoVo;

/** Controls the pushing and popping of shadowScope objects. */
final class Scope
   implements EmitterConstants
{
   private static Scope top = null;

   static void reset()
   {
      top = null;
   }

   /**
    * Counts the ShadowScope pushes made while this scope is on top, so pop can undo exactly that
    * many.
    */
   private int depth;
   private Scope parent;

   private Scope(Scope parent, ParseNode node)
   {
      this.parent = parent;
   }

   static void push(ParseNode node)
   {
      top = new Scope(top, node);
   }

   /**
    * Requires a prior push; with no scope on top this throws NullPointerException.
    */
   static void pop()
   {
      // Pop every ShadowScope entry pushed while this scope was on top
      while(top.depth-- > 0)
         ShadowScope.pop();

      top = top.parent;
   }

   /**
    * Requires a scope on top, whose depth records the push.
    */
   static void declare(Token tok, String className)
   {
      tok.markDone();
      ShadowScope.push(tok, className);
      top.depth++;
   }
}
