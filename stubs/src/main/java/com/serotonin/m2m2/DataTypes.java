// Stand-in for the host: the data type codes and their ids.
package com.serotonin.m2m2;

import java.util.Arrays;
import java.util.List;

public class DataTypes {
    public static final Codes CODES = new Codes();

    public static class Codes {
        private final List<String> codes = Arrays.asList("BINARY", "MULTISTATE", "NUMERIC", "ALPHANUMERIC", "IMAGE");

        /**
         * BINARY is 1, MULTISTATE 2, NUMERIC 3, ALPHANUMERIC 4, IMAGE 5; an unknown code is 0.
         */
        public int getId(String code) {
            return codes.indexOf(code) + 1;
        }
    }
}
