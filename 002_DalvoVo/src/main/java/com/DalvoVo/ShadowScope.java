package com.DalvoVo;

/**
* A stack of variable bindings, each with its type, searched
* when resolving the type of a variable
*/
final class ShadowScope implements EmitterConstants{
/**
 * Innermost binding of one stack shared by the whole class.
 */
private static ShadowScope top = null;
private final Token binding ;
private final ShadowScope next;
private final String value;

static ShadowScope  current(){
	return top;
	}

/**
* query the name of the binding
	*/
final String name(){
	return binding.image;
	}

/**
* get the next shadow scope
*/
final ShadowScope getNext(){
	return next;
	}// next

static void clear(){
	top = null;
	Scope.reset();
	}// clear

static void push(Token binding, String type){
	// The constructor also sets top, so this assignment stores the same object.
	top = new ShadowScope(binding,top, type);
	}// push

static void pop(){
	// Precondition: a matching push; on an empty stack top is null and this throws
	// NullPointerException.
	top = top.next;
	}// pop

private ShadowScope(Token scope, ShadowScope next, String value){
	binding = scope;
	top = this;
	this.next = next;
	this.value = value;
	}// ShadowScope
	
/**
 * Finds the type of a variable among the shadow scopes.
 * "hj_id" is always a String. When exporting a binding without a type,
 * an error is reported.
 *
 @see ShadowScope#clear
 @param usage - the node naming the variable
 @param automatic - true if exporting
 @return the type of the variable, or null if not found
 */
static String findValue(Token usage, boolean automatic){
	String result = null;
	String name = usage.image;
	// hj_id is always String, whatever bindings share its name.
	if(usage.image.equals("hj_id")){
		result = "String";
        usage.markDone();
		return result;
		}// hj_id
	// Searches from the innermost binding outward, so the latest binding of a name wins.
	for(ShadowScope scope = top; scope!= null; scope = scope.next)
		if(scope.binding.image.equals(name)){
			// Exporting a binding with no type records message 27 with both the usage and the
			// binding, and returns null.
			if(automatic && (scope.value == null)){
					Err.variableExportMessage();
				Err.addEntry(usage);
				Err.addEntry(scope.binding);
				usage.markDone();
				return scope.value;
				}// not exported
			if(scope.value == null)
				{
				 usage.markDone();
				 return scope.value;
				 }
			if(automatic ){
				usage.markDone();
				return scope.value;
				}
			usage.markDone();
			return scope.value;
			}
	// Every found name marks the usage done; an unknown name leaves it unmarked and returns null.
	return result;
	}// findValue

}// class ShadowScope
