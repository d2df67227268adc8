/*
 * Unchecked error thrown to abandon parsing; constructing it sets Err.reported and calls
 * Err.suppress.
 */
package com.DalvoVo;

final class ParseAbortError extends Error
{

    ParseAbortError()
    {
        Err.reported = true;
        Err.suppress();
    }
}
