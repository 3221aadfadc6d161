/*
 * Maps PedidoLookup to and from the forms the ORM uses: ContentValues for writes, Cursor rows for
 * reads, a semicolon-suffixed text dump, and JSON. Each conversion goes through the entity's
 * public accessors, so status and origin module travel as enum ordinals and the origin module
 * keeps its SERVER fallback. The table name and the _id primary key reported here must agree with
 * the ORMTable and ORMField annotations on PedidoLookup.
 */
package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;

import org.json.JSONObject;

public final class PedidoLookup_Helper implements ORMEntityHelper<PedidoLookup> {
	
	/**
	 * Copies entity values into ContentValues keyed by column name; the two enum columns are
	 * written as ordinals through getStatusInteger and getModuloOrigemInteger.
	 */
	@Override
	public void bindToContentValues(ContentValues pBindTo, PedidoLookup pBindFrom	) throws Exception {
		pBindTo.put("_id", pBindFrom.getId());
		pBindTo.put("fk_empresa", pBindFrom.getEmpresa());
		pBindTo.put("fk_cadastro", pBindFrom.getCadastro());
		pBindTo.put("fk_fatura_prazo", pBindFrom.getFaturaPrazo());
		pBindTo.put("total_pedido", pBindFrom.getTotalPedido());
		pBindTo.put("status", pBindFrom.getStatusInteger());
		pBindTo.put("modulo_origem", pBindFrom.getModuloOrigemInteger());
		pBindTo.put("total_desconto", pBindFrom.getTotalDesconto());
		pBindTo.put("total_acrescimo", pBindFrom.getTotalAcrescimo());
		pBindTo.put("total_fcp_st_valor", pBindFrom.getTotalFCPSTValor());
		pBindTo.put("total_subs_trib_valor", pBindFrom.getTotalStValor());
		pBindTo.put("total_flex", pBindFrom.getTotalFlex());
	}

