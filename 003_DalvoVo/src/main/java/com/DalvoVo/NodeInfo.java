package com.DalvoVo;

/**
 * A tree node whose children are addressed by index.
 */
interface NodeInfo {
    void setParent(NodeInfo node);

    void setChild(NodeInfo child, int idx);

    NodeInfo getChild(int idx);
}
