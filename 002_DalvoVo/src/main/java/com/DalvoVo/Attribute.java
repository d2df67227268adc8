package com.DalvoVo;

final class Attribute implements EmitterConstants{

Token name;
private ParseNode value;
Token target ;

Attribute(Token name, ParseNode value){
		// Strips the quotes in the caller's node itself, so every holder of that node sees the
		// change.
		name.image = PageCompiler.stripQuotes(name.image)  ;
		this.name = name;
		this.value = value;
		target = name.getRoot().copy();
		if(value == null )
			{
			return;
			}
		 assert (value instanceof CodeNode14);
		}

/**
* Builds the dotted name written as the value from its chain of tokens
*/
final String qualifiedName(){
	if(value == null )
		return null;
	Token node = value.start;
	StringBuffer result = new StringBuffer(node.image);
	while(true){
		// Follows next tokens while the kinds run 57 then 270, appending a dot and each name; a
		// 57 token without a 270 token after it leaves a trailing dot.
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
	

final Token getValueToken(){
	// Precondition: value is non-null; unlike qualifiedName, there is no null check here.
	return value.start;
	}
}
