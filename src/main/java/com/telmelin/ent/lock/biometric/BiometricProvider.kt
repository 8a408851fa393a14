package com.telmelin.ent.lock.biometric

import android.annotation.SuppressLint
import android.os.Build
import androidx.fragment.app.FragmentActivity

// Delegates to BiometricQ on Android Q and above when supportQ is set, otherwise to BiometricM
class BiometricProvider @SuppressLint("NewApi") constructor(private val activity: FragmentActivity, supportQ: Boolean = true): BiometricInterface by (if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && supportQ) BiometricQ(activity) else BiometricM(activity))
