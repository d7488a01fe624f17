package com.weldavio.djiphantom;

public final class Manifest {
    public final static class permission {
        /**
         * The permission name carries the com.syvilix.weldavio prefix, not this class's package.
         */
        public final static String C2D_MESSAGE="com.syvilix.weldavio.permission.C2D_MESSAGE";
    }
}
