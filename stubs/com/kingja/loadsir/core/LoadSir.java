// Small replacement for LoadSir's setup: beginBuilder().commit() makes the builder the default
// configuration (the app registers no load-state callbacks, so it stays empty).
package com.kingja.loadsir.core;

public class LoadSir {

    private static Builder defaultBuilder = new Builder();

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static class Builder {

        public void commit() {
            defaultBuilder = this;
        }
    }
}
