/*
 * Plain edge-to-edge activity that only sets the activity_web_revoke layout, with no behaviour of
 * its own.
 */
package com.telmelin.ent.app.view.activity

import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import com.telmelin.ent.app.R

class WebRevokeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_web_revoke)
    }
}
