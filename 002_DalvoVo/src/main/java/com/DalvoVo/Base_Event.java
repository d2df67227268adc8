package com.DalvoVo;

public class Base_Event {

	private Base_WS source;

	// source is null by default; this null check keeps it from being
	// re-set once it has been assigned.
    final void setSource(Base_WS ws) {
		if (source == null) {
			source = ws;
		}
	}
	
	final Base_WS getSource() {
		return source;
	}

	/**
	 * An event with no source gives empty strings rather than null from these three getters.
	 */
	public String getSrcName() {
		return (source != null) ? source.widgetName : "";
	}

	public String getSrcUniqueId() {
		return (source != null) ? source.uniqueId : "";
	}

	public String getSrcShortName() {
		return (source != null) ? source.shortName : "";
	}
	
	// Each event is given its own id
	
	private static final java.util.concurrent.atomic.AtomicInteger idCounter = new java.util.concurrent.atomic.AtomicInteger(1);
	/**
	 * Drawn from a shared static counter at construction, so ids start at 1 and rise in creation
	 * order.
	 */
	private int eventId = idCounter.getAndIncrement();

	private int code;
	private String msg;
	Base_Event next = null;	// Base_Event list.

	public int getEventId() {
		return eventId;
	}

    public String getMsg() {
		return msg;
	}
 
	public int getCode() {
		return code;
	}
	
	public Base_Event(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
	
	public Base_Event(int code) {
		this(code, null);
	}
	
	public Base_Event(String msg) {
		// A message-only event gets code -1.
		this(-1, msg);
	}
	
	public Base_Event() {
	}
}
