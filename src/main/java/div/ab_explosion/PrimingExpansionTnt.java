package div.ab_explosion;

/**
 * Accessors for the Priming Expansion explosion power bonus stored on primed TNT.
 */
public interface PrimingExpansionTnt {
    /**
     * Setter and getter for one stored bonus value.
     */
    void abExplosion$setPrimingExpansionPowerBonus(float powerBonus);

    float abExplosion$getPrimingExpansionPowerBonus();
}
