// Stand-in for PictureSelector: one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    // the stand-in does not compress: the picked file itself is the result
    public boolean isCompressed() {
        // Derived from the path here; PictureSelector keeps a separate compressed flag.
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
