/*
 * Converts PedidoItem order-line entities between in-memory objects, rows of the pedido_item
 * table, JSON objects and a flat text form, as the ORMEntityHelper for that type.
 * bindToContentValues and readFromCursor carry the database round trip, and getSqlConsulta
 * supplies the select whose rows readFromCursor consumes. toJson and fromJson carry the JSON round
 * trip, and the primary-key methods let the ORM layer read and assign _id. The helper holds no
 * state, so every method works only on its arguments. The same column-name strings are repeated in
 * each mapping method, so a new or renamed column has to be changed in all of them to keep the
 * paths in step.
 */
package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

/**
 * Final and without fields, so one instance can serve any number of entities; no method keeps data
 * between calls.
 */
public final class PedidoItem_Helper implements ORMEntityHelper<PedidoItem>
{
    /**
     * Writes every persisted field of the entity into values under its column name, ready for an
     * insert or update of pedido_item. Numbers are copied exactly as the getters return them. Only
     * the two text columns are normalised, and codigo_integracao is the only column that can be
     * filled in here rather than copied.
     */
    @Override
    public void bindToContentValues(ContentValues values, PedidoItem entity) throws Exception
    {
        // _id is written along with the other columns, so the entity's current id goes into values
        // unchanged, zero included; nothing here leaves it out.
        values.put("_id", entity.getId());
        values.put("fk_pedido", entity.getFk_pedidoInteger());
        values.put("modulo_origem", entity.getModuloOrigemInteger());
        values.put("fk_produto", entity.getProdutoInteger());
        values.put("fk_codigo_barra", entity.getFk_codigo_barraInteger());
        values.put("fk_tabela_preco", entity.getTabelaPrecoInteger());
        values.put("sequencia", entity.getSequencia());
        values.put("quantidade", entity.getQuantidade());
        values.put("valor_unitario", entity.getUnitValor());
        values.put("valor_desconto", entity.getDescontoValor());
        values.put("valor_acrescimo", entity.getAcrescimoValor());
        values.put("valor_ipi", entity.getIPIValor());
        values.put("percentual_ipi", entity.getIPIPercentual());
        values.put("iva_percentual", entity.getIvaPercentual());
        values.put("subs_trib_base", entity.getSTBase());
        values.put("subs_trib_valor", entity.getSTValor());
        values.put("percentual_comissao", entity.getComissaoPercentual());
        values.put("valor_comissao", entity.getComissaoValor());
        values.put("percentual_icms", entity.getIcmsPercentual());
        values.put("valor_icms", entity.getIcmsValor());
        values.put("frete_valor", entity.getFreteValor());
        values.put("seguro_valor", entity.getSeguroValor());
        values.put("fcp_base", entity.getFCPBase());
        values.put("fcp_aliquota", entity.getFCPAliquota());
        values.put("fcp_valor", entity.getFCPValor());
        values.put("fcp_st_base", entity.getFCPSTBase());
        values.put("fcp_st_aliquota", entity.getFCPSTAliquota());
        values.put("fcp_st_valor", entity.getFCPSTValor());
        values.put("rtc_base", entity.getRTCBase());
        values.put("cbs_valor", entity.getCBSValor());
        values.put("ibs_uf_valor", entity.getIBSUFValor());
        values.put("ibs_mun_valor", entity.getIBSMunValor());
        values.put("isel_valor", entity.getISelValor());

        // An item with a null or zero-length integration code gets a fresh one from
        // FuncoesUteis.GetUUID() before the row is written. The generated code goes only into
        // values and the entity keeps its empty code, so each later call asks GetUUID again. A
        // string of spaces is not empty by isEmpty, so it skips generation and is trimmed to an
        // empty string on the next line.
        String _codigo_Integracao = entity.getCodigo_Integracao();
        if (_codigo_Integracao == null || _codigo_Integracao.isEmpty())
        {
            _codigo_Integracao = FuncoesUteis.GetUUID();
        }
        // Codes are stored trimmed and upper-cased, so " abc-12 " becomes "ABC-12". The null
        // branch only applies if GetUUID itself returns null, and in that case a null value is
        // written.
        values.put("codigo_integracao", (_codigo_Integracao != null) ? _codigo_Integracao.trim().toUpperCase() : _codigo_Integracao);
        // Observations get the same trim and upper-case treatment, but nothing is generated for
        // them. A null observation is written as a null value, and an empty one stays empty.
        String _observacao = entity.getObservacao();
        values.put("observacao", (_observacao != null) ? _observacao.trim().toUpperCase() : _observacao);
        values.put("tipo_desconto", entity.getTipoDescontoInteger());
        values.put("valor_flex", entity.getValorFlex());
        values.put("fk_vendedor", entity.getVendedorInteger());
        values.put("desc_auto_tipo", entity.getDescontoAutoTipoInteger());
        values.put("fk_desc_auto", entity.getPedidoDescontoAutoInteger());
        values.put("quantidade_conf_entrega", entity.getQuantidadeConfEntrega());
    }

