/*
 * Visits a node's tokens and child nodes in source order, calling hooks that subclasses override.
 * Tokens between children go to onEdge and then onToken, each child is walked recursively where
 * its startToken is met, and onNode runs last. If shouldVisit returns false, the walk goes
 * straight to onNode. In deep mode it also follows nodes attached as additional data and tokens of
 * kind 43 or 45 that carry an astNode.
 */
package com.DalvoVo;

abstract class TreeWalker implements ParseStateConstants
{
  private boolean deep;

  protected TreeWalker(boolean deepVal)
  {
    deep = deepVal;
  }

  /**
   * Leaves deep false.
   */
  protected TreeWalker() 
  {

  }


  protected void onToken(Token token) 
  {

  }

  protected boolean shouldVisit(TemplateNode node) 
  { 
     return true; 
  } 

  protected void onEdge(TemplateNode node, Token token) 
  {

  }

  protected void onNode(TemplateNode node) 
  {

  }
  

  final void walk(TemplateNode node) 
  {
    Token lastToken = null;

    for (;;) 
    {

      // The loop repeats so that chained replacements are followed, and each replacement's parent
      // is set to the node it replaces.
      if( deep == true && node.getAdditionalData()!=null 
          && (  node instanceof SyntaxNode11  || 
                node instanceof NodeType42 
             ) 
        ) 
      {
        TemplateNode tempNode = (TemplateNode) node.getAdditionalData();
        tempNode.parent = node;
        node = tempNode;
      } 
      else if( deep == true && node.getAdditionalData()!=null 
               && node instanceof SyntaxNode60
        ) 
      {  
        TemplateNode tempNode = (TemplateNode) node.getAdditionalData();
        tempNode.parent = node;
        node = tempNode;
      } 
      else 
      {
       break; 
      }
    }
 
    if (!shouldVisit(node)) 
    {
      onNode(node);
      return;
    }

    Token tok = node.startToken;
    // A dummy token whose next is startToken makes startToken the first token reached.
    lastToken = new Token();
    lastToken.next = tok;

    int size = node.getChildCount();
    
    for(int i=0; i<size; i++) 
    {
      TemplateNode child = (TemplateNode)node.getChild(i); 

      for (;;) 
      {
        // The scan stops at the end of the token chain or before a kind 0 token, and the child is
        // still walked even if its startToken was not reached.
        if (lastToken.next==null || lastToken.next.kind==0) 
           break;
  
        lastToken = (Token) lastToken.next;
        
        if (lastToken == child.startToken) 
           break;

        if (deep == true && (lastToken.kind == 43 || lastToken.kind == 45)) 
        {
          walk(lastToken.astNode);
          continue;
        }
        
        visitEdge(node, lastToken);
      }
      
      walk(child);
      // Resumes after the child's last token so that its tokens are not visited again as edges of
      // this node.
      lastToken = child.endToken;
    }

    for (;;) 
    {
      // Trailing tokens are visited up to this node's endToken.
      if (lastToken.next==null || lastToken == node.endToken ||
          lastToken.next.kind == 0 )
      {
        break;
      }
      
      lastToken = (Token) lastToken.next;
      
      if (deep == true && (lastToken.kind == 43 || lastToken.kind == 45)) 
      {
        (lastToken.astNode).parent = node; 
        walk(lastToken.astNode);
        continue;
      }
      
      visitEdge(node, lastToken);
    } 

    onNode(node);
  }

  private void visitEdge(TemplateNode node, Token tok) 
  {
    onEdge(node, tok);
    onToken(tok);
  }
}
