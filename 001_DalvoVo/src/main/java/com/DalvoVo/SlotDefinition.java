/*
 * Links a named slot of a widget to the content that a call supplies for it. The constructor finds
 * or creates the owner's PageRegistry for the name and points its root at bodyNode. Rendering asks
 * the current WidgetCall for a SlotRenderer of the same name and renders the caller's body if
 * there is one, otherwise the fallback body.
 */
package com.DalvoVo;

final class SlotDefinition 
{
  private String slotName;
  private final TemplateNode fallbackBody;
  PageRegistry slot;
  TemplateNode body;
  WidgetClass owner;


  SlotDefinition( String name, TemplateNode body, WidgetClass owner, TemplateNode bodyNode )
  {
     // With assertions enabled, a fallback body that is not a SyntaxNode11 fails here.
     if (body != null && !(body instanceof SyntaxNode11))
     {
       assert false;
     }

     this.owner = owner;
     slotName = GeneratorState.stripQuotes(name);
     this.fallbackBody = body;
     this.body = bodyNode;

     // A second definition with the same name reuses the registry and retargets its root to the
     // newest body node.
     slot = owner.getNamedSlot(slotName);
     if (slot == null)
     {
       slot = new PageRegistry(slotName, owner);
       slot.root = bodyNode;
       owner.addNamedSlot( slot );
     }
     slot.root = bodyNode;
  }

  final void renderSlot(PageTranslator t)
  {
    // For a closed body, buffered output is flushed before the slot and a new buffer is begun
    // after it.
    if (body.closed)
    {
      PageTranslator.flush();
    }

    WidgetCall curCall = CallRankRegistry.currentCall();
    SlotRenderer renderer = curCall.getSlot(slotName);

    if ( renderer!=null && renderer.bodyNode!=null)
    {
      // enterCaller is paired with leaveCaller below; topLevel must be read after it.
      CallRankRegistry.enterCaller();
      boolean topLevel = (CallRankRegistry.rankValue( ) == 0);
      renderer.render(t, topLevel);
      CallRankRegistry.leaveCaller();
    }
    else if ( fallbackBody != null )
    {
      // For an inserted body, the fallback content is written into its own buffer and then
      // flushed.
      if ( body.inserted)
      {
        PageTranslator.beginBuffer();
      }
      
      t.walk(fallbackBody);
      
      if ( body.inserted)
      {
        PageTranslator.flush();
      }
    }

    if (body.closed)
    {
      PageTranslator.beginBuffer();
    }
  }

  final void renderInline(ResolutionVisitor visitor )
  {
    WidgetCall curCall = CallRankRegistry.currentCall();
    SlotRenderer renderer = curCall.getSlot(slotName);

    // This is paired with the leaveCaller at the end and applies even when only the fallback body
    // is walked.
    CallRankRegistry.enterCaller();

    if ( renderer!=null && renderer.bodyNode!=null)
    {
      assert renderer.bodyNode instanceof SyntaxNode11;

      // Depth is recorded to assert that the walk leaves Node balanced.
      int initialDepth = Node.getDepth();

      // The TagNode push and exitCall are undone in reverse order after the walk, so Node and the
      // call context return to their prior state.
      Node.push(new TagNode(renderer));
      renderer.context.exitCall(); 

      assert ( renderer.bodyNode instanceof SyntaxNode11 );
      visitor.walk(renderer.bodyNode);

      renderer.context.enterCall();
      Node.pop();

      int finalDepth = Node.getDepth();

      if ( finalDepth !=initialDepth )
      {
        assert false : "final_depth==initial_depth ";
      }
    }
    else if ( fallbackBody != null )
    {
      visitor.walk( fallbackBody );
    }

    CallRankRegistry.leaveCaller();
  }
}
