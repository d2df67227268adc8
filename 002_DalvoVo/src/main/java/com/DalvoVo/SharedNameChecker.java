package com.DalvoVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Walks the parse tree to build the TreeNode tag tree and rejects any shared widget that
 * is called more than once.
 */
final class SharedNameChecker extends TokenOrderWalker{
    
  /**
   * Keyed by the context's qualified name and holding the first call seen; checkNames clears it on
   * every run.
   */
  private static final Map   sharedNames  = new HashMap();

  private SharedNameChecker(){
    super(true);
  }

  //disable walking down singleton parseTree nodes
  @Override
  protected final boolean accept(ParseNode node){
    assert(node != null);
    // These node types push a LoopNode here and pop it in onExit, so the two type lists must stay
    // identical.
    if (node instanceof TokenNode30 || node instanceof NodeType28 || 
	      node instanceof LambdaNode) {
      TreeNode.push(new LoopNode(node.uniqueId, null, node.start));
      return true;
    } 
    if (node instanceof Node3){ 
      return false;
    }
    if (node instanceof LiteralNode2) return false; //mandatory
    if (node instanceof NodeType36) return false; //mandatory
    if (node instanceof NodeType38) return false;
    if (node instanceof NodeType39) return false;
    if (node instanceof BlockNode2) return false; //mandatory
    // A slot with a definition emits its call through this walker; the slot's own subtree is not
    // walked.
    if(node instanceof TokenNode6){
      SlotDef slotDef;
      if((slotDef = (SlotDef)node.getAdditionalData()) != null){
        slotDef.emitCall(this);
      }
      return false;
    }

    Object obj;
    // Widget calls are recorded on first sight. A second call to the same shared context
    // raises ParseError: the same call object gives the recursion message, and a different one
    // gives the used-once message.
    if((node instanceof CommentNode2 || node instanceof MethodNode) &&
       (obj = node.getAdditionalData()) instanceof WidgetCall){
      WidgetCall wc = (WidgetCall)obj;
      if(wc.context.shared){
        WidgetCall other;
        if((other = (WidgetCall)sharedNames.get(wc.context.qualifiedName)) != null){
          if(wc == other){
            Err.sharedRecursionMessage(); 
            Err.addArgument(wc.context.qualifiedName); 
            Err.addEntry(other.element.start); 
            Attribute ptd = PageCompiler.findAttribute("shared", wc.context.parseTree); 
            Err.addEntry(ptd.name);
          } else {
            Err.sharedUsedOnceMessage(); 
            Err.addArgument(wc.context.qualifiedName); 
            Err.addEntry(other.element.start); 
            Err.addEntry(wc.element.start);
          }
          // The error arguments are added before throwing, and the throw aborts the whole check.
          throw new ParseError();    
        } else sharedNames.put(wc.context.qualifiedName, wc);
      }
      // The call dispatches back into this same checker, and its children are not walked again
      // here.
      wc.dispatch(this);
      return false;
    }
    return true;
  }
    
  @Override
  protected final void  onExit(ParseNode node){
    if (node instanceof TokenNode30 || node instanceof NodeType28 || node instanceof LambdaNode){
      TreeNode.pop();
    }
  }

  /**
   * Resets the map, the tree root and RankStack so no state from an earlier run carries over, then
   * walks, collects, links and allocates. allocateArrays takes the count from linkComponents, so
   * linking must come first. The root is dropped when it has no children.
   */
  static void checkNames(ParseNode parsetree){
    sharedNames.clear();
    TreeNode.root = null;
    RankStack.init();
    TreeNode.push(null);
    (new SharedNameChecker()).walk(parsetree);
    ComponentWidget.all = TreeNode.collectTagged(TreeNode.root);
    int count = ComponentWidget.linkComponents();
    if(TreeNode.root.children == null || TreeNode.root.children.isEmpty()){
      TreeNode.root = null;
    }
    ComponentWidget.propagateGroupIds();
    ComponentWidget.allocateArrays(count);
  }
}
