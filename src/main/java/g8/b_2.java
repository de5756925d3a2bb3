/*
 * Declares four setters (a, b, d, f) and four getters of nullable Integer values; two of the
 * getters are named for year and day of month.
 */
package g8;

import org.jetbrains.annotations.Nullable;

public interface b_2 {
    void a(@Nullable Integer value);

    void b(@Nullable Integer value);

    @Nullable
    Integer c();

    void d(@Nullable Integer value);

    @Nullable
    Integer e();

    void f(@Nullable Integer value);

    @Nullable
    Integer getDayOfMonth();

    @Nullable
    Integer getYear();
}
