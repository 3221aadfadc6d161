package br.com.syrotix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.syrotix.genericmodel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J22: CurrencyTextView takes its size, weight and colour from its XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTextViewTest {

    @Test
    public void tamanhoPesoECorVemDosAtributos() {
        // The theme wrapper lets colorPrimary and the view's style attributes resolve as they do
        // in the app.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

        // the order total of the discounts dialog: large, bold by default, highlighted
        CurrencyTextView total = LayoutInflater.from(context).inflate(R.layout.dialog_acrescimos_descontos, null)
                .findViewById(R.id.dialog_acrescimos_descontos_total);
        // Per the comment above, bold is the default weight, so no bold attribute is needed for
        // negrito to hold.
        assertEquals(context.getResources().getDimension(R.dimen.currency_text_size_large), total.getTextSize(), 0.01f);
        assertTrue(negrito(total));
        TypedValue primaria = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, primaria, true);
        // A highlighted total takes the theme's colorPrimary.
        assertEquals(primaria.data, total.getCurrentTextColor());

        // colordefault wins over highlighted; bold=false gives a normal weight
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.currencyTextSize, "small")
                .addAttribute(R.attr.bold, "false")
                .addAttribute(R.attr.highlighted, "true")
                .addAttribute(R.attr.colordefault, "true")
                .build();
        CurrencyTextView padrao = new CurrencyTextView(context, attrs);
        assertEquals(context.getResources().getDimension(R.dimen.currency_text_size_small), padrao.getTextSize(), 0.01f);
        assertFalse(negrito(padrao));
        // With both colordefault and highlighted set, color_default must be the one applied.
        assertEquals(ContextCompat.getColor(context, R.color.color_default), padrao.getCurrentTextColor());
    }

    /** A bold typeface, or the fake bold TextView draws when the typeface has no bold style. */
    private static boolean negrito(TextView view) {
        // Either a bold typeface or fake bold counts as bold, so the check does not depend on the
        // font having a bold style.
        return (view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0)
                || view.getPaint().isFakeBoldText();
    }
}
