package com.DalvoVo;

/**
 * Walks nodes in token order: tokens between children go to onEdge then onEnter, children recurse,
 * and onExit runs last. In deep mode a flow or CastNode carrying a parsed tree is replaced by
 * that tree, and NODE tokens (43, 44) by a walk of the node they stand for.
 */
abstract class TokenOrderWalker
{
  private boolean deep;

  protected TokenOrderWalker(boolean deepVal)
  {
    deep = deepVal;
  }

  protected TokenOrderWalker()
  {
  }

  protected void onEnter(Token token)
  {
  }

  protected boolean accept(ParseNode node)
  {
     return true;
  }

  protected void onEdge(ParseNode node, Token token)
  {
  }

  protected void onExit(ParseNode node)
  {
  }

  final void walk(ParseNode node)
  {
    while (deep && node.getAdditionalData() instanceof ParseNode
        && (node instanceof NodeType11 || node instanceof CastNode))
    {
      ParseNode tempNode = (ParseNode) node.getAdditionalData();
      tempNode.parent = node;
      node = tempNode;
    }

    if (!accept(node))
    {
      onExit(node);
      return;
    }

    // a dummy token whose next is start makes start the first token reached
    Token lastToken = new Token();
    lastToken.next = node.start;

    int size = node.childCount();
    for (int i = 0; i < size; i++)
    {
      ParseNode child = (ParseNode) node.getChild(i);
      for (;;)
      {
        if (lastToken.next == null || lastToken.next.kind == 0)
          break;
        lastToken = lastToken.next;
        if (lastToken == child.start)
          break;
        visitEdge(node, lastToken);
      }
      walk(child);
      lastToken = child.end;
    }

    // the tokens after the last child, up to end
    for (;;)
    {
      if (lastToken.next == null || lastToken == node.end || lastToken.next.kind == 0)
        break;
      lastToken = lastToken.next;
      visitEdge(node, lastToken);
    }

    onExit(node);
  }

  private void visitEdge(ParseNode node, Token tok)
  {
    if (deep && (tok.kind == 43 || tok.kind == 44))
    {
      walk(tok.replacedNode);
      return;
    }
    onEdge(node, tok);
    onEnter(tok);
  }
}
