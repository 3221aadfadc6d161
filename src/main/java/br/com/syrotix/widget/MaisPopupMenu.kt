/*
 * Builds a popup menu that wires nine item views of popupview_maispagepopup to
 * MaisPopupMenuItemType values, so the caller's action learns which item was tapped. The init
 * block runs after the base constructor has inflated the layout, so the item views are already
 * inside the popup when it binds them.
 */
package br.com.syrotix.widget

import android.view.View
import br.com.syrotix.R

class MaisPopupMenu(view: View,
                     isPedidoOpen: Boolean,
                     action: (MaisPopupMenuItemType) -> Unit) :
    CustomPopupMenu<MaisPopupMenuItemType>(view , action){

    init {
        bindViewWithMenuItem(
            id = R.id.menuItemLogout,
            item = MaisPopupMenuItemType.LOGOUT
        )

        bindViewWithMenuItem(
            id = R.id.menuItemSair,
            item = MaisPopupMenuItemType.SAIR
        )

        // The value sent comes from this call, not from the view id's name: menuItemAbrirCaixa
        // delivers CAIXA_FECHAMENTO.
        bindViewWithMenuItem(
            id = R.id.menuItemAbrirCaixa,
            item = MaisPopupMenuItemType.CAIXA_FECHAMENTO
        )

        bindViewWithMenuItem(
            id = R.id.menuItemSangriaSuprimento,
            item = MaisPopupMenuItemType.SANGRIA_SUPRIMENTO
        )

        bindViewWithMenuItem(
            id = R.id.menuItemCancelar,
            item = MaisPopupMenuItemType.CANCELAR_PEDIDO
        )

        bindViewWithMenuItem(
            id = R.id.menuItemGerarPreVenda,
            item = MaisPopupMenuItemType.PRE_VENDA
        )

        bindViewWithMenuItem(
            id = R.id.menuItemImprimirUltimoPedido,
            item = MaisPopupMenuItemType.IMPRIMIR
        )

        bindViewWithMenuItem(
            id = R.id.menuItemReiniciarServicos,
            item = MaisPopupMenuItemType.SINCRONIZAR_DADOS
        )

        bindViewWithMenuItem(
            id = R.id.menuItemConsultarPreVenda,
            item = MaisPopupMenuItemType.CONSULTA_PRE_VENDA
        )
    }

    /**
     * This is called from the base constructor before this class is initialised, so it returns
     * only a constant.
     */
    override fun getPopupItemsLayoutRes(): Int {
        return R.layout.popupview_maispagepopup
    }

}
