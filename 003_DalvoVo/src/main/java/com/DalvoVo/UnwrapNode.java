package com.DalvoVo;

/**
 * Finds the "${ ... }" expressions in the tokens of an unwrapped flow and hangs an el node
 * (ElNode) on each opening token. Runs in the constructor.
 */
final class UnwrapNode {
    private AstNode parent;
    private int childIndex = 0;
    private AstNode currentChild = null;
    private Token pending = null;

    private static boolean assertionsDisabled = !UnwrapNode.class.desiredAssertionStatus();

    UnwrapNode(AstNode flow) {
        if (!assertionsDisabled && !(flow instanceof FlowNode)) throw new AssertionError();
        parent = flow;
        if (flow.childCount() > 0) currentChild = (AstNode) flow.getChild(0);
        scan();
    }

    private void scan() {
        Token prev = parent.head;
        for (Token t = parent.head; t.kind != 0; prev = t, t = t.next) {
            if (currentChild != null && currentChild.head == t) {
                // only comments, parameter definitions and text may stand inside an open expression
                if (pending != null && !(currentChild instanceof SlslCommentNode) && !(currentChild instanceof ParamDefNode)
                        && !(currentChild instanceof SlstCommentNode) && !(currentChild instanceof DotIdNode)
                        && !(currentChild instanceof PcdataNode)) {
                    Err.reportUnclosedExpressionBracket();
                    Err.addToken(pending);
                    Err.addToken(currentChild.head);
                }
                // skip the child; the loop step moves past its last token
                t = currentChild.tail;
                childIndex++;
                currentChild = childIndex < parent.childCount() ? (AstNode) parent.getChild(childIndex) : null;
            } else if (t.kind == 352) {
                pending = t;
            } else if (t.kind == 327) {
                if (pending != null) {
                    ElNode expr = new ElNode(60);
                    expr.head = pending.next;
                    expr.tail = prev;
                    pending.node = expr;
                    pending = null;
                }
            } else if (t.kind == 43 && !assertionsDisabled) {
                throw new AssertionError("no such thing at this phase");
            }
            if (t == parent.tail) {
                if (pending != null) {
                    Err.reportUnclosedExpressionBracket();
                    Err.addToken(pending);
                    Err.addToken(parent.tail.next);
                }
                break;
            }
        }
    }
}
