/*
 * Groups up to three classes into one hashable key: first and second are required for comparison,
 * while third may be null.
 */
package app.cache.stream;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Leaves every field null; first and second must be set before equals or hashCode, which call
     * methods on them.
     */
    public MultiClassKey() {
        // empty
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || MultiClassKey.class != o.getClass()) {
            return false;
        }
        MultiClassKey other = (MultiClassKey) o;
        return first.equals(other.first)
                && second.equals(other.second)
                && Util.bothNullOrEqual(third, other.third);
    }

    @Override
    public int hashCode() {
        int hashCode = first.hashCode();
        hashCode = 31 * hashCode + second.hashCode();
        // Uses the usual 31-multiplier combination, where a null third contributes 0.
        hashCode = 31 * hashCode + (third != null ? third.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
    }

}
