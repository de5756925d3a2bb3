package prirarex

/** A person's gender as TMDB codes it: 0 not set, 1 female, 2 male, 3 non-binary (in this order). */
enum class TmdbGender {
    NOT_SET,
    FEMALE,
    MALE,
    NON_BINARY
}
