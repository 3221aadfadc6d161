// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.converters;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Shows a model value as text and reads the text back. With a DecimalFormat, numbers are written
 * and read in that format ("1.234,50"); without one, toString() is used.
 */
public class ToStringConverter<T> {

    private final DecimalFormat mFormat;

    public ToStringConverter() {
        this(null);
    }

    public ToStringConverter(DecimalFormat format) {
        mFormat = format;
    }

    public String toTarget(T value) {
        if (value == null)
            return "";
        return mFormat != null ? mFormat.format(value) : value.toString();
    }

    /** The text as a value for the model: a Number with a format, else the text; blank gives null. */
    public Object toSource(Object text) throws ParseException {
        if (text == null || text.toString().trim().isEmpty())
            return null;
        return mFormat != null ? mFormat.parse(text.toString().trim()) : text.toString();
    }
}
