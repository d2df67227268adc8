package com.DalvoVo;

/**
 * Like ParseBodyStep, but it calls parseBodyAlt for each visited node.
 */
final class ParseBodyStepAlt extends TokenStreamRewriter {

        ParseBodyStepAlt(final AstNode root) { super(root); }

        // --------------------------------------------------------

        @Override
        protected final void visitNode(final Parser parser) throws ParseException
        { parser.parseBodyAlt(); }

}
