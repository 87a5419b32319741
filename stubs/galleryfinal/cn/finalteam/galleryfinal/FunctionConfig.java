// Stand-in for GalleryFinal's per-pick options: how many may be picked; this picker has no camera.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final int maxSize;
    final boolean enableCamera;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        enableCamera = builder.enableCamera;
    }

    public static class Builder {
        private int maxSize = 9;
        private boolean enableCamera;

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * The value is stored but never read, so this picker offers no camera even when it is
         * true, unlike GalleryFinal.
         */
        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
