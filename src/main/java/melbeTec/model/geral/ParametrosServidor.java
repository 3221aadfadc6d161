/*
 * Holds the device-side configuration record as one ORM entity mapped to the configuracao_mobile
 * table, with each setting wrapped in a bindroid TrackableField. The constructor gives every field
 * a default, and the plain accessors read and write the wrapped values. Each enum setting also has
 * an Integer getter and setter that convert through ordinal() and values()[n]. The seven
 * foreign-key settings each hold a whole record object. Their Integer setters call LoadDB on that
 * object and rethrow lookup failures, except while this entity is in the LOADING state, when
 * failures are only logged so a load is not aborted.
 */
package melbeTec.model.geral;

import android.util.Log;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.geral.Tipos;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.model.pedido.PedidoItemTravaValorQtde;
import melbeTec.model.pedido.TipoPedido;
import melbeTec.model.produto.TabelaPreco;

/**
 * Each ORMField names the column the ORM reads and writes. Fields typed SIMNAO_BOLLEAN hold a
 * Boolean and ENUM fields hold an enum constant. ForeignKey fields hold the referenced record
 * object rather than its id, and their *Integer accessors convert between that object and its id.
 */
@ORMTable(TableName = "configuracao_mobile")
public class ParametrosServidor extends BaseCadastro {

    @ORMField(FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, PrimaryKey = true  )
    private TrackableField<Integer> Id;

