/*
 * Drives one PIX charge from creation to result. The charge is created once through a replication
 * control run with the activity, then drawn as a QR bitmap with its text, then checked on a
 * main-thread Handler until it is paid, expires, or the user cancels. The current charge lives in
 * mCobranca and survives recreation as saved-state JSON. mVerificando allows one status query at a
 * time, and mFinalizado makes finalizar run once and stops all later checks. Each server callback
 * returns early once the view is gone.
 */
package melbeTec.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import br.com.syrotix.genericmodel.R
import br.com.syrotix.view.fragment.dialog.common.FullscreenDialogFragment
import com.embarcadero.javaandroid.TJSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import futura.android.util.br.FuncoesUteis
import melbeTec.model.pix.PixCobranca
import melbeTec.replicador.controle.ControleReplicacaoConsultarPix
import melbeTec.replicador.controle.ControleReplicacaoCriarPix
import melbeTec.replicador.core.ReplicadorSincronoRunnable
import melbeTec.utils.GenericUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The PIX charge of a payment: creates it on the server (ControleReplicacaoCriarPix), shows its
 * QR code and "copia e cola" code, and asks the server every few seconds (or on "Verificar")
 * whether it was paid. Paid, it sets the fragment result "pagamento_pix_result" with "pix_pago"
 * true and "pix_json" (PixCobranca.toJSON()); "Cancelar" sets it with "pix_pago" false.
 */
class PagamentoPixDialogFragment : FullscreenDialogFragment() {

    companion object {
        const val RESULT_KEY = "pagamento_pix_result"
        const val RESULT_PIX_PAGO = "pix_pago"
        const val RESULT_PIX_JSON = "pix_json"

        private const val ARG_PEDIDO_ID = "pedido_id"
        private const val ARG_TIPO_PAGAMENTO_ID = "tipo_pagamento_id"
        private const val ARG_VALOR = "valor"
        private const val STATE_PIX_JSON = "state_pix_json"

        /** Interval between two checks of the charge on the server. */
        const val INTERVALO_VERIFICACAO_MS = 5000L

        /**
         * Null order or payment-type ids are stored as 0, so criarCobranca sends 0 for them.
         */
        fun newInstance(pedidoId: Int?, tipoPgtoId: Int?, valor: Float): PagamentoPixDialogFragment {
            val fragment = PagamentoPixDialogFragment()
            val argumentos = Bundle()
            argumentos.putInt(ARG_PEDIDO_ID, pedidoId ?: 0)
            argumentos.putInt(ARG_TIPO_PAGAMENTO_ID, tipoPgtoId ?: 0)
            argumentos.putFloat(ARG_VALOR, valor)
            fragment.arguments = argumentos
            // Leaving takes a result: only the buttons close it.
            fragment.isCancelable = false
            return fragment
        }
    }

    /**
     * Set by exibirCobranca and replaced after each successful query; null until creation
     * succeeds.
     */
    private var mCobranca: PixCobranca? = null
    /**
     * True while a status query is out, so neither the timer nor the Verificar button starts a
     * second one.
     */
    private var mVerificando = false
    /**
     * Set once by finalizar; after that no check runs or is scheduled and no second result is
     * sent.
     */
    private var mFinalizado = false
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks in agendarVerificacao, finalizar and
     * onDestroyView can cancel the queued check.
     */
    private val mVerificacao = Runnable { verificarPagamento() }

    private var mQrCode: ImageView? = null
    private var mProgresso: ProgressBar? = null
    private var mStatus: TextView? = null
    private var mCodigo: TextView? = null
    private var mCopiar: Button? = null
    private var mVerificar: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_pagamento_pix, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQrCode = view.findViewById(R.id.pay_pix_qrcode)
        mProgresso = view.findViewById(R.id.pay_pix_progresso)
        mStatus = view.findViewById(R.id.pay_pix_status)
        mCodigo = view.findViewById(R.id.pay_pix_codigo)
        mCopiar = view.findViewById(R.id.pay_pix_copiar)
        mVerificar = view.findViewById(R.id.pay_pix_verificar)

