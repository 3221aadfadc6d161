/*
 * Shows a modal dialog for editing an order's discounts and surcharges (desconto, acréscimo), each
 * as an amount and as a percentage. show copies the totals of a Pedido into the separate
 * PDVPedidoTotais working copy, builds the dialog and calls iniciaComponentes to wire the views
 * before displaying it. Every edit goes to that working copy, and the paired amount and percentage
 * inputs refresh each other through it. Only the confirm button writes values back to the original
 * Pedido, so closing without confirming leaves the order unchanged.
 */
package br.com.syrotix.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import bindroid.BindingMode
import bindroid.converters.ToStringConverter
import bindroid.ui.UiBinder

import br.com.syrotix.architecture.NumericInputUiBinderCompat
import br.com.syrotix.genericmodel.R
import br.com.syrotix.model.produto.PDVPedidoTotais
import br.com.syrotix.widget.NumericInput
import br.com.syrotix.widget.NumericInputValueListener

import futura.android.application.br.MobileApp
import futura.android.util.br.FuncoesUteis

import melbeTec.model.geral.Parametros
import melbeTec.model.pedido.Pedido

import java.text.DecimalFormat

class PDVAcrescimosDescontosDialog: View.OnClickListener
{
    // Created anew on each show call, and read by onConfirma and onClick to dismiss it.
    var pDVAcrescimosDescontosView: Dialog? = null

    var activity: Activity? = null
    // The working copy the inputs edit. It is created once per instance and reused, since show
    // overwrites its six fields on every call.
    var pedido: PDVPedidoTotais? = PDVPedidoTotais()
    // The order that confirmation writes into. It must be set by show before onConfirma runs.
    var pedidoOriginal: Pedido? = null

    // Both pView and pPedido must be non-null, or the !! operators throw. When pEnabled is false
    // the values can only be viewed, because the confirm button and the four inputs are disabled.
    fun show(pView: Activity?, pPedido: Pedido?, pEnabled: Boolean)
    {
        pedidoOriginal = pPedido

        // Every value is converted to Float, so later writes back to the order carry Float
        // precision.
        pedido!!.totalProduto = pedidoOriginal!!.getTotalProduto().toFloat()
        pedido!!.totalPedido = pedidoOriginal!!.getTotalPedido().toFloat()
        pedido!!.totalDesconto = pedidoOriginal!!.totalDesconto.toFloat()
        pedido!!.totalAcrescimo = pedidoOriginal!!.totalAcrescimo.toFloat()
        pedido!!.totalDescontoPercentual = pedidoOriginal!!.totalDescontoPercentual.toFloat()
        pedido!!.totalAcrescimoPercentual = pedidoOriginal!!.totalAcrescimoPercentual.toFloat()
        activity = pView

        val themes = MobileApp.getInstance().themes
        pDVAcrescimosDescontosView = object : Dialog(pView!!, themes) {}
        pDVAcrescimosDescontosView!!.setContentView(R.layout.dialog_acrescimos_descontos)
        pDVAcrescimosDescontosView!!.setCanceledOnTouchOutside(false)

        // Alpha 100 out of 255 gives a translucent black backdrop behind the dialog content.
        val colorDrawable = ColorDrawable(Color.BLACK)
        colorDrawable.alpha = 100
        pDVAcrescimosDescontosView!!.window!!.setBackgroundDrawable(colorDrawable)
        pDVAcrescimosDescontosView!!.window!!.attributes.windowAnimations = R.style.FullscreenDialogFragmentAnimation_VerticalSlide

        // The components must be wired after setContentView, because findViewById needs the
        // inflated layout, and before show so the dialog appears already bound.
        iniciaComponentes(pEnabled)

        pDVAcrescimosDescontosView!!.show()
    }