	@Override
	public void readFromCursor(Cursor fromRS, PedidoLookup bindTo, boolean isEmptyValues) throws Exception {
		// With isEmptyValues the cursor is not read at all. Numeric fields reset to zero, and
		// status and origin module reset to ordinal 0, the first constant declared in each enum.
		if(isEmptyValues) {
		    // Cannot be null
			
			bindTo.setId(0);
			bindTo.setEmpresa(0);
			bindTo.setCadastro(0);
			bindTo.setFaturaPrazo(0);
			bindTo.setTotalPedido(0f);
			bindTo.setStatusInteger(0);
			bindTo.setModuloOrigemInteger(0);
			bindTo.setTotalDesconto(0.0f);
			bindTo.setTotalAcrescimo(0.0f);
			bindTo.setTotalFCPSTValor(0.0f);
			bindTo.setTotalStValor(0.0f);
			bindTo.setTotalFlex(0.0f);
			return;
		}
		
		int i;
		
		// getColumnIndex returns -1 for a column absent from the query, so each block leaves its
		// field unchanged in that case and a partial projection can be read without error.
		i = fromRS.getColumnIndex("_id");
		if(i != -1)
			bindTo.setId(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("fk_empresa");
		if(i != -1)
			bindTo.setEmpresa(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("fk_cadastro");
		if(i != -1)
			bindTo.setCadastro(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("fk_fatura_prazo");
		if(i != -1)
			bindTo.setFaturaPrazo(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("total_pedido");
		if(i != -1)
			bindTo.setTotalPedido(fromRS.getFloat(i));
		
		i = fromRS.getColumnIndex("status");
		// The raw ordinal from the column goes through setStatusInteger, which throws if it is
		// outside the PedidoStatus range.
		if(i != -1)
			bindTo.setStatusInteger(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("modulo_origem");
		if(i != -1)
			bindTo.setModuloOrigemInteger(fromRS.getInt(i));
		
		i = fromRS.getColumnIndex("total_desconto");
		if(i != -1)
			bindTo.setTotalDesconto(fromRS.getFloat(i));
		
		i = fromRS.getColumnIndex("total_acrescimo");
		if(i != -1)
			bindTo.setTotalAcrescimo(fromRS.getFloat(i));
		
		i = fromRS.getColumnIndex("total_fcp_st_valor");
		if(i != -1)
			bindTo.setTotalFCPSTValor(fromRS.getFloat(i));
		
		i = fromRS.getColumnIndex("total_subs_trib_valor");
		if(i != -1)
			bindTo.setTotalStValor(fromRS.getFloat(i));

		i = fromRS.getColumnIndex("total_flex");
		if(i != -1){
			bindTo.setTotalFlex(fromRS.getFloat(i));
		}

		// The total_ipi column is read through setIPIValor, which stores it in TotalIpi.
		i = fromRS.getColumnIndex("total_ipi");
		if(i != -1)
			bindTo.setIPIValor(fromRS.getFloat(i));
	}

	@Override
	public String getTableName() {
		return "pedido";
	}

	@Override
	public String getSqlConsulta() {
		return "";
	}

	@Override
	public String getPrimaryKeyColumnName() {
		return "_id";
	}

	@Override
	public Object getPrimaryKeyValue(PedidoLookup pedidoLookup) {
		return pedidoLookup.getId();
	}

	@Override
	public void setPrimaryKeyValue(PedidoLookup pedidoLookup, long pIdValue) {
		// Narrows the generated long id to int; ids above Integer.MAX_VALUE would wrap around.
		pedidoLookup.setId((int)pIdValue);
	}

	@Override
	public String getClassAsString(PedidoLookup pBase) throws Exception {
		// Puts each value into ContentValues with a trailing semicolon and returns its toString,
		// so every value becomes a string; for example a total_pedido of 10.5 becomes "10.5;".
		ContentValues vals = new ContentValues();
		vals.put("_id", pBase.getId() + ";");
		vals.put("fk_empresa", pBase.getEmpresa() + ";");
		vals.put("fk_cadastro", pBase.getCadastro() + ";");
		vals.put("fk_fatura_prazo", pBase.getFaturaPrazo() + ";");
		vals.put("total_pedido", pBase.getTotalPedido() + ";");
		vals.put("status", pBase.getStatusInteger() + ";");
		vals.put("modulo_origem", pBase.getModuloOrigemInteger() + ";");
		vals.put("total_desconto", pBase.getTotalDesconto() + ";");
		vals.put("total_acrescimo", pBase.getTotalAcrescimo() + ";");
		vals.put("total_fcp_st_valor", pBase.getTotalFCPSTValor() + ";");
		vals.put("total_subs_trib_valor", pBase.getTotalStValor() + ";");
		vals.put("total_flex", pBase.getTotalFlex() + ";");
		
		return vals.toString();
	}


	@Override
	public JSONObject toJson(PedidoLookup pBase	) throws Exception	{
		// JSON keys reuse the column names, and enum values are written as ordinals, the same way
		// as in bindToContentValues.
		JSONObject json = new JSONObject();
		
		json.put("_id", pBase.getId());
		json.put("fk_empresa", pBase.getEmpresa());
		json.put("fk_cadastro", pBase.getCadastro());
		json.put("fk_fatura_prazo", pBase.getFaturaPrazo());
		json.put("total_pedido", pBase.getTotalPedido());
		json.put("status", pBase.getStatusInteger());
		json.put("modulo_origem", pBase.getModuloOrigemInteger());
		json.put("total_desconto", pBase.getTotalDesconto());
		json.put("total_acrescimo", pBase.getTotalAcrescimo());
		json.put("total_fcp_st_valor", pBase.getTotalFCPSTValor());
		json.put("total_subs_trib_valor", pBase.getTotalStValor());
		json.put("total_flex", pBase.getTotalFlex());
		
		return json;
	}
	
	@Override
	public void fromJson(JSONObject pJson,  PedidoLookup pTo) throws Exception	{
		
		// Each key is applied only when it is present and not JSON null, so missing keys keep the
		// target's current values and partial JSON can update an existing object.
		if(pJson.has("_id") && !pJson.isNull("_id"))
		pTo.setId(pJson.getInt("_id"));
		
		if(pJson.has("fk_empresa") && !pJson.isNull("fk_empresa"))
		pTo.setEmpresa(pJson.getInt("fk_empresa"));
		
		if(pJson.has("fk_cadastro") && !pJson.isNull("fk_cadastro"))
		pTo.setCadastro(pJson.getInt("fk_cadastro"));
		
		if(pJson.has("fk_fatura_prazo") && !pJson.isNull("fk_fatura_prazo"))
		pTo.setFaturaPrazo(pJson.getInt("fk_fatura_prazo"));
		
		if(pJson.has("total_pedido") && !pJson.isNull("total_pedido"))
		pTo.setTotalPedido((float)pJson.getDouble("total_pedido"));
		
		if(pJson.has("status") && !pJson.isNull("status"))
		pTo.setStatusInteger(pJson.getInt("status"));
		
		if(pJson.has("modulo_origem") && !pJson.isNull("modulo_origem"))
			pTo.setModuloOrigemInteger(pJson.getInt("modulo_origem"));
		
		if(pJson.has("total_desconto") && !pJson.isNull("total_desconto"))
			pTo.setTotalDesconto((float)pJson.getDouble("total_desconto"));

		if(pJson.has("total_acrescimo") && !pJson.isNull("total_acrescimo"))
			pTo.setTotalAcrescimo((float)pJson.getDouble("total_acrescimo"));
		
		if(pJson.has("total_fcp_st_valor") && !pJson.isNull("total_fcp_st_valor"))
			pTo.setTotalFCPSTValor((float)pJson.getDouble("total_fcp_st_valor"));
		
		if(pJson.has("total_subs_trib_valor") && !pJson.isNull("total_subs_trib_valor"))
			pTo.setTotalStValor((float)pJson.getDouble("total_subs_trib_valor"));

		if(pJson.has("total_flex") && !pJson.isNull("total_flex"))
			pTo.setTotalFlex((float)pJson.getDouble("total_flex"));
		
	}
	
}
