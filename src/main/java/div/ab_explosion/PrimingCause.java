/*
 * Lists what primed a block; drop capture picks its harvest check from it.
 */
package div.ab_explosion;

public enum PrimingCause {
    PLAYER_BREAK,
    REDSTONE_SIGNAL,
    FLINT_AND_STEEL,
    FIRE_SPREAD,
    BLAST
}
