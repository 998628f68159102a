/*
 * Classifies a measured thickness into one of six levels, 0 to 5, together with the bounds of the
 * band it fell into, and lists each level's lower bound for a given setting. In the general mode
 * the bands are fixed; in the accurate mode they are offsets from saplValue. In both modes the
 * BODY place uses wider bands than any other place. getInterpretation and getValues encode the
 * same thresholds separately, so a band changed in one must be changed in the other. The disabled
 * mode, and any unknown mode, yields no level and no bounds.
 */
package com.alvenex.nexptgmodule;

import java.util.ArrayList;

public class Interpretation {

    /**
     * Level is -1 when no interpretation applies. From and to are whole-number band bounds: to
     * stays 0 for the open-ended level 5, and from stays 0 for level 0.
     */
    public static class IntResult {
        public int level;
        public int from;
        public int to;
    }

    /**
     * Thickness is compared as a float against limits that include their upper value, checked from
     * the lowest band up, so the first limit it does not exceed picks the level.
     */
    public static IntResult getInterpretation(int saplType, int measurementPlace, float saplValue, float thickness) {
        int level = -1;
        int rangeFrom = 0;
        int rangeTo = 0;

        switch (saplType) {

            // Fixed thresholds in the same units as thickness; saplValue is ignored in this mode.
            case NexPTGConfig.SAPL_GENERAL_INTERPRETATION:
            {
                if (measurementPlace == NexPTGConfig.BODY) {
                    if (thickness <= 69.f) {
                        level = 0;
                        rangeTo = 69;
                    } else if (thickness <= 165.f) {
                        level = 1;
                        rangeFrom = 70;
                        rangeTo = 165;
                    } else if (thickness <= 300.f) {
                        level = 2;
                        rangeFrom = 166;
                        rangeTo = 300;
                    } else if (thickness <= 500.f) {
                        level = 3;
                        rangeFrom = 301;
                        rangeTo = 500;
                    } else if (thickness <= 700.f) {
                        level = 4;
                        rangeFrom = 501;
                        rangeTo = 700;
                    } else {
                        level = 5;
                        rangeFrom = 701;
                    }
                } else {
                    if (thickness <= 39.f) {
                        level = 0;
                        rangeTo = 39;
                    } else if (thickness <= 90.f) {
                        level = 1;
                        rangeFrom = 40;
                        rangeTo = 90;
                    } else if (thickness <= 150.f) {
                        level = 2;
                        rangeFrom = 91;
                        rangeTo = 150;
                    } else if (thickness <= 350.f) {
                        level = 3;
                        rangeFrom = 151;
                        rangeTo = 350;
                    } else if (thickness <= 550.f) {
                        level = 4;
                        rangeFrom = 351;
                        rangeTo = 550;
                    } else {
                        level = 5;
                        rangeFrom = 551;
                    }
                }
            }
            break;

            case NexPTGConfig.SAPL_ACCURATE_INTERPRETATION:
            {
                if (measurementPlace == NexPTGConfig.BODY) {
                    // Example: saplValue 120 and thickness 100 miss level 0 (limit 84) and fall in
                    // level 1, reported as 85 to 155.
                    if (thickness <= saplValue - 36.f) {
                        level = 0;
                        // Casts truncate toward zero, so a saplValue of 100.7 gives 64 here, and a
                        // saplValue below 36 makes this bound negative.
                        rangeTo = (int)(saplValue - 36.f);
                    } else if (thickness <= saplValue + 35.f) {
                        level = 1;
                        rangeFrom = (int)(saplValue - 35.f);
                        // Clamped so that a small saplValue, say 20, reports 0 rather than -15 as
                        // the start of level 1.
                        if(rangeFrom < 0)
                            rangeFrom = 0;
                        rangeTo = (int)(saplValue + 35.f);
                    } else if (thickness <= saplValue + 170.f) {
                        level = 2;
                        rangeFrom = (int)(saplValue + 36.f);
                        rangeTo = (int)(saplValue + 170.f);
                    } else if (thickness <= saplValue + 370.f) {
                        level = 3;
                        rangeFrom = (int)(saplValue + 171.f);
                        rangeTo = (int)(saplValue + 370.f);
                    } else if (thickness <= saplValue + 570.f) {
                        level = 4;
                        rangeFrom = (int)(saplValue + 371.f);
                        rangeTo = (int)(saplValue + 570.f);
                    } else {
                        level = 5;
                        rangeFrom = (int)(saplValue + 571.f);
                    }
                } else {
                    // Non-BODY accurate bands sit tighter around saplValue: level 1 spans minus 30
                    // to plus 30 instead of minus 35 to plus 35.
                    if (thickness <= saplValue - 31.f) {
                        level = 0;
                        rangeTo = (int)(saplValue - 31.f);
                    } else if (thickness <= saplValue + 30.f) {
                        level = 1;
                        rangeFrom = (int)(saplValue - 30.f);
                        if(rangeFrom < 0)
                            rangeFrom = 0;
                        rangeTo = (int)(saplValue + 30.f);
                    } else if (thickness <= saplValue + 90.f) {
                        level = 2;
                        rangeFrom = (int)(saplValue + 31.f);
                        rangeTo = (int)(saplValue + 90.f);
                    } else if (thickness <= saplValue + 290.f) {
                        level = 3;
                        rangeFrom = (int)(saplValue + 91.f);
                        rangeTo = (int)(saplValue + 290.f);
                    } else if (thickness <= saplValue + 490.f) {
                        level = 4;
                        rangeFrom = (int)(saplValue + 291.f);
                        rangeTo = (int)(saplValue + 490.f);
                    } else {
                        level = 5;
                        rangeFrom = (int)(saplValue + 491.f);
                    }
                }
            }
            break;

            // Leaves level at -1 and both bounds at 0; saplType values that match no case end the
            // same way.
            case NexPTGConfig.SAPL_DISABLED_INTERPRETATION:
            break;

        }

        IntResult result = new IntResult();
        result.level = level;
        result.from = rangeFrom;
        result.to = rangeTo;
        return result;
    }

