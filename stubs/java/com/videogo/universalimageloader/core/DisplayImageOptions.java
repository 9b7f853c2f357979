// Stand-in for the image loader bundled in the EZVIZ Open SDK (com.videogo.universalimageloader), used because it is not served.
package com.videogo.universalimageloader.core;

public class DisplayImageOptions {
    final boolean cacheOnDisk;
    final boolean considerExifParams;

    DisplayImageOptions(Builder builder) {
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
    }

    public static class Builder {
        boolean cacheOnDisk;
        boolean considerExifParams;

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            this.considerExifParams = considerExifParams;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
