package futura.android.basedados.br.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored in a table column. The _Helper classes do the mapping; the elements
 * document how each column is written.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ORMField {

    /**
     * Annotations on entity fields name these constants, so renaming one breaks every entity that
     * uses it.
     */
    enum BaseDadosFieldTipo {
        INTEGER,
        STRING,
        FLOAT,
        DATETIME,
        ENUM,
        SIMNAO_BOLLEAN
    }

    /**
     * FieldName and Tipo have no default, so every annotation must give both.
     */
    String FieldName();

    BaseDadosFieldTipo Tipo();

    boolean PrimaryKey() default false;

    boolean ForeignKey() default false;

    int Tamanho() default 0;

    boolean CaseSensitive() default false;

    boolean CodigoIntegracao() default false;
}
