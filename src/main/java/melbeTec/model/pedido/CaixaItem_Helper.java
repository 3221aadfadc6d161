/*
 * Maps CaixaItem to and from ContentValues, Cursor, JSON and a semicolon-joined text. Every path
 * goes through CaixaItem's ...Integer accessors, so ids of 0 leave as null and enums leave as
 * ordinals. The column names here must match the @ORMField names on CaixaItem. Reading a cursor
 * either applies fixed defaults or copies only the columns the cursor actually has.
 */
package melbeTec.model.pedido;

import android.content.ContentValues;
import android.database.Cursor;

import futura.android.basedados.br.orm.ORMEntityHelper;
import futura.android.util.br.FuncoesUteis;

import org.json.JSONObject;

public final class CaixaItem_Helper implements ORMEntityHelper<CaixaItem> {

    public CaixaItem_Helper() {}

    @Override
    public String getTableName() {
        return "caixa_item";
    }

    @Override
    public String getSqlConsulta() {
        return "";
    }
	
	 @Override
    public void bindToContentValues(ContentValues values, CaixaItem item) throws Exception {
         // _id is written even when it is still 0, as an Integer value.
         values.put("_id", item.getId());
		values.put("log", item.getLogTipoInteger());
		values.put("fk_caixa", item.getFk_caixaInteger());
		values.put("fk_pedido", item.getFk_pedidoInteger());
		values.put("fk_usuario", item.getUsuarioInteger());
		values.put("fk_cartao", item.getFk_cartaoInteger());
		values.put("fk_tipo_pagamento", item.getTipoPagamentoInteger());
		values.put("tipo_pagamento", item.getCaixaItemTipoInteger());
		values.put("entrada_saida", item.getMovimentoTipoInteger());
		// Written with fastFormatDateTime; readFromCursor and fromJson parse with
		// fastParseDateTime, so the two formats must stay in step.
		if(item.getDataHora() == null) {
			values.putNull("data_hora");
		} else {
			values.put("data_hora", FuncoesUteis.fastFormatDateTime(item.getDataHora()));
		}
		values.put("nro_operacao", item.getNroOperacao());
		   // Trimmed and upper-cased only in the stored value; the item keeps the original text.
		   String historico = item.getHistorico();
		   if(historico != null) {
			   historico = historico.trim().toUpperCase();
		   }
		values.put("historico", historico);
		values.put("valor", item.getValor());
		    // A null or empty integration code is replaced by a new UUID, then upper-cased. The
		    // generated code goes only into values, while the item keeps its blank value, so each
		    // call produces a different code.
		    String codigo_Integracao = item.getCodigo_Integracao();
		   if((codigo_Integracao == null) || (codigo_Integracao.isEmpty())) {
			   codigo_Integracao = FuncoesUteis.GetUUID();
		   }
		   if(codigo_Integracao != null) {
			   codigo_Integracao = codigo_Integracao.trim().toUpperCase();
		   }
		values.put("codigo_integracao", codigo_Integracao);
		values.put("modulo_origem", item.getModuloOrigemInteger());
    }
	
