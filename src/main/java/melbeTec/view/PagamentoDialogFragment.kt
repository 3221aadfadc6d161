/*
 * Keeps no payment state of its own: every action changes the host's Pagamento and then calls
 * atualizar, which rebuilds the three adapters and the summary rows from it. Entering a value goes
 * through editarValor, then aplicarValor, then, for card types, selecionarCartao and
 * pedirDadosCartao; each failure or missing card falls back to desfazer. Lines made by Adicionar
 * are temporary duplicates: they are removed whenever they would be left at zero, while the
 * original line of a type is only zeroed. Handlers return early when the view or the host is gone.
 */
package melbeTec.view

import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.syrotix.databinding.DialogPagamentoBinding
import br.com.syrotix.genericmodel.R
import br.com.syrotix.lib.tipo.TiposComum
import br.com.syrotix.view.fragment.dialog.common.FullscreenDialogFragment
import futura.android.mensage.br.MensagemView
import futura.android.util.br.FuncoesUteis
import melbeTec.dialog.CartaoDialog
import melbeTec.dialog.CartaoNsuDialog
import melbeTec.model.geral.Parametros
import melbeTec.model.pedido.Pagamento
import melbeTec.model.pedido.PedidoLookup
import melbeTec.utils.GenericUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The payment UI of PDVPedidoVendaPagamentoView, on dialog_pagamento. It works on the screen's own
 * Pagamento (read from the activity, so the server values the activity writes into it are kept):
 * a value typed per payment type, another payment of a type already used ("Adicionar"), card and
 * NSU data for card types, the launched payments with remove and clear, the totals, and
 * "Finalizar", which hands that same Pagamento to salvarDados.
 */
class PagamentoDialogFragment : FullscreenDialogFragment() {

    /**
     * Set only by newInstance and not put in the arguments, so a fragment that the fragment
     * manager recreates has it null, and atualizar then takes the order id from the Pagamento.
     */
    private var mPedido: PedidoLookup? = null
    /**
     * Non-null from onCreateView to onDestroyView; callbacks that arrive outside that span find it
     * null and do nothing.
     */
    private var mBinding: DialogPagamentoBinding? = null

    /**
     * One adapter class serves both type lists: a tap in the main list edits that line's value,
     * and a tap in the add list creates a duplicate line of the type.
     */
    private val mTiposAdapter = TiposAdapter { editarValor(it, false) }
    private val mAdicionarAdapter = TiposAdapter { adicionarPagamento(it) }
    private val mLancadosAdapter = LancadosAdapter()

    companion object {
        /**
         * The activity is not kept: the fragment reads its host back with getActivity, so a
         * fragment restored by the fragment manager finds it too.
         */
        fun newInstance(pedido: PedidoLookup?, activity: PDVPedidoVendaPagamentoView): PagamentoDialogFragment {
            val fragment = PagamentoDialogFragment()
            fragment.mPedido = pedido
            return fragment
        }
    }

    /**
     * Null when the fragment is detached or hosted by another activity, and then the actions that
     * need it return early.
     */
    private val host: PDVPedidoVendaPagamentoView?
        get() = activity as? PDVPedidoVendaPagamentoView

    private val pagamento: Pagamento?
        get() = host?.pagamento

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogPagamentoBinding.inflate(inflater, container, false)
        mBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = mBinding ?: return

        binding.dialogPagamentoTiposRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dialogPagamentoTiposRecyclerView.adapter = mTiposAdapter
        binding.dialogPagamentosSelecionadosRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dialogPagamentosSelecionadosRecyclerView.adapter = mLancadosAdapter
        binding.dialogPagamentoAddingTiposRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dialogPagamentoAddingTiposRecyclerView.adapter = mAdicionarAdapter

        // Leaving goes through the activity's back press, which asks for confirmation.
        binding.dialogPagamentoBackButton.setOnClickListener { requireActivity().onBackPressed() }
        binding.dialogPagamentoCloseButton.setOnClickListener { requireActivity().onBackPressed() }
        binding.dialogPagamentoCancelButton.setOnClickListener { requireActivity().onBackPressed() }

