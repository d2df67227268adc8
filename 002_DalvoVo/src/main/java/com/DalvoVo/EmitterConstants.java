/*
 * Assigns the integer token kinds that the lexer, parser and emitters compare tokens by, together
 * with tokenImage, the printable image of each kind. Only some positions of tokenImage have a
 * named constant here. The rest, such as the HTML tag block, the whitespace kinds and the numeric
 * literal subkinds, are reachable only through their raw numbers. Several classes compare raw
 * numbers instead of these names: Attribute.qualifiedName uses 57 and 270, and JavaPartParser uses
 * 269. Each named value must therefore equal its entry's position in the table, or those
 * comparisons and images disagree.
 */
package com.DalvoVo;

/**
 * Display images of tokens, indexed by token kind; a kind's image is tokenImages[kind].
 */
public interface EmitterConstants{
  // kinds the generated parser and token manager refer to by name
  int EOF = 0;
  /**
   * The entity forms: 1 is "&nbsp;", 2 is the $-prefixed "$&nbsp;", and 3 is "$#".
   */
  int NBSP = 1;
  int D_NBSP = 2;
  int DIEZ = 3;
  /**
   * The Java keyword kinds run contiguously from 4 through 42, in the same order as their table
   * entries.
   */
  int ABSTRACT = 4;
  int ASSERT = 5;
  int CLASS = 6;
  int ENUM = 7;
  int INSTANCEOF = 8;
  int INTERFACE = 9;
  int NATIVE = 10;
  int NEW = 11;
  int PACKAGE = 12;
  int PRIVATE = 13;
  int PROTECTED = 14;
  int PUBLIC = 15;
  int STATIC = 16;
  int STRICTFP = 17;
  int SYNCHRONIZED = 18;
  int THIS = 19;
  int THROWS = 20;
  int TRANSIENT = 21;
  int VOID = 22;
  int VOLATILE = 23;
  int SWITCH = 24;
  int EXTENDS = 25;
  int SUPER = 26;
  int CASE = 27;
  /**
   * Named DEFAULT_ with an underscore because default is a reserved word in Java and cannot be an
   * identifier.
   */
  int DEFAULT_ = 28;
  int WHILE = 29;
  int DO = 30;
  int FOR = 31;
  int IF = 32;
  int ELSE = 33;
  int RETURN = 34;
  int BREAK = 35;
  int CONTINUE = 36;
  int TRY = 37;
  int CATCH = 38;
  int FINALLY = 39;
  int IMPORT = 40;
  int IMPLEMENTS = 41;
  int THROW = 42;
  /**
   * Kinds 43 to 45 have GUID images; they appear in the table between the keywords and the
   * primitive types.
   */
  int NODE = 43;
  int NODE_SQR = 44;
  int QUOTED = 45;
  int QUESTION = 46;
  int BOOLEAN = 47;
  int CHAR = 48;
  int BYTE = 49;
  int SHORT = 50;
  /**
   * INT is 52, not 51, because table entry 51 is "DOT_ID_GUID", which has no named constant here.
   */
  int INT = 52;
  int LONG = 53;
  int FLOAT = 54;
  int DOUBLE = 55;
  int FINAL = 56;
  /**
   * Attribute.qualifiedName walks a dotted value by testing for this kind (57) and then for ID_W
   * (270) after it.
   */
  int DOT = 57;
  int NEW_LINE = 58;
  int NEW_LINE2 = 59;
  /**
   * BLANK is 63 because entries 60, 61 and 62 (tab, form feed and space) have no names here.
   */
  int BLANK = 63;
  int D_LESS = 64;
  int D_SLASH_SLASH = 65;
  int D_SLASH_STAR = 66;
  int AMP_N = 67;
  /**
   * SLOT2 is the closing "</slot>" (68), while SLOT1 is the opening "<SLOT" (73). A second "<SLOT"
   * entry sits at 331 without a name.
   */
  int SLOT2 = 68;
  int WS = 69;
  /**
   * WIDGET1 opens a widget definition with "<widget" and WIDGET2 closes it with "</widget>".
   */
  int WIDGET1 = 70;
  int WIDGET2 = 71;
  /**
   * ATTR_DEF, SLOT1, INCLUDE and USING are the opening images of the declaration tags, which
   * occupy 72 through 75.
   */
  int ATTR_DEF = 72;
  int SLOT1 = 73;
  int INCLUDE = 74;
  int USING = 75;
  int Hybrid = 76;
  /**
   * INT_LIT is 77, and 78 to 80 (decimal, hex and octal) have no names, so FLOAT_LIT is 81. Entry
   * 82, the exponent, is also unnamed, so CHAR_LIT is 83.
   */
  int INT_LIT = 77;
  int FLOAT_LIT = 81;
  int CHAR_LIT = 83;
  int STR_LIT = 84;
  int TRUE = 85;
  int FALSE = 86;
  /**
   * NULL's image is written as the token class <NULL>, while true and false are quoted literal
   * text.
   */
  int NULL = 87;
  /**
   * EQ (88) is the last named kind before the HTML tag block. Entries 89 to 268 have no constants
   * and are found by position, so the next name, ID, starts at 269.
   */
  int EQ = 88;
  /**
   * JavaPartParser compares against the raw value 269 when it marks label tokens, so this number
   * must not change.
   */
  int ID = 269;
  /**
   * ID_W directly follows ID. Attribute.qualifiedName expects it as the name token after each dot.
   */
  int ID_W = 270;
  /**
   * PEREM is 272 because entry 271, <LETTER>, has no named constant.
   */
  int PEREM = 272;
  int D_PEREM = 273;
  int ID_H = 274;
  /**
   * Block-comment kinds: SLASH_STAR opens, STAR_SLASH closes, STAR is a lone asterisk, and
   * SLST_PCDATA is the text inside.
   */
  int SLASH_STAR = 275;
  int STAR_SLASH = 276;
  int STAR = 277;
  int SLST_PCDATA = 278;
  /**
   * Line-comment kinds: SLASH_SLASH opens, and SLSL_PCDATA is the rest of the line.
   */
  int SLASH_SLASH = 279;
  int SLSL_PCDATA = 280;
  /**
   * Script kinds are numbered out of order: the body text (281) and the "</script>" close (282)
   * come before the "<script" opening (284).
   */
  int SCRIPT_PCDATA = 281;
  int SCRIPT2 = 282;
  /**
   * LESS (283) and LT (303) share the image "<", as does unnamed entry 325, so code must test the
   * kind and not the image.
   */
  int LESS = 283;
  int SCRIPT1 = 284;
  /**
   * HTML comment kinds: the body text (285), a lone hyphen (286), the closing "-->" (287) and,
   * last, the opening "<!--" (288).
   */
  int COMMENT_PCDATA = 285;
  int HYPEN = 286;
  int COMMENT2 = 287;
  int COMMENT1 = 288;
  /**
   * QUOTE is a bare double quote and ESC_QUOTE is a backslash followed by a double quote, the pair
   * that becomes &quot; in output text.
   */
  int QUOTE = 289;
  int ESC_QUOTE = 290;
  /**
   * AMP is the bare ampersand, separate from AMP_N (67), which is "&#".
   */
  int AMP = 291;
  int GT = 292;
  /**
   * BSBS is two backslashes in a row, while BSLASH (298) is a single backslash.
   */
  int BSBS = 293;
  /**
   * The single-quote pair mirrors QUOTE and ESC_QUOTE: a bare apostrophe, then backslash plus
   * apostrophe.
   */
  int SINGLE_QUOTE = 294;
  int ESC_SINGLE_QUOTE = 295;
  /**
   * PCDATA is the plain-text kind.
   */
  int PCDATA = 296;
  /**
   * Entries 297 to 309 are single punctuation characters, each with its own kind.
   */
  int SLASH = 297;
  int BSLASH = 298;
  int FIG_OPEN = 299;
  int FIG_CLOSE = 300;
  int SQR_OPEN = 301;
  int SQR_CLOSE = 302;
  int LT = 303;
  int RND_OPEN = 304;
  int RND_CLOSE = 305;
  int SEMI = 306;
  int COL = 307;
  int COMMA = 308;
  int DOLLAR = 309;
  /**
   * TAGC (">") and TAGC_SINGLE ("/>") end a tag. The same two images appear again at 312 and 313
   * without names.
   */
  int TAGC = 310;
  int TAGC_SINGLE = 311;
  /**
   * XML_OPEN and XML_CLOSE are token classes, while HTML_OPEN and HTML_CLOSE have the literal
   * images "HtmlOpen" and "HtmlClose".
   */
  int XML_OPEN = 314;
  int XML_CLOSE = 315;
  int HTML_OPEN = 316;
  int HTML_CLOSE = 317;
  /**
   * QS_D and QS_S are token classes for double- and single-quoted strings.
   */
  int QS_D = 318;
  int QS_S = 319;
  /**
   * The H_QS pairs are not in matching order: double-quote open is 320 but its close is 323, and
   * single-quote open is 321 with its close at 322.
   */
  int H_QS_D_OPEN = 320;
  int H_QS_S_OPEN = 321;
  int H_QS_S_CLOSE = 322;
  int H_QS_D_CLOSE = 323;
  /**
   * UNICODE is 332 because entries 324 to 331 have no names: the garbage class, another "<", four
   * whitespace images and the second "<SLOT".
   */
  int UNICODE = 332;
  int D_UNICODE = 333;

