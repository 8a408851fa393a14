/*
 * Holds the app Context that App assigns and AppContext wraps.
 */
package com.telmelin.ent.app.component

import android.content.Context

lateinit var context: Context
