/*
 * Static registry of widget calls plus a rank stack, used while compiling; init must run before
 * anything else. pushCall appends a WidgetCall and pushes a rank. Lookups such as current,
 * previous and pending map ranks from the FreeSpaceStack back to entries in that call list.
 * dumpMarks prints a $R override listing every rank that pushCall flagged for widgets with a ws
 * class file.
 */
package com.DalvoVo;

import java.util.ArrayList;

final class RankStack{
  private static boolean started= false;
  private static ArrayList wcs;
  private static boolean [] guidsForRank;
  private static FreeSpaceStack rankStack;

  static void init(){
    rankStack= new FreeSpaceStack();
    wcs= new ArrayList();
    // Slot 0 holds null, so registered calls start at index 1, and a rank mapping to it reads as
    // no call; findRecursive stops there.
    wcs.add(null);
    // Only ranks 0 to 38 can be flagged, since pushCall indexes this array by rankStack.getNext().
    guidsForRank= new boolean[39];
  }

  //looks down the rank stack for another call of the current call's widget
  static WidgetCall findRecursive(){     
    int context_rank= rankStack.topIndex();
    if(context_rank==0) return null; 
    WidgetCall context_wc= current();
    Widget recursive= context_wc.context;
    // Scans from the top rank down to 1, skipping index 0; a match needs the same widget context
    // but a different call id.
    for(int i= context_rank; i > 0; i--){
      int widgetCallRank= rankStack.at(i);
      WidgetCall wc= (WidgetCall)wcs.get(widgetCallRank);
      if(wc == null) return null;
      else if(wc.context == recursive && wc.id != context_wc.id) return 
          wc;
    }
    return null;
  }

  //registers the widget call and pushes a new rank for it
  static int pushCall(WidgetCall wc){
    wcs.add(wc);    
    int newRank = rankStack.push();
    if(wc.context.hasWsClassFile()){
      guidsForRank[rankStack.getNext()] = true;
    }
    return newRank;
  }

  static void restore(int n){
    rankStack.pop(n);
  }

  static void popRank(){     
    rankStack.pushFrame();
  }

  static WidgetCall current(){
    int res = rankStack.nextCounter();
    return (WidgetCall) wcs.get(res);
  }

  static int currentId(){
    int res = rankStack.nextCounter();
    int res1 = rankStack.peek();
    assert(res == res1): "res == res1";
    return res;
  }

  static int topId(){
    int rank= rankStack.nextFrame();
    return rank;
  }

  static int rank(){
    return rankStack.topIndex();
  }

  static int markedRank(){
    return rankStack.getNext();
  }

  static void advance(){  
    rankStack.popFrame();
  }

  static WidgetCall previous(){
    int index = rankStack.nextFrame();
    return (WidgetCall) wcs.get(index);
  }

  static void dumpMarks(){
    int whichIf = 0;
    PageCompiler.print("@Override "+
		       "protected int [] $R(){return new int [] {");
    for(int i = 0; i < guidsForRank.length; i++){
      if(guidsForRank[i] == true){
	PageCompiler.print(i+ ",");
      }
    }
    PageCompiler.printLine("};}");
  }

  static boolean isRecursive(){
    WidgetCall wc= current();
    assert(wc.getCalls()==2): "wc2.getWcRecursiveCalls() == 2";
    int calleeStaticId= wc.id;
    int topStackIndex= rankStack.topIndex();
    for(int i = topStackIndex; i >= 0; i--){
      int value= rankStack.at(i);
      WidgetCall wct= (WidgetCall) wcs.get(value);
      if(wct.id == calleeStaticId){
	return false; // not recursive
      }
    }
    return false;
  }

  static WidgetCall pending(){
    //-111 means there is no such rank
    int pendRank= rankStack.firstZeroIndex();
    if(pendRank == -111) return null;
    WidgetCall wc= (WidgetCall)wcs.get(pendRank);
    return wc;
  }
}
