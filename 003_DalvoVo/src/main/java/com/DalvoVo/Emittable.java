package com.DalvoVo;

/**
 * Token images by token kind, as the generated parser knows them.
 */
interface Emittable {
    String[] tokenImages = ParserConstants.tokenImage;
}
