/*
 * Exposes a shared table of sixty parse-tree node type names to every class that implements or
 * reads this interface.
 */
package com.DalvoVo;

/**
 *
 * This interface contains a static array containing the names of the
 * types of nodes in the parse tree.
 *
 */
public interface NodeNames {
    /**
     * Names are looked up by position, e.g. index 0 gives nonProgram, 1 gives CompUnit and 59
     * gives Rest2, so inserting an entry shifts every later index.
     */
    public static final String[] tokenNames =
          {"nonProgram","CompUnit","paramDef","using","include","widgetDef",
           "slotDef", "HtmlOneTag", "HtmlTwoTags", "XmlTwoTags", "XmlOneTag",
           "flow", "w_attlist", "w_attribute", "w_value", "DotId_W", "h_attlist",
           "h_attribute", "slstComment","void", "slslComment", "script", "comment",
           "QuotedString", "flow2", "Label", "Statement", "Clause", "While", "If",
           "Do", "Switch", "Catch", "Try", "For", "Rest1", "Import", "Throw",
           "Implements", "Draw", "Case", "RestCase", "RestWeak", "RndBlock",
           "Block", "Array", "SqrBlock", "ForIntRndBlock", "DotId", "Break",
           "Continue", "StandardType", "UserType", "Type", "AnglBlock", "TypeArg",
           "WildBounds", "VarDeclaration", "VarDecl", "Rest2"};
}
