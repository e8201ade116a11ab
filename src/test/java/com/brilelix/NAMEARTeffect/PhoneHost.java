package com.brilelix.NAMEARTeffect;

import android.app.WallpaperManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/** Where Robolectric 4.18.1 on SDK 35 differs from a phone; registered for every test in robolectric.properties. */
public final class PhoneHost {

    private PhoneHost() {
    }

    /**
     * Robolectric lists a folder's subfolders by their files ("1/1.txt"); a phone lists the
     * subfolder once ("1"), as NextFragment.AllEffect expects of effect/.
     */
    @Implements(AssetManager.class)
    public static class Assets extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            Set<String> names = new LinkedHashSet<>();
            for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
                // Keeps the first path segment, so "1/1.txt" and "1/2.txt" both become "1". The
                // LinkedHashSet drops the repeat and keeps listing order. Plain file names pass
                // through unchanged.
                names.add(name.split("/")[0]);
            }
            return names.toArray(new String[0]);
        }
    }

    /** Robolectric's ShadowWallpaperManager names an SDK 36 class that SDK 35 lacks; this one keeps the set image. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so the image stays readable after the call and from one test to the next unless
         * reset.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean backup, int which) {
            set = image;
            // A nonzero id, as a successful set returns.
            return 1;
        }
    }
}
