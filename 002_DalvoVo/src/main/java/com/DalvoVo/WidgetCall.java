package com.DalvoVo;

final class WidgetCall implements TokenImages{

SyntaxNode widget;
private ParseNode parent;
SyntaxNode target ;

WidgetCall(SyntaxNode widget, ParseNode parent){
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
	SyntaxNode node = parent.node;
	StringBuffer result = new StringBuffer(node.image);
	while(true){
		// Follows first children while the kinds run 57 then 270, appending a dot and each name; a
		// 57 child without a 270 child leaves a trailing dot.
		if(node.firstChild.kind != 57)
			break;
		result.append('.');
		SyntaxNode next = node.firstChild;
		if(next.firstChild.kind != 270)
			break;
		node = next.firstChild;
		result.append(node.image);
		}// while 
	return result.toString();
	}// qualifiedName
	

final SyntaxNode getParentTag(){
	// Precondition: parent is non-null; unlike qualifiedName, there is no null check here.
	return parent.node;
	}
}
