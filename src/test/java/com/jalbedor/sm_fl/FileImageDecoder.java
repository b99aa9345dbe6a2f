package com.jalbedor.sm_fl;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's ImageDecoder can't read a file descriptor (MediaStore.insertImage needs it): read it as a stream.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) {
        return nCreate(new FileInputStream(fd), new byte[8192], animated, source);
    }
}
