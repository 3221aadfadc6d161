/*
 * Holds one Pix charge as an immutable value built from JSON returned by a server or from a
 * previously saved copy. fromJSON stamps the local creation time. atualizarComConsulta produces a
 * new instance that keeps the old value wherever a query response is silent. toJSON and
 * fromSavedJSON round-trip every field, including that timestamp, so expiry is still measured from
 * the original creation after a reload. Every construction path calls validar, so no instance
 * exists without an ID_PIX, TXID_PIX, QRCODE and a positive EXPIRACAO.
 */
package melbeTec.model.pix;

import com.embarcadero.javaandroid.JSONValueType;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;
import com.embarcadero.javaandroid.TJSONString;
import com.embarcadero.javaandroid.TJSONValue;

public final class PixCobranca
{
    private final int mFkPedido;
    private final int mFkTipoPagamento;
    private final int mFkSysConfigPix;
    private final int mPsp;
    private final float mValor;
    private final String mIdPix;
    private final String mTxIdPix;
    private final String mE2ePix;
    private final String mQrCode;
    /**
     * Lifetime in seconds, counted from mCriadoEmMillis; getExpiraEmMillis multiplies it by 1000.
     */
    private final long mExpiracao;
    private final boolean mPago;
    /**
     * Local device clock at the moment fromJSON parsed the response, not a time sent by the
     * server.
     */
    private final long mCriadoEmMillis;

    private PixCobranca(int fkPedido,
                        int fkTipoPagamento,
                        int fkSysConfigPix,
                        int psp,
                        float valor,
                        String idPix,
                        String txIdPix,
                        String e2ePix,
                        String qrCode,
                        long expiracao,
                        boolean pago,
                        long criadoEmMillis)
    {
        mFkPedido = fkPedido;
        mFkTipoPagamento = fkTipoPagamento;
        mFkSysConfigPix = fkSysConfigPix;
        mPsp = psp;
        mValor = valor;
        mIdPix = idPix;
        mTxIdPix = txIdPix;
        mE2ePix = e2ePix;
        mQrCode = qrCode;
        mExpiracao = expiracao;
        mPago = pago;
        mCriadoEmMillis = criadoEmMillis;
    }

    /**
     * A missing numeric key becomes 0 and a missing string key becomes null, so validar rejects a
     * response that lacks any required field or has EXPIRACAO missing or zero.
     */
    public static PixCobranca fromJSON(TJSONObject pix)
    {
        if (pix == null)
            throw new IllegalArgumentException("Retorno PIX vazio.");

        PixCobranca cobranca = new PixCobranca(
                getInt(pix, "FK_PEDIDO"),
                getInt(pix, "FK_TIPO_PAGAMENTO"),
                getInt(pix, "FK_SYS_CONFIG_PIX"),
                getInt(pix, "PSP"),
                getFloat(pix, "VALOR"),
                getString(pix, "ID_PIX"),
                getString(pix, "TXID_PIX"),
                getString(pix, "E2E_PIX"),
                getString(pix, "QRCODE"),
                getLong(pix, "EXPIRACAO"),
                getBoolean(pix, "PAGO"),
                System.currentTimeMillis());
        cobranca.validar();
        return cobranca;
    }

    /**
     * Each field takes the response value when it is present and parseable, and otherwise keeps
     * the current one. Blank strings also fall back to the current value. The creation time is
     * always kept, so a later query does not restart the expiry countdown.
     */
    public PixCobranca atualizarComConsulta(TJSONObject pix)
    {
        if (pix == null)
            throw new IllegalArgumentException("Retorno da consulta PIX vazio.");

        PixCobranca cobranca = new PixCobranca(
                getIntOrDefault(pix, "FK_PEDIDO", mFkPedido),
                getIntOrDefault(pix, "FK_TIPO_PAGAMENTO", mFkTipoPagamento),
                getIntOrDefault(pix, "FK_SYS_CONFIG_PIX", mFkSysConfigPix),
                getIntOrDefault(pix, "PSP", mPsp),
                getFloatOrDefault(pix, "VALOR", mValor),
                getStringOrDefault(pix, "ID_PIX", mIdPix),
                getStringOrDefault(pix, "TXID_PIX", mTxIdPix),
                getStringOrDefault(pix, "E2E_PIX", mE2ePix),
                getStringOrDefault(pix, "QRCODE", mQrCode),
                getLongOrDefault(pix, "EXPIRACAO", mExpiracao),
                getStringOrDefault(pix, "PAGO", null) != null ? getBoolean(pix, "PAGO") : mPago,
                mCriadoEmMillis);
        cobranca.validar();
        return cobranca;
    }

    public TJSONObject toJSON()
    {
        TJSONObject pix = new TJSONObject();
        pix.addPairs("FK_PEDIDO", mFkPedido);
        pix.addPairs("FK_TIPO_PAGAMENTO", mFkTipoPagamento);
        pix.addPairs("FK_SYS_CONFIG_PIX", mFkSysConfigPix);
        pix.addPairs("PSP", mPsp);
        pix.addPairs("VALOR", mValor);
        // Null or blank strings are left out, and fromSavedJSON reads an absent key back as null.
        // E2E_PIX is not validated, so it may legitimately be absent.
        addString(pix, "ID_PIX", mIdPix);
        addString(pix, "TXID_PIX", mTxIdPix);
        addString(pix, "E2E_PIX", mE2ePix);
        addString(pix, "QRCODE", mQrCode);
        pix.addPairs("EXPIRACAO", mExpiracao);
        pix.addPairs("PAGO", mPago);
        // Saved here so that fromSavedJSON can restore the original creation time instead of
        // taking the current clock.
        pix.addPairs("CRIADO_EM_MILLIS", mCriadoEmMillis);
        return pix;
    }

