/*
 * Accepts files according to its mode. Mode 0 takes directories only. Modes 1 to 4 match the
 * extension from PageCompiler.getExtension without regard to case: 1 accepts html, htm, page or
 * widget, 2 only widget, 3 only page and 4 only java. Any other mode is rejected, and so is a name
 * with no extension.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileFilter;

final class PageFileFilter implements FileFilter{
    private int mode;
    
    PageFileFilter(int mode){
        this.mode = mode;
    }
    
    @Override
    public final boolean accept(File f){
        if(mode == 0){
            return f.isDirectory()? true : false;
        } else {
            String extension = PageCompiler.getExtension(f);
            //0 - directories, 1 - .html/.htm/.page/.widget, 2 - .widget, 3 - .page, 4 - .java
            if(extension.length() == 0) return false;
            if(mode == 1){
                if(extension.compareToIgnoreCase("html") == 0 ||
                   extension.compareToIgnoreCase("htm") == 0 ||
                   extension.compareToIgnoreCase("page") == 0 ||
                   extension.compareToIgnoreCase("widget") == 0){
                    return true;
                }
            } else if(mode == 2){
                 if(extension.compareToIgnoreCase("widget") == 0) return true;  
            } else if(mode == 3){
                 if(extension.compareToIgnoreCase("page") == 0) return true;  
            } else if(mode == 4){ 
                if(extension.compareToIgnoreCase("java") == 0)  return true;  
	    }
        }
        return false; 
    }
}
