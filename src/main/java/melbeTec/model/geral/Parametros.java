/*
 * Keeps one shared pair of setting rows in memory and answers every setting query from them. The
 * single instance, created lazily by the synchronized getInstace, owns a ParametrosServidor and a
 * ParametrosDispositivo for its whole life. Anything loaded into the objects returned by
 * getInstanceServidor and getInstanceDispositivo therefore changes what every getter reports.
 * Getters for settings both rows carry check usaServidor on each call, so flipping
 * usa_config_servidor switches the source at once without reloading. The constructor subscribes to
 * the device row's field changes and forwards usa_config_servidor changes to at most one listener.
 */
package melbeTec.model.geral;

import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.geral.Tipos;
import futura.android.replicador.br.controle.ReplicadorConfig;

/**
 * The settings the app reads, over two rows: this device's (ParametrosDispositivo, table
 * parametros) and the server's configuration it follows (ParametrosServidor, table
 * configuracao_mobile). Columns only the device has are read from the device; columns only the
 * server configuration has, from the server's; a column both have comes from the server's
 * configuration when the device says usa_config_servidor, otherwise from the device.
 * ParametrosDB loads and saves both rows.
 */
public class Parametros {

    /**
     * Told when the device switches usa_config_servidor: the device's own fields are editable
     * only when the server's configuration is not in use.
     */
    public interface IOnChangeUsaConfiguracaoServidorListener {
        /**
         * Receives true when the device's own fields should be editable. That happens when
         * usa_config_servidor becomes anything but TRUE, so false or null.
         */
        void HabilitaCampos(boolean cond);
    }

    /**
     * Assigned only by getInstace, on its first call, and never reset afterwards.
     */
    private static Parametros instance;

    /**
     * Both rows are final and created with the instance, so their identities never change. Loads
     * must fill these objects rather than replace them.
     */
    private final ParametrosServidor mServidor = new ParametrosServidor();
    private final ParametrosDispositivo mDispositivo = new ParametrosDispositivo();
    /**
     * Only one listener is held. A later setOnChangeConfiguracaoServidorListener call replaces it,
     * and passing null turns notification off.
     */
    private IOnChangeUsaConfiguracaoServidorListener mOnChangeConfiguracaoServidorListener;

    private Parametros() {
        mDispositivo.addFieldOnChangeListener(new BaseCadastro.FieldOnChangeListener() {
            @Override
            public void onChange(String nomeCampo, Object novoValor) {
                // Only the usa_config_servidor change is forwarded. Any other field name is
                // ignored, and nothing happens while no listener is set.
                if ("usa_config_servidor".equals(nomeCampo) && mOnChangeConfiguracaoServidorListener != null) {
                    // Boolean.TRUE.equals treats null as false, e.g. novoValor true gives
                    // HabilitaCampos(false), while false or null gives HabilitaCampos(true).
                    mOnChangeConfiguracaoServidorListener.HabilitaCampos(!Boolean.TRUE.equals(novoValor));
                }
            }
        });
    }

    /**
     * Synchronized, so two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized Parametros getInstace() {
        if (instance == null) {
            instance = new Parametros();
        }
        return instance;
    }

    public ParametrosServidor getInstanceServidor() {
        return mServidor;
    }

    public ParametrosDispositivo getInstanceDispositivo() {
        return mDispositivo;
    }

    public void setOnChangeConfiguracaoServidorListener(IOnChangeUsaConfiguracaoServidorListener listener) {
        mOnChangeConfiguracaoServidorListener = listener;
    }

    /**
     * The connection to the company's server, from the device's settings. With local
     * authentication the local user and password are sent, otherwise the server user's.
     */
    public static ReplicadorConfig getParametrosConfigReplicacao() {
        Parametros parametros = getInstace();
        ParametrosDispositivo dispositivo = parametros.getInstanceDispositivo();
        ReplicadorConfig config = new ReplicadorConfig();

        // Addresses and ports always come from the device row, whatever usa_config_servidor says.
        // A null port becomes 0 through valor.
        config.IPLocal = dispositivo.getServidor_iplocal();
        config.PortaLocal = valor(dispositivo.getServidor_portalocal());
        config.IPRemoto = dispositivo.getServidor_ip();
        config.PortaRemota = valor(dispositivo.getServidor_porta());
        // The local-authentication flag and its credentials go through the routed getters, so they
        // can come from the server configuration. A null flag counts as false and selects the
        // server user and password.
        config.AutenticacaoLocal = Boolean.TRUE.equals(parametros.getUtilizaAutenticacaoLocal());
        if (config.AutenticacaoLocal) {
            config.Usuario = parametros.getAutenticacaoLocalUsuario();
            config.Senha = parametros.getAutenticacaoLocalSenha();
        } else {
            config.Usuario = dispositivo.getServidor_user();
            config.Senha = dispositivo.getServidor_password();
        }
        // A null client id becomes 0 as well.
        config.ClienteID = valor(dispositivo.getServidor_Id_Cliente());
        config.Preferencial = dispositivo.getServidor_Preferencial();
        return config;
    }

