package com.DalvoVo;

/**
 * Display images of tokens, indexed by token kind; a kind's image is tokenImages[kind].
 */
public interface TokenImages{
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
  String[] tokenImages = {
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
