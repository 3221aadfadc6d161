// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;

import bindroid.Binding;
import bindroid.BindingMode;
import bindroid.converters.ToStringConverter;
import bindroid.utils.Property;

/** Binds view properties to model properties (see {@link Binding}). */
public class UiBinder {

    /** Binds the property pViewProperty of the view pId under pRoot (e.g. "Text": getText/setText). */
    public static Binding bind(View pRoot, int pId, String pViewProperty, Object pSource, String pSourceProperty, BindingMode pMode) {
        return bind(pRoot, pId, pViewProperty, pSource, pSourceProperty, pMode, null);
    }

    /** The converter is typed "? extends Object" (not "?") so that Kotlin can infer T for ToStringConverter(format). */
    public static Binding bind(View pRoot, int pId, String pViewProperty, Object pSource, String pSourceProperty, BindingMode pMode,
                               ToStringConverter<? extends Object> pConverter) {
        View view = pRoot.findViewById(pId);
        if (view == null)
            throw new IllegalArgumentException("View " + pId + " não encontrada para o binding de " + pSourceProperty);
        return new Binding(new ViewProperty(view, pViewProperty), pSource, pSourceProperty, pMode, pConverter);
    }

    public static Binding bind(Property<?> pProperty, Object pSource, String pSourceProperty, BindingMode pMode) {
        return new Binding(pProperty, pSource, pSourceProperty, pMode, null);
    }

    /**
     * A view property reached by reflection: get/set + name. A TextView's "Text" also reports the
     * user's edits.
     */
    private static class ViewProperty extends Property<Object> {
        private final View mView;
        private final String mNome;
        private final Method mSetter;

        ViewProperty(View pView, String pNome) {
            mView = pView;
            mNome = pNome;
            Method setter = null;
            for (Method metodo : pView.getClass().getMethods()) {
                if (metodo.getName().equals("set" + pNome) && metodo.getParameterTypes().length == 1
                        && (setter == null || metodo.getParameterTypes()[0] == CharSequence.class))
                    setter = metodo;
            }
            if (setter == null)
                throw new IllegalArgumentException("Propriedade " + pNome + " sem set em " + pView.getClass().getName());
            mSetter = setter;
            if (pView instanceof TextView && pNome.equals("Text")) {
                ((TextView) pView).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        notifyChanged(false);
                    }
                });
            }
        }

        @Override
        public Object getValue() {
            try {
                return mView.getClass().getMethod("get" + mNome).invoke(mView);
            } catch (Exception e) {
                throw new IllegalStateException("Falha ao ler " + mNome + " de " + mView.getClass().getName(), e);
            }
        }

        @Override
        public void setValue(Object value) {
            try {
                mSetter.invoke(mView, value);
            } catch (Exception e) {
                throw new IllegalStateException("Falha ao gravar " + mNome + " em " + mView.getClass().getName(), e);
            }
        }

        @Override
        public Class<?> getTipo() {
            return mSetter.getParameterTypes()[0];
        }
    }
}
