/*
 * Tree node that hands p to TreeNode and takes its name from a SlotCall.
 */
package com.DalvoVo;

final class SlotCallNode extends TreeNode {

    SlotCallNode(int p, SlotCall s) {
        super(p);
        name = s.name;
    }

}
