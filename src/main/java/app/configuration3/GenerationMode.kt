/*
 * Enumerates generation modes, each flagging whether shades are included, combinatorics are
 * enumerated, or choices are semi-random.
 */
package app.configuration3

enum class GenerationMode(
    val includeShades: Boolean = true,
    val includesCombinatorics: Boolean = false,
    val isSemiRandom: Boolean = false,
) {
    COMBINATORICS(
        includeShades = true,
        includesCombinatorics = true,
    ),
    SIMPLEST(includeShades = true),
    SEMI_RANDOM(
        includeShades = true,
        includesCombinatorics = false,
        isSemiRandom = true,
    ),
    /**
     * Only mode whose includeShades is false.
     */
    NONE(includeShades = false),
}
