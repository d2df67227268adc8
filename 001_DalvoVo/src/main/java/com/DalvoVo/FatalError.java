/*
 * An unchecked error; creating one sets Err.active and calls Err.suppress.
 */
package com.DalvoVo;

	final class FatalError extends Error
	{
		FatalError()
		{
			Err.active = true; 
			Err.suppress();
		}
	}
