/*
 * The constructor runs two regexes over each schema statement to get the table name and to see
 * whether the table has a log column. It then appends three change triggers for each logged table
 * and builds the DROP list in reverse. The static statement list is shared, while each instance
 * keeps its own derived arrays, its set of logged tables and an empty map of upgrade scripts. The
 * getters return those stored objects themselves. MobileApp creates one instance lazily and keeps
 * it.
 */
package futura.android.basedados.br.createdb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Name, version and schema of the local database. Every table the app reads or writes is created
 * from CRIACAO_TABELAS, one statement per string. Each area keeps its tables inside its own marked
 * block. The DROP list and the replicated tables (those with a "log" column) are derived from the
 * CREATE TABLE statements, so a new table needs only its CREATE TABLE line. A table with a "log"
 * column is replicated: BaseDados sets log on each write and a trigger records it in change.
 */
public class BaseDadosConstantes {

    public static final String BD_NOME = "mobile.db";
    /**
     * Version 1 goes with getScriptsUpdate having no entries, since there is no earlier version to
     * upgrade from.
     */
    public static final int BD_VERSAO = 1;
    public static final int ERRO_COMANDO = -1;

    /**
     * Each entry must be one complete CREATE TABLE with a plain name and its columns inside one
     * outer pair of parentheses. Otherwise TABELA rejects it, and the table is still created but
     * gets no DROP entry and no triggers. Seven tables here have a log column, in this order:
     * email, caixa_item, pedido, pedido_item, cadastro, cadastro_endereco and caixa. That gives 21
     * triggers. The 38 tables give 38 drops.
     */
    private static final String[] CRIACAO_TABELAS = {
            "CREATE TABLE email ("
                    + "_id INTEGER PRIMARY KEY, nome TEXT, email TEXT, provedor TEXT, senha TEXT, prioridade INTEGER, "
                    + "formato INTEGER, assunto TEXT, repositorio TEXT, com_autenticacao TEXT, "
                    + "tipo_autenticacao INTEGER, usuario TEXT, porta INTEGER, copia_empresa TEXT, "
                    + "fk_sys_usuario INTEGER, assinatura TEXT, access_token TEXT, refresh_token TEXT, "
                    + "tipo_oauth INTEGER, log INTEGER DEFAULT 0)",
            "CREATE TABLE configuracao_mobile ("
                    + "_id INTEGER PRIMARY KEY, fk_tabela_preco INTEGER, fk_empresa INTEGER, "
                    + "reautenticar_usuario TEXT, vendedor_visualiza_cliente INTEGER, "
                    + "vendedor_visualiza_venda INTEGER, fk_cliente INTEGER, fk_tipo_pedido_venda INTEGER, "
                    + "multi_empresa TEXT, controla_usuario INTEGER, venda_modelo_digitacao INTEGER, "
                    + "venda_digita_valor TEXT, venda_digita_quantidade TEXT, conferencia_digita_quantidade TEXT, "
                    + "casas_decimais INTEGER, casas_decimais_quantidade INTEGER, notificacao_sem_rede TEXT, "
                    + "calculo_estoque_venda INTEGER, bloquear_dados_padrao TEXT, origem_dados INTEGER, "
                    + "utiliza_aprovacao_cliente INTEGER, usuario_vendedor INTEGER, desconto INTEGER, "
                    + "produto_codigo_tipo INTEGER, preco_custo_venda INTEGER, agrupamento_produto TEXT, "
                    + "tipo_venda_desconto INTEGER, pedido_baixa_utiliza TEXT, pedido_baixa_tipo INTEGER, "
                    + "pedido_baixa_automatica INTEGER, controle_troca_operador TEXT, controle_caixa TEXT, "
                    + "balanco_ajuste_auto TEXT, avisa_item_repetido_venda TEXT, imprime_doc_auxiliar TEXT, "
                    + "utiliza_vendedor_externo TEXT, fk_mini_impressora_layout INTEGER, nfe_serie INTEGER, "
                    + "nfe_nro INTEGER, nfce_serie INTEGER, nfce_nro INTEGER, tipo_envio_email INTEGER, "
                    + "fk_email INTEGER, fk_tabela_preco_flex INTEGER, utiliza_sistema_flex TEXT, "
                    + "limite_desconto_flex INTEGER, tipo_desconto_flex INTEGER, utiliza_cb_formatado TEXT, "
                    + "cb_valor_ini INTEGER, cb_valor_fim INTEGER, cb_peso_ini INTEGER, cb_peso_fim INTEGER, "
                    + "cb_codigoprod_ini INTEGER, cb_codigoprod_fim INTEGER, utiliza_codigo_caixa TEXT, "
                    + "trava_qtde_minima_venda INTEGER, trava_qtde_maxima_venda INTEGER, "
                    + "trava_valor_minimo_venda INTEGER, permite_meia_caixa INTEGER, tipo_lista_padrao INTEGER, "
                    + "ordem_lista INTEGER, cpf_cnpj_nulo TEXT, valida_vendedor TEXT, valida_vendedor_externo TEXT, "
                    + "vendedor_modulo_utiliza TEXT, utiliza_autenticacao_local TEXT, autenticacao_local_usuario TEXT, "
                    + "autenticacao_local_senha TEXT, controla_processo_venda INTEGER, lancar_itens_kit INTEGER, "
                    + "modo_operacao INTEGER, lembrar_escolha_operacao TEXT)",
            "CREATE TABLE parametros ("
                    + "_id INTEGER PRIMARY KEY, servidor_ip TEXT, servidor_iplocal TEXT, servidor_porta INTEGER, "
                    + "servidor_portalocal INTEGER, servidor_user TEXT, servidor_password TEXT, "
                    + "servidor_preferencial INTEGER, servidor_id_cliente INTEGER, build INTEGER, "
                    + "atualizacao_endereco_esp INTEGER, venda_modelo_digitacao INTEGER, usa_config_servidor TEXT, "
                    + "fk_tabela_preco INTEGER, fk_usuario INTEGER, fk_mini_impressora_layout INTEGER, "
                    + "fk_empresa INTEGER, fk_cliente INTEGER, fk_vendedor INTEGER, fk_vendedor_externo INTEGER, "
                    + "fk_tipo_pedido_venda INTEGER, fk_configuracao_mobile INTEGER, multi_empresa TEXT, "
                    + "controla_usuario INTEGER, receber_imagens TEXT, reautenticar_usuario TEXT, "
                    + "vendedor_visualiza_cliente INTEGER, vendedor_visualiza_venda INTEGER, venda_digita_valor TEXT, "
                    + "venda_digita_quantidade TEXT, conferencia_digita_quantidade TEXT, casas_decimais INTEGER, "
                    + "casas_decimais_quantidade INTEGER, produto_digitacao_tipo INTEGER, produto_codigo_tipo INTEGER, "
                    + "orientacao INTEGER, notificacao_sem_rede TEXT, calculo_estoque_venda INTEGER, "
                    + "bloquear_dados_padrao TEXT, origem_dados INTEGER, utiliza_aprovacao_cliente INTEGER, "
                    + "usuario_vendedor INTEGER, tema INTEGER, desconto INTEGER, preco_custo_venda INTEGER, "
                    + "tipo_venda_desconto INTEGER, agrupamento_produto TEXT, pedido_baixa_utiliza TEXT, "
                    + "pedido_baixa_tipo INTEGER, pedido_baixa_automatica INTEGER, pedido_baixa_nro_caixa INTEGER, "
                    + "controle_troca_operador TEXT, controle_caixa TEXT, utiliza_vendedor_externo TEXT, "
                    + "vendedor_modulo_utiliza TEXT, utiliza_cb_formatado TEXT, cb_valor_ini INTEGER, "
                    + "cb_valor_fim INTEGER, cb_peso_ini INTEGER, cb_peso_fim INTEGER, cb_codigoprod_ini INTEGER, "
                    + "cb_codigoprod_fim INTEGER, balanco_ajuste_auto TEXT, avisa_item_repetido_venda TEXT, "
                    + "imprime_doc_auxiliar TEXT, utiliza_codigo_caixa TEXT, trava_qtde_minima_venda INTEGER, "
                    + "trava_qtde_maxima_venda INTEGER, trava_valor_minimo_venda INTEGER, permite_meia_caixa INTEGER, "
                    + "tipo_lista_padrao INTEGER, ordem_lista INTEGER, utiliza_impressora_bluetooth TEXT, "
                    + "utiliza_impressao_pedido TEXT, utiliza_impressao_mini_impressora TEXT, "
                    + "utiliza_impressao_nfce TEXT, utiliza_impressao_nfe TEXT, impressora_bluetooth_tipo INTEGER, "
                    + "impressora_bluetooth_nome TEXT, fk_layout_futura_mobile INTEGER, "
                    + "fk_layout_lista_escolar INTEGER, fk_layout_movimentacao_caixa_mobile INTEGER, "
                    + "cpf_cnpj_nulo TEXT, valida_vendedor TEXT, valida_vendedor_externo TEXT, "
                    + "tipo_leitor_codigo_barras INTEGER, fk_tabela_preco_flex INTEGER, utiliza_sistema_flex TEXT, "
                    + "limite_desconto_flex INTEGER, controla_processo_venda INTEGER, lancar_itens_kit INTEGER, "
                    + "utiliza_autenticacao_local TEXT, autenticacao_local_usuario TEXT, "
                    + "autenticacao_local_senha TEXT, modo_operacao INTEGER, lembrar_escolha_operacao TEXT)",
            "CREATE TABLE terminal ("
                    + "_id INTEGER PRIMARY KEY, fk_empresa INTEGER, cod_terminal INTEGER, nome_computador TEXT)",
            "CREATE TABLE caixa_item ("
                    + "_id INTEGER PRIMARY KEY, log INTEGER, fk_caixa INTEGER, fk_pedido INTEGER, fk_usuario INTEGER, "
                    + "fk_cartao INTEGER, fk_tipo_pagamento INTEGER, tipo_pagamento INTEGER, entrada_saida INTEGER, "
                    + "data_hora TEXT, nro_operacao INTEGER, historico TEXT, valor REAL, codigo_integracao TEXT, "
                    + "modulo_origem INTEGER)",
            "CREATE TABLE change (_id INTEGER PRIMARY KEY AUTOINCREMENT, tabela TEXT, registro_id INTEGER, "
                    + "operacao INTEGER, data_hora TEXT)",
            "CREATE TABLE sys_usuario (_id INTEGER PRIMARY KEY, nome TEXT, login TEXT, senha TEXT, new_senha TEXT, "
                    + "new_salt TEXT, new_tipo_senha INTEGER, codigo_validacao TEXT, new_codigo_validacao TEXT DEFAULT '', "
                    + "status INTEGER, tipo INTEGER, fk_funcionario INTEGER)",
            "CREATE TABLE sys_modulo (_id INTEGER PRIMARY KEY, modulo TEXT)",
            "CREATE TABLE sys_usuario_modulo (_id INTEGER PRIMARY KEY, fk_usuario INTEGER, fk_modulo INTEGER, "
                    + "permissao INTEGER)",
            "CREATE TABLE tipo_pagamento (_id INTEGER PRIMARY KEY, descricao TEXT, tipo INTEGER, venda_utiliza TEXT, "
                    + "venda_cadastra TEXT, status INTEGER)",
            "CREATE TABLE cartao (_id INTEGER PRIMARY KEY, descricao TEXT, fk_empresa INTEGER, status INTEGER, "
                    + "tipo_cartao INTEGER, bandeira INTEGER, fk_credenciadora INTEGER)",
            "CREATE TABLE tabela_preco (_id INTEGER PRIMARY KEY, descricao TEXT)",
            "CREATE TABLE tipo_pedido (_id INTEGER PRIMARY KEY, descricao TEXT, tipo INTEGER)",
            "CREATE TABLE pedido (_id INTEGER PRIMARY KEY, fk_tipo_pedido INTEGER, fk_empresa INTEGER, fk_cadastro INTEGER, "
                    + "fk_transportadora INTEGER, fk_vendedor INTEGER, fk_vendedor_externo INTEGER, fk_usuario_ped INTEGER, "
                    + "fk_ultimo_usuario_edicao INTEGER, fk_usuario_ped_cancelamento INTEGER, fk_cadastro_endereco INTEGER, "
                    + "fk_sys_controle_entrega_tipo INTEGER, fk_fatura_prazo INTEGER, fk_tabela_preco INTEGER, "
                    + "nro_ficha TEXT, nro_pedido TEXT, seu_nro_pedido TEXT, especie TEXT, quantidade_volume INTEGER, "
                    + "origem INTEGER, modulo_origem INTEGER, status INTEGER, processo_status INTEGER, situacao INTEGER, "
                    + "frete_por_conta INTEGER, prioridade_entrega INTEGER, observacao TEXT, contato TEXT, "
                    + "data_emissao TEXT, data_previsao TEXT, data_saida_entrada TEXT, data_cancelamento TEXT, "
                    + "motivo_cancelamento TEXT, total_produto REAL, total_desconto REAL, total_acrescimo REAL, "
                    + "total_pedido REAL, total_ipi REAL, total_subs_trib_base REAL, total_subs_trib_valor REAL, "
                    + "total_comissao REAL, total_frete REAL, dispesas_diversas REAL, total_icms REAL, total_seguro REAL, "
                    + "total_fcp_base REAL, total_fcp_valor REAL, total_fcp_st_base REAL, total_fcp_st_valor REAL, "
                    + "total_rtc_base REAL, total_cbs REAL, total_ibs_uf REAL, total_ibs_mun REAL, total_isel REAL, "
                    + "finalidade_nfe INTEGER, codigo_integracao TEXT, gourmet_tipo INTEGER, pedido_nro_vias INTEGER, "
                    + "total_flex REAL, total_peso_bruto REAL, total_peso_liquido REAL, controle_itens INTEGER, "
                    + "ecf_cnpj_cpf_cliente TEXT, link_acompanhamento TEXT, entrega_status INTEGER, log INTEGER)",
            "CREATE TABLE pedido_item (_id INTEGER PRIMARY KEY, fk_pedido INTEGER, modulo_origem INTEGER, fk_produto INTEGER, "
                    + "fk_codigo_barra INTEGER, fk_tabela_preco INTEGER, sequencia INTEGER, quantidade REAL, "
                    + "valor_unitario REAL, valor_desconto REAL, valor_acrescimo REAL, valor_ipi REAL, percentual_ipi REAL, "
                    + "iva_percentual REAL, subs_trib_base REAL, subs_trib_valor REAL, percentual_comissao REAL, "
                    + "valor_comissao REAL, percentual_icms REAL, valor_icms REAL, frete_valor REAL, seguro_valor REAL, "
                    + "fcp_base REAL, fcp_aliquota REAL, fcp_valor REAL, fcp_st_base REAL, fcp_st_aliquota REAL, "
                    + "fcp_st_valor REAL, rtc_base REAL, cbs_valor REAL, ibs_uf_valor REAL, ibs_mun_valor REAL, "
                    + "isel_valor REAL, codigo_integracao TEXT, observacao TEXT, tipo_desconto INTEGER, valor_flex REAL, "
                    + "fk_vendedor INTEGER, desc_auto_tipo INTEGER, fk_desc_auto INTEGER, quantidade_conf_entrega REAL, "
                    + "log INTEGER)",
            "CREATE TABLE pedido_separacao (_id INTEGER PRIMARY KEY, fk_pedido INTEGER, data_hora_inicio TEXT, data_hora_fim TEXT, "
                    + "fk_usuario_digitacao INTEGER, fk_usuario_separador INTEGER, nro_separacao TEXT, status INTEGER)",
            "CREATE TABLE pedido_conferencia (_id INTEGER PRIMARY KEY, fk_pedido INTEGER, data_hora_inicio TEXT, fk_usuario INTEGER, "
                    + "data_hora_fim TEXT, status INTEGER, especie TEXT, quantidade_volume INTEGER)",
            "CREATE TABLE cadastro (_id INTEGER PRIMARY KEY, razao_social TEXT, fantasia TEXT, cnpj_cpf TEXT, chk_cliente TEXT DEFAULT 'N', "
                    + "chk_empresa TEXT DEFAULT 'N', chk_funcionario TEXT DEFAULT 'N', chk_ecommerce TEXT DEFAULT 'N', status INTEGER DEFAULT 0, log INTEGER)",
            "CREATE TABLE cadastro_endereco (_id INTEGER PRIMARY KEY, fk_cadastro INTEGER, tipo_endereco INTEGER, cep TEXT, logradouro TEXT, "
                    + "numero TEXT, bairro TEXT, cidade TEXT, uf TEXT, log INTEGER)",
            "CREATE TABLE cadastro_negativacao (_id INTEGER PRIMARY KEY, fk_cadastro INTEGER, data_hora TEXT, descricao TEXT)",
            "CREATE TABLE caixa (_id INTEGER PRIMARY KEY, fk_empresa INTEGER, fk_abertura_usuario INTEGER, fk_fechamento_usuario INTEGER, "
                    + "abertura_data_hora TEXT, fechamento_data_hora TEXT, cod_terminal INTEGER, modulo_origem INTEGER, codigo_integracao TEXT, log INTEGER)",
            "CREATE TABLE produto (_id INTEGER PRIMARY KEY, descricao TEXT, referencia TEXT, status INTEGER, tipo INTEGER, "
                    + "fk_produto_unidade INTEGER, fk_produto_marca INTEGER, fk_produto_subgrupo INTEGER)",
            "CREATE TABLE produto_unidade (_id INTEGER PRIMARY KEY, sigla TEXT)",
            "CREATE TABLE produto_marca (_id INTEGER PRIMARY KEY, descricao TEXT)",
            "CREATE TABLE produto_grupo (_id INTEGER PRIMARY KEY, descricao TEXT)",
            "CREATE TABLE produto_subgrupo (_id INTEGER PRIMARY KEY, descricao TEXT, fk_produto_grupo INTEGER)",
            "CREATE TABLE produto_codigo_barra (_id INTEGER PRIMARY KEY, fk_produto INTEGER, codigo_barra TEXT, cod_bar_caixa TEXT DEFAULT 'N')",
            "CREATE TABLE produto_codigo_caixa (_id INTEGER PRIMARY KEY, fk_produto INTEGER, fk_codigo_barra_caixa INTEGER, "
                    + "fk_codigo_barra_produto INTEGER, operacao INTEGER, fator_conversao REAL)",
            "CREATE TABLE produto_imagem (_id INTEGER PRIMARY KEY, fk_produto INTEGER, foto TEXT, foto_low TEXT, principal TEXT DEFAULT 'N')",
            "CREATE TABLE produto_preco (_id INTEGER PRIMARY KEY, fk_produto INTEGER, fk_tabela_preco INTEGER, valor REAL)",
            "CREATE TABLE produto_kit (_id INTEGER PRIMARY KEY, fk_produto INTEGER)",
            "CREATE TABLE produto_kit_item (_id INTEGER PRIMARY KEY, fk_produto_kit INTEGER, fk_produto INTEGER, quantidade REAL)",
            "CREATE TABLE layout (_id INTEGER PRIMARY KEY, descricao TEXT, tipo INTEGER)",
            "CREATE TABLE layout_item (_id INTEGER PRIMARY KEY, fk_layout INTEGER, secao INTEGER, "
                    + "campo TEXT, texto TEXT, linha INTEGER, coluna INTEGER, tamanho INTEGER)",
            "CREATE TABLE layout_ordem (_id INTEGER PRIMARY KEY, fk_layout INTEGER, ordem INTEGER, secao INTEGER)",
            "CREATE TABLE conta_corrente (_id INTEGER PRIMARY KEY, descricao TEXT, fk_empresa INTEGER, cobranca_tipo INTEGER, "
                    + "status INTEGER)",
            "CREATE TABLE fatura_prazo (_id INTEGER PRIMARY KEY, descricao TEXT, tipo_conta INTEGER)",
            "CREATE TABLE vale_presente_produto (_id INTEGER PRIMARY KEY, fk_produto INTEGER)",
    };

