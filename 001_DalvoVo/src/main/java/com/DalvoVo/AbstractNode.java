/*
 * Holds state shared by template tree nodes: the span's start and end tokens, an index, inserted,
 * closed and mark flags, and one attached data object. setAdditionalData allows only certain
 * pairings of value type and node type and only one value per node, and reports violations on
 * standard error and by assertion. unwrapData and unwrapDataTwice follow the attached data one or
 * two levels as TemplateNode.
 */
package com.DalvoVo;

/**
 * Frequently-used code for nodes like TemplateNode
 **/

abstract class AbstractNode implements NodeKindNames {

   Token startToken, endToken;

   int index;
   boolean inserted = false;
   boolean closed   = false;

   private Object additionalData = null;

   private boolean marked = false;

   final void setAdditionalData(final Object value) {
      // A null value fails every instanceof test and is rejected; a NodeType42 value is accepted
      // on any node.
      final boolean ok = value instanceof QualifiedName          && this instanceof TokenNode13
                          || value instanceof NamedReference     && this instanceof SyntaxNode2
                          || value instanceof WidgetClass        && this instanceof TokenNode5
                          || value instanceof SlotDefinition     && this instanceof SyntaxNode6
                          || value instanceof SlotRenderer       && this instanceof SyntaxNode9
                          || value instanceof SlotRenderer       && this instanceof NodeType10
                          || value instanceof WidgetCall         && this instanceof SyntaxNode9
                          || value instanceof WidgetCall         && this instanceof NodeType10
                          || value instanceof SyntaxNode24 && this instanceof SyntaxNode11
                          || value instanceof NodeType57 && this instanceof NodeType42
                          || value instanceof NodeType42;
      if (!ok) {
         System.err.println("Wrong type in setAdditionalData: " + value);
      }
      assert(ok);

      // Replacing an attached value with a different object dumps both values when they are
      // TemplateNodes, plus the call stack; with assertions disabled the new value then overwrites
      // the old.
      if (    additionalData != null
         &&   additionalData != value) {
         if (additionalData instanceof TemplateNode) {
             final TemplateNode t1 = (TemplateNode)additionalData;
             GeneratorState.printNodeInfo(t1);
             t1.startToken.dump();
          }
          if (value instanceof TemplateNode) {
             final TemplateNode t2 = (TemplateNode)value;
             GeneratorState.printNodeInfo(t2);
             t2.startToken.dump();
          }
          GeneratorState.printCallStack();
      }
      assert(additionalData == null
          || additionalData == value);

      additionalData = value;
   }

   final Object getAdditionalData() {
      return additionalData;
   }

   static TemplateNode unwrapData(final TemplateNode node) {
      return (TemplateNode)node.getAdditionalData();
   }

   static TemplateNode unwrapDataTwice(final TemplateNode node) {
      return (TemplateNode)(((TemplateNode)node.getAdditionalData()).getAdditionalData());
   }

   final boolean isMarked() {
      return marked;
   }

   final void mark() {
      marked = true;
   }
}
