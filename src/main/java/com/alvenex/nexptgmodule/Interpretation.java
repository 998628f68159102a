package com.alvenex.nexptgmodule;

import java.util.ArrayList;

public class Interpretation {

    public static class IntResult {
        public int level;
        public int from;
        public int to;
    }

    public static IntResult getInterpretation(int saplType, int materialType, float bad, float thickness) {
        int level = -1;
        int rangeFrom = 0;
        int rangeTo = 0;

        switch (saplType) {

            case NexPTGConfig.SAPL_GENERAL_INTERPRETATION:
            {
                if (materialType == NexPTGConfig.MATERIAL_FE) {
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
                if (materialType == NexPTGConfig.MATERIAL_FE) {
                    if (thickness <= bad - 36.f) {
                        level = 0;
                        rangeTo = (int)(bad - 36.f);
                    } else if (thickness <= bad + 35.f) {
                        level = 1;
                        rangeFrom = (int)(bad - 35.f);
                        if(rangeFrom < 0)
                            rangeFrom = 0;
                        rangeTo = (int)(bad + 35.f);
                    } else if (thickness <= bad + 170.f) {
                        level = 2;
                        rangeFrom = (int)(bad + 36.f);
                        rangeTo = (int)(bad + 170.f);
                    } else if (thickness <= bad + 370.f) {
                        level = 3;
                        rangeFrom = (int)(bad + 171.f);
                        rangeTo = (int)(bad + 370.f);
                    } else if (thickness <= bad + 570.f) {
                        level = 4;
                        rangeFrom = (int)(bad + 371.f);
                        rangeTo = (int)(bad + 570.f);
                    } else {
                        level = 5;
                        rangeFrom = (int)(bad + 571.f);
                    }
                } else {
                    if (thickness <= bad - 31.f) {
                        level = 0;
                        rangeTo = (int)(bad - 31.f);
                    } else if (thickness <= bad + 30.f) {
                        level = 1;
                        rangeFrom = (int)(bad - 30.f);
                        if(rangeFrom < 0)
                            rangeFrom = 0;
                        rangeTo = (int)(bad + 30.f);
                    } else if (thickness <= bad + 90.f) {
                        level = 2;
                        rangeFrom = (int)(bad + 31.f);
                        rangeTo = (int)(bad + 90.f);
                    } else if (thickness <= bad + 290.f) {
                        level = 3;
                        rangeFrom = (int)(bad + 91.f);
                        rangeTo = (int)(bad + 290.f);
                    } else if (thickness <= bad + 490.f) {
                        level = 4;
                        rangeFrom = (int)(bad + 291.f);
                        rangeTo = (int)(bad + 490.f);
                    } else {
                        level = 5;
                        rangeFrom = (int)(bad + 491.f);
                    }
                }
            }
            break;

            case NexPTGConfig.SAPL_DISABLED_INTERPRETATION:
            break;

        }

        IntResult result = new IntResult();
        result.level = level;
        result.from = rangeFrom;
        result.to = rangeTo;
        return result;
    }

    public static ArrayList<Integer> getValues(int saplType, int materialType, float bad) {
        ArrayList<Integer> values = new ArrayList<>();

        switch (saplType) {
            case NexPTGConfig.SAPL_GENERAL_INTERPRETATION:
            {
                if(materialType == NexPTGConfig.MATERIAL_FE) {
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
                if(materialType == NexPTGConfig.MATERIAL_FE) {
                    int first = (int) (bad - 35.f);
                    if (first < 0)
                        first = 0;
                    values.add(first);
                    values.add((int) (bad + 36.f));
                    values.add((int) (bad + 171.f));
                    values.add((int) (bad + 371.f));
                    values.add((int) (bad + 571.f));
                    values.add(2500);
                } else {
                    int first = (int) (bad - 30.f);
                    if (first < 0)
                        first = 0;
                    values.add(first);
                    values.add((int) (bad + 31.f));
                    values.add((int) (bad + 91.f));
                    values.add((int) (bad + 291.f));
                    values.add((int) (bad + 491.f));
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
