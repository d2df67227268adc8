package com.DalvoVo;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the keyword names, the opening-tag prefixes and the first image stored for each token
 * type.
 */
final class ReservedWords implements EmitterConstants{

  static String []n;
  private static Set s;
  private static Set s2;
  private static boolean [] fl;

  static void init(){
    s = new HashSet();
    s2 = new HashSet(); 
    // isKeyword upper-cases its input, so entries here must be upper case; the repeated "WIDGET"
    // is absorbed by the set.
    s2.add("WIDGET");
    s2.add("SLOT");
    s2.add("ATTR");
    s2.add("WIDGET");
    s2.add("HYBRID");
    s2.add("INCLUDE");
    s2.add("RECURSION");
    // Token types must be below 1000.
    n = new String [1000];
    fl = new boolean [1000];
    for(int i = 0; i < 1000; ++i){
      n[i] = null;
      fl[i] = false;
    }
  }
  
  static boolean isKeyword(String s1){
    return s2.contains(s1.toUpperCase());
  }
  
  static void register(String s1, int type){
    // Only the first image stored for a type is kept.
    if(fl[type]) return;
    fl[type] = true;
    //opening html tag tokens
    if(type >= 89 && type <= 178){
      // The last character of the image is dropped. isPrefix upper-cases its input, so a key
      // matches only if stored in upper case. Range 89..178 is the opening-tag block of
      // tokenImages.
      String key = s1.substring(0, s1.length()-1);
      s.add(key);
    }
    n[type] = s1;
  }
  
  static boolean isPrefix(String s1){
    return s.contains(s1.toUpperCase());
  }
}
