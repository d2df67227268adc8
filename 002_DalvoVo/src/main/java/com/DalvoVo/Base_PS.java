package com.DalvoVo;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

public class Base_PS extends RequestState {

	// Hooks that pages can override.

	protected Object $getObj() {
		return null;
	}

	protected void $acceptSignal(Base_Event signal) {
	}
	
	protected final Base_PS $getPageInstance(String $pageName) {
		String $mangledPageName = qualifyPageName($pageName);
		Base_PS $instance = rt.createPage($mangledPageName, getRequest(), getResponse());
		return $instance;
	}
	
	protected void $render(PrintStream out) {
	}

	protected void $preDraw() {
	}

	protected void $postDraw() {
	}
    
    protected boolean $a() {
        return false;
    }

	// Uses the 'response' field so it needn't be passed as a parameter
	final PrintStream getPrintStream() {
		try {	 
			return new PrintStream(response.getOutputStream());
			 
		} catch (IOException ex) {
			System.err.println("Failed to get PrintStream from response");
			System.err.println(ex.toString());
			ex.printStackTrace(System.err);
			// After logging, the IOException is rethrown wrapped in ParseError.
			throw new ParseError(ex);
		}
	}

	// Renders the page unless the session already holds an "hj_page" attribute.
	final void renderPage() {
		try {
			Object attribute = getSession().getAttribute("hj_page"); 
		    if(null != attribute){
		    	return;	
		    }
			PrintStream out = getPrintStream();
			$preDraw();
			
			$render(out);
			$postDraw();
		} catch (Throwable t) {
		    // Any failure, including one from the page hooks, goes to rt instead of reaching the
		    // caller.
		    rt.$drawError(t, $getPageName(),null, true);
		}
	}

    protected void $handlePage(String actionCode, String widgetPath) {
    }

    // after the page and AS handlers: the events of this request are done
    final void afterHandle() {
        clearEvents();
    }
 
    protected final void $badActionCode() {
        rt.badActionCode(getRequest(), getResponse());
    }
    
    protected final RequestState $getAS() {
        return rt.getAS(getRequest(), getResponse());
    }
    
    protected Base_PS() {
    	
    }

	protected String $getPageId() {
		assert false;
		return "???";
	}

	protected int[] $R() {
		return null;
	}

	protected int[] $I() {
		return null;
	}

	protected int[] $SI() {
		return null;
	}
    
	protected int[] $SL() {
		return null;
	}
	
	protected int[] $SR() {
		return null;
	}

	protected int[] $DR() {
		return null;
	}
	
	protected int[] $SH() {
		return null;
	}

    protected void $set_$SI2(int[] array) {}

    protected void $set_$SL2(int[] array) {}

    protected void $set_$SR2(int[] array) {}

    protected void $set_$DR2(int[] array) {}

    protected void $set_$SH2(int[] array) {}

	protected int $get_$SI2(int i) {
		return -999;
	}
    
	protected int $get_$SL2(int i) {
		return -999;
	}

	protected int $get_$SR2(int i) {
		return -999;
	}

	protected int $get_$DR2(int i) {
		return -999;
	}

	protected int $get_$SH2(int i) {
		return -999;
	}

	protected boolean $isLoaded() {
		return true;
	}
	
	protected void $setLoaded() {}
	
	// Looks up the stored widget, if any, and hands it to rt
    final void restoreWidget(String w, String $uniqueId, String $paramSuffix) {
		
        Base_WS ws = null;
  
		// Only widgets with a suffix are looked up, keyed by page id and suffix
		if (!$paramSuffix.equals("")) {
		    String $key = ""+$getPageId()+$paramSuffix;
		    ws = (Base_WS) getSession().getAttribute($key);
				}
		
			// ws stays null when the suffix is empty or the session holds nothing under the key.
			rt.restoreWidget(w, $uniqueId, getSession(), $R(), this, ws);
		}

	protected String $getPageName() {
		assert false : "$getPageName from HJ_Base_S called";
		return null;
	}

    protected final boolean $setNextPage(String $pageId) {
        return super.setNextPage($pageId);
    }
  
	final void loadSignals() {
		// Every table is scattered through the same $I() mapping; $setLoaded is called only after
		// all five are set.
		$set_$SI2(scatter($I(), $SI()));
		$set_$SL2(scatter($I(), $SL()));
		$set_$SR2(scatter($I(), $SR()));
		$set_$DR2(scatter($I(), $DR()));
		$set_$SH2(scatter($I(), $SH()));
		$setLoaded();
	}
	
	// Spreads values into an array indexed by the matching mapping entries
	private static int[] scatter(int[] mapping, int[] values) {
		int[] newvalues = null;
		// A null or empty mapping gives null.
		if (mapping==null || mapping.length == 0) {
			return null;
		}
		// Find out the highest element of the mapping
		int newlength = -333;
		for (int i=0;i<mapping.length;i++) {
			if (mapping[i] > newlength) newlength=mapping[i];
		}
		// -333 remains only if every mapping entry is at most -333, and then null is returned.
		if (newlength == -333) return null;
		
		// Build a new array with two slots past the highest mapped index
		newvalues = new int[newlength + 3];
		// Unmapped slots hold -777; mapping {2, 5} with values {10, 20} gives length 8, slot 2 =
		// 10, slot 5 = 20, the rest -777.
		Arrays.fill(newvalues, -777);
	
		for (int i=0;i<mapping.length;i++) {
			// values must be at least as long as mapping and every entry non-negative, or indexing
			// throws.
			int emap = mapping[i];
			// A repeated mapping entry keeps the value of its last occurrence.
			newvalues[emap] = values[i];
		}
		return newvalues;
	}

}
