package com.mobile.fisheyesdk;

/**
 * Int-coded settings of the fisheye player. getType() gives the value the native player takes.
 */
public class FishEyeSDKMacro {

    /** How the camera is mounted. */
    public enum FishEyePlaceType {
        PLACE_CEILING(0),
        PLACE_WALL(1),
        PLACE_FLOOR(2);

        private final int type;

        FishEyePlaceType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Which layout of views shows the fisheye picture. */
    public enum FishEyeShowType {
        TYPE_FISH(0),
        TYPE_180(1),
        TYPE_360_1PTZ(2),
        TYPE_FISH_3PTZ(3),
        TYPE_LAT(4),
        TYPE_LAT_3PTZ(5);

        private final int type;

        FishEyeShowType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Correction the native player applies to a view's picture. */
    public enum FishEyeCorrectType {
        TYPE_FISH(0),
        TYPE_180(1),
        TYPE_360(2),
        TYPE_PTZ(3),
        TYPE_LAT(4),
        TD_FISH_ROTATE(5);

        private final int type;

        FishEyeCorrectType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Picture a PTZ view reports its position on. */
    public enum FishEyeReturnType {
        PTZ_TO_NONE(0),
        PTZ_TO_FISH_IMG(1),
        PTZ_TO_360_IMG(2),
        PTZ_TO_LAT_IMG(3);

        private final int type;

        FishEyeReturnType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Picture a point is transformed from or to. */
    public enum FishEyeTransformPattern {
        TYPE_FISH(0),
        TYPE_360(1),
        TYPE_LAT(2);

        private final int type;

        FishEyeTransformPattern(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
