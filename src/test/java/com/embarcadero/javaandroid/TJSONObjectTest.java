/*
 * Checks that a PIX charge built from a server-style TJSONObject survives a round trip. The charge
 * is written with toJSON, turned into text, parsed again with TJSONObject.Parse and read with
 * fromSavedJSON. The order key, value, txid, paid flag and expiry must come back unchanged.
 */
package com.embarcadero.javaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melbeTec.model.pix.PixCobranca;

@RunWith(RobolectricTestRunner.class)
public class TJSONObjectTest {

    /** The PIX charge saved as JSON text and read back (PDVPedidoVendaPagamentoView "pix_json"). */
    @Test
    public void cobrancaPixSobreviveAoTextoJson() {
        TJSONObject servidor = new TJSONObject()
                .addPairs("FK_PEDIDO", 10).addPairs("VALOR", 12.5f).addPairs("ID_PIX", "id-1")
                .addPairs("TXID_PIX", "tx-1").addPairs("QRCODE", "000201").addPairs("EXPIRACAO", 3600L)
                .addPairs("PAGO", true);
        PixCobranca cobranca = PixCobranca.fromJSON(servidor);

        // The saved form is read with fromSavedJSON rather than fromJSON. Because it passes
        // through a full string round trip, any field that toJSON drops, or that Parse reads back
        // as another type, shows up in the asserts below.
        PixCobranca lida = PixCobranca.fromSavedJSON(TJSONObject.Parse(cobranca.toJSON().toString()));

        assertEquals(10, lida.getFkPedido());
        assertEquals(12.5f, lida.getValor(), 0f);
        assertEquals("tx-1", lida.getTxIdPix());
        assertTrue(lida.isPago());
        // Compared against the value the first object derived rather than a fixed number, so the
        // test holds whatever rule turns EXPIRACAO 3600 into milliseconds.
        assertEquals(cobranca.getExpiraEmMillis(), lida.getExpiraEmMillis());
    }
}