    /**
     * Unboxes with 0 for null, so an unset port or client id does not throw NullPointerException
     * when assigned to the int fields.
     */
    private static int valor(Integer valor) {
        return valor == null ? 0 : valor;
    }

    /** True when the columns both rows have come from the server's configuration. */
    private boolean usaServidor() {
        // Read live on every call. A null flag counts as false, so the device row is used.
        return Boolean.TRUE.equals(mDispositivo.getUsaConfigServidor());
    }

    // ---------------------------------------------------------------- device only

    public Boolean getUsaConfigServidor() {
        return mDispositivo.getUsaConfigServidor();
    }

    public String getServidor_iplocal() {
        return mDispositivo.getServidor_iplocal();
    }

    public Integer getServidor_portalocal() {
        return mDispositivo.getServidor_portalocal();
    }

    public ReplicadorConfig.ServidorPreferencial getServidor_Preferencial() {
        return mDispositivo.getServidor_Preferencial();
    }

    public Usuario getUsuarioPadrao() {
        return mDispositivo.getUsuarioPadrao();
    }

    public Boolean getUtilizaImpressoraBluetooth() {
        return mDispositivo.getUtilizaImpressoraBluetooth();
    }

    public String getImpressoraBluetoothNome() {
        return mDispositivo.getImpressoraBluetoothNome();
    }

    public Integer getImpressoraBluetoothTipo() {
        // The printer type integer is passed on unchanged, with no enum conversion.
        return mDispositivo.getImpressoraBluetoothTipoInteger();
    }

    public Integer getLayoutFuturaMobileInteger() {
        return mDispositivo.getLayoutFuturaMobileInteger();
    }

    public Integer getLayoutMovimentacaoCaixaInteger() {
        return mDispositivo.getLayoutMovimentacaoCaixaInteger();
    }

    public Boolean getUtilizaImpressaoPedido() {
        return mDispositivo.getUtilizaImpressaoPedido();
    }

    /**
     * Changes only the in-memory device row. Nothing is saved here.
     */
    public void setUtilizaImpressaoPedido(Boolean valor) {
        mDispositivo.setUtilizaImpressaoPedido(valor);
    }

    public Boolean getUtilizaImpressaoMiniImpressora() {
        return mDispositivo.getUtilizaImpressaoMiniImpressora();
    }

    public void setUtilizaImpressaoMiniImpressora(Boolean valor) {
        mDispositivo.setUtilizaImpressaoMiniImpressora(valor);
    }

    public Boolean getUtilizaImpressaoNfce() {
        return mDispositivo.getUtilizaImpressaoNfce();
    }

    public void setUtilizaImpressaoNfce(Boolean valor) {
        mDispositivo.setUtilizaImpressaoNfce(valor);
    }

    public Boolean getUtilizaImpressaoNfe() {
        return mDispositivo.getUtilizaImpressaoNfe();
    }

    public void setUtilizaImpressaoNfe(Boolean valor) {
        mDispositivo.setUtilizaImpressaoNfe(valor);
    }

    // ---------------------------------------------------------------- server configuration only

    public ParametrosTipos.TipoEnvioEmail getTipoEnvioEmail() {
        // Settings only the server row has always read that row, even while usa_config_servidor is
        // false.
        return mServidor.getTipoEnvioEmail();
    }

    public Integer getTipoEnvioEmailInteger() {
        return mServidor.getTipoEnvioEmailInteger();
    }

    public void setTipoEnvioEmailInteger(Integer valor) {
        mServidor.setTipoEnvioEmailInteger(valor);
    }

    public Integer getEmailInteger() {
        return mServidor.getEmailInteger();
    }

    /**
     * Any exception from the server row's setter propagates unchanged.
     */
    public void setEmailInteger(Integer valor) throws Exception {
        mServidor.setEmailInteger(valor);
    }

    public String getEmailDescricao() {
        return mServidor.getEmailDescricao();
    }

    // ---------------------------------------------------------------- in both rows

    public Integer getEmpresaInteger() {
        // Like every getter in this section, picks the row at call time, e.g. with
        // usa_config_servidor false this returns the device's company id, or null when it has
        // none.
        return usaServidor() ? mServidor.getEmpresaInteger() : mDispositivo.getEmpresaInteger();
    }

    public Integer getClienteInteger() {
        return usaServidor() ? mServidor.getClienteInteger() : mDispositivo.getClienteInteger();
    }

    public Integer getTipoPedidoInteger() {
        return usaServidor() ? mServidor.getTipoPedidoInteger() : mDispositivo.getTipoPedidoInteger();
    }

    public Integer getTabelaPrecoPadraoInteger() {
        return usaServidor() ? mServidor.getTabelaPrecoPadraoInteger() : mDispositivo.getTabelaPrecoPadraoInteger();
    }

    public Boolean getControla_usuario() {
        // Each row turns its stored value into a Boolean. On the device row, SIM and
        // SIM_SEM_VALIDACAO count as true.
        return usaServidor() ? mServidor.getControla_usuario() : mDispositivo.getControla_usuario();
    }

    public Integer getControla_usuarioInteger() {
        return usaServidor() ? mServidor.getControla_usuarioInteger() : mDispositivo.getControla_usuarioInteger();
    }

