package com.oplus.pantanal.seedling;

public final class R {

    public static final class xml {
        public static int provider_file_paths = 2132082716;

        private xml() {
        }
    }

    private R() {
    }
}
