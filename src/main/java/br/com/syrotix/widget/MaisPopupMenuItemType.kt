/*
 * Lists nine item types, by name, for the Mais popup menu.
 */
package br.com.syrotix.widget

enum class MaisPopupMenuItemType {
    LOGOUT,
    SAIR,
    CAIXA_FECHAMENTO,
    SANGRIA_SUPRIMENTO,
    CANCELAR_PEDIDO,
    PRE_VENDA,
    IMPRIMIR,
    SINCRONIZAR_DADOS,
    CONSULTA_PRE_VENDA
}
