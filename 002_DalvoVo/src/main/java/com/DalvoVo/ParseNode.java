package com.DalvoVo;

/**
 * Base of the parse tree nodes, linked to their parent; start and end are the first and last
 * tokens, set by NodeDecorator when the parser opens and closes the node.
 */
public class ParseNode implements Node {

  protected int id;
  Node parent;
  Node[] children;
  Token start;
  Token end;
  int uniqueId;
  boolean marked;
  boolean visited;
  private Object additionalData;

  public ParseNode(int i) {
    id = i;
  }

  // sets the parent
  public void setParent(Node node) {
    parent = node;
  }

  // puts node at index i, growing the array
  public void setChild(Node node, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = node;
  }

  public Node getChild(int i) {
    return children[i];
  }

  int childCount() {
    return (children == null) ? 0 : children.length;
  }

  Object getAdditionalData() {
    return additionalData;
  }

  void setAdditionalData(Object data) {
    additionalData = data;
  }

  public String toString() {
    return NodeNames.tokenNames[id];
  }
}
