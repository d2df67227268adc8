/*
 * A singly linked record of an index, a level and a token.
 */
package com.DalvoVo;

	final class ListNode
	{
		int index;
		int level;
		Token item;
		ListNode next;
	}
