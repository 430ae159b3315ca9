/*
 * Holds two values with value-based equality and hashing. Only the first value has a getter, so
 * the second counts only in equals and hashCode.
 */
package com.fenterex;

/**
 * An immutable pair of two values.
 */
final class Pair<A, B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<>(a, b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact Pair class, so equality stays symmetric.
        if (Pair.class != obj.getClass()) return false;
        Pair<?, ?> other = (Pair<?, ?>) obj;
        // Each side is compared null-safely: two nulls are equal, and one null against a value is
        // not.
        if (first == null) {
            if (other.first != null) return false;
        } else if (!first.equals(other.first)) return false;
        if (second == null) {
            return other.second == null;
        } else return second.equals(other.second);
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Uses 31 * (31 * 1 + h1) + h2, with 0 for a null value. For example, Pair.of(null, null)
        // hashes to 961.
        result = PRIME * result + ((first == null) ? 0 : first.hashCode());
        result = PRIME * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }


    public A getFirst() {
        return first;
    }
}