    public static PixCobranca fromSavedJSON(TJSONObject pix)
    {
        if (pix == null)
            throw new IllegalArgumentException("Dados PIX salvos vazios.");

        PixCobranca cobranca = new PixCobranca(
                getInt(pix, "FK_PEDIDO"),
                getInt(pix, "FK_TIPO_PAGAMENTO"),
                getInt(pix, "FK_SYS_CONFIG_PIX"),
                getInt(pix, "PSP"),
                getFloat(pix, "VALOR"),
                getString(pix, "ID_PIX"),
                getString(pix, "TXID_PIX"),
                getString(pix, "E2E_PIX"),
                getString(pix, "QRCODE"),
                getLong(pix, "EXPIRACAO"),
                getBoolean(pix, "PAGO"),
                getLong(pix, "CRIADO_EM_MILLIS"));
        cobranca.validar();
        return cobranca;
    }

    /**
     * PSP, VALOR, the foreign keys and E2E_PIX are not checked. A value of 0 or null passes for
     * them.
     */
    private void validar()
    {
        if (mIdPix == null || mIdPix.trim().equals(""))
            throw new IllegalArgumentException("ID_PIX não informado.");
        if (mTxIdPix == null || mTxIdPix.trim().equals(""))
            throw new IllegalArgumentException("TXID_PIX não informado.");
        if (mQrCode == null || mQrCode.trim().equals(""))
            throw new IllegalArgumentException("QRCODE PIX não informado.");
        if (mExpiracao <= 0)
            throw new IllegalArgumentException("EXPIRACAO PIX inválida.");
    }

    /**
     * True from the exact expiry millisecond onward, because the comparison is inclusive.
     */
    public boolean isExpirada()
    {
        return System.currentTimeMillis() >= getExpiraEmMillis();
    }

    public long getExpiraEmMillis()
    {
        // For example, if the charge was created at 1,000,000 ms with EXPIRACAO 3600, it expires
        // at 1,000,000 + 3,600,000 = 4,600,000 ms.
        return mCriadoEmMillis + (mExpiracao * 1000L);
    }

    public int getFkPedido()
    {
        return mFkPedido;
    }

    public int getFkTipoPagamento()
    {
        return mFkTipoPagamento;
    }

    public int getFkSysConfigPix()
    {
        return mFkSysConfigPix;
    }

    public int getPsp()
    {
        return mPsp;
    }

    public float getValor()
    {
        return mValor;
    }

    public String getIdPix()
    {
        return mIdPix;
    }

    public String getTxIdPix()
    {
        return mTxIdPix;
    }

    public String getE2ePix()
    {
        return mE2ePix;
    }

    public String getQrCode()
    {
        return mQrCode;
    }

    public long getExpiracao()
    {
        return mExpiracao;
    }

    public boolean isPago()
    {
        return mPago;
    }

    public long getCriadoEmMillis()
    {
        return mCriadoEmMillis;
    }

    private static void addString(TJSONObject object, String name, String value)
    {
        if (value != null && !value.trim().equals(""))
            object.addPairs(name, value);
    }

    /**
     * Returns null for an absent key, a missing value or JSON null. String values yield their raw
     * text, and any other value kind falls back to its toString text, which the numeric and
     * boolean readers then parse.
     */
    private static String getString(TJSONObject object, String name)
    {
        TJSONPair pair = object.get(name);
        if (pair == null || pair.value == null || pair.value.getJsonValueType() == JSONValueType.JSONNull)
            return null;

        TJSONValue value = pair.value;
        if (value instanceof TJSONString)
            return ((TJSONString) value).getValue();

        return value.toString();
    }

    private static String getStringOrDefault(TJSONObject object, String name, String defaultValue)
    {
        String value = getString(object, name);
        if (value == null || value.trim().equals(""))
            return defaultValue;
        return value;
    }

    private static int getInt(TJSONObject object, String name)
    {
        return getIntOrDefault(object, name, 0);
    }

    private static int getIntOrDefault(TJSONObject object, String name, int defaultValue)
    {
        String value = getString(object, name);
        if (value == null)
            return defaultValue;

        try {
            // Parsing through double accepts "12.0" as well as "12", and a fraction is truncated
            // toward zero, so "12.9" gives 12. An empty or non-numeric value returns the default.
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    private static long getLong(TJSONObject object, String name)
    {
        return getLongOrDefault(object, name, 0L);
    }

    private static long getLongOrDefault(TJSONObject object, String name, long defaultValue)
    {
        String value = getString(object, name);
        if (value == null)
            return defaultValue;

        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    private static float getFloat(TJSONObject object, String name)
    {
        return getFloatOrDefault(object, name, 0f);
    }

    private static float getFloatOrDefault(TJSONObject object, String name, float defaultValue)
    {
        String value = getString(object, name);
        if (value == null)
            return defaultValue;

        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    private static boolean getBoolean(TJSONObject object, String name)
    {
        String value = getString(object, name);
        // Matching ignores case for "true" and "s", so "S" and "TRUE" also count. Only the exact
        // string "1" is accepted for the numeric form, and an absent value is false.
        return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("s") || value.equals("1"));
    }
}
