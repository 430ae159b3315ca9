package com.fenterex;

import java.util.Locale;

/**
 * A typed value of a binary XML attribute or resource-table entry (Android's Res_value), rendered as
 * text by {@link #resolve}.
 */
public abstract class AttributeValue {

    private static final float[] RADIX_SCALES = {1f, 1f / (1 << 7), 1f / (1 << 15), 1f / (1 << 23)};
    private static final String[] DIMENSION_UNITS = {"px", "dp", "sp", "pt", "in", "mm"};
    private static final String[] FRACTION_UNITS = {"%", "%p"};

    public abstract String resolve(ResourceResolver resolver, Locale locale);

    /** The number of a complex (dimension or fraction) value: a 24-bit mantissa scaled by its radix. */
    static float complexToFloat(int data) {
        return (data >> 8) * RADIX_SCALES[(data >> 4) & 3];
    }

    static String unit(String[] units, int data) {
        int unit = data & 0xf;
        return unit < units.length ? units[unit] : "";
    }

    public static class NullValue extends AttributeValue {
        public static final NullValue INSTANCE = new NullValue();

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return "";
        }
    }

    public static class ResourceReference extends AttributeValue {
        private final int reference;

        public ResourceReference(int reference) {
            this.reference = reference;
        }

        public long getReference() {
            return reference & 0xFFFFFFFFL;
        }

        /** The value of the referenced resource in the entry whose locale matches best. */
        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            if (resolver != null) {
                ResourceResolver.ResolvedItem best = null;
                int bestScore = Integer.MIN_VALUE;
                for (ResourceResolver.ResolvedItem item : resolver.resolve(getReference())) {
                    int score = LocaleMatcher.matchScore(locale, item.getEntry().getLocale());
                    if (score > bestScore) {
                        best = item;
                        bestScore = score;
                    }
                }
                if (best != null) {
                    return best.getElement().getAttributeValue().resolve(resolver, locale);
                }
            }
            return "resourceId:0x" + Long.toHexString(getReference());
        }
    }

    public static class StringValue extends AttributeValue {
        private final int index;
        private final StringArray strings;

        public StringValue(int index, StringArray strings) {
            this.index = index;
            this.strings = strings;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return strings.getValue(index);
        }
    }

    public static class DimensionValue extends AttributeValue {
        private final int data;

        public DimensionValue(int data) {
            this.data = data;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return complexToFloat(data) + unit(DIMENSION_UNITS, data);
        }
    }

    public static class FractionValue extends AttributeValue {
        private final int data;

        public FractionValue(int data) {
            this.data = data;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return complexToFloat(data) * 100 + unit(FRACTION_UNITS, data);
        }
    }

    public static class DecimalValue extends AttributeValue {
        private final int value;

        public DecimalValue(int value) {
            this.value = value;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return String.valueOf(value);
        }
    }

    public static class HexValue extends AttributeValue {
        private final int value;

        public HexValue(int value) {
            this.value = value;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return "0x" + Integer.toHexString(value);
        }
    }

    public static class BooleanValue extends AttributeValue {
        private final int value;

        public BooleanValue(int value) {
            this.value = value;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return String.valueOf(value != 0);
        }
    }

    public static class ColorValue extends AttributeValue {
        private final int value;
        private final int len;

        /** len: the number of hex digits shown, 8 with alpha (#aarrggbb), 6 without (#rrggbb). */
        public ColorValue(int value, int len) {
            this.value = value;
            this.len = len;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            String hex = String.format("%08x", value);
            return "#" + hex.substring(hex.length() - len);
        }
    }

    public static class RawValue extends AttributeValue {
        private final int value;
        private final short type;

        public RawValue(int value, short type) {
            this.value = value;
            this.type = type;
        }

        @Override
        public String resolve(ResourceResolver resolver, Locale locale) {
            return "{type:" + type + ", data:0x" + Integer.toHexString(value) + "}";
        }
    }
}
