package com.DalvoVo;

//-------------------------------------------------------------------
/** The version of the compiler. */
final class CompilerVersion
{
	/**
	 * Written into every generated page class as hj_compiler_version.
	 */
	static String version = "0.95";
}