    public Boolean getControleCaixa() {
        return usaServidor() ? mServidor.getControleCaixa() : mDispositivo.getControleCaixa();
    }

    public Boolean getControleTrocaOperador() {
        return usaServidor() ? mServidor.getControleTrocaOperador() : mDispositivo.getControleTrocaOperador();
    }

    public Boolean getAgrupamentoProduto() {
        return usaServidor() ? mServidor.getAgrupamentoProduto() : mDispositivo.getAgrupamentoProduto();
    }

    public Integer getCasasDecimais() {
        // The mask and the quantity decimals below come from the same row as this count, so they
        // stay consistent with each other.
        return usaServidor() ? mServidor.getCasasDecimais() : mDispositivo.getCasasDecimais();
    }

    public String getCasasDecimaisMask() {
        return usaServidor() ? mServidor.getCasasDecimaisMask() : mDispositivo.getCasasDecimaisMask();
    }

    public Integer getCasasDecimaisQuantidade() {
        return usaServidor() ? mServidor.getCasasDecimaisQuantidade() : mDispositivo.getCasasDecimaisQuantidade();
    }

    /**
     * Money is shown with two decimal places, e.g. 1.234,50.
     */
    public String getCasasDecimaisMonetarioMask() {
        // A fixed pattern, not read from either row, so money keeps two decimals whatever
        // casas_decimais says.
        return "#,##0.00";
    }

    public ParametrosTipos.CalculoEstoqueVendaTipo getCalculoEstoqueVenda() {
        return usaServidor() ? mServidor.getCalculoEstoqueVenda() : mDispositivo.getCalculoEstoqueVenda();
    }

    public ParametrosTipos.ProdutoCodigoTipo getProdutoCodigoTipos() {
        return usaServidor() ? mServidor.getProdutoCodigoTipos() : mDispositivo.getProdutoCodigoTipos();
    }

    public Tipos.LancaItensKit getLancaItensKit() {
        return usaServidor() ? mServidor.getLancaItensKit() : mDispositivo.getLancaItensKit();
    }

    public Tipos.PedidoBaixaTipo getTipoPedidoBaixa() {
        return usaServidor() ? mServidor.getTipoPedidoBaixa() : mDispositivo.getTipoPedidoBaixa();
    }

    public Boolean getUtilizaProdutoCodigoCaixa() {
        return usaServidor() ? mServidor.getUtilizaProdutoCodigoCaixa() : mDispositivo.getUtilizaProdutoCodigoCaixa();
    }

    public Boolean getUtilizaVendedorPorItem() {
        return usaServidor() ? mServidor.getUtilizaVendedorPorItem() : mDispositivo.getUtilizaVendedorPorItem();
    }

    public Boolean getUtilizaAutenticacaoLocal() {
        // Also feeds getParametrosConfigReplicacao, so the active row decides which credentials
        // reach the replicator.
        return usaServidor() ? mServidor.getUtilizaAutenticacaoLocal() : mDispositivo.getUtilizaAutenticacaoLocal();
    }

    public String getAutenticacaoLocalUsuario() {
        return usaServidor() ? mServidor.getAutenticacaoLocalUsuario() : mDispositivo.getAutenticacaoLocalUsuario();
    }

    public String getAutenticacaoLocalSenha() {
        return usaServidor() ? mServidor.getAutenticacaoLocalSenha() : mDispositivo.getAutenticacaoLocalSenha();
    }

    public Integer getLayoutCompInteger() {
        return usaServidor() ? mServidor.getLayoutCompInteger() : mDispositivo.getLayoutCompInteger();
    }

    public void setLayoutCompInteger(Integer valor) throws Exception {
        // Writes to whichever row is active now. If usa_config_servidor is switched afterwards,
        // getLayoutCompInteger reads the other row and the value written here is not seen.
        if (usaServidor()) mServidor.setLayoutCompInteger(valor);
        else mDispositivo.setLayoutCompInteger(valor);
    }

    public String getLayoutCompDescricao() {
        return usaServidor() ? mServidor.getLayoutCompDescricao() : mDispositivo.getLayoutCompDescricao();
    }

    public Integer getTipoListaPadraoInteger() {
        return usaServidor() ? mServidor.getTipoListaPadraoInteger() : mDispositivo.getTipoListaPadraoInteger();
    }

    public void setTipoListaPadraoInteger(Integer valor) {
        // Routed the same way as the setter above. The device setter indexes
        // Tipos.TipoLista.values(), so an out-of-range value throws ArrayIndexOutOfBoundsException
        // there.
        if (usaServidor()) mServidor.setTipoListaPadraoInteger(valor);
        else mDispositivo.setTipoListaPadraoInteger(valor);
    }

    public Integer getOrdemListaPadraoInteger() {
        return usaServidor() ? mServidor.getOrdemListaPadraoInteger() : mDispositivo.getOrdemListaPadraoInteger();
    }

    public void setOrdemListaPadraoInteger(Integer valor) {
        if (usaServidor()) mServidor.setOrdemListaPadraoInteger(valor);
        else mDispositivo.setOrdemListaPadraoInteger(valor);
    }
}
