package com.DalvoVo;

//
// Checks a token kind against a fixed set of kinds
//
final class TagCodes implements Emittable {
    /**
     * Returns true only for the twelve kinds listed below; every other value returns false.
     */
    static boolean isKnownTag(int tag) {
        switch (tag) {
        case 160:
        case 118:
        case 135:
        case 140:
        case 174:
        case 148:
        case 155:
        case 177:
        case 178:
        case 179:
        case 185:
        case 186:
            return true;
        default:
            return false;
        }
    }
}
