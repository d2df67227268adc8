package com.DalvoVo;

public class Base_WS extends RequestState {
  	
   	protected String $getWidgetName() {
   		return widgetName;
   	}

   	protected String $getUniqueId() {
   		return uniqueId;
   	}

   	// If this widget is wrapped by a CachedWidget then send the signal
   	// to that owner; otherwise push it from this widget.
	protected final void $sendSignal(Base_Event sink) {
		if (owner != null) {
			owner.pushEvent(sink, owner);
		} else {
			pushEvent(sink, this);
		}
	}

    protected void $observeSignal(Base_Event signal) {
        $sendSignal(signal);
    }
    

    // Dispatches each pending event of this widget
    final void flushEvents() {
        // Only unowned widgets flush here; owned ones route through their CachedWidget.
        assert owner == null : "owner == null";
        // Pass the signals received so far on to the parent (or the page)
        int size = getEventCount();
        // The count is read before the loop, so exactly that many events are polled even if more
        // arrive meanwhile.
        for (int i = 0; i < size; i++) {
            Base_Event orig_signal = pollEvent();
            Base_WS ws = this; 
            assert ws.owner == null : "owner == null";
            ws.dispatch(orig_signal);
        }
    }
    
    protected void $acceptSignal(Base_Event signal) {
    }

    protected final String $getParam(String param) {
        // If this widget is wrapped by a CachedWidget 'owner'
        // then ask that instead
        if (owner != null) {
            return owner.$getParam(param);
        }
        
        // Parameter names have the form paramName:paramSuffix
        String nameWithSuffix = param + ':' + paramSuffix;
        // E.g. param "x" with suffix "7" reads request parameter "x:7"; a missing parameter gives
        // null.
        String value = null;

        try {

            // A widget with no request of its own borrows the page's request, response and session
            // first.
            if (getRequest() == null) {
                setRequestResponse(page.getRequest(), page.getResponse());
                setSession(page.getSession());
            }

            value = getRequest().getParameter(nameWithSuffix);

        } catch (java.lang.NullPointerException npe) {
            System.err.println("request.getParameter(" + nameWithSuffix + ")");
            System.err.println(npe);
            throw npe;
        }

        return value;
    }

	int eventCount2;
    int priority;

    protected void $handleWidget(String $pageName, String widgetName) {
    }
    
	/**
	 * While the source's priority is at most this widget's, this widget observes the event and
	 * passes it up, ending at the page; a higher-priority source stops here in $acceptSignal.
	 */
	private void bubble(Base_Event event) {
		Base_WS source = event.getSource();
	    int sourcePriority = source.priority;
	    
	    if (sourcePriority <= priority) {
			$observeSignal(event);
	    		Base_WS parent_component = findParent();
	    		if (parent_component == null) {
	    			page.$acceptSignal(event);
	    			
	    		} else {
	    			assert parent_component != null : "parent_component != null";
	    			assert parent_component != this : "parent_component != this";
	    			parent_component.bubble(event);
	    		}
	    } else {
	    		$acceptSignal(event);
	    }
	}
	
	/**
	 * Owned widgets forward to their CachedWidget. Otherwise delivery starts at the parent, not
	 * this widget, and goes to the page when there is no parent.
	 */
	final void dispatch(Base_Event sink) {
	    	if (owner != null) {
			owner.dispatch(sink);
			return;
	    	}
		Base_WS parent_component = findParent();
		if (parent_component == null) {
			page.$acceptSignal(sink);
			
		} else {
			parent_component.bubble(sink);
		}
	}
	
	Base_PS page;
	String widgetName;
	String shortName;
	int index = -1;
	String uniqueId;
	private CachedWidget owner;
	int depth;
	String paramSuffix;
    // The pattern used to find the parent in the session.
	String parentKey;
    
    // Finds a parent widget in the session
    private Base_WS findParent() {
        // path is parentKey up to the (depth+1)-th '-'; e.g. "a-b-c-d" with depth 1 gives "a-b".
        // With fewer dashes path stays empty.
        String parent_pattern = parentKey;
        int $depth1 = depth;
        int count = 0;

        String path = "";
        String s = parent_pattern;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c == '-') {
                count++;
                if (count > $depth1) {
                    path = s.substring(0, i);
                    break;
                }
            }
        }

        String $parent_ui = path;

        // Without an index there is no parent to look up
        if (index == -1)
            return null;

        // The key is the page id, the index and the parent's part of the pattern
        String parentkey = "" + page.$getPageId() + Integer.toString(index) + $parent_ui;

        // Null when the session holds no widget under that key, which sends the event to the page.
        Base_WS parent_component = (Base_WS) page.getSession().getAttribute(parentkey);
        return parent_component;
    }
	
	final void setOwner(CachedWidget w) {
		owner = w;
	}
	
}
