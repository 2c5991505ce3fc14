/*
 * Gives a screen a view model chosen by its type argument.
 */
package com.galmeto.base

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * A screen with a view model of the type given as VM.
 */
abstract class BaseActivity<VM : ViewModel> : SimpleBaseActivity() {

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        // Requires the screen to extend BaseActivity directly with a class argument; the model is
        // fetched once, from this activity's ViewModelProvider.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        ViewModelProvider(this).get(type)
    }

    val mInflater: LayoutInflater get() = layoutInflater

    val activityContext: Context get() = this
}