        // The amount comes from the arguments, so it shows before the charge exists.
        view.findViewById<TextView>(R.id.pay_pix_valor)!!.text =
            "R$ " + GenericUtils.formatarValor(requireArguments().getFloat(ARG_VALOR))
        mCopiar?.setOnClickListener { copiarCodigo() }
        mVerificar?.setOnClickListener { verificarPagamento() }
        view.findViewById<Button>(R.id.pay_pix_cancelar)!!.setOnClickListener { finalizar(false) }

        // A recreated dialog shows the charge it already had instead of creating another one.
        val salvo = savedInstanceState?.getString(STATE_PIX_JSON)
        if (salvo != null) {
            exibirCobranca(PixCobranca.fromSavedJSON(TJSONObject.Parse(salvo)))
        } else if (mCobranca != null) {
            exibirCobranca(mCobranca!!)
        } else {
            criarCobranca()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only an existing charge is saved; without one, a recreated dialog calls criarCobranca
        // again.
        mCobranca?.let { outState.putString(STATE_PIX_JSON, it.toJSON().toString()) }
    }

    override fun onDestroyView() {
        // Drops a queued check. A query already sent still returns, but its callbacks stop at the
        // null view.
        mHandler.removeCallbacks(mVerificacao)
        super.onDestroyView()
    }

    private fun criarCobranca() {
        val argumentos = requireArguments()
        val controle = ControleReplicacaoCriarPix()
        controle.setPedidoId(argumentos.getInt(ARG_PEDIDO_ID))
        controle.setTipoPagamentoId(argumentos.getInt(ARG_TIPO_PAGAMENTO_ID))
        controle.setValor(argumentos.getFloat(ARG_VALOR))
        controle.onFinalizada = object : ReplicadorSincronoRunnable.ReplicacaoFinalizada {
            override fun OnSucesso() {
                // A late reply after the view was destroyed changes nothing.
                if (view == null) return
                try {
                    // A response that fromJSON cannot read shows the same error line as a server
                    // error.
                    exibirCobranca(PixCobranca.fromJSON(controle.getJSONOut()))
                } catch (e: Exception) {
                    exibirErro(FuncoesUteis.getExceptionMessage(e))
                }
            }

            override fun OnErro(erro: String?) {
                if (view == null) return
                exibirErro(erro)
            }
        }
        // Creation runs through the activity-bound execute; the status query uses execute() with
        // no arguments.
        controle.execute(requireActivity(), false)
    }

    /**
     * Nothing is scheduled from here, so after a creation error or a bad id no check runs again.
     */
    private fun exibirErro(erro: String?) {
        mProgresso?.visibility = View.GONE
        mStatus?.text = FuncoesUteis.formatDoisPontos(R.string.pix_erro_gerar, erro)
    }

    private fun exibirCobranca(cobranca: PixCobranca) {
        mCobranca = cobranca
        mProgresso?.visibility = View.GONE
        // 512 is the requested width and height in pixels; the same text is also shown below the
        // image for copying.
        mQrCode?.setImageBitmap(gerarQrCode(cobranca.qrCode, 512))
        mQrCode?.visibility = View.VISIBLE
        mCodigo?.text = cobranca.qrCode
        mCopiar?.isEnabled = true
        mVerificar?.isEnabled = true
        // A charge that is already paid, whether restored or new, ends at once with a paid result
        // instead of being polled.
        if (cobranca.isPago) {
            finalizar(true)
            return
        }
        exibirSituacao()
        agendarVerificacao()
    }

    private fun exibirSituacao() {
        val cobranca = mCobranca ?: return
        // Example: a charge expiring at 14:35 shows the waiting text and then pay_pix_expira_em
        // with "14:35", formatted as HH:mm in the app locale. Once isExpirada is true, only the
        // expired text is shown.
        mStatus?.text = if (cobranca.isExpirada) getString(R.string.pay_pix_expirado)
        else getString(R.string.pay_pix_aguardando) + "\n" +
                getString(R.string.pay_pix_expira_em, SimpleDateFormat("HH:mm", FuncoesUteis.getLocale()).format(Date(cobranca.expiraEmMillis)))
    }

    private fun agendarVerificacao() {
        // Removing first keeps at most one check queued when both a query result and an earlier
        // call reschedule.
        mHandler.removeCallbacks(mVerificacao)
        // A null or expired charge, or a finished dialog, schedules nothing, so checking stops at
        // expiry.
        if (!mFinalizado && mCobranca?.isExpirada == false)
            mHandler.postDelayed(mVerificacao, INTERVALO_VERIFICACAO_MS)
    }

