// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import bindroid.converters.ToStringConverter;
import bindroid.trackable.TrackableField;
import bindroid.utils.Property;

/**
 * Keeps a view property and a model property in step. The model property "Nome" is read through
 * getNome() (or isNome()) and written through setNome(x). While getNome() runs, this binding is
 * the current tracker, so every TrackableField the getter reads calls it back when it changes and
 * the view is refreshed. In TWO_WAY, each user edit is written to the model.
 */
public class Binding implements TrackableField.Tracker {

    private static final String TAG = "bindroid";

    private final Property<Object> mTarget;
    private final BindingMode mMode;
    private final ToStringConverter<Object> mConverter;
    private Object mSource;
    private String mSourceProperty;
    private Method mGetter;
    private boolean mAtualizando;
    private boolean mLendo;

    @SuppressWarnings("unchecked")
    public Binding(Property<?> target, Object source, String sourceProperty, BindingMode mode, ToStringConverter<?> converter) {
        mTarget = (Property<Object>) target;
        mMode = mode;
        mConverter = (ToStringConverter<Object>) converter;
        if (mode == BindingMode.TWO_WAY)
            mTarget.setListener(this::atualizarModelo);
        SetSourceProperty(source, sourceProperty);
    }

    /** Points the binding at another model object or property and shows its value. */
    public void SetSourceProperty(Object source, String sourceProperty) {
        mSource = source;
        mSourceProperty = sourceProperty;
        mGetter = source == null ? null : getGetter(source.getClass(), sourceProperty);
        atualizarView();
    }

    @Override
    public void onTrackableChanged() {
        if (mAtualizando)
            return;
        if (Looper.myLooper() == Looper.getMainLooper())
            atualizarView();
        else
            new Handler(Looper.getMainLooper()).post(this::atualizarView);
    }

    /** Model to view. A change made by the getter itself while it is read does not read it again. */
    private void atualizarView() {
        if (mSource == null || mLendo)
            return;
        final Object source = mSource;
        final Method getter = mGetter;
        Object valor;
        mLendo = true;
        try {
            valor = TrackableField.track(this, () -> getter.invoke(source));
            if (mConverter != null)
                valor = mConverter.toTarget(valor);
            valor = converter(valor, mTarget.getTipo());
        } catch (Exception e) {
            Log.w(TAG, "Falha ao ler " + mSourceProperty + " de " + source.getClass().getSimpleName(), causa(e));
            return;
        } finally {
            mLendo = false;
        }
        mAtualizando = true;
        try {
            mTarget.setValue(valor);
        } finally {
            mAtualizando = false;
        }
    }

    /** View to model, after a user edit. A text that does not read as a value is left out. */
    private void atualizarModelo(boolean pFinal) {
        if (mAtualizando || mSource == null)
            return;
        try {
            Method setter = getSetter(mSource.getClass(), mSourceProperty, mGetter.getReturnType());
            Object valor = mTarget.getValue();
            if (mConverter != null)
                valor = mConverter.toSource(valor);
            Class<?> tipo = setter.getParameterTypes()[0];
            valor = converter(valor, tipo);
            if (!(valor == null && tipo.isPrimitive()) && !Objects.equals(valor, mGetter.invoke(mSource))) {
                mAtualizando = true;
                try {
                    setter.invoke(mSource, valor);
                } finally {
                    mAtualizando = false;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Falha ao gravar " + mSourceProperty + " em " + mSource.getClass().getSimpleName(), causa(e));
        }
        if (pFinal)
            atualizarView();
    }

    private static Throwable causa(Exception e) {
        return e instanceof InvocationTargetException ? e.getCause() : e;
    }

    private static Method getGetter(Class<?> classe, String propriedade) {
        for (String prefixo : new String[]{"get", "is"}) {
            try {
                Method metodo = classe.getMethod(prefixo + propriedade);
                metodo.setAccessible(true);
                return metodo;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalArgumentException("Propriedade " + propriedade + " não encontrada em " + classe.getName());
    }

    /** The one-argument setter; among overloads, the one taking the getter's type. */
    static Method getSetter(Class<?> classe, String propriedade, Class<?> tipoPreferido) {
        Method encontrado = null;
        for (Method metodo : classe.getMethods()) {
            if (metodo.getName().equals("set" + propriedade) && metodo.getParameterTypes().length == 1) {
                if (encontrado == null || metodo.getParameterTypes()[0] == tipoPreferido)
                    encontrado = metodo;
            }
        }
        if (encontrado == null)
            throw new IllegalArgumentException("Propriedade " + propriedade + " sem set em " + classe.getName());
        encontrado.setAccessible(true);
        return encontrado;
    }

    /** Converts pValor to pTipo: between number types, from and to text, to Boolean. */
    public static Object converter(Object pValor, Class<?> pTipo) {
        Class<?> tipo = caixa(pTipo);
        if (pValor == null || tipo.isInstance(pValor))
            return pValor;
        if (tipo == String.class || tipo == CharSequence.class)
            return pValor.toString();
        if (pValor instanceof CharSequence) {
            String texto = pValor.toString().trim();
            if (texto.isEmpty())
                return null;
            if (tipo == Boolean.class)
                return Boolean.parseBoolean(texto);
            if (Number.class.isAssignableFrom(tipo))
                pValor = Double.parseDouble(texto.replace(',', '.'));
        }
        if (pValor instanceof Number) {
            Number numero = (Number) pValor;
            if (tipo == Integer.class) return numero.intValue();
            if (tipo == Long.class) return numero.longValue();
            if (tipo == Float.class) return numero.floatValue();
            if (tipo == Double.class) return numero.doubleValue();
            if (tipo == Short.class) return numero.shortValue();
            if (tipo == Byte.class) return numero.byteValue();
        }
        return pValor;
    }

    private static Class<?> caixa(Class<?> tipo) {
        if (!tipo.isPrimitive()) return tipo;
        if (tipo == int.class) return Integer.class;
        if (tipo == long.class) return Long.class;
        if (tipo == float.class) return Float.class;
        if (tipo == double.class) return Double.class;
        if (tipo == boolean.class) return Boolean.class;
        if (tipo == short.class) return Short.class;
        if (tipo == byte.class) return Byte.class;
        return Character.class;
    }
}
