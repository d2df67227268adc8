/*
 * Reports whether an int code is one of fifteen listed values; any other value, including zero and
 * negatives, reaches the default branch and yields false.
 */
package com.DalvoVo;

final class CodeFilter implements EmitterConstants {

    static boolean isKnownCode(int type) {
        switch (type) {
            case 152:
            case 114:
            case 116:
            case 155:
            case 132:
            case 133:
            case 134:
            case 163:
            case 139:
            case 147:
            case 166:
            case 167:
            case 168:
            case 173:
            case 176:
                return true;
            default:
                return false;
        }
    }
}
