/*
 * Carries the special instructions text and its character limit in a row of row type 6; neither
 * value is checked here.
 */
package com.meldelia.levelup.list.rows;

/**
 * The special instructions field.
 */
public final class SpecialInstructionsRow extends ListRow {

    public final String specialInstructions;

    public final int characterLimit;

    public SpecialInstructionsRow(final String specialInstructions, final int characterLimit) {
        super(6);
        this.specialInstructions = specialInstructions;
        this.characterLimit = characterLimit;
    }
}
