/*
 * Buckets widgets into 39 lists keyed by each widget's eventCount2. getWidget returns the entry at
 * position event within a bucket, or null when event is past the bucket's end.
 */
package com.DalvoVo;

final class WidgetIndex{
  private WsList []wsNames= new WsList[39];

  final void add(Base_WS ws){
    int index = ws.eventCount2;
    if(wsNames[index] == null){
      wsNames[index]= new WsList();
    };
    wsNames[index].add(ws);
  }

  final Base_WS getWidget(int tagId, int event){
    if(event >= wsNames[tagId].size()){
      return null;
    }
    return wsNames[tagId].get(event);
  }

  final WsList getBucket(int tagId){
    return wsNames[tagId];
  } 
}
