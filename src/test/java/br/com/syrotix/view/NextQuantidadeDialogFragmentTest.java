/*
 * Robolectric test that shows NextQuantidadeDialogFragment over a bare AppCompatActivity. It
 * checks that the input starts at the quantity given to newInstance, then applies a typed value
 * and records what the SuspendableCallback receives.
 */
package br.com.syrotix.view;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import br.com.syrotix.architecture.SuspendableCallback;
import br.com.syrotix.genericmodel.R;
import br.com.syrotix.widget.NumericInput;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J5: the quantity dialog starts with the current quantity and hands the one chosen to its callback. */
@RunWith(RobolectricTestRunner.class)
public class NextQuantidadeDialogFragmentTest {

    @Test
    public void quantidadeEscolhidaVaiParaOCallback() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<Double> recebidas = new ArrayList<>();
        // Called from Java, the suspend callback takes the value plus a continuation and returns
        // Unit.INSTANCE. It only records each value, so the list size counts the calls.
        SuspendableCallback<Double> callback = (quantidade, continuation) -> {
            recebidas.add(quantidade);
            return Unit.INSTANCE;
        };

        NextQuantidadeDialogFragment dialog = NextQuantidadeDialogFragment.Companion.newInstance(2.0, callback);
        dialog.show(activity.getSupportFragmentManager(), "quantidade");
        // Idling lets the fragment transaction complete, so requireView has a view.
        shadowOf(Looper.getMainLooper()).idle();
        NumericInput input = dialog.requireView().findViewById(R.id.editTextQuantidade);
        assertEquals(2.0, input.getNumericValueDouble(), 0);

        // The input takes a decimal comma, so "3,5" should arrive as 3.5.
        input.setText("3,5");
        dialog.requireView().findViewById(R.id.next_quantidade_buttonAplicar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recebidas.size());
        assertEquals(3.5, recebidas.get(0), 0);
        // Applying calls the callback exactly once and removes the dialog.
        assertFalse(dialog.isAdded());
    }
}
