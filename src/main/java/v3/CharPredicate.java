/*
 * Character predicates built on a char-based matches method. ObjectAdapter bridges the boxed
 * Predicate.apply to matches. NoneMatcher rejects every char and is shared as a singleton. IsChar
 * accepts one exact char.
 */
package v3;

public abstract class CharPredicate implements Predicate<Character> {

    public abstract boolean matches(char c);

    public abstract static class SmallCharMatcher extends ObjectAdapter {
        @Override
        public final String toString() {
            return "CharMatcher.none()";
        }
    }

    public static final class NoneMatcher extends SmallCharMatcher {
        public static final NoneMatcher INSTANCE = new NoneMatcher();

        @Override
        public final boolean matches(char c) {
            return false;
        }
    }

    public static final class IsChar extends ObjectAdapter {
        public final char expected;

        public IsChar(char expected) {
            this.expected = expected;
        }

        @Override
        public final boolean matches(char c) {
            return c == expected;
        }

        // Renders the character as a \\uXXXX escape.
        @Override
        public final String toString() {
            char[] tmp = new char[6];
            tmp[0] = '\\';
            tmp[1] = 'u';
            for (int i = 0, c = this.expected; i < 4; i++) {
                tmp[5 - i] = "0123456789ABCDEF".charAt(c & 0xF);
                c >>= 4;
            }
            String asString = String.copyValueOf(tmp);
            // 18 is the length of the fixed text around the escape, so the builder's capacity is
            // exactly enough.
            return new StringBuilder(String.valueOf(asString).length() + 18).append("CharMatcher.is('").append(asString).append("')").toString();
        }
    }

    public static abstract class ObjectAdapter extends CharPredicate {
        @Override
        @Deprecated
        public final boolean apply(Character character) {
            // The Character is unboxed for matches, so a null argument throws
            // NullPointerException.
            return matches((Character) character);
        }
    }
}
