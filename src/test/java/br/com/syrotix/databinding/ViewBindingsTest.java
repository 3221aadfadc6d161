package br.com.syrotix.databinding;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import br.com.syrotix.genericmodel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

/** J21: each binding class inflates its layout, whose root and ids have the types it casts to. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void cadaBindingInflaSeuLayoutEAchaTodasAsViews() throws Exception {
        Class<?>[] bindings = {
                ActivityConfiguracaoImpressaoDetalheViewBinding.class, ActivityConfiguracaoImpressaoViewBinding.class,
                ActivityLoginBinding.class, ActivityMainBinding.class, ActivityOperacaoSelecaoBinding.class,
                ActivityProdutoPesquisaBinding.class, DialogDigitarCnpjCpfBinding.class, DialogPagamentoBinding.class};
        // Inflating with the app theme lets the theme attributes that the layouts reference
        // resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        for (Class<?> classe : bindings) {
            // bind() throws on a missing id, and the casts fail on a view of another type
            ViewBinding binding = (ViewBinding) classe.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(classe.getSimpleName(), binding.getRoot());
            // Only public View fields are checked; other field types are skipped.
            for (Field campo : classe.getFields())
                if (View.class.isAssignableFrom(campo.getType()))
                    assertNotNull(classe.getSimpleName() + "." + campo.getName(), campo.get(binding));
        }
    }
}