        binding.dialogPagamentoClearAllHeaderIcon.setOnClickListener { limpar() }
        binding.dialogPagamentoClearAllHeaderText.setOnClickListener { limpar() }

        binding.dialogPagamentoAddPgtoButton.setOnClickListener { exibirAdicionar(true) }
        binding.dialogPagamentoAddingCloseButton.setOnClickListener { exibirAdicionar(false) }
        binding.dialogPagamentoAddingTransparentBar.setOnClickListener { exibirAdicionar(false) }

        binding.dialogPagamentoFinalizarButton.setOnClickListener { finalizar() }

        // Drawn once here; from then on each change calls atualizar again.
        atualizar()
    }

    override fun onDestroyView() {
        // Dropping the binding with the view stops the old views from being held, and makes a late
        // atualizar return at once.
        mBinding = null
        super.onDestroyView()
    }

    /** Redraws the lists and totals from the Pagamento. */
    fun atualizar() {
        val binding = mBinding ?: return
        val pagamento = pagamento ?: return

        // Duplicate lines are left out so each type shows once in both type lists; the launched
        // list below keeps them.
        val tipos = pagamento.pagamentoItens.filter { !it.isPagamentoDuplicadoTemporario }
        mTiposAdapter.itens = tipos
        mAdicionarAdapter.itens = tipos
        // Any line above zero counts as launched, e.g. an original line at 50 and its duplicate at
        // 20 give two rows.
        mLancadosAdapter.itens = pagamento.pagamentoItens.filter { it.valor > 0 }

        binding.dialogPagamentoTotalCurrencyTextView.text = pagamento.totalPedidoFormatado
        // The id passed to newInstance wins; without it the Pagamento's order supplies it, and
        // with neither only the title is shown.
        val pedidoId = mPedido?.id ?: pagamento.pedido?.id
        binding.dialogPagamentoTotalTextView.text = if (pedidoId == null) getString(R.string.pay_total_a_pagar)
        else getString(R.string.pay_total_a_pagar) + "\n" + getString(R.string.pay_pedido_titulo, pedidoId)

        val temLancados = mLancadosAdapter.itens.isNotEmpty()
        binding.dialogPagamentoClearAllHeaderIcon.visibility = if (temLancados) View.VISIBLE else View.GONE
        binding.dialogPagamentoClearAllHeaderText.visibility = if (temLancados) View.VISIBLE else View.GONE
        binding.dialogPagamentoLancadosTitle.text =
            if (temLancados) getString(R.string.pay_lancados) else getString(R.string.pay_nenhum_lancado)

        // Cleared first because atualizar runs after every change and would otherwise stack four
        // more rows each time.
        binding.dialogPagamentoSummaryFrame.removeAllViews()
        adicionarResumo(R.string.pay_total_pedido, pagamento.totalPedidoFormatado, R.color.color_on_surface)
        adicionarResumo(R.string.pay_total_pago, pagamento.totalPagoFormatado, R.color.color_on_surface)
        // restante is highlighted only while restanteFloat is above zero, and troco only while it
        // is above zero.
        adicionarResumo(R.string.pay_restante, pagamento.restante,
            if (pagamento.restanteFloat > 0) R.color.pay_cor_restante else R.color.color_on_surface)
        adicionarResumo(R.string.pay_troco, pagamento.trocoFormatado,
            if (pagamento.troco > 0) R.color.pay_cor_troco else R.color.color_on_surface)
    }

    private fun adicionarResumo(rotulo: Int, valor: String, cor: Int) {
        val frame = mBinding?.dialogPagamentoSummaryFrame ?: return
        // Inflated with the frame as parent for its layout params but not attached, since addView
        // attaches it below.
        val linha = layoutInflater.inflate(R.layout.item_pagamento_resumo, frame, false)
        linha.findViewById<TextView>(R.id.pay_resumo_rotulo)!!.setText(rotulo)
        val tvValor = linha.findViewById<TextView>(R.id.pay_resumo_valor)!!
        tvValor.text = valor
        tvValor.setTextColor(ContextCompat.getColor(requireContext(), cor))
        frame.addView(linha)
    }

    private fun exibirAdicionar(exibir: Boolean) {
        val binding = mBinding ?: return
        val visibilidade = if (exibir) View.VISIBLE else View.GONE
        binding.dialogPagamentoAddingTransparentBar.visibility = visibilidade
        binding.dialogPagamentoAddingTopBar.visibility = visibilidade
    }

    /** Another payment of the same type: a duplicate line of the item, which then takes a value. */
    private fun adicionarPagamento(item: Pagamento.PagamentoItem) {
        val pagamento = pagamento ?: return
        exibirAdicionar(false)
        // The new line from duplicarFormaPagamento is edited with novo true, so cancelling or
        // leaving it at zero takes it out again.
        editarValor(pagamento.duplicarFormaPagamento(item), true)
    }

    /**
     * Asks the value of a payment line, prefilled with its value or else with what is left to pay.
     * On a card type a value above zero goes on to the card and NSU data. A new line left at zero
     * is taken out again.
     */
    private fun editarValor(item: Pagamento.PagamentoItem, novo: Boolean) {
        val pagamento = pagamento ?: return
        val campo = EditText(requireContext())
        campo.id = R.id.pay_dialogo_valor
        campo.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Only digits, comma and dot can be typed, so no sign can be entered; lerValor still
        // returns null for text it can't parse.
        campo.keyListener = DigitsKeyListener.getInstance("0123456789,.")
        // E.g. an empty line with 37.5 left to pay opens with 37,50 at two decimals.
        campo.setText(formatarEdicao(if (item.valor > 0) item.valor else pagamento.restanteFloat))
        campo.setSelectAllOnFocus(true)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.pay_informe_valor, item.tipoPagamento.descricao))
            .setView(campo)
            .setPositiveButton(R.string.Ok, null)
            .setNegativeButton(R.string.Cancelar) { _, _ -> if (novo) removerLinha(item) }
            .setOnCancelListener { if (novo) removerLinha(item) }
            .create()
        dialog.setOnShowListener {
            // The OK handler is set here so an invalid value keeps the dialog open.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // An empty field reads as 0, which aplicarValor treats as clearing the line.
                val valor = lerValor(campo.text.toString())
                if (valor == null || valor < 0) {
                    MensagemView.show(requireActivity(), getString(R.string.pay_valor_invalido), MensagemView.MensageTipo.AVISO)
                    return@setOnClickListener
                }
                dialog.dismiss()
                aplicarValor(item, valor, novo)
            }
        }
        dialog.show()
    }

    private fun aplicarValor(item: Pagamento.PagamentoItem, valor: Float, novo: Boolean) {
        // Zero takes out a new or duplicate line, and only clears an original line, card data
        // included.
        if (valor == 0f) {
            if (novo || item.isPagamentoDuplicadoTemporario) removerLinha(item) else zerar(item)
            atualizar()
            return
        }

        item.valor = valor
        atualizar()
        // A card line goes on to card choice only when it is new or still has no card, so changing
        // the value of a line that has one keeps its card and NSU.
        if (isCartao(item) && (novo || item.cartaoId == 0))
            selecionarCartao(item, novo)
    }

    /** Card of the line (CartaoDialog); no card chosen undoes the line. */
    private fun selecionarCartao(item: Pagamento.PagamentoItem, novo: Boolean) {
        val pagamento = pagamento ?: return
        // isCartao has already held, so anything but debit here is credit.
        val cartaoTipo = if (item.tipoPagamento.tipo == TiposComum.TipoPgto.CARTAODEBITO)
            TiposComum.CartaoTipo.DEBITO else TiposComum.CartaoTipo.CREDITO
        // The order's company comes first, then the configured one, then 0.
        val empresa = pagamento.pedido.empresa ?: Parametros.getInstace().empresaInteger ?: 0

        try {
            CartaoDialog.show(requireActivity(), empresa, cartaoTipo, object : CartaoDialog.Listener {
                override fun onGetCartao(idCartao: Int) {
                    // An id of 0 is taken as no card chosen.
                    if (idCartao == 0) {
                        desfazer(item, novo)
                        return
                    }
                    try {
                        item.cartaoId = idCartao
                        // If loading the card's data throws, the line is undone before the error
                        // shows, so no line keeps a card whose data failed to load.
                        item.carregarDadosCartao()
                    } catch (e: Exception) {
                        desfazer(item, novo)
                        mostrarErro(e)
                        return
                    }
                    atualizar()
                    pedirDadosCartao(item)
                }

                override fun onErro(ex: Exception) {
                    desfazer(item, novo)
                    mostrarErro(ex)
                }
            })
        } catch (e: Exception) {
            desfazer(item, novo)
            mostrarErro(e)
        }
    }

    /**
     * Document number, authorization code and NSU of a card line. A cancel leaves the line without
     * them, and Pagamento.validar refuses to finish until they are given (tap the line).
     */
    private fun pedirDadosCartao(item: Pagamento.PagamentoItem) {
        CartaoNsuDialog.show(requireActivity(), item, object : CartaoNsuDialog.Listener {
            override fun onConfirmar(pPgtoItem: Pagamento.PagamentoItem, pNroDocumento: String, pCodigoAutorizacao: String, pNsu: String) {
                // Stores the three values on the line; the detail text in the launched list then
                // shows the NSU.
                pPgtoItem.setDadosTef(pNroDocumento, pCodigoAutorizacao, pNsu)
                atualizar()
            }

            override fun onCancel(pPagamentoItem: Pagamento.PagamentoItem) {
                atualizar()
            }
        })
    }

    /**
     * Same rule as a zero value in aplicarValor: new or duplicate lines go, original lines are
     * zeroed.
     */
    private fun desfazer(item: Pagamento.PagamentoItem, novo: Boolean) {
        if (novo || item.isPagamentoDuplicadoTemporario) removerLinha(item) else zerar(item)
        atualizar()
    }

    private fun zerar(item: Pagamento.PagamentoItem) {
        // Card data goes first, then the value, so a zeroed line keeps nothing from its card.
        item.limparDadosCartao()
        item.valor = 0f
    }

    /** Takes a duplicate line out; its value goes to zero first so the totals are recalculated. */
    private fun removerLinha(item: Pagamento.PagamentoItem) {
        val pagamento = pagamento ?: return
        zerar(item)
        // When canRemove refuses, the line stays in the Pagamento at zero.
        if (pagamento.canRemove(item.tipoPagamento))
            pagamento.removePagamento(item)
        atualizar()
    }

    private fun remover(item: Pagamento.PagamentoItem) {
        // remover has no novo flag, so only the duplicate flag decides: duplicates are removed and
        // originals are zeroed.
        if (item.isPagamentoDuplicadoTemporario) removerLinha(item) else zerar(item)
        atualizar()
    }

    /** Every value back to zero, duplicate lines and card data out. */
    private fun limpar() {
        val pagamento = pagamento ?: return
        // filter returns a new list, so removing lines from pagamentoItens inside this loop does
        // not change the list being walked.
        for (item in pagamento.pagamentoItens.filter { it.isPagamentoDuplicadoTemporario })
            removerLinha(item)
        for (item in pagamento.pagamentoItens)
            item.limparDadosCartao()
        pagamento.limparValores()
        atualizar()
    }

    private fun finalizar() {
        val host = host ?: return
        // The host's own Pagamento goes to salvarDados, the same object that every change above
        // was made on.
        host.salvarDados(host.pagamento)
    }

    private fun isCartao(item: Pagamento.PagamentoItem): Boolean =
        item.tipoPagamento.tipo == TiposComum.TipoPgto.CARTAOCREDITO || item.tipoPagamento.tipo == TiposComum.TipoPgto.CARTAODEBITO

    private fun mostrarErro(e: Exception) {
        MensagemView.show(requireActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO)
    }

    /**
     * Two decimals when the parameter has none.
     */
    private fun casasDecimais(): Int = Parametros.getInstace().casasDecimais ?: 2

    /** The value with a decimal comma and no thousands separator, e.g. 1234,50. */
    private fun formatarEdicao(valor: Float): String =
        BigDecimal(valor.toString()).setScale(casasDecimais(), RoundingMode.HALF_UP).toPlainString().replace('.', ',')

    /** Reads "1.234,50", "1234,50" or "1234.50"; null when it is not a number. */
    private fun lerValor(texto: String): Float? {
        var limpo = texto.trim()
        if (limpo.isEmpty()) return 0f
        // With a comma present, dots count as thousands separators: "1.234,50" becomes 1234.50.
        // Without a comma the dot stays decimal, so "1.234" reads as 1.234 and rounds to 1.23 at
        // two decimals.
        if (limpo.contains(',')) limpo = limpo.replace(".", "").replace(',', '.')
        val valor = limpo.toBigDecimalOrNull() ?: return null
        // The result is rounded half-up to the configured decimals, the same rounding and scale
        // that formatarEdicao uses to show it.
        return GenericUtils.formatarValorCasasDecimais(valor.toFloat())
    }

    /**
     * Used by both adapters for the values they display.
     */
    private fun valorFormatado(valor: Float): String = "R$ " + GenericUtils.formatarValor(valor)

    /** The payment types (one line per type), each with the value typed in it. */
    private inner class TiposAdapter(private val aoClicar: (Pagamento.PagamentoItem) -> Unit) :
        RecyclerView.Adapter<TiposAdapter.Holder>() {

        var itens: List<Pagamento.PagamentoItem> = emptyList()
            set(value) {
                field = value
                // Each new list redraws the whole list; atualizar hands in fresh lists on every
                // change.
                notifyDataSetChanged()
            }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val descricao: TextView = view.findViewById<TextView>(R.id.pay_item_tipo_descricao)!!
            val valor: TextView = view.findViewById<TextView>(R.id.pay_item_tipo_valor)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pagamento_tipo, parent, false))

        override fun getItemCount(): Int = itens.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = itens[position]
            holder.descricao.text = item.tipoPagamento.descricao
            // The "add" list shows only the type; the main list also shows the value typed.
            holder.valor.text = if (this === mTiposAdapter && item.valor > 0) valorFormatado(item.valor) else ""
            // The listener is set on each bind, so a recycled row calls back with the item it now
            // shows.
            holder.itemView.setOnClickListener { aoClicar(item) }
        }
    }

    /** The lines with a value: type, card data, value and remove. */
    private inner class LancadosAdapter : RecyclerView.Adapter<LancadosAdapter.Holder>() {

        var itens: List<Pagamento.PagamentoItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val descricao: TextView = view.findViewById<TextView>(R.id.pay_item_lancado_descricao)!!
            val detalhe: TextView = view.findViewById<TextView>(R.id.pay_item_lancado_detalhe)!!
            val valor: TextView = view.findViewById<TextView>(R.id.pay_item_lancado_valor)!!
            val remover: ImageView = view.findViewById<ImageView>(R.id.pay_item_lancado_remover)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pagamento_lancado, parent, false))

        override fun getItemCount(): Int = itens.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = itens[position]
            holder.descricao.text = item.tipoPagamento.descricao
            holder.valor.text = valorFormatado(item.valor)
            // A card line shows pending until it has an NSU; tapping it asks for a card while
            // cartaoId is 0, and for the document data after that.
            if (isCartao(item)) {
                holder.detalhe.visibility = View.VISIBLE
                holder.detalhe.text = if (item.nsu.isNullOrBlank()) getString(R.string.pay_cartao_pendente)
                else getString(R.string.pay_cartao_dados, item.nsu)
                holder.itemView.setOnClickListener {
                    if (item.cartaoId == 0) selecionarCartao(item, false) else pedirDadosCartao(item)
                }
            } else {
                holder.detalhe.visibility = View.GONE
                // Other lines reopen value entry with novo false, so a zero there zeroes the line,
                // or removes it if it is a duplicate.
                holder.itemView.setOnClickListener { editarValor(item, false) }
            }
            // Removing goes through remover, which decides by the duplicate flag.
            holder.remover.setOnClickListener { remover(item) }
        }
    }
}
