package com.DalvoVo;

final class Attribute implements EmitterConstants{

Token widget;
private ParseNode parent;
Token target ;

Attribute(Token widget, ParseNode parent){
		// Strips the quotes in the caller's node itself, so every holder of that node sees the
		// change.
		widget.image = PageCompiler.stripQuotes(widget.image)  ;
		this.widget = widget;
		this.parent = parent;
		target = widget.getRoot().copy();
		if(parent == null )
			{
			return;
			}
		 assert (parent instanceof CodeNode14);
		}

/**
* Builds the dotted name of the parent tag from its chain of child nodes
*/
final String qualifiedName(){
	if(parent == null )
		return null;
	Token node = parent.start;
	StringBuffer result = new StringBuffer(node.image);
	while(true){
		// Follows first children while the kinds run 57 then 270, appending a dot and each name; a
		// 57 child without a 270 child leaves a trailing dot.
		if(node.next.kind != 57)
			break;
		result.append('.');
		Token next = node.next;
		if(next.next.kind != 270)
			break;
		node = next.next;
		result.append(node.image);
		}// while 
	return result.toString();
	}// qualifiedName
	

final Token getParentTag(){
	// Precondition: parent is non-null; unlike qualifiedName, there is no null check here.
	return parent.start;
	}
}
