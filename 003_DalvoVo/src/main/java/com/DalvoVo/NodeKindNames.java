/*
 * Array positions match the kinds the node constructors pass, so kind 22 gives "comment" and kind
 * 11 gives "flow".
 */
package com.DalvoVo;

/**
 * Node names by node kind (0 to 60).
 */
interface NodeKindNames {
    /**
     * PcdataNode's kind -1 has no entry, and indexing with it throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] nodeNames = new String[]{"nonProgram", "CompUnit", "paramDef", "using", "include", "widgetDef", "slotDef", "HtmlOneTag", "HtmlTwoTags", "XmlTwoTags", "XmlOneTag", "flow", "w_attlist", "w_attribute", "w_value", "DotId_W", "h_attlist", "h_attribute", "slstComment", "void", "slslComment", "script", "comment", "QuotedString", "flow2", "Label", "Statement", "Clause", "While", "If", "Do", "Switch", "Catch", "Try", "For", "Rest1", "Import", "Throw", "Implements", "Draw", "Case", "RestCase", "RestWeak", "RndBlock", "Block", "Array", "SqrBlock", "ForIntRndBlock", "DotId", "Break", "Continue", "StandardType", "UserType", "Type", "AnglBlock", "TypeArg", "WildBounds", "VarDeclaration", "VarDecl", "Rest2", "el"};
}
