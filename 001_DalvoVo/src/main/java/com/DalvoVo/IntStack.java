/*
 * Implements an int stack of at most 67 entries. It counts pushes and pops and records, in a
 * maxDepth shared by all instances, the deepest point reached before a push.
 */
package com.DalvoVo;

//Fixed-size stack of ints
//--------------------------------------------------------------------
final class IntStack
{
private static boolean flag = false;

private int[] stack = new int [67];
private int top = 0;
private int pushCount, popCount;
private static int maxDepth;

//----------------------------------------------------------------
final void push(int value)
{
try
	{
	// maxDepth takes the depth before this push, so it trails the true maximum by one.
	if (top > maxDepth)
		maxDepth = top;
	pushCount++;
	assert(top >= 0);
	stack[top++] = value;
	}
catch (ArrayIndexOutOfBoundsException e)
	{
	// An overflow is fatal, and its code carries the depth: a full stack of 67 reports 267.
	Err.fatal(top + 200);
	}
}

//----------------------------------------------------------------
final void pop()
{
popCount++;
--top;
}

//------------------------------------------------------
final int peek()
{
if (top > 0)
	{
	return stack[top - 1];
	}
else
	return 0;
}

//------------------------------------------------------
final int peekSecond()
{
if(top > 1)
	return stack[top - 2];
else
	return 0;
}

//----------------------------
final int depth()
{
return top;
}
}
