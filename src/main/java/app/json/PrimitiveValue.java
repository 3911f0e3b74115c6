/*
 * Holds one Boolean, Number or String as a JSON tree node, and turns a Character into a one-letter
 * String. The as- methods read numbers and booleans directly and otherwise parse the String form.
 * equals and hashCode compare integral types by long value and other numbers by double value, so
 * Integer 3 and Long 3 are equal and share a hash.
 */
package app.json;

import java.math.BigInteger;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

public final class PrimitiveValue extends JsonNode {
    /**
     * These are matched against the value's class with isAssignableFrom. A primitive Class object
     * never matches a runtime class, so only the wrapper entries take effect.
     */
    private static final Class<?>[] primitiveAndWrapperTypes = new Class[]{Integer.TYPE, Long.TYPE, Short.TYPE, Float.TYPE, Double.TYPE, Byte.TYPE, Boolean.TYPE, Character.TYPE, Integer.class, Long.class, Short.class, Float.class, Double.class, Byte.class, Boolean.class, Character.class};
    private Object value;

    public PrimitiveValue(Boolean bool) {
        setValue(bool);
    }

    public PrimitiveValue(Number number) {
        setValue(number);
    }

    public PrimitiveValue(String str) {
        setValue(str);
    }

    /**
     * Float, Double, BigDecimal and LazilyParsedNumber are not integral here, so equals compares
     * them by double.
     */
    private static boolean isIntegral(PrimitiveValue primitiveValue) {
        Object value = primitiveValue.value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSimpleValue(Object obj) {
        if (obj instanceof String) {
            return true;
        }
        // The argument must be non-null. setValue never calls this for a Number, so a BigDecimal
        // is accepted.
        Class<?> valueClass = obj.getClass();
        for (Class<?> type : primitiveAndWrapperTypes) {
            if (type.isAssignableFrom(valueClass)) {
                return true;
            }
        }
        return false;
    }

    public boolean asBoolean() {
        if (isBoolean()) {
            return boxedBoolean().booleanValue();
        }
        // Parsing ignores case, so "TRUE" gives true, while the number 1 becomes "1" and gives
        // false.
        return Boolean.parseBoolean(asString());
    }

    public double asDouble() {
        return isNumber() ? getNumber().doubleValue() : Double.parseDouble(asString());
    }

    public int asInt() {
        // A Double 2.9 gives 2 by truncation, but the String "2.9" throws NumberFormatException.
        return isNumber() ? getNumber().intValue() : Integer.parseInt(asString());
    }

    public long asLong() {
        return isNumber() ? getNumber().longValue() : Long.parseLong(asString());
    }

    @Override
    public String asString() {
        if (isNumber()) {
            return getNumber().toString();
        }
        if (isBoolean()) {
            return boxedBoolean().toString();
        }
        return (String) this.value;
    }

    Boolean boxedBoolean() {
        return (Boolean) this.value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && PrimitiveValue.class == obj.getClass()) {
            PrimitiveValue other = (PrimitiveValue) obj;
            if (this.value == null) {
                if (other.value != null) {
                    equal = false;
                }
                return equal;
            } else if (!isIntegral(this) || !isIntegral(other)) {
                Object thisValue = this.value;
                boolean thisIsNumber = thisValue instanceof Number;
                Object otherValue = other.value;
                if (!thisIsNumber || !(otherValue instanceof Number)) {
                    return thisValue.equals(otherValue);
                }
                double doubleValue = getNumber().doubleValue();
                double otherDoubleValue = other.getNumber().doubleValue();
                if (doubleValue != otherDoubleValue && (!Double.isNaN(doubleValue) || !Double.isNaN(otherDoubleValue))) {
                    equal = false;
                }
                return equal;
            } else if (getNumber().longValue() != other.getNumber().longValue()) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    /**
     * A String value is wrapped in a LazilyParsedNumber. A Boolean value fails the cast.
     */
    public Number getNumber() {
        Object obj = this.value;
        // The wrapper parses lazily, so a non-numeric String fails only when a numeric value is
        // read from it.
        return obj instanceof String ? new LazilyParsedNumber((String) obj) : (Number) obj;
    }

    @Override
    public int hashCode() {
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            long longValue = getNumber().longValue();
            // Folds the high 32 bits into the low ones, so Long 1 and Integer 1 both give 1.
            return (int) ((longValue >>> 32) ^ longValue);
        }
        Object obj = this.value;
        if (!(obj instanceof Number)) {
            return obj.hashCode();
        }
        // Float 1.5f and Double 1.5 get the same hash because both go through doubleValue.
        long doubleToLongBits = Double.doubleToLongBits(getNumber().doubleValue());
        return (int) ((doubleToLongBits >>> 32) ^ doubleToLongBits);
    }

    public boolean isBoolean() {
        return this.value instanceof Boolean;
    }

    public boolean isNumber() {
        return this.value instanceof Number;
    }

    public boolean isString() {
        return this.value instanceof String;
    }

    void setValue(Object obj) {
        if (obj instanceof Character) {
            this.value = String.valueOf(((Character) obj).charValue());
            return;
        }
        // A Number passes at once; anything else must be a String or a wrapper type, or
        // checkArgument throws IllegalArgumentException.
        $Gson$Preconditions.checkArgument(obj instanceof Number ? true : isSimpleValue(obj));
        this.value = obj;
    }
}
