package com.DalvoVo;

/**
 * Import name. If a node is given, it must be an WValueNode.
 */
final class ImportName implements Emittable
{
    Token token;
    Token startToken;
    private AstNode node;
    private static boolean assertionsDisabled = !ImportName.class.desiredAssertionStatus();

    ImportName(Token token, AstNode node)
    {
        this.node = node;
        // Strips quotes in place on the caller's token.
        token.image = SourceContext.stripQuotes(token.image);
        this.token = token;
        if(node == null)
        {
            return;
        } else
        {
            startToken = node.head;
            if(!assertionsDisabled && !(node instanceof WValueNode))
                throw new AssertionError();
            return;
        }
    }

    // Joins the name parts separated by kind 59 tokens into a dotted name
    final String qualifiedName()
    {
        if(node == null)
            return null;
        Token part = node.head;
        StringBuffer name = new StringBuffer(part.image);
        while(part.next.kind == 59)
        {
            name.append('.');
            Token separator = part.next;
            // A separator not followed by kind 289 ends the name with a trailing '.'. For
            // instance, tokens a . b give "a.b".
            if(separator.next.kind != 289)
                break;
            part = separator.next;
            name.append(part.image);
        }

        return name.toString();
    }
}