    @ORMField(FieldName = "reautenticar_usuario", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> Reautenticar_usuario;

    /**
     * Both vendor-visibility settings default to SEM_CONTROLE. VendedorVisualizaClientes is the
     * only setting with two Integer setters: the *Integer one and an overload of its enum setter.
     */
    @ORMField(FieldName = "vendedor_visualiza_cliente", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.VisualizacaoVendedorTipo> VendedorVisualizaClientes;

    @ORMField(FieldName = "vendedor_visualiza_venda", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.VisualizacaoVendasVendedorTipo> VendedorVisualizaVendas;

    /**
     * Holds the loaded TabelaPreco record itself. setTabelaPrecoPadraoInteger fills this same
     * object from an id, and the Integer and description getters read an id of 0 as no table.
     */
    @ORMField(FieldName = "fk_tabela_preco", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true  )
    private TrackableField<TabelaPreco> TabelaPrecoPadrao;

    @ORMField(FieldName = "usa_config_servidor", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> UsaConfigServidor;

    /**
     * Empresa and Cliente share the CadastroLoockup type. Their Integer setters accept a record
     * only when its matching chk flag is true and its status is ATIVO.
     */
    @ORMField(FieldName = "fk_empresa", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true  )
    private TrackableField<CadastroLoockup> Empresa;

    @ORMField(FieldName = "fk_cliente", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true  )
    private TrackableField<CadastroLoockup> Cliente;

    /**
     * Holds the loaded TipoPedido record. setTipoPedidoInteger only accepts types whose tipo is
     * VENDA or ORCAMENTO_VENDA.
     */
    @ORMField(FieldName = "fk_tipo_pedido_venda", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true  )
    private TrackableField<TipoPedido> TipoPedido;

    @ORMField(FieldName = "multi_empresa", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> MultiEmpresa;

    /**
     * Stored as the full enum, but getControla_usuario collapses it to a Boolean. Read
     * getControla_usuarioInteger to see the exact choice.
     */
    @ORMField(FieldName = "controla_usuario", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.ControlaUsuarioTipo> Controla_usuario;

    /**
     * Defaults to DIGITACAO_MOD1. The three digita flags that follow are separate Booleans
     * defaulting to false, and nothing here derives them from this enum.
     */
    @ORMField(FieldName = "venda_modelo_digitacao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.ModeloItensDigitacaoTipo> VendaModeloDigitacao;

    @ORMField(FieldName = "venda_digita_valor", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> VendaValorDigita;

    @ORMField(FieldName = "venda_digita_quantidade", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> VendaQuantidadeDigita;

    @ORMField(FieldName = "conferencia_digita_quantidade", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> ConferenciaQuantidadeDigita;

    /**
     * Number of decimal places for values, default 2. getCasasDecimaisMask turns it into a number
     * pattern, so changing it changes every mask built from it.
     */
    @ORMField(FieldName = "casas_decimais", Tipo = ORMField.BaseDadosFieldTipo.INTEGER )
    private TrackableField<Integer> CasasDecimais;

    /**
     * Same as CasasDecimais, but for quantities. It defaults to 2 and feeds
     * getCasasDecimaisQuantidadeMask.
     */
    @ORMField(FieldName = "casas_decimais_quantidade", Tipo = ORMField.BaseDadosFieldTipo.INTEGER )
    private TrackableField<Integer> CasasDecimaisQuantidade;

    @ORMField(FieldName = "notificacao_sem_rede", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> NotificacaoSemRede;

    /**
     * CalculoEstoqueVenda defaults to NAO_VALIDA. The enum settings up to PrecoCustoVenda each get
     * their own default in the constructor, and each is read and written independently of the
     * others.
     */
    @ORMField(FieldName = "calculo_estoque_venda", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.CalculoEstoqueVendaTipo> CalculoEstoqueVenda;

    @ORMField(FieldName = "bloquear_dados_padrao", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> BloquearDadosPadrao;

    @ORMField(FieldName = "origem_dados", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.OrigemDadosTipo> OrigemDados;

    @ORMField(FieldName = "utiliza_aprovacao_cliente", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.AprovacaoClientesTipo> AprovacaoClientes;

    @ORMField(FieldName = "usuario_vendedor", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.UsuarioVendedorTipo> UsuarioVendedor;

    @ORMField(FieldName = "desconto", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.DescontoTipo> Desconto;

    @ORMField(FieldName = "produto_codigo_tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.ProdutoCodigoTipo> ProdutoCodigoTipos;

    @ORMField(FieldName = "preco_custo_venda", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.PrecoCustoVendaTipo> PrecoCustoVenda;

    @ORMField(FieldName = "agrupamento_produto", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> AgrupamentoProduto;

    @ORMField(FieldName = "tipo_venda_desconto", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.VendaDescontoTipo> TipoVendaDesconto;

    /**
     * PedidoBaixaUtiliza is a separate Boolean. Nothing in this class ties TipoPedidoBaixa or
     * TipoPedidoBaixaAutomatica to it, and of the three only the automatic type reports its
     * changes through fieldOnChange.
     */
    @ORMField(FieldName = "pedido_baixa_utiliza", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> PedidoBaixaUtiliza;

    @ORMField(FieldName = "pedido_baixa_tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.PedidoBaixaTipo> TipoPedidoBaixa;

    @ORMField(FieldName = "pedido_baixa_automatica", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.PedidoBaixaAutomaticaTipo> TipoPedidoBaixaAutomatica;

    @ORMField(FieldName = "controle_troca_operador", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> ControleTrocaOperador;

    @ORMField(FieldName = "controle_caixa", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> ControleCaixa;

    /**
     * The Cb*Ini and Cb*Fim fields form three integer start/end pairs, all defaulting to 0.
     * Nothing in this class checks that an Ini value is below its Fim or that the pairs do not
     * overlap.
     */
    @ORMField(FieldName = "cb_valor_ini", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> CbValorIni;

    @ORMField(FieldName = "cb_valor_fim", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> CbValorFim;

    @ORMField(FieldName = "cb_peso_ini", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> CbPesoIni;

    @ORMField(FieldName = "cb_peso_fim", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> CbPesoFim;

    @ORMField(FieldName = "cb_codigoprod_ini", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> CbCodigoProdIni;

    @ORMField(FieldName = "cb_codigoprod_fim", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> CbCodigoProdFim;

    /**
     * This flag is persisted in the balanco_ajuste_auto column. Whatever is written to that column
     * is what getAvisaItemRepetidoBalanco returns.
     */
    @ORMField(FieldName = "balanco_ajuste_auto", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> AvisaItemRepetidoBalanco;

    @ORMField(FieldName = "avisa_item_repetido_venda", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> AvisaItemRepetidoVenda;

    @ORMField(FieldName = "imprime_doc_auxiliar", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> ImprimeDocAuxiliar;

    @ORMField(FieldName = "utiliza_vendedor_externo", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> UtilizaVendedorExterno;

    /**
     * Holds a Layout record from melbeTec.bluetooth.layout. setLayoutCompInteger loads it by id
     * and resets it to id 0 when the id is not found.
     */
    @ORMField(FieldName = "fk_mini_impressora_layout", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    private TrackableField<Layout> LayoutComp;

    /**
     * The Nfe and Nfce serie and nro values are plain integers defaulting to 0, and their setters
     * store them without validation.
     */
    @ORMField(FieldName = "nfe_serie", Tipo = ORMField.BaseDadosFieldTipo.INTEGER )
    private TrackableField<Integer> NfeSerie;

    @ORMField(FieldName = "nfe_nro", Tipo = ORMField.BaseDadosFieldTipo.INTEGER )
    private TrackableField<Integer> NfeNro;

    @ORMField(FieldName = "nfce_serie", Tipo = ORMField.BaseDadosFieldTipo.INTEGER )
    private TrackableField<Integer> NfceSerie;

    @ORMField(FieldName = "nfce_nro", Tipo = ORMField.BaseDadosFieldTipo.INTEGER )
    private TrackableField<Integer> NfceNro;

    /**
     * Setting this enum through either setter also calls the inherited fieldOnChange with the
     * column name tipo_envio_email.
     */
    @ORMField(FieldName = "tipo_envio_email", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.TipoEnvioEmail> TipoEnvioEmail;

    /**
     * Holds an EMail record. Unlike the other foreign keys, setEmailInteger clears it in place for
     * null or 0 instead of querying the database.
     */
    @ORMField(FieldName = "fk_email", Tipo = ORMField.BaseDadosFieldTipo.INTEGER , ForeignKey = true)
    private TrackableField<EMail> Email;

    /**
     * A second TabelaPreco reference, independent of TabelaPrecoPadrao. Each field holds its own
     * object, so loading one never changes the other.
     */
    @ORMField(FieldName = "fk_tabela_preco_flex", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true  )
    private TrackableField<TabelaPreco> TabelaPrecoFlex;

    @ORMField(FieldName = "utiliza_sistema_flex", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> UtilizaSistemaFlex;

    /**
     * LimiteDescontoFlex and TipoDescontoFlex come from Tipos, not ParametrosTipos. They are
     * stored independently of UtilizaSistemaFlex, which is a separate Boolean defaulting to false.
     */
    @ORMField(FieldName = "limite_desconto_flex", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.TipoLimiteDescontoFlex> LimiteDescontoFlex;

    @ORMField(FieldName = "tipo_desconto_flex", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.TipoDescontoFlex> TipoDescontoFlex;

    @ORMField(FieldName = "utiliza_cb_formatado", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> UtilizaCbFormatado;

    @ORMField(FieldName = "utiliza_codigo_caixa", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> UtilizaProdutoCodigoCaixa;

    /**
     * ModoOperacao starts at NAO_SELECIONADO, and LancaItensKit and ControlaProcessoVenda start at
     * NAO. All three use the usual ordinal accessors near the top of the class.
     */
    @ORMField(FieldName = "modo_operacao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.OperacaoSistema> ModoOperacao;

    @ORMField(FieldName = "lancar_itens_kit", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.LancaItensKit> LancaItensKit;

    @ORMField(FieldName = "controla_processo_venda", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.ControlaProcessoVenda> ControlaProcessoVenda;

    /**
     * Both local-authentication strings are limited to 100 characters by the column definition.
     * The setters apply no length check of their own.
     */
    @ORMField(FieldName = "autenticacao_local_usuario", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 100)
    private TrackableField<String> AutenticacaoLocalUsuario;

    @ORMField(FieldName = "autenticacao_local_senha", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 100)
    private TrackableField<String> AutenticacaoLocalSenha;

    /**
     * The three Trava settings use enums nested in PedidoItemTravaValorQtde and all default to
     * NAO.
     */
    @ORMField(FieldName = "trava_qtde_minima_venda", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<PedidoItemTravaValorQtde.TravaQuantidadeMinimaVendaTipo> TravaQtdMinimaVenda;

    @ORMField(FieldName = "trava_qtde_maxima_venda", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<PedidoItemTravaValorQtde.TravaQuantidadeMaximaVendaTipo> TravaQtdMaximaVenda;

    @ORMField(FieldName = "trava_valor_minimo_venda", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<PedidoItemTravaValorQtde.TravaValorMinimoVendaTipo> TravaValorMinimoVenda;

    /**
     * PermiteMeiaCaixa defaults to SIM, TipoListaPadrao to LISTA_ESCOLAR and OrdemListaPadrao to
     * ALFABETICA.
     */
    @ORMField(FieldName = "permite_meia_caixa", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<ParametrosTipos.PermiteMeiaCaixaTipo> PermiteMeiaCaixa;

    @ORMField(FieldName = "tipo_lista_padrao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.TipoLista> TipoListaPadrao;

    @ORMField(FieldName = "ordem_lista", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Tipos.OrdemLista> OrdemListaPadrao;

    /**
     * Plain Boolean flags defaulting to false. Their setters store the value as given, with no
     * validation and no fieldOnChange call.
     */
    @ORMField(FieldName = "cpf_cnpj_nulo", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> CpfCnpjNulo;

    @ORMField(FieldName = "valida_vendedor", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> ValidaVendedor;

    @ORMField(FieldName = "valida_vendedor_externo", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> ValidaVendedorExterno;

    @ORMField(FieldName = "vendedor_modulo_utiliza", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> UtilizaVendedorPorItem;

    @ORMField(FieldName = "utiliza_autenticacao_local", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> UtilizaAutenticacaoLocal;

    @ORMField(FieldName = "lembrar_escolha_operacao", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> LembrarEscolhaOperacao;

    /**
     * Every TrackableField is created here, so no getter ever finds a null holder. The enum
     * *Integer getters still need a non-null constant inside, since they call ordinal() on it.
     */
    public ParametrosServidor() {
        // Every new instance starts with primary key 1, and setId can change it.
        Id = new TrackableField<>(1);
        // Foreign-key holders start with fresh record objects because the *Integer setters call
        // LoadDB on the held object without a null check.
        TabelaPrecoPadrao = new TrackableField<>(new TabelaPreco());
        UsaConfigServidor = new TrackableField<>(false);
        Empresa = new TrackableField<>(new CadastroLoockup());
        Reautenticar_usuario = new TrackableField<>(false);
        VendedorVisualizaClientes = new TrackableField<>(ParametrosTipos.VisualizacaoVendedorTipo.SEM_CONTROLE);
        VendedorVisualizaVendas = new TrackableField<>(ParametrosTipos.VisualizacaoVendasVendedorTipo.SEM_CONTROLE);
        Cliente = new TrackableField<>(new CadastroLoockup());
        TipoPedido = new TrackableField<>(new TipoPedido());
        MultiEmpresa = new TrackableField<>(false);
        Controla_usuario = new TrackableField<>(ParametrosTipos.ControlaUsuarioTipo.NAO);
        VendaModeloDigitacao = new TrackableField<>(ParametrosTipos.ModeloItensDigitacaoTipo.DIGITACAO_MOD1);
        VendaValorDigita = new TrackableField<>(false);
        VendaQuantidadeDigita = new TrackableField<>(false);
        ConferenciaQuantidadeDigita = new TrackableField<>(false);
        // With the default of 2 places, getCasasDecimaisMask returns "#,##0.00".
        CasasDecimais = new TrackableField<>(2);
        CasasDecimaisQuantidade = new TrackableField<>(2);
        NotificacaoSemRede = new TrackableField<>(false);
        CalculoEstoqueVenda = new TrackableField<>(ParametrosTipos.CalculoEstoqueVendaTipo.NAO_VALIDA);
        BloquearDadosPadrao = new TrackableField<>(false);
        OrigemDados = new TrackableField<>(ParametrosTipos.OrigemDadosTipo.PARAMETROS);
        AprovacaoClientes = new TrackableField<>(ParametrosTipos.AprovacaoClientesTipo.NAO);
        UsuarioVendedor = new TrackableField<>(ParametrosTipos.UsuarioVendedorTipo.CLIENTES_PARAMETROS);
        Desconto = new TrackableField<>(ParametrosTipos.DescontoTipo.NAO);
        ProdutoCodigoTipos = new TrackableField<>(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA);
        PrecoCustoVenda = new TrackableField<>(ParametrosTipos.PrecoCustoVendaTipo.TODOS);
        AgrupamentoProduto = new TrackableField<>(false);
        TipoVendaDesconto = new TrackableField<>(ParametrosTipos.VendaDescontoTipo.Nenhum);
        PedidoBaixaUtiliza = new TrackableField<>(false);
        TipoPedidoBaixa = new TrackableField<>(Tipos.PedidoBaixaTipo.FUTURA_SERVER);
        TipoPedidoBaixaAutomatica = new TrackableField<>(Tipos.PedidoBaixaAutomaticaTipo.NAO);
        ControleTrocaOperador = new TrackableField<>(false);
        ControleCaixa = new TrackableField<>(false);
        AvisaItemRepetidoBalanco = new TrackableField<>(false);
        AvisaItemRepetidoVenda = new TrackableField<>(false);
        ImprimeDocAuxiliar = new TrackableField<>(false);
        // Unlike every other Boolean setting, this one defaults to true.
        UtilizaVendedorExterno = new TrackableField<>(true);
        LayoutComp = new TrackableField<>(new Layout());
        NfeSerie = new TrackableField<>(0);
        NfeNro = new TrackableField<>(0);
        NfceSerie = new TrackableField<>(0);
        NfceNro = new TrackableField<>(0);
        TipoEnvioEmail = new TrackableField<>(ParametrosTipos.TipoEnvioEmail.ENVIO_DIRETO);
        Email = new TrackableField<>(new EMail());
        TabelaPrecoFlex = new TrackableField<>(new TabelaPreco());
        UtilizaSistemaFlex = new TrackableField<>(false);
        LimiteDescontoFlex = new TrackableField<>(Tipos.TipoLimiteDescontoFlex.LDESC_NENHUM);
        TipoDescontoFlex = new TrackableField<>(Tipos.TipoDescontoFlex.DESCFLEX_VENDEDOORINTERNO);
        UtilizaCbFormatado = new TrackableField<>(false);
        CbValorIni = new TrackableField<>(0);
        CbValorFim = new TrackableField<>(0);
        CbPesoIni = new TrackableField<>(0);
        CbPesoFim = new TrackableField<>(0);
        CbCodigoProdIni = new TrackableField<>(0);
        CbCodigoProdFim = new TrackableField<>(0);
        UtilizaProdutoCodigoCaixa = new TrackableField<>(false);
        TravaQtdMinimaVenda = new TrackableField<>(PedidoItemTravaValorQtde.TravaQuantidadeMinimaVendaTipo.NAO);
        TravaQtdMaximaVenda = new TrackableField<>(PedidoItemTravaValorQtde.TravaQuantidadeMaximaVendaTipo.NAO);
        TravaValorMinimoVenda = new TrackableField<>(PedidoItemTravaValorQtde.TravaValorMinimoVendaTipo.NAO);
        PermiteMeiaCaixa = new TrackableField<>(ParametrosTipos.PermiteMeiaCaixaTipo.SIM);
        TipoListaPadrao = new TrackableField<>(Tipos.TipoLista.LISTA_ESCOLAR);
        OrdemListaPadrao = new TrackableField<>(Tipos.OrdemLista.ALFABETICA);
        CpfCnpjNulo = new TrackableField<>(false);
        ValidaVendedor = new TrackableField<>(false);
        ValidaVendedorExterno = new TrackableField<>(false);
        UtilizaVendedorPorItem = new TrackableField<>(false);
        UtilizaAutenticacaoLocal = new TrackableField<>(false);
        AutenticacaoLocalUsuario = new TrackableField<>("");
        AutenticacaoLocalSenha = new TrackableField<>("");
        ControlaProcessoVenda = new TrackableField<>(Tipos.ControlaProcessoVenda.NAO);
        LancaItensKit = new TrackableField<>(Tipos.LancaItensKit.NAO);
        // Until a mode is chosen, getModoOperacaoInteger returns the ordinal of NAO_SELECIONADO.
        ModoOperacao = new TrackableField<>(Tipos.OperacaoSistema.NAO_SELECIONADO);
        LembrarEscolhaOperacao = new TrackableField<>(false);
    }

    public Tipos.ControlaProcessoVenda getControlaProcessoVenda() {
        return ControlaProcessoVenda.get();
    }

    public void setControlaProcessoVenda(Tipos.ControlaProcessoVenda controlaProcessoVenda) {
        ControlaProcessoVenda.set(controlaProcessoVenda);
    }

    /**
     * Returns the ordinal of the held constant, so the first declared constant gives 0. Reordering
     * the enum's constants changes which choice a stored integer means, and a null value throws
     * NullPointerException.
     */
    public Integer getControlaProcessoVendaInteger() {
        return ControlaProcessoVenda.get().ordinal();
    }

    /**
     * Maps an ordinal back with values()[value]. A value outside 0 to values().length-1 throws
     * ArrayIndexOutOfBoundsException, and null throws NullPointerException; there is no fallback.
     * Every *Integer enum setter below uses this same conversion.
     */
    public void setControlaProcessoVendaInteger(Integer value) {
        ControlaProcessoVenda.set(Tipos.ControlaProcessoVenda.values()[value]);
    }

    public Tipos.LancaItensKit getLancaItensKit() {
        return LancaItensKit.get();
    }

    public void setLancaItensKit(Tipos.LancaItensKit lancaItensKit) {
        LancaItensKit.set(lancaItensKit);
    }

    public Integer getLancaItensKitInteger() {
        return LancaItensKit.get().ordinal();
    }

    public void setLancaItensKitInteger(Integer value) {
        LancaItensKit.set(Tipos.LancaItensKit.values()[value]);
    }

    public Tipos.OperacaoSistema getModoOperacao() {
        return ModoOperacao.get();
    }

    public void setModoOperacao(Tipos.OperacaoSistema modoOperacao) {
        ModoOperacao.set(modoOperacao);
    }

    public Integer getModoOperacaoInteger() {
        return ModoOperacao.get().ordinal();
    }

    public void setModoOperacaoInteger(Integer value) {
        ModoOperacao.set(Tipos.OperacaoSistema.values()[value]);
    }

    public Boolean getUtilizaCbFormatado() {
        return UtilizaCbFormatado.get();
    }

    public void setUtilizaCbFormatado(Boolean utilizaCbFormatado) {
        UtilizaCbFormatado.set(utilizaCbFormatado);
    }

    public Integer getCbValorIni() {
        return CbValorIni.get();
    }

    public void setCbValorIni(Integer cbValorIni) {
        CbValorIni.set(cbValorIni);
    }

    public Integer getCbValorFim() {
        return CbValorFim.get();
    }

    public void setCbValorFim(Integer cbValorFim) {
        CbValorFim.set(cbValorFim);
    }

    public Integer getCbPesoIni() {
        return CbPesoIni.get();
    }

    public void setCbPesoIni(Integer cbPesoIni) {
        CbPesoIni.set(cbPesoIni);
    }

    public Integer getCbPesoFim() {
        return CbPesoFim.get();
    }

    public void setCbPesoFim(Integer cbPesoFim) {
        CbPesoFim.set(cbPesoFim);
    }

    public Integer getCbCodigoProdIni() {
        return CbCodigoProdIni.get();
    }

    public void setCbCodigoProdIni(Integer cbCodigoProdIni) {
        CbCodigoProdIni.set(cbCodigoProdIni);
    }

    public Boolean getAvisaItemRepetidoBalanco() {
        return AvisaItemRepetidoBalanco.get();
    }

    public void setAvisaItemRepetidoBalanco(Boolean avisaItemRepetidoBalanco) {
        AvisaItemRepetidoBalanco.set(avisaItemRepetidoBalanco);
    }

    public Boolean getAvisaItemRepetidoVenda() {
        return AvisaItemRepetidoVenda.get();
    }

    public void setAvisaItemRepetidoVenda(Boolean avisaItemRepetidoVenda) {
        AvisaItemRepetidoVenda.set(avisaItemRepetidoVenda);
    }

    public Boolean getImprimeDocAuxiliar() {
        return ImprimeDocAuxiliar.get();
    }

    public void setImprimeDocAuxiliar(Boolean imprimeDocAuxiliar) {
        ImprimeDocAuxiliar.set(imprimeDocAuxiliar);
    }

    public Integer getCbCodigoProdFim() {
        return CbCodigoProdFim.get();
    }

    public void setCbCodigoProdFim(Integer cbCodigoProdFim) {
        CbCodigoProdFim.set(cbCodigoProdFim);
    }

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    // O envio é sempre síncrono; o valor informado é ignorado
    public Boolean getEnvio_sincrono() {
        return true;
    }

    /**
     * No field or ORMField backs this pair, so nothing is persisted for it.
     */
    public void setEnvio_sincrono(Boolean envio_sincrono) {
    }

    public Boolean getReautenticar_usuario() {
        return Reautenticar_usuario.get();
    }

    public void setReautenticar_usuario(Boolean reautenticar_usuario) {
        this.Reautenticar_usuario.set(reautenticar_usuario);
    }

    public ParametrosTipos.VisualizacaoVendedorTipo getVendedorVisualizaClientes() {
        return VendedorVisualizaClientes.get();
    }

    public void setVendedorVisualizaClientes(ParametrosTipos.VisualizacaoVendedorTipo vendedorVisualizaClientes) {
        this.VendedorVisualizaClientes.set(vendedorVisualizaClientes);
    }

    public Integer getVendedorVisualizaClientesInteger() {
        return VendedorVisualizaClientes.get().ordinal();
    }

    public void setVendedorVisualizaClientesInteger(Integer value) {
        this.VendedorVisualizaClientes.set(ParametrosTipos.VisualizacaoVendedorTipo.values()[value]);
    }

    /**
     * Does the same conversion as setVendedorVisualizaClientesInteger. Because it shares its name
     * with the enum setter, a call passing a bare null literal does not compile, as the overload
     * is ambiguous.
     */
    public void setVendedorVisualizaClientes(Integer value) {
        this.VendedorVisualizaClientes.set(ParametrosTipos.VisualizacaoVendedorTipo.values()[value]);
    }

    public ParametrosTipos.VisualizacaoVendasVendedorTipo getVendedorVisualizaVendas() {
        return VendedorVisualizaVendas.get();
    }

    public void setVendedorVisualizaVendas(ParametrosTipos.VisualizacaoVendasVendedorTipo vendedorVisualizaVendas) {
        this.VendedorVisualizaVendas.set(vendedorVisualizaVendas);
    }

    public Integer getVendedorVisualizaVendasInteger() {
        return VendedorVisualizaVendas.get().ordinal();
    }

    public void setVendedorVisualizaVendasInteger(Integer value) {
        this.VendedorVisualizaVendas.set(ParametrosTipos.VisualizacaoVendasVendedorTipo.values()[value]);
    }

    public TabelaPreco getTabelaPrecoPadrao() {
        return this.TabelaPrecoPadrao.get();
    }

    /**
     * Replaces the held object, and setTabelaPrecoPadraoInteger then loads into whichever object
     * is held. If null is passed here, that later call fails with NullPointerException, which its
     * catch logs and rethrows unless LOADING.
     */
    public void setTabelaPrecoPadrao(TabelaPreco tabelaPrecoPadrao) {
        this.TabelaPrecoPadrao.set(tabelaPrecoPadrao);
    }

    /**
     * Returns null rather than 0 when no table is held, so a missing object and an id of 0 look
     * the same to callers.
     */
    public Integer getTabelaPrecoPadraoInteger() {
        if ((TabelaPrecoPadrao.get() == null) || (TabelaPrecoPadrao.get().getId() == 0))
            return null;
        else
            return TabelaPrecoPadrao.get().getId();
    }

    /**
     * Keeps the same TabelaPreco object and calls LoadDB on it, so no new object is put into the
     * field.
     */
    public void setTabelaPrecoPadraoInteger(Integer tabelaPrecoPadraoInteger) throws Exception {
        try {
            // A false return from LoadDB counts as not found. LoadDB(0) is then called on the same
            // object before ExceptionRes is thrown with the tabela_preco_nao_encontrada message,
            // and the getters read id 0 as no table.
            if (! TabelaPrecoPadrao.get().LoadDB(tabelaPrecoPadraoInteger)){
                TabelaPrecoPadrao.get().LoadDB(0);
                throw new ExceptionRes(R.string.tabela_preco_nao_encontrada);
            }
        } catch (Exception e) {
            Log.e("Parametros","LoadTabelaPreco",e);
            // The catch also receives the ExceptionRes thrown above, along with any exception from
            // LoadDB. It logs each one and rethrows it, except while this entity's state is
            // LOADING, when it swallows it so a missing reference does not stop the load.
            if (getState() != BaseCadastroState.LOADING) throw (e);
        }
    }

    /**
     * Follows the same null-for-none rule as the Integer getter and returns the table's
     * description.
     */
    public String getTabelaPrecoPadraoDescricao() {
        if ((TabelaPrecoPadrao.get() == null) || (TabelaPrecoPadrao.get().getId() == 0))
            return null;
        else
            return TabelaPrecoPadrao.get().getDescricao();
    }

    /**
     * Collapses the enum to a Boolean: true for SIM and SIM_SEM_VALIDACAO, and false for any other
     * constant or when the field holds null. No getter returns the enum itself, so callers that
     * must tell SIM from SIM_SEM_VALIDACAO use getControla_usuarioInteger.
     */
    public Boolean getControla_usuario() {
        return (Controla_usuario.get() == ParametrosTipos.ControlaUsuarioTipo.SIM) ||
               (Controla_usuario.get() == ParametrosTipos.ControlaUsuarioTipo.SIM_SEM_VALIDACAO);
    }

    public void setControla_usuario(ParametrosTipos.ControlaUsuarioTipo controla_usuario) {
        Controla_usuario.set(controla_usuario);
    }

    public Integer getControla_usuarioInteger() {
        return Controla_usuario.get().ordinal();
    }

    public void setControla_usuarioInteger(Integer controla_usuario) {
        Controla_usuario.set(ParametrosTipos.ControlaUsuarioTipo.values()[controla_usuario]);
    }

    public void setVendaModeloDigitacao(ParametrosTipos.ModeloItensDigitacaoTipo vendaModeloDigitacao) {
        VendaModeloDigitacao.set(vendaModeloDigitacao);
    }

    public Integer getVendaModeloDigitacaoInteger() {
        return VendaModeloDigitacao.get().ordinal();
    }

    public void setVendaModeloDigitacaoInteger(Integer vendaModeloDigitacao) {
        VendaModeloDigitacao.set(ParametrosTipos.ModeloItensDigitacaoTipo.values()[vendaModeloDigitacao]);
    }

    public ParametrosTipos.ModeloItensDigitacaoTipo getVendaModeloDigitacao() {
        return VendaModeloDigitacao.get();
    }

    /**
     * Returns the held object itself, so changes a caller makes to it change this configuration's
     * company.
     */
    public CadastroLoockup getEmpresa() {
        return Empresa.get();
    }

    public Integer getEmpresaInteger() {
        if ((Empresa.get() == null) || (Empresa.get().getId() == 0))
            return null;
        else
            return Empresa.get().getId();
    }

    /**
     * Accepts a company only if LoadDB finds it, its chk_empresa flag is true and its status is
     * ATIVO. A missing id throws inside the try. An existing company that is unflagged or inactive
     * is reset with LoadDB(0) and rejected only outside LOADING.
     */
    public void setEmpresaInteger(Integer empresaInteger) throws Exception {
        try {
            if (! Empresa.get().LoadDB(empresaInteger)){
                throw new ExceptionRes(R.string.empresa_nao_encontrada);
            } else if ((Empresa.get().getChk_empresa() == false) ||
                    (Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO) ){
                // During LOADING, an unflagged or inactive company is kept in the field as read
                // rather than reset. This matches the catch below, which also stops rethrowing
                // while LOADING.
                if (getState() != BaseCadastroState.LOADING) {
                    Empresa.get().LoadDB(0);
                    throw new ExceptionRes(R.string.empresa_nao_encontrada);
                }
            }
        } catch (Exception e) {
            Log.e("Parametros","LoadEmpresa",e);
            if (getState() != BaseCadastroState.LOADING) throw(e);
        }
    }

    /**
     * Returns the company's fantasia text, or null when no company is held.
     */
    public String getEmpresaFantasia() {
        if ((Empresa.get() == null) || (Empresa.get().getId() == 0))
            return null;
        else
            return Empresa.get().getFantasia();
    }

    public CadastroLoockup getCliente() {
        return Cliente.get();
    }

    public Integer getClienteInteger() {
        if ((Cliente.get() == null) || (Cliente.get().getId() == 0))
            return null;
        else
            return Cliente.get().getId();
    }

    /**
     * Follows the same rules as setEmpresaInteger, using chk_cliente. A missing id throws, and a
     * client that is unflagged or not ATIVO is reset with LoadDB(0) and rejected.
     */
    public void setClienteInteger(Integer clienteInteger) throws Exception {
        try {
            if (! Cliente.get().LoadDB(clienteInteger)){
                throw new ExceptionRes(R.string.cliente_nao_encontrado);
            } else if ((Cliente.get().getChk_cliente() == false) ||
                    (Cliente.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO) ){
                // This check reads the state of the loaded Cliente record itself, while the catch
                // below reads the state of this configuration. So during this entity's LOADING, a
                // rejected client is still reset with LoadDB(0) unless the Cliente record is
                // itself LOADING, and the exception is then logged and swallowed.
                if (Cliente.get().getState() != BaseCadastroState.LOADING) {
                    Cliente.get().LoadDB(0);
                    throw new ExceptionRes(R.string.cliente_nao_encontrado);
                }
            }
        } catch (Exception e) {
            Log.e("Parametros","LoadCadastro",e);
            if (getState() != BaseCadastroState.LOADING) throw(e);
        }
    }

    /**
     * Returns the client's fantasia text, or null when no client is held.
     */
    public String getClienteFantasia() {
        if ((Cliente.get() == null) || (Cliente.get().getId().intValue() == 0))
            return null;
        else
            return Cliente.get().getFantasia();
    }

    public TipoPedido getTipoPedido() {
        return TipoPedido.get();
    }

    public Integer getTipoPedidoInteger() {
        if ((TipoPedido.get() == null) || (TipoPedido.get().getId() == 0))
            return null;
        else
            return TipoPedido.get().getId();
    }

    /**
     * Accepts an order type only if it loads and its tipo is VENDA or ORCAMENTO_VENDA. Any other
     * tipo is reset with LoadDB(0) and rejected with the tipo_pedido_nao_encontrado message, the
     * same message used when the id does not exist.
     */
    public void setTipoPedidoInteger(Integer tipoPedidoInteger) throws Exception {
        try {
            if (! TipoPedido.get().LoadDB(tipoPedidoInteger)){
                throw new ExceptionRes(R.string.tipo_pedido_nao_encontrado);
            } else if ((TipoPedido.get().getTipo() != TiposPedido.TipoPedidoTipo.VENDA)
                    && (TipoPedido.get().getTipo() != TiposPedido.TipoPedidoTipo.ORCAMENTO_VENDA) ) {
                // Like setClienteInteger, this reads the loaded TipoPedido's own state, while the
                // catch below reads this entity's state.
                if (TipoPedido.get().getState() != BaseCadastroState.LOADING) {
                    TipoPedido.get().LoadDB(0);
                    throw new ExceptionRes(R.string.tipo_pedido_nao_encontrado);
                }
            }
        } catch (Exception e) {
            Log.e("Parametros","Tipo Pedido",e);
            if (getState() != BaseCadastroState.LOADING) throw(e);
        }
    }

    public String getTipoPedidoDescricao() {
        if ((TipoPedido.get() == null) || (TipoPedido.get().getId() == 0))
            return null;
        else
            return TipoPedido.get().getDescricao();
    }

    public Boolean getMultiEmpresa() {
        return MultiEmpresa.get();
    }

    public void setMultiEmpresa(Boolean multiEmpresa) {
        MultiEmpresa.set(multiEmpresa);
    }

    public Boolean getVendaValorDigita() {
        return VendaValorDigita.get();
    }

    public void setVendaValorDigita(Boolean vendaValorDigita) {
        VendaValorDigita.set(vendaValorDigita);
    }

    public Boolean getVendaQuantidadeDigita() {
        return VendaQuantidadeDigita.get();
    }

    public void setVendaQuantidadeDigita(Boolean vendaQtdeDigita) {
        VendaQuantidadeDigita.set(vendaQtdeDigita);
    }

    public Boolean getConferenciaQuantidadeDigita() {
        return ConferenciaQuantidadeDigita.get();
    }

    public void setConferenciaQuantidadeDigita(Boolean conferenciaQuantidadeDigita) {
        ConferenciaQuantidadeDigita.set(conferenciaQuantidadeDigita);
    }

    public Integer getCasasDecimais() {
        return CasasDecimais.get();
    }

    public void setCasasDecimais(Integer casasDecimais) {
        CasasDecimais.set(casasDecimais);
    }

    /**
     * Builds a number pattern from CasasDecimais in java.text.DecimalFormat syntax. For example, 2
     * gives "#,##0.00", 3 gives "#,##0.000", and 0 gives "#,##0" with no trailing point.
     */
    public String getCasasDecimaisMask() {
        String result;
        // The decimal point is added only when at least one zero will follow it, so a zero or
        // negative count gives an integer pattern. A null count throws NullPointerException on
        // unboxing.
        if (getCasasDecimais() > 0) {
            result = "#,##0.";
        } else {
            result = "#,##0";
        }
        // Appends one "0" per decimal place. A negative count runs the loop zero times and leaves
        // "#,##0".
        for (int i=0; i<getCasasDecimais(); i++)
            result += "0";

        return result;
    }

    public Integer getCasasDecimaisQuantidade() {
        return CasasDecimaisQuantidade.get();
    }

    public void setCasasDecimaisQuantidade(Integer casasDecimaisQuantidade) {
        CasasDecimaisQuantidade.set(casasDecimaisQuantidade);
    }

    /**
     * Uses the same construction for CasasDecimaisQuantidade. For example, the default 2 gives
     * "#,##0.00" and 1 gives "#,##0.0".
     */
    public String getCasasDecimaisQuantidadeMask() {
        String result;
        if (getCasasDecimaisQuantidade() > 0) {
            result = "#,##0.";
        } else {
            result = "#,##0";
        }
        for (int i=0; i<getCasasDecimaisQuantidade(); i++)
            result += "0";

        return result;
    }

    public Boolean getNotificacaoSemRede() {
        return NotificacaoSemRede.get();
    }

    public void setNotificacaoSemRede(Boolean notificacaoSemRede) {
        NotificacaoSemRede.set(notificacaoSemRede);
    }

    public ParametrosTipos.CalculoEstoqueVendaTipo getCalculoEstoqueVenda() {
        return CalculoEstoqueVenda.get();
    }

    public void setCalculoEstoqueVenda(ParametrosTipos.CalculoEstoqueVendaTipo calculoEstoqueVenda) {
        this.CalculoEstoqueVenda.set(calculoEstoqueVenda);
    }

    public Integer getCalculoEstoqueVendaInteger() {
        return CalculoEstoqueVenda.get().ordinal();
    }

    public void setCalculoEstoqueVendaInteger(Integer value) {
        this.CalculoEstoqueVenda.set(ParametrosTipos.CalculoEstoqueVendaTipo.values()[value]);
    }

    public Boolean getBloquearDadosPadrao() {
        return BloquearDadosPadrao.get();
    }

    public void setBloquearDadosPadrao(Boolean bloquearDadosPadrao) {
        this.BloquearDadosPadrao.set(bloquearDadosPadrao);
    }

    public ParametrosTipos.OrigemDadosTipo getOrigemDados() {
        return OrigemDados.get();
    }

    public void setOrigemDados(ParametrosTipos.OrigemDadosTipo origemDados) {
        this.OrigemDados.set(origemDados);
    }

    public Integer getOrigemDadosInteger() {
        return OrigemDados.get().ordinal();
    }

    public void setOrigemDadosInteger(Integer value) {
        this.OrigemDados.set(ParametrosTipos.OrigemDadosTipo.values()[value]);
    }

    public ParametrosTipos.AprovacaoClientesTipo getAprovacaoClientes() {
        return AprovacaoClientes.get();
    }

    public void setAprovacaoClientes(ParametrosTipos.AprovacaoClientesTipo aprovacaoClientes) {
        this.AprovacaoClientes.set(aprovacaoClientes);
    }

    public Integer getAprovacaoClientesInteger() {
        return AprovacaoClientes.get().ordinal();
    }

    public void setAprovacaoClientesInteger(Integer value) {
        this.AprovacaoClientes.set(ParametrosTipos.AprovacaoClientesTipo.values()[value]);
    }

    public ParametrosTipos.UsuarioVendedorTipo getUsuarioVendedor() {
        return UsuarioVendedor.get();
    }

    public void setUsuarioVendedor(ParametrosTipos.UsuarioVendedorTipo usuarioVendedor) {
        this.UsuarioVendedor.set(usuarioVendedor);
    }

    public Integer getUsuarioVendedorInteger() {
        return UsuarioVendedor.get().ordinal();
    }

    public void setUsuarioVendedorInteger(Integer value) {
        this.UsuarioVendedor.set(ParametrosTipos.UsuarioVendedorTipo.values()[value]);
    }

    public ParametrosTipos.DescontoTipo getDesconto() {
        return Desconto.get();
    }

    public void setDesconto(ParametrosTipos.DescontoTipo desconto) {
        this.Desconto.set(desconto);
    }

    public Integer getDescontoInteger() {
        return Desconto.get().ordinal();
    }

    public void setDescontoInteger(Integer value) {
        this.Desconto.set(ParametrosTipos.DescontoTipo.values()[value]);
    }

    public ParametrosTipos.ProdutoCodigoTipo getProdutoCodigoTipos() {
        return ProdutoCodigoTipos.get();
    }

    public void setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo produtoCodigoTipo) {
        this.ProdutoCodigoTipos.set(produtoCodigoTipo);
    }

    public Integer getProdutoCodigoTiposInteger() {
        return ProdutoCodigoTipos.get().ordinal();
    }

    public void setProdutoCodigoTiposInteger(Integer value) {
        this.ProdutoCodigoTipos.set(ParametrosTipos.ProdutoCodigoTipo.values()[value]);
    }

    public ParametrosTipos.PrecoCustoVendaTipo getPrecoCustoVenda() {
        return PrecoCustoVenda.get();
    }

    public void setPrecoCustoVenda(ParametrosTipos.PrecoCustoVendaTipo precoCustoVenda) {
        this.PrecoCustoVenda.set(precoCustoVenda);
    }

    public Integer getPrecoCustoVendaInteger() {
        return PrecoCustoVenda.get().ordinal();
    }

    public void setPrecoCustoVendaInteger(Integer value) {
        this.PrecoCustoVenda.set(ParametrosTipos.PrecoCustoVendaTipo.values()[value]);
    }

    public ParametrosTipos.VendaDescontoTipo getTipoVendaDesconto() {
        return TipoVendaDesconto.get();
    }

    public void setTipoVendaDesconto(ParametrosTipos.VendaDescontoTipo tipo) {
        this.TipoVendaDesconto.set(tipo);
    }

    public Boolean getUtilizaVendedorExterno() {
        return UtilizaVendedorExterno.get();
    }

    public void setUtilizaVendedorExterno(Boolean utilizaVendedorExterno) {
        UtilizaVendedorExterno.set(utilizaVendedorExterno);
    }

    public Layout getLayoutComp() {
        return LayoutComp.get();
    }

    /**
     * Returns null when no layout is held or its id is 0, the same as the other foreign-key
     * Integer getters.
     */
    public Integer getLayoutCompInteger() {
        if ((LayoutComp.get() == null) || (LayoutComp.get().getId() == 0))
            return null;
        else
            return LayoutComp.get().getId();
    }

    /**
     * Replaces the held Layout. setLayoutCompInteger then loads into this object, so passing null
     * here makes that call throw, which its catch handles like any other lookup failure.
     */
    public void setLayoutComp(Layout layoutComp) {
        LayoutComp.set(layoutComp);
    }

    /**
     * Follows the price-table pattern: a miss reloads id 0 and throws with layout_nao_encontrado.
     * The error is logged and rethrown, or only logged while LOADING.
     */
    public void setLayoutCompInteger(Integer layoutCompInteger) throws Exception {
        try {
            if (! LayoutComp.get().LoadDB(layoutCompInteger)){
                LayoutComp.get().LoadDB(0);
                throw new ExceptionRes(R.string.layout_nao_encontrado);
            }
        } catch (Exception e) {
            Log.e("Parametros","Layout Comp",e);
            if (getState() != BaseCadastroState.LOADING) throw (e);
        }
    }

    /**
     * Returns the layout's description, or null when none is held.
     */
    public String getLayoutCompDescricao() {
        if ((LayoutComp.get() == null) || (LayoutComp.get().getId() == 0))
            return null;
        else
            return LayoutComp.get().getDescricao();
    }

    public Integer getNfeSerie() {
        return NfeSerie.get();
    }

    public void setNfeSerie(Integer nfeSerie) {
        NfeSerie.set(nfeSerie);
    }

    public Integer getNfeNro() {
        return NfeNro.get();
    }

    public void setNfeNro(Integer nfeNro) {
        NfeNro.set(nfeNro);
    }

    public Integer getNfceSerie() {
        return NfceSerie.get();
    }

    public void setNfceSerie(Integer nfceSerie) {
        NfceSerie.set(nfceSerie);
    }

    public Integer getNfceNro() {
        return NfceNro.get();
    }

    public void setNfceNro(Integer nfceNro) {
        NfceNro.set(nfceNro);
    }

    public ParametrosTipos.TipoEnvioEmail getTipoEnvioEmail() {
        return TipoEnvioEmail.get();
    }

    /**
     * After storing the value, calls the inherited fieldOnChange with the column name
     * tipo_envio_email and the new constant, so the hook runs on every change made through this
     * setter.
     */
    public void setTipoEnvioEmail(ParametrosTipos.TipoEnvioEmail tipoEnvioEmail) {
        TipoEnvioEmail.set(tipoEnvioEmail);
        fieldOnChange("tipo_envio_email", tipoEnvioEmail);
    }

    public Integer getTipoEnvioEmailInteger() {
        return TipoEnvioEmail.get().ordinal();
    }

    /**
     * Routes through setTipoEnvioEmail instead of setting the field directly, so the Integer path
     * also fires fieldOnChange. Among the Integer setters, only this one and
     * setTipoPedidoBaixaAutomaticaInteger invoke that hook.
     */
    public void setTipoEnvioEmailInteger(Integer value) {
        setTipoEnvioEmail(ParametrosTipos.TipoEnvioEmail.values()[value]);
    }

    public EMail getEmail() {
        return Email.get();
    }

    /**
     * Replaces the held EMail. With a null object, setEmailInteger(0) fails with
     * NullPointerException outside its try block, while a nonzero id fails inside it and is
     * handled there.
     */
    public void setEmail(EMail email) {
        Email.set(email);
    }

    public Integer getEmailInteger() {
        if ( (Email.get() == null) || (Email.get().getId() == 0) )
            return null;
        else
            return Email.get().getId();
    }

    /**
     * Null or 0 clears the held EMail in place, setting id 0 and nome and email to null, without
     * querying the database. getEmailInteger and getEmailDescricao then return null.
     */
    public void setEmailInteger(Integer emailInteger) throws Exception {
        if ( (emailInteger == null) || (emailInteger == 0) ) {
            Email.get().setId(0);
            Email.get().setNome(null);
            Email.get().setEmail(null);
        } else {
            try {
                // Unlike the price-table and layout setters, a failed lookup does not call
                // LoadDB(0), so the record keeps whatever LoadDB left in it. The error is logged
                // and rethrown unless this entity is LOADING.
                if ( !Email.get().LoadDB(emailInteger)) {
                    throw new ExceptionRes(R.string.email_nao_encontrado);
                }
            } catch (Exception e) {
                Log.e("Parametros", "LoadEmail", e);
                if (getState() != BaseCadastroState.LOADING) throw (e);
            }
        }
    }

    /**
     * Uses the EMail nome as the description, or null when none is held.
     */
    public String getEmailDescricao() {
        if ((Email.get() == null) || (Email.get().getId() == 0))
            return null;
        else
            return Email.get().getNome();
    }

    /**
     * TipoVendaDesconto defaults to Nenhum, so this returns that constant's ordinal until it is
     * changed.
     */
    public Integer getTipoVendaDescontoInteger() {
        return TipoVendaDesconto.get().ordinal();
    }

    public void setTipoVendaDescontoInteger(Integer value) {
        this.TipoVendaDesconto.set(ParametrosTipos.VendaDescontoTipo.values()[value]);
    }

    public Boolean getAgrupamentoProduto() {
        return AgrupamentoProduto.get();
    }

    public void setAgrupamentoProduto(Boolean agrupamentoProduto) {
        AgrupamentoProduto.set(agrupamentoProduto);
    }

    public Boolean getPedidoBaixaUtiliza() {
        return PedidoBaixaUtiliza.get();
    }

    public void setPedidoBaixaUtiliza(Boolean pedidoBaixaUtiliza) {
        PedidoBaixaUtiliza.set(pedidoBaixaUtiliza);
    }

    public Tipos.PedidoBaixaTipo getTipoPedidoBaixa() {
        return TipoPedidoBaixa.get();
    }

    public void setTipoPedidoBaixa(Tipos.PedidoBaixaTipo tipoPedidoBaixa) {
        TipoPedidoBaixa.set(tipoPedidoBaixa);
    }

    public Integer getTipoPedidoBaixaInteger() {
        return TipoPedidoBaixa.get().ordinal();
    }

    public void setTipoPedidoBaixaInteger(Integer value) {
        TipoPedidoBaixa.set(Tipos.PedidoBaixaTipo.values()[value]);
    }

    public Tipos.PedidoBaixaAutomaticaTipo getTipoPedidoBaixaAutomatica() {
        return TipoPedidoBaixaAutomatica.get();
    }

    /**
     * Both setters of this field call fieldOnChange with pedido_baixa_automatica, passing the
     * value read back from the field after the set.
     */
    public void setTipoPedidoBaixaAutomatica(Tipos.PedidoBaixaAutomaticaTipo tipoPedidoBaixaAutomatica) {
        TipoPedidoBaixaAutomatica.set(tipoPedidoBaixaAutomatica);
        fieldOnChange("pedido_baixa_automatica", TipoPedidoBaixaAutomatica.get());
    }

    public Integer getTipoPedidoBaixaAutomaticaInteger() {
        return TipoPedidoBaixaAutomatica.get().ordinal();
    }

    /**
     * Converts the ordinal with values()[value] and then notifies in the same way as the enum
     * setter.
     */
    public void setTipoPedidoBaixaAutomaticaInteger(Integer value) {
        TipoPedidoBaixaAutomatica.set(Tipos.PedidoBaixaAutomaticaTipo.values()[value]);
        fieldOnChange("pedido_baixa_automatica", TipoPedidoBaixaAutomatica.get());
    }

    public Boolean getControleTrocaOperador() {
        return ControleTrocaOperador.get();
    }

    public void setControleTrocaOperador(Boolean ControleTrocaOperador) {
        this.ControleTrocaOperador.set(ControleTrocaOperador);
    }

    public Boolean getControleCaixa() {
        return ControleCaixa.get();
    }

    public void setControleCaixa(Boolean controleCaixa) {
        this.ControleCaixa.set(controleCaixa);
    }

    public Boolean getUtilizaProdutoCodigoCaixa() {
        return UtilizaProdutoCodigoCaixa.get();
    }

    public void setUtilizaProdutoCodigoCaixa(Boolean utilizaProdutoCodigoCaixa) {
        this.UtilizaProdutoCodigoCaixa.set(utilizaProdutoCodigoCaixa);
    }

    public PedidoItemTravaValorQtde.TravaQuantidadeMinimaVendaTipo getTravaQtdMinimaVenda() {
        return TravaQtdMinimaVenda.get();
    }

    public void setTravaQtdMinimaVenda(PedidoItemTravaValorQtde.TravaQuantidadeMinimaVendaTipo tipo) {
        this.TravaQtdMinimaVenda.set(tipo);
    }

    public PedidoItemTravaValorQtde.TravaQuantidadeMaximaVendaTipo getTravaQtdMaximaVenda() {
        return TravaQtdMaximaVenda.get();
    }

    public void setTravaQtdMaximaVenda(PedidoItemTravaValorQtde.TravaQuantidadeMaximaVendaTipo tipo) {
        this.TravaQtdMaximaVenda.set(tipo);
    }

    public PedidoItemTravaValorQtde.TravaValorMinimoVendaTipo getTravaValorMinimoVenda() {
        return TravaValorMinimoVenda.get();
    }

    public void setTravaValorMinimoVenda( PedidoItemTravaValorQtde.TravaValorMinimoVendaTipo tipo ) {
        this.TravaValorMinimoVenda.set( tipo );
    }

    /**
     * The Trava Integer setters and getters follow the same ordinal rules as the other enum
     * settings, converting the types nested in PedidoItemTravaValorQtde.
     */
    public void setTravaValorMinimoVendaInteger( Integer value) {
        this.TravaValorMinimoVenda.set( PedidoItemTravaValorQtde.TravaValorMinimoVendaTipo.values()[ value ] );
    }

    public void setTravaQtdMinimaVendaInteger( Integer value ) {
        this.TravaQtdMinimaVenda.set( PedidoItemTravaValorQtde.TravaQuantidadeMinimaVendaTipo.values()[ value ] );
    }
    public Integer getTravaQtdMinimaVendaInteger( ) {
        return this.TravaQtdMinimaVenda.get().ordinal();
    }

    public void setTravaQtdMaximaVendaInteger( Integer value ) {
        this.TravaQtdMaximaVenda.set( PedidoItemTravaValorQtde.TravaQuantidadeMaximaVendaTipo.values()[ value ] );
    }
    public Integer getTravaQtdMaximaVendaInteger( ) {
        return this.TravaQtdMaximaVenda.get().ordinal();
    }

    public Integer getTravaValorMinimoVendaInteger() {
        return this.TravaValorMinimoVenda.get().ordinal();
    }

    public Boolean getUtilizaVendedorPorItem() { return UtilizaVendedorPorItem.get();    }

    public void setUtilizaVendedorPorItem(Boolean utilizaVendedorPorItem) { this.UtilizaVendedorPorItem.set(utilizaVendedorPorItem); }

    public Boolean getCpfCnpjNulo() { return CpfCnpjNulo.get(); }

    public void setCpfCnpjNulo(Boolean cpfCnpjNulo) { this.CpfCnpjNulo.set(cpfCnpjNulo); }

    public Boolean getValidaVendedor() { return ValidaVendedor.get(); }
    public Boolean getValidaVendedorExterno() { return ValidaVendedorExterno.get(); }
    public void setValidaVendedor(Boolean validaVendedor) {  this.ValidaVendedor.set(validaVendedor); }
    public void setValidaVendedorExterno(Boolean validaVendedorExterno) {  this.ValidaVendedorExterno.set(validaVendedorExterno); }

    /**
     * TipoListaPadrao and OrdemListaPadrao are plain enum settings with the usual ordinal
     * accessors and no change notification.
     */
    public Tipos.TipoLista getTipoListaPadrao(){
        return TipoListaPadrao.get();
    }

    public Integer getTipoListaPadraoInteger(){
        return TipoListaPadrao.get().ordinal();
    }

    public void setTipoListaPadrao(Tipos.TipoLista tipoLista){
        TipoListaPadrao.set(tipoLista);
    }

    public void setTipoListaPadraoInteger(Integer value){
        TipoListaPadrao.set(Tipos.TipoLista.values()[value]);
    }

    public Tipos.OrdemLista getOrdemListaPadrao(){
        return OrdemListaPadrao.get();
    }

    public Integer getOrdemListaPadraoInteger(){
        return OrdemListaPadrao.get().ordinal();
    }

    public void setOrdemListaPadrao(Tipos.OrdemLista ordem){
        OrdemListaPadrao.set(ordem);
    }

    public void setOrdemListaPadraoInteger(Integer value){
        OrdemListaPadrao.set(Tipos.OrdemLista.values()[value]);
    }

    /**
     * PermiteMeiaCaixa starts at SIM, and its Integer setter throws for an ordinal outside the
     * enum's range.
     */
    public ParametrosTipos.PermiteMeiaCaixaTipo getPermiteMeiaCaixa(){
        return PermiteMeiaCaixa.get();
    }

    public Integer getPermiteMeiaCaixaInteger(){
        return PermiteMeiaCaixa.get().ordinal();
    }

    public void setPermiteMeiaCaixa(ParametrosTipos.PermiteMeiaCaixaTipo caixaTipo){
        PermiteMeiaCaixa.set(caixaTipo);
    }

    public void setPermiteMeiaCaixaInteger(Integer value){
        PermiteMeiaCaixa.set(ParametrosTipos.PermiteMeiaCaixaTipo.values()[value]);
    }

    /**
     * The local-authentication flag and its two strings are independent fields. Setting the flag
     * does not check that the strings are filled in.
     */
    public Boolean getUtilizaAutenticacaoLocal() {
        return UtilizaAutenticacaoLocal.get();
    }

    public void setUtilizaAutenticacaoLocal(Boolean utilizaAutenticacaoLocal) {
        UtilizaAutenticacaoLocal.set(utilizaAutenticacaoLocal);
    }

    public String getAutenticacaoLocalUsuario() {
        return AutenticacaoLocalUsuario.get();
    }

    public void setAutenticacaoLocalUsuario(String autenticacaoLocalUsuario) {
        AutenticacaoLocalUsuario.set(autenticacaoLocalUsuario);
    }

    public String getAutenticacaoLocalSenha() {
        return AutenticacaoLocalSenha.get();
    }

    public void setAutenticacaoLocalSenha(String autenticacaoLocalSenha) {
        AutenticacaoLocalSenha.set(autenticacaoLocalSenha);
    }

    public Boolean getUtilizaSistemaFlex() {
        return UtilizaSistemaFlex.get();
    }

    public void setUtilizaSistemaFlex(Boolean utilizaSistemaFlex) {
        this.UtilizaSistemaFlex.set(utilizaSistemaFlex);
    }

    public Boolean getLembrarEscolhaOperacao() {
        return LembrarEscolhaOperacao.get();
    }

    public void setLembrarEscolhaOperacao(Boolean lembrarEscolhaOperacao) {
        this.LembrarEscolhaOperacao.set(lembrarEscolhaOperacao);
    }

    /**
     * LimiteDescontoFlex starts at LDESC_NENHUM and TipoDescontoFlex at DESCFLEX_VENDEDOORINTERNO.
     * Both use the usual ordinal accessors.
     */
    public Tipos.TipoLimiteDescontoFlex getLimiteDescontoFlex() {
        return LimiteDescontoFlex.get();
    }

    public void setLimiteDescontoFlex(Tipos.TipoLimiteDescontoFlex limiteDescontoFlex) {
        this.LimiteDescontoFlex.set(limiteDescontoFlex);
    }

    public Integer getLimiteDescontoFlexInteger() {
        return LimiteDescontoFlex.get().ordinal();
    }

    public void setLimiteDescontoFlexInteger(Integer value) {
        this.LimiteDescontoFlex.set(Tipos.TipoLimiteDescontoFlex.values()[value]);
    }

    public Tipos.TipoDescontoFlex getTipoDescontoFlex() {
        return TipoDescontoFlex.get();
    }

    public void setTipoDescontoFlex(Tipos.TipoDescontoFlex tipoDescontoFlex) {
        TipoDescontoFlex.set(tipoDescontoFlex);
    }

    public Integer getTipoDescontoFlexInteger() {
        return TipoDescontoFlex.get().ordinal();
    }

    public void setTipoDescontoFlexInteger(Integer value) {
        TipoDescontoFlex.set(Tipos.TipoDescontoFlex.values()[value]);
    }

    /**
     * Returns the second price table object, which is independent of TabelaPrecoPadrao.
     */
    public TabelaPreco getTabelaPrecoFlex() {
        return this.TabelaPrecoFlex.get();
    }

    public void setTabelaPrecoFlex(TabelaPreco tabelaPrecoFlex) {
        this.TabelaPrecoFlex.set(tabelaPrecoFlex);
    }

    /**
     * Returns null when no flex table is held or its id is 0.
     */
    public Integer getTabelaPrecoFlexInteger() {
        if ((TabelaPrecoFlex.get() == null) || (TabelaPrecoFlex.get().getId() == 0))
            return null;
        else
            return TabelaPrecoFlex.get().getId();
    }

    /**
     * Mirrors setTabelaPrecoPadraoInteger for the second table, including the LoadDB(0) reset and
     * the shared tabela_preco_nao_encontrada message. It also uses the same LoadTabelaPreco log
     * tag, so log lines from the two setters cannot be told apart by tag.
     */
    public void setTabelaPrecoFlexInteger(Integer tabelaPrecoFlexInteger) throws Exception {
        try {
            if (! TabelaPrecoFlex.get().LoadDB(tabelaPrecoFlexInteger)){
                TabelaPrecoFlex.get().LoadDB(0);
                throw new ExceptionRes(R.string.tabela_preco_nao_encontrada);
            }
        } catch (Exception e) {
            Log.e("Parametros","LoadTabelaPreco",e);
            if (getState() != BaseCadastroState.LOADING) throw (e);
        }
    }

}
