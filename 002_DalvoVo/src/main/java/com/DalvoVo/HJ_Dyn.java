package com.DalvoVo;

/**
* Builds dynamic ids from the counters of nested loop levels
*/
public final class HJ_Dyn{
/**
 * -1 means outside any level; getDynID then returns an empty string.
 */
private int depth = -1;
private final StringBuffer idBuilder = new StringBuffer();
/**
 * Room for ten nested levels.
 */
final int[] ids = new int[10];

/** enters a new level */
public final void $eL(){
	depth++;
	// -1 so that the first $iL makes this level's counter 0.
	ids[depth] = -1;
	}

/** advances the counter of the current level */
public final void $iL(){
	ids[depth]++;
	}
/** leaves the current level */
public final void $lL(){
	ids[depth] = -1;
	depth--;
	}

public final String getDynID(){
	String result = "";
	if(depth == -1)
		return result;
	idBuilder.setLength(0);
	// Example: counters 2 and 0 on two levels give "-2-0".
	for (int i = 0; i<= depth; i++){
		idBuilder.append('-');
		idBuilder.append(ids[i]); 
		}
	result = idBuilder.toString();
	return result;
	}
	
/** the id of the first n levels only, e.g. counters 2 and 0 with n 1 give "-2" */
public final String getID(int n){
	idBuilder.setLength(0);
	for (int i = 0; i < n && i <= depth; i++){
		idBuilder.append('-');
		idBuilder.append(ids[i]);
		}
	return idBuilder.toString();
	}
	}