    private fun iniciaComponentes(pEnabled: Boolean)
    {
        // The two close controls stay enabled whatever pEnabled is, so a read-only dialog can
        // still be dismissed.
        pDVAcrescimosDescontosView!!.findViewById<ImageView>(R.id.card_dialog_close_icon).setOnClickListener(this)
        pDVAcrescimosDescontosView!!.findViewById<ImageView>(R.id.card_dialog_close_icon).isEnabled = true
        pDVAcrescimosDescontosView!!.findViewById<AppCompatButton>(R.id.card_dialog_close_compatbutton).setOnClickListener(this)
        pDVAcrescimosDescontosView!!.findViewById<AppCompatButton>(R.id.card_dialog_close_compatbutton).isEnabled = true
        pDVAcrescimosDescontosView!!.findViewById<AppCompatButton>(R.id.card_dialog_confirm_button).setOnClickListener(this)
        pDVAcrescimosDescontosView!!.findViewById<AppCompatButton>(R.id.card_dialog_confirm_button).isEnabled = pEnabled

        //$pedido.TotalPedido$
        val bindedView =  pDVAcrescimosDescontosView!!.findViewById<ConstraintLayout>(R.id.dialog_acrescimos_descontos_container)
        // Binds the total's Text to the TotalPedido property of the working copy, formatted with
        // the decimal-places mask and symbols from the application's parameters.
        UiBinder.bind(bindedView, R.id.dialog_acrescimos_descontos_total,"Text",pedido,"TotalPedido", BindingMode.TWO_WAY,ToStringConverter(DecimalFormat(
            Parametros.getInstace().casasDecimaisMask,
            FuncoesUteis.getDecimalFormatSymbols()
        ))
        )

        // Each bindFloat pairs an input with a getter and a setter on the working copy, so every
        // input starts from the value copied in show.
        NumericInputUiBinderCompat.bindFloat(
            bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_desconto_numeric_input),
                {pedido!!.totalDesconto},
                {pedido!!.totalDesconto=it}
            )
        NumericInputUiBinderCompat.bindFloat(
            bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_desconto_percentual_numeric_input),
                {pedido!!.totalDescontoPercentual},
                {pedido!!.totalDescontoPercentual=it}
            )
        NumericInputUiBinderCompat.bindFloat(
            bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_acrescimo_numeric_input),
                {pedido!!.totalAcrescimo},
                {pedido!!.totalAcrescimo=it}
            )
        NumericInputUiBinderCompat.bindFloat(
            bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_acrescimo_percentual_numeric_input),
                {pedido!!.totalAcrescimoPercentual},
                {pedido!!.totalAcrescimoPercentual=it}
            )


        // These look up the same views that were bound above, so the listeners can drive the
        // paired input directly.
        val vDescontonumericInput = bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_desconto_numeric_input)
        val vDescontoPercentualNumericInput = bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_desconto_percentual_numeric_input)
        val vAcrescimoNumericInput = bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_acrescimo_numeric_input)
        val vAcrescimoPercentualNumericInput = bindedView.findViewById<NumericInput>(R.id.dialog_acrescimos_descontos_acrescimo_percentual_numeric_input)

        vDescontonumericInput.isEnabled = pEnabled
        vDescontoPercentualNumericInput.isEnabled = pEnabled
        vAcrescimoNumericInput.isEnabled = pEnabled
        vAcrescimoPercentualNumericInput.isEnabled = pEnabled

        // The new amount is stored first and the percentage is read back afterwards. The
        // percentage input therefore shows whatever value PDVPedidoTotais holds for it after the
        // amount was assigned. Swapping these two lines would display the stale value.
        vDescontonumericInput.setListener(object :
            NumericInputValueListener {
            override fun onChangeValue()
            {
                pedido!!.totalDesconto = vDescontonumericInput.numericValueDouble.toFloat()
                vDescontoPercentualNumericInput.setNumericValue(pedido!!.totalDescontoPercentual.toDouble())
            }
        })

        // This mirrors the amount listener: store the percentage, then push the working copy's
        // amount into the amount input. Here the amount is set through setNumericValueDouble,
        // while the other direction uses setNumericValue.
        vDescontoPercentualNumericInput.setListener(object :
            NumericInputValueListener {
            override fun onChangeValue()
            {
                pedido!!.totalDescontoPercentual = vDescontoPercentualNumericInput.numericValueDouble.toFloat()
                vDescontonumericInput.setNumericValueDouble(pedido!!.totalDesconto.toDouble())
            }
        })

        // Same pattern as the discount pair, for the surcharge amount and its percentage.
        vAcrescimoNumericInput.setListener(object :
            NumericInputValueListener {
            override fun onChangeValue()
            {
                pedido!!.totalAcrescimo = vAcrescimoNumericInput.numericValueDouble.toFloat()
                vAcrescimoPercentualNumericInput.setNumericValue(pedido!!.totalAcrescimoPercentual.toDouble())
            }
        })

        vAcrescimoPercentualNumericInput.setListener(object :
            NumericInputValueListener {
            override fun onChangeValue()
            {
                pedido!!.totalAcrescimoPercentual = vAcrescimoPercentualNumericInput.numericValueDouble.toFloat()
                vAcrescimoNumericInput.setNumericValueDouble(pedido!!.totalAcrescimo.toDouble())
            }
        })
    }

    // Only the absolute discount and surcharge are written back. The percentages and totals from
    // the working copy are not copied into the order.
    fun onConfirma()
    {
        pedidoOriginal!!.totalDesconto = pedido!!.totalDesconto
        pedidoOriginal!!.totalAcrescimo = pedido!!.totalAcrescimo
        pDVAcrescimosDescontosView!!.dismiss()
    }

    override fun onClick(pView: View?) {
        // Any click from a view whose id matches neither branch is ignored. A null view throws
        // because of the !! operator.
        when (pView!!.id)
        {
            R.id.card_dialog_close_icon, R.id.card_dialog_close_compatbutton ->
            {
                pDVAcrescimosDescontosView!!.dismiss()
            }
            R.id.card_dialog_confirm_button ->
            {
                onConfirma()
            }
        }
    }

}
