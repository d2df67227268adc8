/*
 * Builds tree nodes bottom-up on a stack. setMark records where a node's children begin and saves
 * the previous mark. collapse pops everything above the mark into the given tag as children and
 * pushes the tag, while unwind discards those nodes instead. Marks nest, so each setMark needs one
 * matching collapse or unwind.
 */
package com.DalvoVo;

import java.util.Stack;

final class NodeStack{

        private Stack nodes = new Stack();
        //contains indices of beginning of value nodes
        private Stack marks = new Stack();

        private int size = 0;
        private int mark = 0;

        final Node rootNode(){
                return (Node)nodes.elementAt(0);
        }

        final void push(Node node){
                nodes.push(node);
                ++size;
        }

        final Node pop(){
                if(--size < mark) mark = ((Integer)marks.pop()).intValue();
                return (Node)nodes.pop();
        }

        final void unwind(){
                while(size > mark) pop();
                mark = ((Integer)marks.pop()).intValue();
        }

        final void setMark(Node node){
                marks.push(new Integer(mark));
                mark = size;
        }

        final void collapse(Node tag, boolean copy){
                int argCount = size - mark;
                mark = ((Integer)marks.pop()).intValue();
                while(argCount-- > 0){
                    Node arg = pop();
                    arg.setParent(tag);
                    // Pops run last-to-first, so the decrementing argCount gives each child its
                    // original index: three args get 2, then 1, then 0.
                    tag.setChild(arg, argCount);
                }
                push(tag);
        }
}
