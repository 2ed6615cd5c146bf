/*
 * Maps each supported door structure name to the builder that lays out its parts; CupboardDoor
 * looks a structure up by name and calls buildParts on that builder. Each constant owns one
 * builder instance, created along with the enum.
 */
package app.cupboard;

import app.android.cache.ErrorResult;
import app.pipeline.SplitLimitStage;
import java.util.Locale;

public enum StructureType {
    STRUCT_PLEIN(new SplitLimitStage(9)),
    STRUCT_2H(new SplitLimitStage(0)),
    STRUCT_3H(new SplitLimitStage(1)),
    STRUCT_TEMPO(new SplitLimitStage(10)),
    STRUCT_PIANO(new SplitLimitStage(8)),
    STRUCT_MEZZO(new SplitLimitStage(7)),
    STRUCT_ATELIER(new SplitLimitStage(3)),
    STRUCT_ATELIER_2(new SplitLimitStage(2)),
    STRUCT_MELI(new SplitLimitStage(5)),
    STRUCT_MELO(new SplitLimitStage(6)),
    STRUCT_MEDIO(new SplitLimitStage(4));

    private final RouletteBuilder builder;

    StructureType(RouletteBuilder rouletteBuilder) {
        this.builder = rouletteBuilder;
    }

    /**
     * Matches the full constant name with case ignored, so "struct_2h" yields STRUCT_2H but "2h"
     * does not; an unknown name throws ErrorResult.
     */
    public static StructureType getStructureByName(String str) {
        for (StructureType structureType : values()) {
            if (str.toUpperCase(Locale.ROOT).equals(structureType.name())) {
                return structureType;
            }
        }
        throw new ErrorResult("The structure " + str.toUpperCase() + " is not available on this version", 12, 0);
    }

    public RouletteBuilder getBuilder() {
        return this.builder;
    }
}
