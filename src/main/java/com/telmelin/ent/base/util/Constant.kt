/*
 * Declares one compile-time string constant, TAG_FILTER, for package-wide use.
 */
package com.telmelin.ent.base.util

const val TAG_FILTER = "**SZCA_LOG_FILTER**"
