/*
 * Holds fixed classify ids for whole-bank and key-question sets, and selects one from a car type
 * and a subject number. Both selectors branch the same way: bus, truck and motor are compared by
 * identity, and anything else, null included, takes the car branch. Any subject other than 4 or 1
 * lands on the ALL_MAN_FEN entries. The key-question constants also carry a count, and
 * getMustCount reads it from the same constant that getMustClassifyId selects, so the two results
 * always describe the same set.
 */
package com.jx885.module.learn.common;

/**
 * 分类id枚举
 */
public enum EnumClassifyId {
    FREE(1),

    ALL_KM1_CAR(9111),
    ALL_KM1_BUS(9211),
    ALL_KM1_TRUCK(9311),
    ALL_KM1_MOTOR(9411),


    ALL_KM4_CAR(9141),
    ALL_KM4_BUS(9241),
    ALL_KM4_TRUCK(9341),
    ALL_KM4_MOTOR(9441),
    ALL_MAN_FEN(9151),

    //重点
    ALL_KM1_CAR_MUST(1150,600),
    ALL_KM1_BUS_MUST(2150,700),
    ALL_KM1_TRUCK_MUST(3150,700),
    ALL_KM1_MOTOR_MUST(8150,200),
    ALL_KM4_CAR_MUST(4450,600),
    ALL_KM4_BUS_MUST(5450,600),
    ALL_KM4_TRUCK_MUST(6450,600),
    ALL_KM4_MOTOR_MUST(8450,200),

    ALL_MAN_FEN_MUST(52150,800)
    ;

    private int classifyId;

    /**
     * Constants built with the one-argument constructor keep this at the int default of 0, so only
     * the *_MUST entries carry a nonzero count.
     */
    private int count;

    EnumClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    EnumClassifyId(int classifyId,int count) {
        this.classifyId = classifyId;
        this.count = count;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Never returns a *_MUST id. Example: (truck, 4) returns 9341, and (motor, 2) falls through to
     * 9151.
     */
    public static int getClassifyIdForCarAndSubject(EnumCarType carType, int subject) {
        if (carType == EnumCarType.bus) {
            if (subject == 4) {
                return ALL_KM4_BUS.classifyId;
            } else if (subject == 1) {
                return ALL_KM1_BUS.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        } else if (carType == EnumCarType.truck) {
            if (subject == 4) {
                return ALL_KM4_TRUCK.classifyId;
            } else if (subject == 1) {
                return ALL_KM1_TRUCK.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        } else if (carType == EnumCarType.motor) {
            if (subject == 4) {
                return ALL_KM4_MOTOR.classifyId;
            } else if (subject == 1) {
                return ALL_KM1_MOTOR.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        } else {
            // 轿车
            if (subject == 4) {
                return ALL_KM4_CAR.classifyId;
            } else if (subject == 1) {
                return ALL_KM1_CAR.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        }
    }

    /**
     * The shared private selector has a return in every branch and never yields null, so reading
     * the field cannot fail for any input.
     */
    public static int getMustClassifyId(EnumCarType carType, int subject) {
        return getMustEnumClassifyId(carType, subject).classifyId;
    }

    /**
     * Example: (motor, 1) selects ALL_KM1_MOTOR_MUST and returns 200, while (bus, 3) falls through
     * to ALL_MAN_FEN_MUST and returns 800.
     */
    public static int getMustCount(EnumCarType carType, int subject) {
        return getMustEnumClassifyId(carType, subject).count;
    }

    /**
     * Mirrors getClassifyIdForCarAndSubject branch for branch, so a new car type or subject needs
     * a matching case in both selectors.
     */
    private static EnumClassifyId getMustEnumClassifyId(EnumCarType carType, int subject) {
        if (carType == EnumCarType.bus) {
            if (subject == 4) {
                return ALL_KM4_BUS_MUST;
            } else if (subject == 1) {
                return ALL_KM1_BUS_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        } else if (carType == EnumCarType.truck) {
            if (subject == 4) {
                return ALL_KM4_TRUCK_MUST;
            } else if (subject == 1) {
                return ALL_KM1_TRUCK_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        } else if (carType == EnumCarType.motor) {
            if (subject == 4) {
                return ALL_KM4_MOTOR_MUST;
            } else if (subject == 1) {
                return ALL_KM1_MOTOR_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        } else {
            // 轿车
            if (subject == 4) {
                return ALL_KM4_CAR_MUST;
            } else if (subject == 1) {
                return ALL_KM1_CAR_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        }
    }
}
