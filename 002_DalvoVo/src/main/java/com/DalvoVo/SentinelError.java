/*
 * Message-less Error whose package constructor delegates to a private one that ignores its byte.
 */
package com.DalvoVo;

final class SentinelError extends Error{
  private SentinelError(byte flag){} 
  SentinelError(){
    this((byte) 0);
  } 
}
