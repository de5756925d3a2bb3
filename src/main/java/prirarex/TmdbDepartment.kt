package prirarex

/** A crew or cast member's department as TMDB names it ("Acting", "Writing", …, "Crew"; in this order). */
enum class TmdbDepartment {
    ACTING,
    WRITING,
    SOUND,
    PRODUCTION,
    ART,
    DIRECTING,
    CREATOR,
    COSTUME_MAKE_UP,
    CAMERA,
    VISUAL_EFFECTS,
    LIGHTING,
    EDITING,
    ACTORS,
    CREW
}