    /**
     * Group 1 is the table name and group 2 is everything from the first parenthesis after the
     * name to the last closing one. The greedy match with DOTALL keeps inner parentheses and line
     * breaks inside group 2. Example: "CREATE TABLE tabela_preco (_id INTEGER PRIMARY KEY,
     * descricao TEXT)" gives "tabela_preco" and "_id INTEGER PRIMARY KEY, descricao TEXT". A
     * quoted or schema-qualified name does not match.
     */
    private static final Pattern TABELA = Pattern.compile(
            "^\\s*create\\s+table\\s+(?:if\\s+not\\s+exists\\s+)?([a-z0-9_]+)\\s*\\((.*)\\)\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * log must start a column definition and be followed by whitespace. So "log INTEGER" matches,
     * but sys_usuario's "login TEXT" and a column such as "catalog INTEGER" do not. A bare "log"
     * as the last column does not match either, because group 2 stops before the closing
     * parenthesis and leaves no whitespace after it.
     */
    private static final Pattern COLUNA_LOG = Pattern.compile("(?:^|,)\\s*log\\s", Pattern.CASE_INSENSITIVE);

    /**
     * CRIACAO_TABELAS in source order, followed by three triggers for each logged table: with the
     * 38 statements and 21 triggers that is 59 strings.
     */
    private final String[] criacaoTabelas;
    /**
     * Holds one DROP TABLE IF EXISTS for each matched CREATE TABLE and no trigger drops, since
     * SQLite removes a table's triggers along with the table. IF EXISTS lets a drop run on a
     * database that lacks that table.
     */
    private final String[] deleteTabelas;
    /**
     * Lower-cased names in source order. The LinkedHashSet keeps that order for trigger creation
     * and ignores a repeated name, so a CREATE TABLE listed twice still gets one set of triggers.
     * It does get two drops, which IF EXISTS tolerates.
     */
    private final LinkedHashSet<String> tabelasLog = new LinkedHashSet<>();
    /**
     * Nothing in this class adds to it, so every caller gets the same empty, mutable map.
     */
    private final HashMap<Integer, ArrayList<String>> scriptsUpdate = new HashMap<>();

    /**
     * Does all derivation once for each instance, while the two patterns are compiled once for the
     * class. Building a second instance repeats the work and gives equal but separate arrays.
     */
    public BaseDadosConstantes() {
        ArrayList<String> tabelas = new ArrayList<>();
        ArrayList<String> criacao = new ArrayList<>();
        for (String sql : CRIACAO_TABELAS) {
            // Added before matching, so a statement the pattern rejects is still part of creation.
            criacao.add(sql);
            Matcher m = TABELA.matcher(sql);
            // matches needs the whole string to fit, not just a prefix; any text after the closing
            // parenthesis other than a semicolon and whitespace causes a rejection.
            if (m.matches()) {
                // Lower-cased so the DROP list, the trigger names and isTabelasLog all use one
                // spelling whatever case the statement was written in.
                String tabela = m.group(1).toLowerCase();
                tabelas.add("DROP TABLE IF EXISTS " + tabela);
                // Only the column list is searched, so a table whose name contains log is not
                // treated as logged. The change table has no log column, which means the triggers'
                // own inserts into change fire no further trigger.
                if (COLUNA_LOG.matcher(m.group(2)).find()) {
                    tabelasLog.add(tabela);
                }
            }
        }
        // Each write that BaseDados marks for replication (log = 1) leaves a row in change:
        // operacao 0 insert, 1 update, 2 delete. Those rows are the pending records.
        for (String tabela : tabelasLog) {
            // The triggers go after every CREATE TABLE string, and change comes earlier in the
            // list, so in array order both the watched table and change come before each trigger.
            criacao.add(triggerChange(tabela, "insert", "AFTER INSERT", "new", 0));
            // This tests new.log. A write that sets log to 0 records nothing, even if the row had
            // log = 1 before.
            criacao.add(triggerChange(tabela, "update", "AFTER UPDATE", "new", 1));
            // A delete can read only old, so the row is recorded when it held log = 1 just before
            // it was deleted.
            criacao.add(triggerChange(tabela, "delete", "AFTER DELETE", "old", 2));
        }
        // toArray with a zero-length array returns a new array sized to the list, 59 here.
        criacaoTabelas = criacao.toArray(new String[0]);
        // Dropped in reverse order of creation, so a referencing table goes before the one it references.
        deleteTabelas = new String[tabelas.size()];
        // Index i takes entry size - 1 - i. With 38 tables, index 0 gets vale_presente_produto
        // (entry 37) and index 37 gets email (entry 0).
        for (int i = 0; i < tabelas.size(); i++) {
            deleteTabelas[i] = tabelas.get(tabelas.size() - 1 - i);
        }
    }

    /**
     * Builds one CREATE TRIGGER statement. Example: triggerChange("caixa", "delete", "AFTER
     * DELETE", "old", 2) gives change_caixa_delete. When a row with old.log = 1 is deleted, it
     * inserts 'caixa', old._id, 2 and the local time into change.
     */
    private static String triggerChange(String tabela, String nome, String evento, String linha, int operacao) {
        // The table name is pasted into both the trigger name and a quoted literal, so it must be
        // a plain identifier, which TABELA ensures for the derived names. The WHEN clause needs
        // log exactly 1: log = 2 records nothing. Only email gives log a default (0). In the other
        // tables a row inserted without log holds NULL, NULL = 1 is not true, and nothing is
        // recorded. strftime with localtime stores the device's local time as "YYYY-MM-DD
        // HH:MM:SS" text.
        return "CREATE TRIGGER change_" + tabela + "_" + nome + " " + evento + " ON " + tabela
                + " WHEN " + linha + ".log = 1 BEGIN"
                + " INSERT INTO change (tabela, registro_id, operacao, data_hora) VALUES ('" + tabela + "', "
                + linha + "._id, " + operacao + ", strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime'));"
                + " END";
    }

    public String getBdNome() {
        return BD_NOME;
    }

    public int getBdVersao() {
        return BD_VERSAO;
    }

    /** The tables, then the change triggers of the replicated tables. */
    public String[] getCriacaoTabelas() {
        // Returns the stored array, not a copy, so a caller that writes into it changes what every
        // later caller of this instance sees.
        return criacaoTabelas;
    }

    public String[] getDeleteTabelas() {
        // Returns the same stored array on every call: 38 drops, the last-created table first.
        return deleteTabelas;
    }

    /**
     * Upgrade scripts by target version (key = version reached after the list runs). Empty while
     * the schema is at its first version.
     */
    public HashMap<Integer, ArrayList<String>> getScriptsUpdate() {
        // Returns the stored map itself, so entries a caller adds stay in this instance.
        return scriptsUpdate;
    }

    public int getErroComando() {
        return ERRO_COMANDO;
    }

    public boolean isTabelasLog(String tabela) {
        // null gives false. Lower-casing makes the check ignore case, so
        // isTabelasLog("Pedido_Item") is true while isTabelasLog("sys_usuario") and
        // isTabelasLog("change") are false.
        return tabela != null && tabelasLog.contains(tabela.toLowerCase());
    }
}
