/*
 * Writes the generated code for one slot's caller-supplied body: a brace-delimited block with
 * marker comments, a try block holding the slot's bindings and the walked body, and a catch that
 * passes the exception to rt.$renderError. The call context is left before emitting and re-entered
 * afterwards.
 */
package com.DalvoVo;

import java.util.Iterator;

final class SlotRenderer
{
  final String slotName;
  final TemplateNode bodyNode;
  final TemplateNode defaultNode;
  final PageRegistry slot;
  final WidgetCall context;
  /**
   * Incremented by each construction across all instances, starting from 1.
   */
  private static int instanceCount = 1;

  SlotRenderer(String name, TemplateNode body, TemplateNode defaultNode, WidgetCall context, PageRegistry slot)
  {
    instanceCount++;
    slotName = GeneratorState.stripQuotes(name);
    bodyNode = body;
    this.defaultNode = defaultNode;
    this.context = context;
    this.slot = slot;
  }

  final void render(PageTranslator t, boolean topLevel)
  {
    Binding b;

    context.exitCall();

    GeneratorState.printText("{/* S+ "+slotName+":"+CallRankRegistry.currentRank()+" */");
    
    GeneratorState.printLine("try{");
    
    // A null iterator is treated as having no bindings.
    for(Iterator i = slot.bindingIterator(); i!=null && i.hasNext(); ) 
    {
      b = (Binding) i.next();
      b.emit();
    }
    
    GeneratorState.printNewLine();

    if (bodyNode.inserted)
    {
      PageTranslator.beginBuffer();
    }
      
    t.walk(bodyNode);
    
    if (bodyNode.inserted)
    {
      PageTranslator.flush();
    }

    GeneratorState.printLine("} catch (Exception ex) {");
    // A nested slot reports errors under the calling widget's full name with false; a top-level
    // one uses the qualified name with true.
    if( topLevel == false )
       GeneratorState.printLine("    rt.$renderError(ex,\"" + context.widget.fullName + "\",$,false,$L);");
    else
       GeneratorState.printLine("    rt.$renderError(ex,\"" + GeneratorState.getQualifiedName() + "\",$,true,$L);");
       
    GeneratorState.printLine("} // try");
    
    GeneratorState.printText("/* S- "+slotName+":"+CallRankRegistry.currentRank()+" */}");

    context.enterCall();
  }

}
