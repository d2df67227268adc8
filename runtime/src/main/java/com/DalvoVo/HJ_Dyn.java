package com.DalvoVo;

/**
 * Page runtime: builds dynamic ids from the counters of nested loop levels. A generated page
 * enters, advances and leaves levels as its loops run, and asks for the id suffix of a component.
 */
public final class HJ_Dyn{
/**
 * -1 means outside any level; $compId then returns an empty string.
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

/**
 * The counters of the outermost 'levels' levels, each after a '-'. Example: counters 2 and 0 on
 * two levels give "-2-0" for 2 levels and "-2" for 1. More levels than are open give all of them;
 * 0 levels, or none open, give "".
 */
public final String $compId(int levels){
	idBuilder.setLength(0);
	for (int i = 0; i < levels && i <= depth; i++){
		idBuilder.append('-');
		idBuilder.append(ids[i]);
		}
	return idBuilder.toString();
	}
	}
