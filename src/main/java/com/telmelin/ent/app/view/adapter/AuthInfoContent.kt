/*
 * One row: label key, mutable value; non-empty other marks a picker row.
 */
package com.telmelin.ent.app.view.adapter

class AuthInfoContent(val key:String,
    var value:String?,
    val other:List<Map<String,String?>?>  = listOf()) {
}
