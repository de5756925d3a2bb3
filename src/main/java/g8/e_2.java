/*
 * Takes non-null text through a; the nested a_2 adds three methods that each take an m_2.
 */
package g8;

import org.jetbrains.annotations.NotNull;

public interface e_2 {

    void a(@NotNull String text);

    interface a_2 extends e_2 {
        void b(@NotNull m_2 option);

        void c(@NotNull m_2 option);

        void d(@NotNull m_2 option);
    }
}