    /**
     * Asks the server for the charge's paid flag and end-to-end id, and merges them into the
     * charge. The check runs without the progress window, so the periodic check does not cover the
     * screen.
     */
    private fun verificarPagamento() {
        val cobranca = mCobranca ?: return
        if (mVerificando || mFinalizado) return
        // An expired charge is not queried. The screen switches to the expired text, and nothing
        // reschedules.
        if (cobranca.isExpirada) {
            exibirSituacao()
            return
        }
        // The query needs a numeric id. For example, " 42 " becomes 42, while a non-numeric id is
        // shown as the error text and checking ends.
        val idPix = cobranca.idPix.trim().toIntOrNull()
        if (idPix == null) {
            exibirErro(cobranca.idPix)
            return
        }

        // The flag is cleared first in both callbacks, even when the view is gone, so later checks
        // are never blocked.
        mVerificando = true
        mVerificar?.isEnabled = false
        val consulta = ControleReplicacaoConsultarPix()
        consulta.setIdPix(idPix)
        consulta.onFinalizada = object : ReplicadorSincronoRunnable.ReplicacaoFinalizada {
            override fun OnSucesso() {
                mVerificando = false
                if (view == null) return
                mVerificar?.isEnabled = true
                try {
                    // On a parse failure mCobranca keeps the previous charge, and the steps below
                    // go on with it.
                    mCobranca = cobranca.atualizarComConsulta(consulta.getJSONOut())
                } catch (e: Exception) {
                    mStatus?.text = FuncoesUteis.getExceptionMessage(e)
                }
                if (mCobranca?.isPago == true) {
                    finalizar(true)
                    return
                }
                exibirSituacao()
                agendarVerificacao()
            }

            override fun OnErro(erro: String?) {
                mVerificando = false
                if (view == null) return
                mVerificar?.isEnabled = true
                // A failed query only shows its message; the charge is unchanged and the next
                // check is still scheduled.
                mStatus?.text = FuncoesUteis.coalesce(erro)
                agendarVerificacao()
            }
        }
        consulta.execute()
    }

    private fun copiarCodigo() {
        val cobranca = mCobranca ?: return
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip holds the same qrCode text that is encoded in the bitmap.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.pay_pix_copia_cola), cobranca.qrCode))
        Toast.makeText(requireContext(), R.string.pay_pix_copiado, Toast.LENGTH_SHORT).show()
    }

    private fun finalizar(pago: Boolean) {
        // Stops a paid reply arriving after Cancelar, or a second paid reply, from sending another
        // result or dismissing again.
        if (mFinalizado) return
        mFinalizado = true
        mHandler.removeCallbacks(mVerificacao)
        val resultado = Bundle()
        resultado.putBoolean(RESULT_PIX_PAGO, pago)
        if (pago) {
            mStatus?.text = getString(R.string.pay_pix_pago)
            // mCobranca is non-null here, because the paid path is reached only from
            // exibirCobranca or from a query on an existing charge.
            resultado.putString(RESULT_PIX_JSON, mCobranca!!.toJSON().toString())
        }
        parentFragmentManager.setFragmentResult(RESULT_KEY, resultado)
        // Allowing state loss lets a reply that arrives after state was saved still close the
        // dialog.
        dismissAllowingStateLoss()
    }

    /** The QR code of the text as a black-on-white bitmap (zxing). */
    private fun gerarQrCode(texto: String, tamanho: Int): Bitmap {
        val matriz = MultiFormatWriter().encode(texto, BarcodeFormat.QR_CODE, tamanho, tamanho)
        // The bitmap takes the matrix's own size rather than the requested one.
        val largura = matriz.width
        val altura = matriz.height
        val pixels = IntArray(largura * altura)
        for (y in 0 until altura) {
            // Pixels are stored row by row, with the same stride passed to setPixels: pixel (x, y)
            // is at y * largura + x. For example, in a 512-wide matrix, (3, 2) is index 1027.
            val linha = y * largura
            for (x in 0 until largura)
                pixels[linha + x] = if (matriz.get(x, y)) Color.BLACK else Color.WHITE
        }
        val bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, largura, 0, 0, largura, altura)
        return bitmap
    }
}
