/*
 * Static tables of reserved words; init must run before use. It builds a keyword set matched by
 * upper-casing the input, plus 1000-slot name and registration arrays indexed by token type.
 * register keeps only the first name for each type. For types 89 to 178 it also stores that name
 * minus its last character as a tag name, which isPrefix looks up after upper-casing.
 */
package com.DalvoVo;

import java.util.HashSet;
import java.util.Set;

final class ReservedWords implements EmitterConstants{

  static String []names;
  private static Set tagNames;
  private static Set keywords;
  private static boolean [] registered;

  static void init(){
    tagNames = new HashSet();
    keywords = new HashSet(); 
    keywords.add("WIDGET");
    keywords.add("SLOT");
    keywords.add("ATTR");
    keywords.add("WIDGET");
    keywords.add("HYBRID");
    keywords.add("INCLUDE");
    keywords.add("RECURSION");
    names = new String [1000];
    registered = new boolean [1000];
    for(int i = 0; i < 1000; ++i){
      names[i] = null;
      registered[i] = false;
    }
  }
  
  static boolean isKeyword(String s1){
    return keywords.contains(s1.toUpperCase());
  }
  
  static void register(String s1, int type){
    if(registered[type]) return;
    registered[type] = true;
    //opening html tag tokens
    if(type >= 89 && type <= 178){
      String key = s1.substring(0, s1.length()-1);
      tagNames.add(key);
    }
    names[type] = s1;
  }
  
  static boolean isPrefix(String s1){
    return tagNames.contains(s1.toUpperCase());
  }
}
