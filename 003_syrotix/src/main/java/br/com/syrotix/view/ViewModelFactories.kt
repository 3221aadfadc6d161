package br.com.syrotix.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.syrotix.viewmodel.AcrescimosDescontosViewModel
import br.com.syrotix.viewmodel.NextQuantidadeViewModel

fun acrescimosDescontosViewModelFactory(): ViewModelProvider.Factory =
    fabrica(AcrescimosDescontosViewModel::class.java) { AcrescimosDescontosViewModel() }

fun nextQuantidadeViewModelFactory(): ViewModelProvider.Factory =
    fabrica(NextQuantidadeViewModel::class.java) { NextQuantidadeViewModel() }

private fun <VM : ViewModel> fabrica(classe: Class<VM>, criar: () -> VM): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            require(modelClass.isAssignableFrom(classe)) { "ViewModel desconhecido: ${modelClass.name}" }
            return modelClass.cast(criar())!!
        }
    }
