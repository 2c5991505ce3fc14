package com.galmeto.base.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PhotoUtil {
    /** Asks for the permissions not granted yet with requestCode; when all are granted, runs onGranted. */
    @JvmStatic
    fun checkPermission(activity: Activity, permissions: List<String>, requestCode: Int, onGranted: () -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) onGranted() else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }
}
