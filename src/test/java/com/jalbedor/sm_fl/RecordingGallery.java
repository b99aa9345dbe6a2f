package com.jalbedor.sm_fl;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's default graphics can't decode inside MediaStore.Images.Media.insertImage: this
 * records the files put into the gallery instead.
 */
@Implements(MediaStore.Images.Media.class)
public class RecordingGallery extends ShadowMediaStore.ShadowImages.ShadowMedia {
    public static final List<String> inserted = new ArrayList<>();

    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
        inserted.add(imagePath);
        return "content://media/external/images/media/" + inserted.size();
    }
}