  /**
   * Position is the only key, and the trailing numbers just label each index. Inserting or
   * removing an entry shifts every later kind, including the opening tags at 89..178 that
   * ReservedWords.store relies on. Each closing tag sits exactly 90 after its opening tag, for
   * example 89 "<area" and 179 "</area>", and 178 "<blockquote" and 268 "</blockquote>", so both
   * blocks must keep the same order. Quoted entries hold the literal text with its quotes, while
   * angle-bracketed entries name token classes. Some images occur more than once, such as "<" at
   * 283, 303 and 325, ">" at 292, 310 and 312, "/>" at 311 and 313, "<SLOT" at 73 and 331, and the
   * tab, blank and form-feed images, so an image does not identify a single kind. Java keywords
   * occupy 4..42, primitive types sit in 47..55 between GUID tokens, and literal kinds fill
   * 77..87.
   */
  String[] tokenImage = {
						"<EOF>",								//0
						"\"&nbsp;\"",							//1
						"\"$&nbsp;\"",							//2
						"\"$#\"",								//3
						"\"abstract\"",							//4
						"\"assert\"",							//5
						"\"class\"",							//6
						"\"enum\"",								//7
						"\"instanceof\"",						//8
						"\"interface\"",						//9
						"\"native\"",							//10
						"\"new\"",								//11
						"\"package\"",							//12
						"\"private\"",							//13
						"\"protected\"",						//14
						"\"public\"",							//15
						"\"static\"",							//16
						"\"strictfp\"",							//17
						"\"synchronized\"",						//18
						"\"this\"",								//19
						"\"throws\"",							//20
						"\"transient\"",						//21
						"\"void\"",								//22
						"\"volatile\"",							//23
						"\"switch\"",							//24
						"\"extends\"",							//25
						"\"super\"",							//26
						"\"case\"",								//27
						"\"default\"",							//28
						"\"while\"",							//29
						"\"do\"",								//30
						"\"for\"",								//31
						"\"if\"",								//32
						"\"else\"",								//33
						"\"return\"",							//34
						"\"break\"",							//35
						"\"continue\"",							//36
						"\"try\"",								//37
						"\"catch\"",							//38
						"\"finally\"",							//39
						"\"import\"",							//40
						"\"implements\"",						//41
						"\"throw\"",							//42

						"\"NODE_GUID\"",						//43
						"\"NODE_SQR_GUID\"",					//44
						"\"QUOTED_GUID\"",						//45

						"\"?\"",								//46
						"\"boolean\"",							//47
						"\"char\"",								//48
						"\"byte\"",								//49/
						"\"short\"",							//50
						"\"DOT_ID_GUID\"",						//51
						"\"int\"",								//52
						"\"long\"",								//53
						"\"float\"",							//54
						"\"double\"",							//55

						"\"final\"",							//56

						"\".\"",								//57
						"<NEW_LINE>",							//58
						"<NEW_LINE2>",							//59

						"\"\\t\"",								//60
						"\"\\f\"",								//61
						"\" \"",								//62
						"\"Blank qwery\"",						//63

						"\"$<\"",								//64
			
						"\"$//\"",								//65
						"\"$/*\"",								//66
						"\"&#\"",								//67
						"\"</slot>\"",							//68

						"\"WS_GUID\"",							//69

						"\"<widget\"",							//70
						"\"</widget>\"",						//71
						"\"<attr\"",							//72
						"\"<SLOT\"",							//73
						"\"<include\"",                         //74
						"\"<using\"",                           //75

						"<Hybrid>",								//76

						//Literals
						"<INT_LIT>",							//77
						"<DEC_LIT>",							//78
						"<HEX_LIT>",							//79
						"<OCT_LIT>",							//80
						"<FLOAT_LIT>",							//81
						"<EXPONENT>",							//82
						"<CHAR_LIT>",							//83
						"<STR_LIT>",							//84
						"\"true\"",								//85
						"\"false\"",							//86
						"<NULL>",								//87
						"\"=\"",								//88

						"\"<area\"",							//89
						"\"<base\"",							//90
						"\"<basefont\"",						//91
						"\"<br\"",								//92
						"\"<col\"",								//93
						"\"<frame\"",							//94
						"\"<hr\"",								//95
						"\"<img\"",								//96
						"\"<input\"",							//97
						"\"<isindex\"",							//98
						"\"<link\"",							//99
						"\"<meta\"",							//100
						"\"<param\"",							//101

						"\"<a\"",								//102
						"\"<address\"",							//103
						"\"<applet\"",							//104
						"\"<b\"",								//105
						"\"<big\"",								//106
						"\"<body\"",							//107
						"\"<caption\"",							//108
						"\"<center\"",							//109
						"\"<cite\"",							//110
						"\"<code\"",							//111
						"\"<dd\"",								//112
						"\"<dfn\"",								//113
						"\"<dir\"",								//114
						"\"<div\"",								//115
						"\"<dl\"",								//116
						"\"<dt\"",								//117
						"\"<em\"",								//118
						"\"<font\"",							//119
						"\"<form\"",							//120
						"\"<h1\"",								//121
						"\"<h2\"",								//122
						"\"<h3\"",								//123
						"\"<h4\"",								//124
						"\"<h5\"",								//125
						"\"<h6\"",								//126
						"\"<head\"",							//127
						"\"<html\"",							//128
						"\"<i\"",								//129
						"\"<kbd\"",								//130
						"\"<li\"",								//131
						"\"<map\"",								//132
						"\"<menu\"",							//133
						"\"<ol\"",								//134
						"\"<option\"",							//135
						"\"<p\"",								//136
						"\"<pre\"",								//137
						"\"<samp\"",							//138
						"\"<select\"",							//139
						"\"<small\"",							//140
						"\"<span\"",							//141
						"\"<strike\"",							//142
						"\"<strong\"",							//143
						"\"<style\"",							//144
						"\"<sub\"",								//145
						"\"<sup\"",								//146
						"\"<table\"",							//147
						"\"<abbr\"",							//148
						"\"<acronym\"",							//149
						"\"<bdo\"",								//150
						"\"<button\"",							//151
						"\"<colgroup\"",						//152
						"\"<del\"",								//153
						"\"<fieldset\"",						//154
						"\"<frameset\"",						//155
						"\"<iframe\"",							//156
						"\"<ins\"",								//157
						"\"<label\"",							//158
						"\"<legend\"",							//159
						"\"<noframes\"",						//160
						"\"<noscript\"",						//161
						"\"<object\"",							//162
						"\"<optgroup\"",						//163
						"\"<q\"",								//164
						"\"<s\"",								//165
						"\"<tbody\"",							//166
						"\"<tfoot\"",							//167
						"\"<thead\"",							//168
						"\"<td\"",								//169
						"\"<textarea\"",						//170
						"\"<th\"",								//171
						"\"<title\"",							//172
						"\"<tr\"",								//173
						"\"<tt\"",								//174
						"\"<u\"",								//175
						"\"<ul\"",								//176
						"\"<var\"",								//177
						"\"<blockquote\"",						//178


						"\"</area>\"",		   					//179
						"\"</base>\"",		   			    //180
						"\"</basefont>\"",		     	   	//181
						"\"</br>\"",		       			//182
						"\"</col>\"",		   				//183
						"\"</frame>\"",		   				//184
						"\"</hr>\"",		   				//185
						"\"</img>\"",		   				//186
						"\"</input>\"",			    	   	//187
						"\"</isindex>\"",			     	//188
						"\"</link>\"",			       		//189
						"\"</meta>\"",			   			//190
						"\"</param>\"",			   			//191

						"\"</a>\"",				  			//192
						"\"</address>\"",			  		//193
						"\"</applet>\"",			  		//194
						"\"</b>\"",			      			//195
						"\"</big>\"",			       		//196
						"\"</body>\"",			       		//197
						"\"</caption>\"",			  		//198
						"\"</center>\"",			  		//199
						"\"</cite>\"",			      		//200
						"\"</code>\"",			      		//201
						"\"</dd>\"",			     		//202
						"\"</dfn>\"",			      		//203
						"\"</dir>\"",			      		//204
						"\"</div>\"",			     		//205
						"\"</dl>\"",			      		//206
						"\"</dt>\"",			      		//207
						"\"</em>\"",			      		//208
						"\"</font>\"",			      		//209
						"\"</form>\"",			      		//210
						"\"</h1>\"",			      		//211
						"\"</h2>\"",			      		//212
						"\"</h3>\"",			      		//213
						"\"</h4>\"",			      		//214
						"\"</h5>\"",			      		//215
						"\"</h6>\"",			      		//216
						"\"</head>\"",			    	   	//217
						"\"</html>\"",			      		//218
						"\"</i>\"",								//219
						"\"</kbd>\"",			      		//220
						"\"</li>\"",			      		//221
						"\"</map>\"",			      		//222
						"\"</menu>\"",			     		//223
						"\"</ol>\"",			      		//224
						"\"</option>\"",		     		//225
						"\"</p>\"",			      			//226
						"\"</pre>\"",			      		//227
						"\"</samp>\"",			      		//228
						"\"</select>\"",		     		//229
						"\"</small>\"",			      		//230
						"\"</span>\"",			      		//231
						"\"</strike>\"",		     		//232
						"\"</strong>\"",		      		//233
						"\"</style>\"",			      		//234
						"\"</sub>\"",							//235
						"\"</sup>\"",							//236
						"\"</table>\"",			      		//237
						"\"</abbr>\"",			      		//238
						"\"</acronym>\"",		     		//239
						"\"</bdo>\"",						//240
						"\"</button>\"",		      		//241
						"\"</colgroup>\"",		     		//242
						"\"</del>\"",			      		//243
						"\"</fieldset>\"",		     		//244
						"\"</frameset>\"",		     		//245
						"\"</iframe>\"",						//246
						"\"</ins>\"",			      		//247
						"\"</label>\"",			     		//248
						"\"</legend>\"",						//249
						"\"</noframes>\"",		     		//250
						"\"</noscript>\"",		      		//251
						"\"</object>\"",		      		//252
						"\"</optgroup>\"",		     		//253
						"\"</q>\"",								//254
						"\"</s>\"",								//255
						"\"</tbody>\"",			      		//256
						"\"</tfoot>\"",			      		//257
						"\"</thead>\"",			      		//258
						"\"</td>\"",							//259
						"\"</textarea>\"",		      		//260
						"\"</th>\"",                       	//261
						"\"</title>\"",		      		        //262
						"\"</tr>\"",                        //263
						"\"</tt>\"",                        //264
						"\"</u>\"",                         //265
						"\"</ul>\"",                        //266
						"\"</var>\"",                       //267
						"\"</blockquote>\"",                //268

						"<ID>",								//269
						"<ID_W>",							//270

						"<LETTER>",							//271
						"<PEREM>",							//272
						"<D_PEREM>",						//273
						"<ID_H>",							//274

						"\"/*\"",							//275
						"\"*/\"",							//276
						"\"*\"",							//277
						"<SLST_PCDATA>",					//278

						"\"//\"",							//279
						"<SLSL_PCDATA>",					//280


						"<SCRIPT_PCDATA>",					//281
						"\"</script>\"",					//282

						"\"<\"",							//283
						"\"<script\"",				        //284
					
                        "<COMMENT_PCDATA>",					//285
						"\"-\"",							//286
						"\"-->\"",							//287
						"\"<!--\"",							//288
					
                        "\"\\\"\"",                         //289												
						"\"\\\\\\\"\"",                     //290												
						"\"&\"",					        //291												
						"\">\"",							//292												
						"\"\\\\\\\\\"",						//293													
						"\"\\\'\"",							//294												
						"\"\\\\\\\'\"",						//295							
					
					
                        "<PCDATA>",							//296							
						"\"/\"",							//297
						"\"\\\\\"",							//298
						"\"{\"",							//299
						"\"}\"",							//300
						"\"[\"",							//301
						"\"]\"",							//302
						"\"<\"",							//303
						"\"(\"",							//304
						"\")\"",							//305
						"\";\"",							//306
						"\":\"",							//307
						"\",\"",							//308
						"\"$\"",							//309
						"\">\"",							//310
						"\"/>\"",							//311
						"\">\"",							//312
						"\"/>\"",							//313
						"<XML_OPEN>",						//314
						"<XML_CLOSE>",						//315
						"\"HtmlOpen\"",						//316
						"\"HtmlClose\"",					//317
						"<QS_D>",							//318
						"<QS_S>",							//319
						"\"\\\"\"",							//320	
						"\"\\\'\"",							//321
						"\"\\\'\"",							//322
						"\"\\\"\"",							//323
						"<S_GARBAGE>",						//324
						"\"<\"",							//325
						"\" \"",							//326
						"\"\\t\"",							//327
						"\"\\n\"",							//328
						"\"\\r\"",							//329
						"\"\\f\"",							//330



						"\"<SLOT\"",	 					//331
				
                        "<UNICODE>",						//332
						"<D_UNICODE>"						//333
	};
}
