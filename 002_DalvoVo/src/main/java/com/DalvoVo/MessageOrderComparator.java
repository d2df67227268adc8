/*
 * Orders the Token locations of one message for Err.reportAll. Locations in .widget files come
 * before those in .page files, and other pairs are ordered by file name, then begin line, begin
 * column, end line and end column, with 0 only for identical spans.
 */
package com.DalvoVo;

import java.util.Comparator;

final class MessageOrderComparator  implements Comparator {

 /**
  * The record is not kept; the order depends only on the two tokens.
  */
 MessageOrderComparator(MessageRecord record){
	}

@Override
public final boolean equals(Object obj) {
	return true;
	}// equals
    @Override
    public final int compare(Object o1, Object o2) {

     Token fst = (Token) o1;
     Token snd = (Token) o2;
	Token first = (Token) fst;
 	Token second = (Token) snd;
 	// Both tokens need a non-null fileName, since every comparison starts with it.
 	if(fst.fileName.endsWith(".widget")  && snd.fileName.endsWith(".page"))
 		return -1;
 	else if( snd.fileName.endsWith(".widget")  && fst.fileName.endsWith(".page"))
 			return 1;
 	else if (!fst.fileName.equals(snd.fileName))
 		return fst.fileName.compareTo(snd.fileName);
 	else if (first.beginLine < second.beginLine)
    	    return -1;
	else if (first.beginLine > second.beginLine)
    	    return 1;
    	else if (first.beginColumn < second.beginColumn)
	    return -1;
	else if (first.beginColumn > second.beginColumn)
    	    return 1;
	else if (first.endLine < second.endLine)
	    return -1;
    	else if (first.endLine > second.endLine)
    	    return 1;
	else if (first.endColumn < second.endColumn)
	    return -1;
	else if (first.endColumn > second.endColumn)
    	    return 1;
	else
	    return 0;				
    }//compare

}// class MessageOrderComparator
