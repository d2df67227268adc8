/*
 * Keeps a widget in the session under a key made from the prefix, slot, widget number and save
 * name, creates and stores it on first lookup, then forwards signals and widget handling to it.
 */
package com.DalvoVo;

final class CachedWidget extends Base_WS
	{
	private Base_WS widget;	
	
	final Base_WS findParent()
		{
		return widget;
		}
		
	CachedWidget(final Base_PS parent, final String widgetName, final String shortname,
			final int slotNo, final int widgetNo, final String saveName)
		{
		// For example, slot 2, widget 3 and saveName "x" give the key "s-2w3x".
		final String fullname = attributePrefix + slotNo + 'w' + widgetNo + saveName;
		widget = (Base_WS)parent.getSession().getAttribute(fullname);
		if (widget == null)
			{ widget = (Base_WS) rt.createWidget(widgetName, parent.getRequest(), parent.getResponse());
			parent.getSession().setAttribute(fullname, widget);
			}
		widget.widgetName = widgetName;
		widget.uniqueId = fullname;
		widget.shortName = shortname;
		}
		
	@Override
	final protected void $observeSignal(Base_Event signal)
		{ widget.$observeSignal(signal);
		// After the widget has seen the signal, this wrapper sends it on too.
		$sendSignal(signal);
		}
		
	@Override
	final protected void $acceptSignal(Base_Event signal)
		{ widget.$acceptSignal(signal);
		}

	@Override
	final protected void $handleWidget(String statename, String text)
		{ widget.$handleWidget(statename, text);	
		}
	
	private static String attributePrefix = "s-";
	}
