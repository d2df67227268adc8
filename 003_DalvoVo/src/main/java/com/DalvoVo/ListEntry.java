/*
 * Linked list cell pairing a token with start and end values.
 */
package com.DalvoVo;

final class ListEntry {
	int start;
	Token node;
	int end;
	ListEntry next;
}
