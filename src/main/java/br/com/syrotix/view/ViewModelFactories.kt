/*
 * Gives each view model a ViewModelProvider.Factory that builds it with no arguments, whatever
 * class is requested.
 */
package br.com.syrotix.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.syrotix.viewmodel.AcrescimosDescontosViewModel
import br.com.syrotix.viewmodel.NextQuantidadeViewModel

fun acrescimosDescontosViewModelFactory(): ViewModelProvider.Factory = fabrica { AcrescimosDescontosViewModel() }

fun nextQuantidadeViewModelFactory(): ViewModelProvider.Factory = fabrica { NextQuantidadeViewModel() }

private fun fabrica(criar: () -> ViewModel): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // cast throws ClassCastException if the requested class cannot hold the created model;
        // criar runs again on every create call.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(criar())!!
    }
