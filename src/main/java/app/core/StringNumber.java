/*
 * Number that keeps its text and parses it again on every accessor call, so bad text throws
 * NumberFormatException only when a value is read. equals and hashCode compare the text, so "1"
 * and "1.0" are unequal.
 */
package app.core;

import java.math.BigDecimal;

public final class StringNumber extends Number {
    public final String value;

    public StringNumber(String value) {
        this.value = value;
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public long longValue() {
        long v;
        try {
            v = Long.parseLong(this.value);
        } catch (NumberFormatException e) {
            // Text with a fraction or exponent goes through BigDecimal, which truncates: "12.7"
            // gives 12 and "1.5E3" gives 1500.
            v = new BigDecimal(this.value).longValue();
        }

        return v;
    }

    @Override
    public int intValue() {
        int v;
        try {
            v = Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            try {
                // Values beyond int range keep their low 32 bits: "4294967297" parses as a long
                // and casts to 1.
                v = (int) Long.parseLong(this.value);
            } catch (NumberFormatException nfe) {
                v = new BigDecimal(this.value).intValue();
            }
        }

        return v;
    }

    @Override
    public String toString() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof StringNumber)) {
            return false;
        }

        StringNumber strNum = (StringNumber) obj;
        if (this.value != strNum.value && !this.value.equals(strNum.value)) {
            z = false;
        }

        return z;
    }
}
