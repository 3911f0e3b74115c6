package app.json;

import java.math.BigInteger;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

/**
 * A JSON scalar holding a Boolean, a Number or a String; a Character is stored as a one-character
 * String.
 */
public final class PrimitiveValue extends JsonNode {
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
     * True only for BigInteger, Long, Integer, Short and Byte. BigDecimal, Float, Double and
     * string-backed numbers count as non-integral.
     */
    private static boolean isIntegral(PrimitiveValue primitiveValue) {
        Object obj = primitiveValue.value;
        if (obj instanceof Number) {
            Number number = (Number) obj;
            if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
                return true;
            }
        }
        return false;
    }

    /**
     * obj must be non-null because getClass() is called on it. Any primitive or wrapper class
     * passes, as does String.
     */
    private static boolean isSimpleValue(Object obj) {
        if (obj instanceof String) {
            return true;
        }
        Class<?> cls = obj.getClass();
        for (Class<?> cls2 : primitiveAndWrapperTypes) {
            if (cls2.isAssignableFrom(cls)) {
                return true;
            }
        }
        return false;
    }

    public boolean asBoolean() {
        if (isBoolean()) {
            return boxedBoolean().booleanValue();
        }
        // A non-Boolean value is parsed, so only the text "true" in any letter case gives true. A
        // number such as 1 gives false.
        return Boolean.parseBoolean(asString());
    }

    public double asDouble() {
        return isNumber() ? getNumber().doubleValue() : Double.parseDouble(asString());
    }

    public int asInt() {
        // A String value is parsed and can throw NumberFormatException.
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
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && PrimitiveValue.class == obj.getClass()) {
            PrimitiveValue primitiveValue = (PrimitiveValue) obj;
            if (this.value == null) {
                if (primitiveValue.value != null) {
                    z = false;
                }
                return z;
            } else if (!isIntegral(this) || !isIntegral(primitiveValue)) {
                Object obj2 = this.value;
                boolean z2 = obj2 instanceof Number;
                Object obj3 = primitiveValue.value;
                if (!z2 || !(obj3 instanceof Number)) {
                    return obj2.equals(obj3);
                }
                double doubleValue = getNumber().doubleValue();
                double doubleValue2 = primitiveValue.getNumber().doubleValue();
                if (doubleValue != doubleValue2 && (!Double.isNaN(doubleValue) || !Double.isNaN(doubleValue2))) {
                    z = false;
                }
                return z;
            } else if (getNumber().longValue() != primitiveValue.getNumber().longValue()) {
                z = false;
            }
            return z;
        }
        return false;
    }

    /**
     * A String value is wrapped in a StringBackedNumber. A Boolean value fails the cast.
     */
    public Number getNumber() {
        Object obj = this.value;
        return obj instanceof String ? new LazilyParsedNumber((String) obj) : (Number) obj;
    }

    @Override
    public int hashCode() {
        if (this.value == null) {
            return 31;
        }
        // Integral values hash by their long value, so Integer 5 and Long 5 hash the same.
        if (isIntegral(this)) {
            long longValue = getNumber().longValue();
            // The high 32 bits are folded into the low 32, the same way as Long.hashCode.
            return (int) ((longValue >>> 32) ^ longValue);
        }
        Object obj = this.value;
        if (!(obj instanceof Number)) {
            return obj.hashCode();
        }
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
        // A Character becomes a one-character String, so isString() is true for it afterwards.
        if (obj instanceof Character) {
            this.value = String.valueOf(((Character) obj).charValue());
            return;
        }
        // Any Number subclass is accepted. Other values must be a String or a primitive or wrapper
        // type, or checkArgument rejects them.
        $Gson$Preconditions.checkArgument(obj instanceof Number ? true : isSimpleValue(obj));
        this.value = obj;
    }
}
