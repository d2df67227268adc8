package com.DalvoVo;

/**
 * Page runtime: base class of the user's widget services (widgets/<pkg>/<W>_WS.java). A generated
 * page holds one service object per widget call instance, obtained by rt.$getComponentInstance.
 */
public class BaseComponent {
}