    /**
     * Fills out_entity in place, either with fixed defaults or from the row the cursor currently
     * points at, and returns nothing. This method never moves the cursor, so the caller must
     * position it first.
     */
    @Override
    public void readFromCursor(Cursor cursor, PedidoItem out_entity, boolean useDefaultValue) throws Exception
    {
        // With useDefaultValue the cursor is not read at all, so its position does not matter.
        // Every numeric field is reset to zero and both text fields to "", which gives a blank
        // item without needing a row.
        if (useDefaultValue)
        {
            out_entity.setId(0);
            out_entity.setFk_pedidoInteger(0);
            out_entity.setModuloOrigemInteger(0);
            out_entity.setProdutoInteger(0);
            out_entity.setFk_codigo_barraInteger(0);
            out_entity.setTabelaPrecoInteger(0);
            out_entity.setSequencia(0);
            out_entity.setQuantidade(0f);
            out_entity.setUnitValor(0f);
            out_entity.setDescontoValor(0f);
            out_entity.setAcrescimoValor(0f);
            out_entity.setIPIValor(0f);
            out_entity.setIPIPercentual(0f);
            out_entity.setIvaPercentual(0f);
            out_entity.setSTBase(0f);
            out_entity.setSTValor(0f);
            out_entity.setComissaoPercentual(0f);
            out_entity.setComissaoValor(0f);
            out_entity.setIcmsPercentual(0f);
            out_entity.setIcmsValor(0f);
            out_entity.setFreteValor(0f);
            out_entity.setSeguroValor(0f);
            // These setters get the int literal 0, which Java widens to the setter's parameter
            // type, so the result is the same zero as the 0f literals above.
            out_entity.setFCPBase(0);
            out_entity.setFCPAliquota(0);
            out_entity.setFCPValor(0);
            out_entity.setFCPSTBase(0);
            out_entity.setFCPSTAliquota(0);
            out_entity.setFCPSTValor(0);
            out_entity.setRTCBase(0);
            out_entity.setCBSValor(0);
            out_entity.setIBSUFValor(0);
            out_entity.setIBSMunValor(0);
            out_entity.setISelValor(0);
            // Text fields default to the empty string rather than null. bindToContentValues will
            // therefore generate an integration code for such an item when it is written.
            out_entity.setCodigo_Integracao("");
            out_entity.setObservacao("");
            out_entity.setTipoDescontoInteger(0);
            out_entity.setValorFlex(0f);
            out_entity.setVendedorInteger(0);
            out_entity.setDescontoAutoTipoInteger(0);
            out_entity.setPedidoDescontoAutoInteger(0);
            out_entity.setQuantidadeConfEntrega(0f);
        }
        else
        {
            // Each column is looked up by name and applied only if getColumnIndex finds it. A
            // result of -1 means the query did not select that column, and the matching field
            // keeps whatever value out_entity already had. A projection with only some columns
            // therefore updates only those fields, and the rest keep stale values unless the
            // entity was reset first.
            int columnIndex = cursor.getColumnIndex("_id");
            if (columnIndex != -1)
            {
                out_entity.setId(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fk_pedido");
            if (columnIndex != -1)
            {
                out_entity.setFk_pedidoInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("modulo_origem");
            if (columnIndex != -1)
            {
                out_entity.setModuloOrigemInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fk_produto");
            if (columnIndex != -1)
            {
                out_entity.setProdutoInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fk_codigo_barra");
            if (columnIndex != -1)
            {
                out_entity.setFk_codigo_barraInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fk_tabela_preco");
            if (columnIndex != -1)
            {
                out_entity.setTabelaPrecoInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("sequencia");
            if (columnIndex != -1)
            {
                out_entity.setSequencia(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("quantidade");
            if (columnIndex != -1)
            {
                // Quantities and money columns are read with getFloat, so they are held at float
                // precision. For example, a stored 1234567.89 comes back as 1234567.875.
                out_entity.setQuantidade(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("valor_unitario");
            if (columnIndex != -1)
            {
                out_entity.setUnitValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("valor_desconto");
            if (columnIndex != -1)
            {
                out_entity.setDescontoValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("valor_acrescimo");
            if (columnIndex != -1)
            {
                out_entity.setAcrescimoValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("valor_ipi");
            if (columnIndex != -1)
            {
                out_entity.setIPIValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("percentual_ipi");
            if (columnIndex != -1)
            {
                // Rows from getSqlConsulta can hold percentual_ipi twice: once from pedit.* and
                // once as the computed alias. This read takes whichever index getColumnIndex
                // returns for that name.
                out_entity.setIPIPercentual(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("iva_percentual");
            if (columnIndex != -1)
            {
                out_entity.setIvaPercentual(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("subs_trib_base");
            if (columnIndex != -1)
            {
                out_entity.setSTBase(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("subs_trib_valor");
            if (columnIndex != -1)
            {
                out_entity.setSTValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("percentual_comissao");
            if (columnIndex != -1)
            {
                out_entity.setComissaoPercentual(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("valor_comissao");
            if (columnIndex != -1)
            {
                out_entity.setComissaoValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("percentual_icms");
            if (columnIndex != -1)
            {
                out_entity.setIcmsPercentual(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("valor_icms");
            if (columnIndex != -1)
            {
                out_entity.setIcmsValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("frete_valor");
            if (columnIndex != -1)
            {
                out_entity.setFreteValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("seguro_valor");
            if (columnIndex != -1)
            {
                out_entity.setSeguroValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fcp_base");
            if (columnIndex != -1)
            {
                out_entity.setFCPBase(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fcp_aliquota");
            if (columnIndex != -1)
            {
                out_entity.setFCPAliquota(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fcp_valor");
            if (columnIndex != -1)
            {
                out_entity.setFCPValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fcp_st_base");
            if (columnIndex != -1)
            {
                out_entity.setFCPSTBase(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fcp_st_aliquota");
            if (columnIndex != -1)
            {
                out_entity.setFCPSTAliquota(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fcp_st_valor");
            if (columnIndex != -1)
            {
                out_entity.setFCPSTValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("rtc_base");
            if (columnIndex != -1)
            {
                out_entity.setRTCBase(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("cbs_valor");
            if (columnIndex != -1)
            {
                out_entity.setCBSValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("ibs_uf_valor");
            if (columnIndex != -1)
            {
                out_entity.setIBSUFValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("ibs_mun_valor");
            if (columnIndex != -1)
            {
                out_entity.setIBSMunValor(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("isel_valor");
            if (columnIndex != -1)
            {
                out_entity.setISelValor(cursor.getFloat(columnIndex));
            }
            // The integration code is copied as stored, with no UUID generation on the read path.
            // Codes written by bindToContentValues are already upper-case.
            columnIndex = cursor.getColumnIndex("codigo_integracao");
            if (columnIndex != -1)
            {
                out_entity.setCodigo_Integracao(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("observacao");
            if (columnIndex != -1)
            {
                out_entity.setObservacao(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("tipo_desconto");
            if (columnIndex != -1)
            {
                out_entity.setTipoDescontoInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("valor_flex");
            if (columnIndex != -1)
            {
                out_entity.setValorFlex(cursor.getFloat(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fk_vendedor");
            if (columnIndex != -1)
            {
                out_entity.setVendedorInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("desc_auto_tipo");
            if (columnIndex != -1)
            {
                out_entity.setDescontoAutoTipoInteger(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("fk_desc_auto");
            if (columnIndex != -1)
            {
                out_entity.setPedidoDescontoAutoInteger(cursor.getInt(columnIndex));
            }
            // This is the last column read. percentual_desconto and percentual_acrescimo, which
            // getSqlConsulta computes, have no read here, so those two values never reach the
            // entity through this method.
            columnIndex = cursor.getColumnIndex("quantidade_conf_entrega");
            if (columnIndex != -1)
            {
                out_entity.setQuantidadeConfEntrega(cursor.getFloat(columnIndex));
            }
        }
    }

    /**
     * Must match the table named in the from clause of getSqlConsulta, where pedido_item is
     * aliased pedit.
     */
    @Override
    public String getTableName()
    {
        return "pedido_item";
    }

    /**
     * Builds the select for item rows: every stored column plus percentual_desconto,
     * percentual_acrescimo and a recomputed percentual_ipi. The IPI percentage uses a wider base
     * of gross plus acrescimo, frete and seguro. With gross 100, acrescimo 5, frete 10, seguro 5
     * and valor_ipi 6, the base is 120 and the result is 6 * 100 / 120 = 5. There is no where
     * clause; the text ends at "from pedido_item pedit", so any filter added after it refers to
     * columns as pedit.name.
     */
    @Override
    public String getSqlConsulta()
    {
        // Each percentage divides by the line's gross amount, quantidade * valor_unitario. The
        // case returns 0 when that gross is zero, so no division by zero happens. The cast to
        // double precision keeps the division from being integer division when both columns hold
        // integers. Example: quantidade 2, valor_unitario 50 and valor_desconto 10 give 10 * 100 /
        // 100.0 = 10 as percentual_desconto, and valor_acrescimo 5 gives 5.
        return "select pedit.*" +
                " , " +
                "  (case when ((pedit.quantidade * pedit.valor_unitario) = 0) " +
                "  then 0  else ((pedit.valor_desconto * 100)/(cast(pedit.quantidade * pedit.valor_unitario as double precision)))" +
                " end) " +
                " as percentual_desconto" +
                "," +
                "(case when ((pedit.quantidade * pedit.valor_unitario) = 0) " +
                "  then 0  else ((pedit.valor_acrescimo * 100)/(cast(pedit.quantidade * pedit.valor_unitario as double precision)))" +
                " end) " +
                " as percentual_acrescimo" +
                "," +
                //obs: para fins de apuracao do percentual de IPI, deve ser considerado base com somatorio de acrescimo, frete e seguro
                "(case when ((pedit.quantidade * pedit.valor_unitario)= 0) " +
                "  then 0 " +
                "  else ( (pedit.valor_ipi * 100)/ (((cast(pedit.quantidade * pedit.valor_unitario as double precision)) + pedit.valor_acrescimo) + pedit.frete_valor + pedit.seguro_valor ) )" +
                " end)  " +
                " as percentual_ipi" +
                " " +
                "\tfrom pedido_item pedit";
    }

    /**
     * This key column name must agree with the _id key written by bindToContentValues and read by
     * readFromCursor.
     */
    @Override
    public String getPrimaryKeyColumnName()
    {
        return "_id";
    }

    /**
     * Returns the int id boxed as an Object. An item reset through the default branch of
     * readFromCursor gives 0.
     */
    @Override
    public Object getPrimaryKeyValue(PedidoItem entity)
    {
        return entity.getId();
    }

    /**
     * Stores a long key into the entity's int id by a narrowing cast. Values up to
     * Integer.MAX_VALUE are kept, but 2147483648 would become -2147483648 because the high bits
     * are dropped.
     */
    @Override
    public void setPrimaryKeyValue(PedidoItem entity, long pkValue)
    {
        entity.setId((int) pkValue);
    }

    /**
     * Produces a text dump of the same columns bindToContentValues writes, each value followed by
     * ";", by filling a ContentValues and returning its toString(). The order of entries in that
     * text may not follow the order of these put calls.
     */
    @Override
    public String getClassAsString(PedidoItem entity) throws Exception
    {
        // Every value is stored as a String here, so numbers appear in Java's own text form; for
        // example, a float quantity of 2 shows as "2.0;".
        ContentValues result = new ContentValues();
        result.put("_id", entity.getId() + ";");
        result.put("fk_pedido", entity.getFk_pedidoInteger() + ";");
        result.put("modulo_origem", entity.getModuloOrigemInteger() + ";");
        result.put("fk_produto", entity.getProdutoInteger() + ";");
        result.put("fk_codigo_barra", entity.getFk_codigo_barraInteger() + ";");
        result.put("fk_tabela_preco", entity.getTabelaPrecoInteger() + ";");
        result.put("sequencia", entity.getSequencia() + ";");
        result.put("quantidade", entity.getQuantidade() + ";");
        result.put("valor_unitario", entity.getUnitValor() + ";");
        result.put("valor_desconto", entity.getDescontoValor() + ";");
        result.put("valor_acrescimo", entity.getAcrescimoValor() + ";");
        result.put("valor_ipi", entity.getIPIValor() + ";");
        result.put("percentual_ipi", entity.getIPIPercentual() + ";");
        result.put("iva_percentual", entity.getIvaPercentual() + ";");
        result.put("subs_trib_base", entity.getSTBase() + ";");
        result.put("subs_trib_valor", entity.getSTValor() + ";");
        result.put("percentual_comissao", entity.getComissaoPercentual() + ";");
        result.put("valor_comissao", entity.getComissaoValor() + ";");
        result.put("percentual_icms", entity.getIcmsPercentual() + ";");
        result.put("valor_icms", entity.getIcmsValor() + ";");
        result.put("frete_valor", entity.getFreteValor() + ";");
        result.put("seguro_valor", entity.getSeguroValor() + ";");
        result.put("fcp_base", entity.getFCPBase() + ";");
        result.put("fcp_aliquota", entity.getFCPAliquota() + ";");
        result.put("fcp_valor", entity.getFCPValor() + ";");
        result.put("fcp_st_base", entity.getFCPSTBase() + ";");
        result.put("fcp_st_aliquota", entity.getFCPSTAliquota() + ";");
        result.put("fcp_st_valor", entity.getFCPSTValor() + ";");
        result.put("rtc_base", entity.getRTCBase() + ";");
        result.put("cbs_valor", entity.getCBSValor() + ";");
        result.put("ibs_uf_valor", entity.getIBSUFValor() + ";");
        result.put("ibs_mun_valor", entity.getIBSMunValor() + ";");
        result.put("isel_valor", entity.getISelValor() + ";");

        // As in bindToContentValues, a null or empty code is replaced by a fresh GetUUID() value
        // that is not saved on the entity. Two dumps of the same uncoded item therefore show codes
        // from separate GetUUID calls.
        String codigo_Integracao = entity.getCodigo_Integracao();
        if (codigo_Integracao == null || codigo_Integracao.isEmpty())
        {
            codigo_Integracao = FuncoesUteis.GetUUID();
        }
        // Unlike bindToContentValues, a null code leaves the key out entirely instead of storing a
        // null.
        if (codigo_Integracao != null)
        {
            result.put("codigo_integracao", codigo_Integracao.trim().toUpperCase() + ";");
        }
        // A null observation is also skipped, while an empty one appears as ";" alone.
        String _observacao = entity.getObservacao();
        if (_observacao != null)
        {
            result.put("observacao", _observacao.trim().toUpperCase() + ";");
        }
        result.put("tipo_desconto", entity.getTipoDescontoInteger() + ";");
        result.put("valor_flex", entity.getValorFlex() + ";");
        result.put("fk_vendedor", entity.getVendedorInteger() + ";");
        result.put("desc_auto_tipo", entity.getDescontoAutoTipoInteger() + ";");
        result.put("fk_desc_auto", entity.getPedidoDescontoAutoInteger() + ";");
        result.put("quantidade_conf_entrega", entity.getQuantidadeConfEntrega() + ";");
        return result.toString();
    }

    /**
     * Builds a JSON object whose keys match the table columns, taking values straight from the
     * getters. No UUID is generated and text is not trimmed or upper-cased, so an item can leave
     * here with an empty integration code that bindToContentValues would have filled.
     */
    @Override
    public JSONObject toJson(PedidoItem entity) throws Exception
    {
        JSONObject result = new JSONObject();
        result.put("_id", entity.getId());
        result.put("fk_pedido", entity.getFk_pedidoInteger());
        result.put("modulo_origem", entity.getModuloOrigemInteger());
        result.put("fk_produto", entity.getProdutoInteger());
        result.put("fk_codigo_barra", entity.getFk_codigo_barraInteger());
        result.put("fk_tabela_preco", entity.getTabelaPrecoInteger());
        result.put("sequencia", entity.getSequencia());
        // Float getters reach JSONObject.put(String, double) by widening, so the JSON shows the
        // exact float value: a quantity set to 0.1f is written as 0.10000000149011612. put with a
        // double also throws for NaN or infinite values, which ends the whole conversion with an
        // exception.
        result.put("quantidade", entity.getQuantidade());
        result.put("valor_unitario", entity.getUnitValor());
        result.put("valor_desconto", entity.getDescontoValor());
        result.put("valor_acrescimo", entity.getAcrescimoValor());
        result.put("valor_ipi", entity.getIPIValor());
        result.put("percentual_ipi", entity.getIPIPercentual());
        result.put("iva_percentual", entity.getIvaPercentual());
        result.put("subs_trib_base", entity.getSTBase());
        result.put("subs_trib_valor", entity.getSTValor());
        result.put("percentual_comissao", entity.getComissaoPercentual());
        result.put("valor_comissao", entity.getComissaoValor());
        result.put("percentual_icms", entity.getIcmsPercentual());
        result.put("valor_icms", entity.getIcmsValor());
        result.put("frete_valor", entity.getFreteValor());
        result.put("seguro_valor", entity.getSeguroValor());
        result.put("fcp_base", entity.getFCPBase());
        result.put("fcp_aliquota", entity.getFCPAliquota());
        result.put("fcp_valor", entity.getFCPValor());
        result.put("fcp_st_base", entity.getFCPSTBase());
        result.put("fcp_st_aliquota", entity.getFCPSTAliquota());
        result.put("fcp_st_valor", entity.getFCPSTValor());
        result.put("rtc_base", entity.getRTCBase());
        result.put("cbs_valor", entity.getCBSValor());
        result.put("ibs_uf_valor", entity.getIBSUFValor());
        result.put("ibs_mun_valor", entity.getIBSMunValor());
        result.put("isel_valor", entity.getISelValor());
        // If the code or observation is null, JSONObject.put with a null value removes the key
        // instead of storing JSON null, so the output simply lacks it.
        result.put("codigo_integracao", entity.getCodigo_Integracao());
        result.put("observacao", entity.getObservacao());
        result.put("tipo_desconto", entity.getTipoDescontoInteger());
        result.put("valor_flex", entity.getValorFlex());
        result.put("fk_vendedor", entity.getVendedorInteger());
        result.put("desc_auto_tipo", entity.getDescontoAutoTipoInteger());
        result.put("fk_desc_auto", entity.getPedidoDescontoAutoInteger());
        result.put("quantidade_conf_entrega", entity.getQuantidadeConfEntrega());
        return result;
    }

    /**
     * Copies into out_entity only the keys that are present and not JSON null. All other fields
     * keep their current values, so a partial object acts as a partial update. Nothing is reset
     * first and no integration code is generated.
     */
    @Override
    public void fromJson(JSONObject json, PedidoItem out_entity) throws Exception
    {
        if (json.has("_id") && !json.isNull("_id"))
        {
            // getInt accepts numbers and numeric strings, and a fractional value is truncated, so
            // 3.7 becomes 3. Anything else throws a JSONException that ends the method part-way,
            // leaving the fields set before the bad key already changed.
            out_entity.setId(json.getInt("_id"));
        }
        if (json.has("fk_pedido") && !json.isNull("fk_pedido"))
        {
            out_entity.setFk_pedidoInteger(json.getInt("fk_pedido"));
        }
        if (json.has("modulo_origem") && !json.isNull("modulo_origem"))
        {
            out_entity.setModuloOrigemInteger(json.getInt("modulo_origem"));
        }
        if (json.has("fk_produto") && !json.isNull("fk_produto"))
        {
            out_entity.setProdutoInteger(json.getInt("fk_produto"));
        }
        if (json.has("fk_codigo_barra") && !json.isNull("fk_codigo_barra"))
        {
            out_entity.setFk_codigo_barraInteger(json.getInt("fk_codigo_barra"));
        }
        if (json.has("fk_tabela_preco") && !json.isNull("fk_tabela_preco"))
        {
            out_entity.setTabelaPrecoInteger(json.getInt("fk_tabela_preco"));
        }
        if (json.has("sequencia") && !json.isNull("sequencia"))
        {
            out_entity.setSequencia(json.getInt("sequencia"));
        }
        if (json.has("quantidade") && !json.isNull("quantidade"))
        {
            // Numbers are read as double and narrowed to float, the same precision the cursor path
            // uses; a JSON value of 0.1 becomes 0.1f.
            out_entity.setQuantidade((float) json.getDouble("quantidade"));
        }
        if (json.has("valor_unitario") && !json.isNull("valor_unitario"))
        {
            out_entity.setUnitValor((float) json.getDouble("valor_unitario"));
        }
        if (json.has("valor_desconto") && !json.isNull("valor_desconto"))
        {
            out_entity.setDescontoValor((float) json.getDouble("valor_desconto"));
        }
        if (json.has("valor_acrescimo") && !json.isNull("valor_acrescimo"))
        {
            out_entity.setAcrescimoValor((float) json.getDouble("valor_acrescimo"));
        }
        if (json.has("valor_ipi") && !json.isNull("valor_ipi"))
        {
            out_entity.setIPIValor((float) json.getDouble("valor_ipi"));
        }
        if (json.has("percentual_ipi") && !json.isNull("percentual_ipi"))
        {
            out_entity.setIPIPercentual((float) json.getDouble("percentual_ipi"));
        }
        if (json.has("iva_percentual") && !json.isNull("iva_percentual"))
        {
            out_entity.setIvaPercentual((float) json.getDouble("iva_percentual"));
        }
        if (json.has("subs_trib_base") && !json.isNull("subs_trib_base"))
        {
            out_entity.setSTBase((float) json.getDouble("subs_trib_base"));
        }
        if (json.has("subs_trib_valor") && !json.isNull("subs_trib_valor"))
        {
            out_entity.setSTValor((float) json.getDouble("subs_trib_valor"));
        }
        if (json.has("percentual_comissao") && !json.isNull("percentual_comissao"))
        {
            out_entity.setComissaoPercentual((float) json.getDouble("percentual_comissao"));
        }
        if (json.has("valor_comissao") && !json.isNull("valor_comissao"))
        {
            out_entity.setComissaoValor((float) json.getDouble("valor_comissao"));
        }
        if (json.has("percentual_icms") && !json.isNull("percentual_icms"))
        {
            out_entity.setIcmsPercentual((float) json.getDouble("percentual_icms"));
        }
        if (json.has("valor_icms") && !json.isNull("valor_icms"))
        {
            out_entity.setIcmsValor((float) json.getDouble("valor_icms"));
        }
        if (json.has("frete_valor") && !json.isNull("frete_valor"))
        {
            out_entity.setFreteValor((float) json.getDouble("frete_valor"));
        }
        if (json.has("seguro_valor") && !json.isNull("seguro_valor"))
        {
            out_entity.setSeguroValor((float) json.getDouble("seguro_valor"));
        }
        if (json.has("fcp_base") && !json.isNull("fcp_base"))
        {
            out_entity.setFCPBase((float) json.getDouble("fcp_base"));
        }
        if (json.has("fcp_aliquota") && !json.isNull("fcp_aliquota"))
        {
            out_entity.setFCPAliquota((float) json.getDouble("fcp_aliquota"));
        }
        if (json.has("fcp_valor") && !json.isNull("fcp_valor"))
        {
            out_entity.setFCPValor((float) json.getDouble("fcp_valor"));
        }
        if (json.has("fcp_st_base") && !json.isNull("fcp_st_base"))
        {
            out_entity.setFCPSTBase((float) json.getDouble("fcp_st_base"));
        }
        if (json.has("fcp_st_aliquota") && !json.isNull("fcp_st_aliquota"))
        {
            out_entity.setFCPSTAliquota((float) json.getDouble("fcp_st_aliquota"));
        }
        if (json.has("fcp_st_valor") && !json.isNull("fcp_st_valor"))
        {
            out_entity.setFCPSTValor((float) json.getDouble("fcp_st_valor"));
        }
        if (json.has("rtc_base") && !json.isNull("rtc_base"))
        {
            out_entity.setRTCBase((float) json.getDouble("rtc_base"));
        }
        if (json.has("cbs_valor") && !json.isNull("cbs_valor"))
        {
            out_entity.setCBSValor((float) json.getDouble("cbs_valor"));
        }
        if (json.has("ibs_uf_valor") && !json.isNull("ibs_uf_valor"))
        {
            out_entity.setIBSUFValor((float) json.getDouble("ibs_uf_valor"));
        }
        if (json.has("ibs_mun_valor") && !json.isNull("ibs_mun_valor"))
        {
            out_entity.setIBSMunValor((float) json.getDouble("ibs_mun_valor"));
        }
        if (json.has("isel_valor") && !json.isNull("isel_valor"))
        {
            out_entity.setISelValor((float) json.getDouble("isel_valor"));
        }
        if (json.has("codigo_integracao") && !json.isNull("codigo_integracao"))
        {
            // The integration code and observation are taken as sent, without trimming or
            // upper-casing. getString also turns a non-string value, such as a number, into its
            // text.
            out_entity.setCodigo_Integracao(json.getString("codigo_integracao"));
        }
        if (json.has("observacao") && !json.isNull("observacao"))
        {
            out_entity.setObservacao(json.getString("observacao"));
        }
        if (json.has("tipo_desconto") && !json.isNull("tipo_desconto"))
        {
            out_entity.setTipoDescontoInteger(json.getInt("tipo_desconto"));
        }
        if (json.has("valor_flex") && !json.isNull("valor_flex"))
        {
            out_entity.setValorFlex((float) json.getDouble("valor_flex"));
        }
        if (json.has("fk_vendedor") && !json.isNull("fk_vendedor"))
        {
            out_entity.setVendedorInteger(json.getInt("fk_vendedor"));
        }
        if (json.has("desc_auto_tipo") && !json.isNull("desc_auto_tipo"))
        {
            out_entity.setDescontoAutoTipoInteger(json.getInt("desc_auto_tipo"));
        }
        if (json.has("fk_desc_auto") && !json.isNull("fk_desc_auto"))
        {
            out_entity.setPedidoDescontoAutoInteger(json.getInt("fk_desc_auto"));
        }
        // This is the last mapped key. Any key outside this list, such as percentual_desconto from
        // a query row, is ignored.
        if (json.has("quantidade_conf_entrega") && !json.isNull("quantidade_conf_entrega"))
        {
            out_entity.setQuantidadeConfEntrega((float) json.getDouble("quantidade_conf_entrega"));
        }
    }
}