	@Override
    public void readFromCursor(Cursor cursor, CaixaItem item, boolean defaults) throws Exception {
        int index;
		if(defaults == true) {
        item.setId(0);
		item.setLogTipoInteger(0);
		item.setFk_caixaInteger(0);
		item.setFk_pedidoInteger(0);
		item.setUsuarioInteger(0);
		item.setFk_cartaoInteger(0);
		item.setTipoPagamentoInteger(0);
		item.setCaixaItemTipoInteger(0);
		item.setMovimentoTipoInteger(0);
		item.setDataHora(null);
		item.setNroOperacao(0);
		item.setHistorico("");
		item.setValor(0.0f);
		item.setCodigo_Integracao("");
		item.setModuloOrigemInteger(0);
        } else {
                 // getColumnIndex returns -1 for a column missing from the projection, so a
                 // partial query leaves the other fields untouched.
                 index = cursor.getColumnIndex("_id");
				if(index != -1) { 
					   item.setId(cursor.getInt(index));
				}
		index = cursor.getColumnIndex("log");
		if(index != -1) { 
			   item.setLogTipoInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("fk_caixa");
		if(index != -1) { 
			   // Android's getInt returns 0 for SQL NULL, and CaixaItem's getter turns that 0 back
			   // into null.
			   item.setFk_caixaInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("fk_pedido");
		if(index != -1) { 
			   item.setFk_pedidoInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("fk_usuario");
		if(index != -1) { 
			   // This setter queries the database for the user, so reading a cursor can trigger
			   // further lookups.
			   item.setUsuarioInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("fk_cartao");
		if(index != -1) { 
			   item.setFk_cartaoInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("fk_tipo_pagamento");
		if(index != -1) { 
			   item.setTipoPagamentoInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("tipo_pagamento");
		if(index != -1) { 
			   item.setCaixaItemTipoInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("entrada_saida");
		if(index != -1) { 
			   item.setMovimentoTipoInteger(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("data_hora");
		if(index != -1) { 
			   // Read as text, so a SQL NULL stays null instead of going to the parser.
			   String dataHoraString = cursor.getString(index);
			   if(dataHoraString != null) {
				   item.setDataHora(FuncoesUteis.fastParseDateTime(dataHoraString));
			   } else {
   				   item.setDataHora(null);
			   }
		}
		index = cursor.getColumnIndex("nro_operacao");
		if(index != -1) { 
			   item.setNroOperacao(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("historico");
		if(index != -1) { 
			   item.setHistorico(cursor.getString(index));
		}
		index = cursor.getColumnIndex("valor");
		if(index != -1) { 
			   item.setValor(cursor.getFloat(index));
		}
		index = cursor.getColumnIndex("codigo_integracao");
		if(index != -1) { 
			   item.setCodigo_Integracao(cursor.getString(index));
		}
		index = cursor.getColumnIndex("modulo_origem");
		if(index != -1) { 
			   item.setModuloOrigemInteger(cursor.getInt(index));
		}
        }
    }
	
     @Override
    public Object getPrimaryKeyValue(CaixaItem item) {
        return item.getId();
    }
 
    @Override
    public void setPrimaryKeyValue(CaixaItem bean, long pkValue) {
        bean.setId((int) pkValue);
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return "_id";
    }

    @Override
    public String getClassAsString(CaixaItem item) throws Exception {
        String separator = ";";
        ContentValues values = new ContentValues();
		values.put("_id", item.getId() + separator);
		values.put("log", item.getLogTipoInteger() + separator);
		values.put("fk_caixa", item.getFk_caixaInteger() + separator);
		values.put("fk_pedido", item.getFk_pedidoInteger() + separator);
		values.put("fk_usuario", item.getUsuarioInteger() + separator);
		values.put("fk_cartao", item.getFk_cartaoInteger() + separator);
		values.put("fk_tipo_pagamento", item.getTipoPagamentoInteger() + separator);
		values.put("tipo_pagamento", item.getCaixaItemTipoInteger() + separator);
		values.put("entrada_saida", item.getMovimentoTipoInteger() + separator);
		if(item.getDataHora() == null) {
			values.putNull("data_hora");
		} else {
			values.put("data_hora", FuncoesUteis.fastFormatDateTime(item.getDataHora()) + separator);
		}
		values.put("nro_operacao", item.getNroOperacao() + separator);
		String historico = item.getHistorico();
		if(historico != null) {
	   		historico = historico.trim().toUpperCase();
  		   	values.put("historico", historico + separator);
		}
		values.put("valor", item.getValor() + separator);
		   String codigo_Integracao = item.getCodigo_Integracao();
		   if((codigo_Integracao == null) || (codigo_Integracao.isEmpty())) {
			   codigo_Integracao = FuncoesUteis.GetUUID();
		   }
		   if(codigo_Integracao != null) {
	   		codigo_Integracao = codigo_Integracao.trim().toUpperCase();
  		   	values.put("codigo_integracao", codigo_Integracao + separator);
		   }
		values.put("modulo_origem", item.getModuloOrigemInteger() + separator);
        return values.toString();
    }

    @Override
    public JSONObject toJson(CaixaItem item) throws Exception {
        JSONObject json = new JSONObject();
                 json.put("_id", item.getId());
			json.put("log", item.getLogTipoInteger());
			json.put("fk_caixa", item.getFk_caixaInteger());
			json.put("fk_pedido", item.getFk_pedidoInteger());
			json.put("fk_usuario", item.getUsuarioInteger());
			json.put("fk_cartao", item.getFk_cartaoInteger());
			json.put("fk_tipo_pagamento", item.getTipoPagamentoInteger());
			json.put("tipo_pagamento", item.getCaixaItemTipoInteger());
			json.put("entrada_saida", item.getMovimentoTipoInteger());
			if(item.getDataHora() == null) {
				json.put("data_hora", JSONObject.NULL);
			} else {
				json.put("data_hora", FuncoesUteis.fastFormatDateTime(item.getDataHora()));
			}
			json.put("nro_operacao", item.getNroOperacao());
			json.put("historico", item.getHistorico());
			json.put("valor", item.getValor());
			json.put("codigo_integracao", item.getCodigo_Integracao());
			json.put("modulo_origem", item.getModuloOrigemInteger());
        return json;
    }

    @Override
    public void fromJson(JSONObject json, CaixaItem item) throws Exception {
			if(json.has("_id") && !json.isNull("_id")) {
						     item.setId(json.getInt("_id"));
    			}
			if(json.has("log") && !json.isNull("log")) {
						     item.setLogTipoInteger(json.getInt("log"));
    			}
			if(json.has("fk_caixa") && !json.isNull("fk_caixa")) {
						     item.setFk_caixaInteger(json.getInt("fk_caixa"));
    			}
			if(json.has("fk_pedido") && !json.isNull("fk_pedido")) {
						     item.setFk_pedidoInteger(json.getInt("fk_pedido"));
    			}
			if(json.has("fk_usuario") && !json.isNull("fk_usuario")) {
						     item.setUsuarioInteger(json.getInt("fk_usuario"));
    			}
			if(json.has("fk_cartao") && !json.isNull("fk_cartao")) {
						     item.setFk_cartaoInteger(json.getInt("fk_cartao"));
    			}
			if(json.has("fk_tipo_pagamento") && !json.isNull("fk_tipo_pagamento")) {
						     item.setTipoPagamentoInteger(json.getInt("fk_tipo_pagamento"));
    			}
			if(json.has("tipo_pagamento") && !json.isNull("tipo_pagamento")) {
						     item.setCaixaItemTipoInteger(json.getInt("tipo_pagamento"));
    			}
			if(json.has("entrada_saida") && !json.isNull("entrada_saida")) {
						     item.setMovimentoTipoInteger(json.getInt("entrada_saida"));
    			}
			if(json.has("data_hora") && !json.isNull("data_hora")) {
						     item.setDataHora(FuncoesUteis.fastParseDateTime(json.getString("data_hora")));
    			}
			if(json.has("nro_operacao") && !json.isNull("nro_operacao")) {
						     item.setNroOperacao(json.getInt("nro_operacao"));
    			}
			if(json.has("historico") && !json.isNull("historico")) {
						     item.setHistorico(json.getString("historico"));
    			}
			if(json.has("valor") && !json.isNull("valor")) {
						     item.setValor((float) json.getDouble("valor"));
    			}
			if(json.has("codigo_integracao") && !json.isNull("codigo_integracao")) {
						     item.setCodigo_Integracao(json.getString("codigo_integracao"));
    			}
			if(json.has("modulo_origem") && !json.isNull("modulo_origem")) {
						     item.setModuloOrigemInteger(json.getInt("modulo_origem"));
    			}
    }
}
