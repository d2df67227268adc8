package com.DalvoVo;

final class SlotCall2 extends TreeNode {

    /**
     * Only the name is taken from s, and p goes to the TreeNode constructor.
     */
    SlotCall2(int p, SlotCall s) {
        super(p);
        name = s.name;
    }

}