    /**
     * For the general and accurate modes, returns six values: the lower bounds of levels 1 to 5 as
     * getInterpretation reports them, then a fixed 2500. Other modes give an empty list.
     */
    public static ArrayList<Integer> getValues(int saplType, int measurementPlace, float saplValue) {
        ArrayList<Integer> values = new ArrayList<>();

        switch (saplType) {
            case NexPTGConfig.SAPL_GENERAL_INTERPRETATION:
            {
                if(measurementPlace == NexPTGConfig.BODY) {
                    values.add(70);
                    values.add(166);
                    values.add(301);
                    values.add(501);
                    values.add(701);
                    values.add(2500);
                } else {
                    values.add(40);
                    values.add(91);
                    values.add(151);
                    values.add(351);
                    values.add(551);
                    values.add(2500);
                }
            }
            break;

            case NexPTGConfig.SAPL_ACCURATE_INTERPRETATION:
            {
                if(measurementPlace == NexPTGConfig.BODY) {
                    // Example: saplValue 120 gives 85, 156, 291, 491, 691, 2500.
                    int first = (int) (saplValue - 35.f);
                    if (first < 0)
                        first = 0;
                    values.add(first);
                    values.add((int) (saplValue + 36.f));
                    values.add((int) (saplValue + 171.f));
                    values.add((int) (saplValue + 371.f));
                    values.add((int) (saplValue + 571.f));
                    values.add(2500);
                } else {
                    // Uses the same offsets as the non-BODY branch of getInterpretation, clamped
                    // at 0 in the same way.
                    int first = (int) (saplValue - 30.f);
                    if (first < 0)
                        first = 0;
                    values.add(first);
                    values.add((int) (saplValue + 31.f));
                    values.add((int) (saplValue + 91.f));
                    values.add((int) (saplValue + 291.f));
                    values.add((int) (saplValue + 491.f));
                    values.add(2500);
                }
            }
            break;

            case NexPTGConfig.SAPL_DISABLED_INTERPRETATION:
            break;

        }
        return values;
    }
}
